/*
 * Reads and writes the CONTAINER XML element, mapping it to and from ContainerDataNode nodes. To
 * write, write asks getNodesFromParent for the matching nodes under a parent; that method descends
 * through list nodes and filters the rest with shallWrite. doWrite then renders each node as an
 * element whose children come from the child writers in a fixed order, plus a UUID attribute. To
 * read, the parser gets a reader for each tag or attribute name from startElement and
 * startAttribute, which look it up in two static tables, and endElement creates the data node. One
 * OperationStatus is passed along every call, and each step returns null or a partial result as
 * soon as it stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer
{

  /**
   * Shared instance; the class has no instance fields, so one object can serve every parse.
   */
  public static final CONTAINER INSTANCE = new CONTAINER();

  public static final String TAG = "CONTAINER";
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Attribute readers keyed by XML attribute name; S and T are accepted and dropped through
   * IGNORE_ELEMENT, UUID is read, and any other name gets null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }

  /**
   * Child element readers keyed by local tag name; INTRODUCTION is accepted but ignored, and any
   * tag not listed gets null from startElement.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    s_children = new HashMap<String, IGenericReader>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
    s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  protected CONTAINER()
  {
  }

  /**
   * Writes all matching child nodes of the parent.
   * @return null if nothing was written or on error
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    Content ret = null;
    final List<INode> toWriteChildren = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;

    for (final INode node : toWriteChildren)
    {
      final Content content = doWrite(node, options, status);
      if (!status.isOk()) return null;

      // Null or empty results are skipped, so ret stays null unless at least one container
      // produced content.
      if (content != null && !content.isEmpty())
      {
        if (ret == null) {
          ret = new Content();
        }
        ret.add(content);
      }
    }

    return ret;
  }

  /**
   * Flattens nested lists recursively: a parent holding a ListDataNode with two containers plus
   * one direct container yields three nodes, with the list's contents standing in place of the
   * list. The shouldBeWritten filter also applies to list nodes, so a filtered list hides
   * everything inside it. On failure the partial list is returned, so callers must check status.
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
  {
    final List<INode> toWrite = new ArrayList<INode>();
    // list nodes are descended into, other nodes are collected if they match
    for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk()) return toWrite;
      if (!options.shouldBeWritten(child)) continue;

      if (child instanceof ListDataNode || child instanceof ListSchemaNode)
      {
        toWrite.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return toWrite;
      }
      else if (shallWrite(child, options, status)) {
        toWrite.add(child);
      }
      if (!status.isOk()) return toWrite;
    }
    return toWrite;
  }

  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
  {
    // The decision is left to the CONTAINER_DATA_CHOICE hook, given the ContainerDataNode class
    // and the IDENTIFIABLE type.
    return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, ContainerDataNode.class, TYPE, options, status);
  }

  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // The index read from the node is handed to Content together with the tag.
    int idx = Helper.getDesiredIndex(node);
    Content c = new Content(TAG, idx);

    // Children are appended in this order, which sets the order of the output elements; status is
    // checked after each writer, so a failure stops all later output.
    c.add(SHORT_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(LONG_NAME.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(DESC.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(CATEGORY.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(ADMIN_DATA.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(PARAMETER_VALUES.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(REFERENCE_VALUES.write(node, options, status));
    if (!status.isOk()) return null;

    c.add(SUB_CONTAINERS.write(node, options, status));
    if (!status.isOk()) return null;

    // Attributes are attached after the children, with a null value argument.
    c.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;

    // if no content was written omit the whole element
    return c.isEmpty() ? null : c;
  }

  public static Map<String, String> getXSDAttributes(INode node, final String value, WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps the attributes in the order they are added.
    final Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues v = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    // UUID may occur at most once: with two values, a max-occurrence violation is recorded and the
    // map comes back without UUID.
    if (v != null && v.size() > 0)
    {
      if (v.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", v.getValues()[0]);
    }

    return attributes;
  }

  @Override
  public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(name);
  }

  @Override
  public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
                           final OperationStatus status)
  {
    Object ret = null;
    String name = null;
    // The NAME attribute becomes the node name and stays null when the attribute is absent.
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
    INode node;
    try
    {
      String type = xmlNode.getAttribute("TYPE");
      // Without a TYPE attribute the node is created with the IDENTIFIABLE type.
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // A value is stored only when the factory returns an IValueNode and the element carries a
      // VALUE attribute.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException e)
    {
      // The factory's failure status is copied into the caller's status, and no node is returned.
      status.addStatus(e.getStatus());
      return null;
    }

    ret = node;
    return ret;
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers can change it without touching the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }

}
