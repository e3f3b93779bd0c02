package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc480.generated.values.ecuc_add_info_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the ECUC-ADD-INFO-PARAM-VALUE element, mapped to a VariableDataNode of
 * type "ADDINFO". Unlike the numerical and textual variants, writing does not go through a
 * customizing hook; shallWrite checks class and type directly.
 */
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer
{
  /** Singleton Instance. */
  public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE;
  
  static
  {
    INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();
  }
  
  
  /** Name of the current element. */
  public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE";
  
  /** DataModel node class. */
  public static final Class<? extends INode> CLASS = VariableDataNode.class;
  
  /** DataModel node type. */
  public static final String TYPE = "ADDINFO";
  
  /** Mapping attribute names to their attribute reader. */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static
  {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    // Attributes S and T are accepted but ignored, so reading them never fails and never reaches
    // the data node.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  /** Mapping child element tags to their generic reader. */
  private static final Map<String, IGenericReader> s_children;
  
  static
  {
    // Keys are XML local names; an unknown child tag maps to null in startElement.
    s_children = new HashMap<String, IGenericReader>(8);
    s_children.put("INDEX", INDEX.INSTANCE);
    s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
    s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
    s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
    s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
    s_children.put("VALUE", VALUE.INSTANCE);
  }
  
  
  /** Protected, use singleton instance instead. */
  protected ECUC_ADD_INFO_PARAM_VALUE()
  {
    
  }
  
  
  /**
   * Performs the writing of this element.
   * Calls doWrite() for every node found by getNodesFromParent().
   * @param parent The parental node the data for this element is contained in.
   * @param options The writer settings.
   * @param status Used to determine success or failure of the operation.
   * @return The Content representation of the element, or null.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content ret = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    // A failure while collecting nodes aborts the whole write with null, not a partial result.
    if (!status.isOk()) return null;
    
    for (INode node : nodes)
    {
      Content cElement = doWrite(node, options, status);
      if (!status.isOk()) return null;
      // Nodes that produce no content are skipped; if every node is empty the result stays null
      // rather than an empty Content.
      if ((cElement != null) && (!cElement.isEmpty()))
      {
        if (ret == null) ret = new Content();
        ret.add(cElement);
      }
    }
    return ret;
  }
  
  /**
   * Searches the parent node for child nodes that can be written by this class.
   * @param parent The parental node the data for this element is contained in.
   * @param options The writer settings.
   * @param status Used to determine success or failure of the operation.
   * @return A list of all found nodes, or an empty list.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    List<INode> ret = new ArrayList<INode>();
    // Whether all variants or only the active one are visited depends on the writer options'
    // isWriteAllVariants flag.
    List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    if (!status.isOk()) return ret;
    
    for (INode child : children)
    {
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are transparent: their children are searched recursively, so values nested in
      // lists are written as flat siblings.
      if ((child instanceof ListDataNode) ||
          (child instanceof ListSchemaNode))
      {
        ret.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return ret;
        continue;
      }
      else if (shallWrite(child, options, status))
      {
        ret.add(child);
      }
      if (!status.isOk()) return ret;
    }
    
    return ret;
  }
  
  /**
   * Determines whether a node is a valid representation of the current element.
   * @param node The node data.
   * @param options The writer settings.
   * @param status Used to determine success or failure of the operation.
   * @return true if the node may be used, and false if it shall not be used to write this element.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    // Only a VariableDataNode whose node type is exactly "ADDINFO" qualifies; other variable nodes
    // are left to other element writers.
    return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
  }
  
  /**
   * Builds and writes a content, that represents this element.
   * @param node The node data.
   * @param options The writer settings.
   * @param status Used to determine success or failure of the operation.
   * @return The Content representation of the element, or null.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    int index = Helper.getDesiredIndex(node);
    // The desired index from the node fixes where this element is placed among its siblings.
    Content ret = new Content(TAG, index);
    
    // Children are added in schema order (INDEX, DEFINITION-REF, ANNOTATIONS, IS-AUTO-VALUE,
    // VARIATION-POINT, VALUE); reordering them changes the written XML.
    ret.add(INDEX.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(DEFINITION_REF.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(ANNOTATIONS.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(IS_AUTO_VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(VARIATION_POINT.write(node, options, status));
    if (!status.isOk()) return null;
    ret.add(VALUE.write(node, options, status));
    if (!status.isOk()) return null;
    
    // An element without any child content is dropped instead of being written as an empty tag.
    return (ret.isEmpty()) ? null : ret;
  }
  
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String localName, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
  {
    return s_attributes.get(localName);
  }
  
  @Override
  public Object endElement(IXMLParser docParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    INode node;
    String name = null;
    if (xmlNode.hasAttribute("NAME"))
    {
      name  = xmlNode.getAttribute("NAME");
    }
    try
    {
      // A TYPE attribute overrides the default node type "ADDINFO".
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
  
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
        {
          value = xmlNode.getAttribute("VALUE");
        }
        // The hook may replace or clear the raw VALUE attribute; a null result leaves the node
        // without a value.
        value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null)
        {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }
    catch (InvalidOperationException e)
    {
      // Creation or value errors are reported through status, and null is returned instead of a
      // partial node.
      status.addStatus(e.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // A copy is returned so that callers cannot change the shared reader table.
    return new HashMap<String, IGenericReader>(s_children);
  }
}
