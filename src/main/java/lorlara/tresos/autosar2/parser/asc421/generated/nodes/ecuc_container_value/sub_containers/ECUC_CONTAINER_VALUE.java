/*
 * Reads and writes the ECUC-CONTAINER-VALUE XML element for a container node. While reading, the
 * parser looks up the reader for each child element and attribute through startElement and
 * startAttribute, which use two static tables, and then calls endElement to build a
 * ContainerDataNode from the NAME, TYPE and VALUE attributes. While writing, write gathers the
 * matching nodes under a parent through getNodesFromParent, which flattens list nodes. doWrite
 * then turns each node into one element: the child writers fill its content in a fixed order, and
 * getXSDAttributes adds the UUID attribute. A non-ok status after any step stops the work, and the
 * method returns null, or the partial list in getNodesFromParent.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Holds no per-instance state and is shared through INSTANCE; the protected constructor limits
 * creation to this package and subclasses.
 */
@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{
  public static final ECUC_CONTAINER_VALUE INSTANCE =
      new ECUC_CONTAINER_VALUE();

  public static final String TAG = "ECUC-CONTAINER-VALUE";

  public static final Class<? extends INode> CLASS = ContainerDataNode.class;

  public static final String TYPE = "IDENTIFIABLE";

  /**
   * Attribute readers keyed by attribute name; S and T are accepted but ignored, and any other
   * name yields null from startAttribute.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);

  /**
   * Child element readers keyed by local element name, filled once in the static block and only
   * read afterwards.
   */
  private static final Map<String, IGenericReader> s_children;

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    s_attributes.put("UUID", UUID.INSTANCE);

    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
    s_children.put("DESC", DESC.INSTANCE);
    s_children.put("CATEGORY", CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
    s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
    s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);

    // INTRODUCTION elements are read but ignored
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
  }

  protected ECUC_CONTAINER_VALUE()
  {// prevent creation from outside
  }

  // ------- write -----------------------------------
  public static Content write(INode parent, WriterOptions options,
      OperationStatus status)
  {
    Content ret = null;
    // A failure while collecting nodes aborts the whole write with null instead of writing a
    // partial result.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    for (INode node : nodes)
    {
      Content content = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      // Null or empty content from a node is dropped, so ret stays null when nothing is written
      // and callers get null rather than an empty Content.
      if (content != null && !content.isEmpty())
      {
        if (ret == null)
          ret = new Content();
        ret.add(content);
      }
    }
    return ret;
  }

  public static List<INode> getNodesFromParent(INode parent,
      WriterOptions options, OperationStatus status)
  { // returns a list of nodes that hold the same ast-node
    // Walks the parent's children, including all variants when the writer options ask for that,
    // and recurses into list nodes so that a list holding two containers contributes both
    // containers directly; list nodes themselves are never added.
    List<INode> nodes = new ArrayList<INode>();
    List<INode> children =
        Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status);
    for (INode elem : children)
    {
      if (!status.isOk())
        return nodes;
      // The shouldBeWritten filter runs before the list check, so an excluded list node also hides
      // everything inside it.
      if (!options.shouldBeWritten(elem))
        continue;

      if(elem instanceof ListDataNode || elem instanceof ListSchemaNode) 
      {
        nodes.addAll(getNodesFromParent(elem, options, status));
        if (!status.isOk()) return nodes;
      }
      else
        if (shallWrite(elem, options, status))
        {
          nodes.add(elem);
        }
      if (!status.isOk())
        return nodes;
    }
    return nodes;
  }

  public static boolean shallWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // Delegates the choice to CONTAINER_DATA_CHOICE with this element's node class
    // ContainerDataNode and type IDENTIFIABLE.
    return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE,
        options, status);
  }

  public static Content doWrite(INode node, WriterOptions options,
      OperationStatus status)
  {
    // The element takes the index the node asks for, so its position among siblings follows the
    // node.
    int index = Helper.getDesiredIndex(node);
    Content ret = new Content(TAG, index);

    // Child contents are appended in this order, which is the order they take inside the element;
    // each writer gets the same node and status, and the first failure returns null.
    Content content = SHORT_NAME.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = LONG_NAME.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = DESC.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = CATEGORY.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = ADMIN_DATA.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = ANNOTATIONS.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = INDEX.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = DEFINITION_REF.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = PARAMETER_VALUES.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = REFERENCE_VALUES.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = SUB_CONTAINERS.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    content = VARIATION_POINT.write(node, options, status);
    if (!status.isOk())
      return null;
    ret.add(content);

    // The value argument is not used here, so passing null is fine.
    Map<String, String> attribs = getXSDAttributes(node, null, options, status);
    if (!status.isOk())
      return null;
    ret.setAttributes(attribs);

    // An element with nothing in it is reported as null, so write skips it.
    return ret.isEmpty() ? null : ret;
  }

  public static Map<String, String> getXSDAttributes(INode node, String value,
      WriterOptions options, OperationStatus status)
  {
    // LinkedHashMap keeps the attributes in insertion order; only UUID is ever added.
    Map<String, String> map = new LinkedHashMap<String, String>();
    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return map;
    if (values != null) {
      if( values.size() > 0 ) {
        // Two or more UUID values add a max-occurrence error for the node and return the map
        // without UUID; a single value is stored, and none leaves the map empty.
        if( values.size() > 1 ) {
          status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
          return map;
        }
        map.put( "UUID", values.getValues()[0] );
      }
    }
    return map;
  }

  // ------- read interface implementation------------
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    // An element name missing from the table returns null.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName); 
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    Object ret = null;
    String name = null; 

    // NAME is optional, so the factory may receive a null name.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }

    try
    {
      // A TYPE attribute overrides the default IDENTIFIABLE type.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null)
        type = TYPE;

      INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

      // A VALUE attribute is applied only when the factory returns a value node, with the flag
      // shown; a failure there discards the node.
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }

        if (value != null) {
          ((IValueNode) node).setValue(value, 0x0400, status);
          if (!status.isOk()) return null;
        }
      }

      ret = node;
    }
    catch (InvalidOperationException ex)
    {
      // Errors from node creation or setValue are moved into the status and the element yields
      // null.
      status.addStatus(ex.getStatus());
      return null;
    }

    return ret;
  }

  // ------- help methods -------------
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers cannot change the shared table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
