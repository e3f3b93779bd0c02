/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element as a ContainerDataNode of type
 * AR-ELEMENT. When writing, write gathers matching nodes through getNodesFromParent, which
 * flattens list nodes and filters them via shallWrite. doWrite then emits each node's child
 * elements in a fixed order, followed by its UUID attribute. When reading, the parser asks
 * startElement and startAttribute for readers by name, and endElement builds the data node and
 * passes it to the ECU_CONFIGURATION hook. Every step shares one OperationStatus and stops with
 * null, or a partial result, once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer
{
  /**
   * Shared singleton; the constructor is protected, so other code uses this reader through this
   * field.
   */
  public static final ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();
  public static final String TAG = "ECUC-VALUE-COLLECTION";
  /**
   * Node class that endElement creates and that the hook's shallWrite check is given.
   */
  public static final Class<? extends INode> CLASS = ContainerDataNode.class;
  /**
   * Node type used when the XML element has no TYPE attribute, and the type the write filter asks
   * the hook to match.
   */
  public static final String TYPE = "AR-ELEMENT";

  /**
   * Readers for the element's XML attributes, looked up by name in startAttribute; S and T are
   * mapped to the ignore reader rather than to a dedicated one.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);	//$NON-NLS-1$

  static
  {
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	//$NON-NLS-1$
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	//$NON-NLS-1$
    s_attributes.put("UUID", UUID.INSTANCE);	//$NON-NLS-1$
  }

  /**
   * Child element readers keyed by local name; SHORT-NAME-FRAGMENTS and INTRODUCTION map to the
   * ignore reader and VARIATION-POINT to the not-supported reader.
   */
  private static final Map<String, IGenericReader> s_children;

  static
  {
    s_children = new HashMap<String, IGenericReader>(16);
    s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);	//$NON-NLS-1$
    s_children.put("LONG-NAME", LONG_NAME.INSTANCE);	//$NON-NLS-1$
    s_children.put("DESC", DESC.INSTANCE);	//$NON-NLS-1$
    s_children.put("CATEGORY", CATEGORY.INSTANCE);	//$NON-NLS-1$
    s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);	//$NON-NLS-1$
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);	//$NON-NLS-1$
    s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);	//$NON-NLS-1$
    s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);	//$NON-NLS-1$
    s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);	//$NON-NLS-1$
    s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);	//$NON-NLS-1$
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);	//$NON-NLS-1$
    // Called after the generated entries so the hook works on the complete map of child readers.
    ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
  }

  protected ECUC_VALUE_COLLECTION()
  {
    //singleton
  }

  /**
   * Returns null both on failure and when no node yields non-empty content, so callers must check
   * status to tell these apart. For example, with two matching nodes where only one produces
   * content, the result holds a single entry.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;

    for (INode node : nodes)
    {
      Content entry = ECUC_VALUE_COLLECTION.doWrite(node, options, status);
      if (!status.isOk())
        return null;

      if ((entry != null) && !entry.isEmpty())
      {
        if (content == null)
          content = new Content();
        content.add(entry);
      }
    }

     return content;
  }

  /**
   * Recurses into ListDataNode and ListSchemaNode children instead of adding the lists themselves,
   * so nested lists are flattened into one ordered list of element nodes. A list rejected by
   * options.shouldBeWritten is skipped before recursion, which also drops everything below it. On
   * failure the nodes gathered so far are returned, and the caller must check status.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> children = new ArrayList<INode>();
    List<INode> tmp = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk())
      return children;

    for (INode n : tmp)
    {
      if (!status.isOk())
        return children;

      if (!options.shouldBeWritten(n))
        continue;

      if ((n instanceof ListDataNode) || (n instanceof ListSchemaNode))
      {
        children.addAll(getNodesFromParent(n, options, status));
        if (!status.isOk())
          return children;
      }
      else if (shallWrite(n, options, status))
        children.add(n);
      
      if (!status.isOk())
        return children;
    }

    return children;
  }

  /**
   * Delegates the decision to the ECU_CONFIGURATION hook, passing this element's CLASS and TYPE.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return ECU_CONFIGURATION.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }

  
  /**
   * Children are written in the element's schema order, and each step returns null as soon as
   * status fails, so no half-built element is returned. The element's position comes from
   * Helper.getDesiredIndex for the node.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex);
    Content tmp = null;
    tmp = SHORT_NAME.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = LONG_NAME.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = DESC.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = CATEGORY.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = ADMIN_DATA.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = ANNOTATIONS.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = ECU_EXTRACT_REF.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;
    tmp = ECUC_VALUES.write(node, options, status);
    content.add(tmp);
    if (!status.isOk())
      return null;

    // Attributes are attached only after all children have been written.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk())
      return null;

    return !content.isEmpty()?content:null;
  }

  /**
   * Builds the attributes in insertion order via LinkedHashMap; UUID is the only attribute
   * written. No UUID value leaves the map empty and exactly one is copied as it is. More than one
   * records a max-occurrence violation against the node and returns the empty map.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    Map<String, String> attributes = new LinkedHashMap<String, String>();

    CommentedValues values = UUID.getValues(node, options, status);
    if (!status.isOk())
      return attributes;

    if ((values != null) && (values.size() > 0))
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));	//$NON-NLS-1$
        return attributes;
      }
      attributes.put("UUID",values.getValues()[0]);	//$NON-NLS-1$
    }

    return attributes;
  }

  // IGenericReader implementation
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // A child name with no entry in the map yields null.
    return s_children.get(xmlNode.getLocalName());
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                            OperationStatus status)
  {
    return s_attributes.get(attrName);
  }

  /**
   * Builds the node from the NAME, TYPE and VALUE attributes of the finished element. A missing
   * NAME gives a null name, and a missing TYPE falls back to TYPE. VALUE is applied only when the
   * created node is an IValueNode. An InvalidOperationException from node creation becomes a
   * status entry and a null result.
   */
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))	//$NON-NLS-1$
      name = xmlNode.getAttribute("NAME");	//$NON-NLS-1$

    INode node;
    try
    {
      String type =  xmlNode.getAttribute("TYPE"); 	//$NON-NLS-1$
      if (type == null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))	//$NON-NLS-1$
          value = xmlNode.getAttribute("VALUE");	//$NON-NLS-1$
        if (value != null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;

    // The parser receives the hook's result, not the raw node.
    return ECU_CONFIGURATION.INSTANCE.endElement(ret, xmlNode, options, status);
  }

  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy so callers cannot change the shared reader map.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
