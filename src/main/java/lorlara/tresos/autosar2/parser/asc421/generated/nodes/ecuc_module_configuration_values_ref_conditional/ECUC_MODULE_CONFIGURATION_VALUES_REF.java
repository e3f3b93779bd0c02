package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 *  ECUC-MODULE-CONFIGURATION-VALUES-REF lorlara.tresos.autosar2.parser.asc421.generated.nodes
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer {
  
  /**
   *  Singleton of the reader.
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();
  /**
   * XML element name this reader handles and writes; also used in the max-occurrence error when
   * more than one element would be written.
   */
  public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  public static final String TYPE = "MODULE_REF";
  /**
   * Path check used only on write: an optional leading slash, then slash-separated segments that
   * each start with a letter followed by up to 1024 letters, digits or underscores. For example
   * "/A/b_1" passes, while "/1A" and "A//B" fail.
   */
  public static final Restriction RESTRICTION = new Restriction ("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /**
   *  Attribute readers by attribute name.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
  
  static { 
    
    // Only DEST is read. S, T and BASE are accepted and ignored, and INDEX goes to the reader for
    // unsupported indexed references; any other attribute name yields null from startAttribute.
    s_attributes.put( "DEST", DEST.INSTANCE);
    
    s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put( "BASE", ASParserFactory.IGNORE_ELEMENT);
    
    s_attributes.put( "INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }
  
  protected ECUC_MODULE_CONFIGURATION_VALUES_REF () {
    // nothing to do
  }
  
  /**
   *  @param parent root-node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   *  @param options options of type lorlara.tresos.autosar2.parser.asc421.customizing
   *  @param status wraps all information about the success of the writing process.
   *  @return Content wraps an own node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   */
  public static Content write (INode parent, WriterOptions options, OperationStatus status) {
    
    Content c = null;
    // The only candidate is the parent itself, so this element is written from the reference node
    // and not from its children.
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content child = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (child != null && !child.isEmpty()) {
        if (c == null) c = new Content();
        c.add(child);
      }
    }

    // At most one element is allowed. Because the only candidate is the parent, more than one can
    // only occur if doWrite returned content holding several children.
    if (c != null && c.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }

    return c;
  }
  
  /**
   * Generic write method to get a list of nodes which are children of relativeRoot and filtered according options and state.
   * @param relativeRoot Relative root node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes to start evaluation of valid nodes from.
   * @param options the writer options to filter nodes and children to write.
   * @param status wraps all information about the writing process.
   * @return List of INode wrapping nodes of type lorlara.tresos.autosar2.parser.asc421.generated.nodes which are children of relativeRoot or the root itself and are valid for writing according options and state
   */
  public static List<INode> getNodesFromParent(INode relativeRoot, WriterOptions options, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    // A single-element array keeps the same loop shape as the readers that walk child lists.
    INode[] candidates = { relativeRoot };
    for (INode node : candidates) {
      if (shallWrite(node, options, status)) result.add(node);
      if (!status.isOk()) return result;
    }
    
    return result;
  }
  
  /**
   * 
   * @param node current node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   * @param options current writerOptions of type lorlara.tresos.autosar2.parser.asc421.customizing
   * @param status wraps all information about the writing process.
   * @return true if node shall be written; false otherwise.
   */
  public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status) {
    // Both the node class and the type string "MODULE_REF" must match. A ReferenceDataNode of any
    // other type is skipped without an error.
    return ((node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType()));
  }
  
  /**
   *  @param node root-node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   *  @param options options of type lorlara.tresos.autosar2.parser.asc421.customizing
   *  @param status wraps all information about the success of the writing process.
   *  @return Content wraps an own node of type lorlara.tresos.autosar2.parser.asc421.generated.nodes
   */
  public static Content doWrite (INode node, WriterOptions options, OperationStatus status) {
    
    Content content = new Content(TAG, -1);
    // Attributes are set before the value, so a DEST error stops the write before the value hook
    // runs.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (value != null) content.setValue(value.getValue());
    
    // An element with neither attributes nor value is dropped, and write then leaves it out.
    return (content.isEmpty() ? null : content);
  }
  
    
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // The value comes from the asc402 customizing hook, so this asc421 reader shares its value
    // conversion with that hook.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk()) return null;
    
    // The node name is passed as the attribute name, and it appears in any restriction-violation
    // message.
    ECUC_MODULE_CONFIGURATION_VALUES_REF.verifyValue(node, node.getName(), (value != null ? value.getValue() : null), options, status);
    if (!status.isOk()) return null;
    
    
    return value;
  }
  
  
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A null value is never validated, and validation is skipped entirely when the writer options
    // turn it off.
    if (value == null) return;
    
    if (!options.isValidationEnabled()) return;
    
    if (!RESTRICTION.isValid(value)) {
      // A failed restriction is recorded in status and does not throw; the caller sees it through
      // status.isOk().
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues result = null;
    
    result = DEST.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (result != null && result.size() > 0) {
      // More than one DEST value is an error, and the partly built, still-empty map is returned.
      if (result.size() > 1) { 
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      // LinkedHashMap keeps insertion order, so attributes are written in the order they are put.
      attributes.put("DEST", result.getValues()[0]);
    }
    
    return attributes;
  }
  
  /**
   * returns next reader to parse childElements of current element. If no xml-child readers can be specified use <code>return null;</code> here
   *  
   * @return the appropriate reader for child elements of the current element if its a complex type. null otherwise
   */
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This is a simple element with no child elements, so there is no child reader.
    return null;
  }
  
  /**
   * returns next reader to parse all attributes of current element. If no xml-child readers can be specified use <code>return null;</code> here
   *  
   * @return the appropriate reader for the given attribute. null otherwise
   */
  @Override
  public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
    return s_attributes.get(name);
  }
  
  /**
   * creates the node for the current element and sets its value
   */
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null; 
    String name = null;
    // If NAME is absent, the name passed to createNode stays null.
    if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // A TYPE attribute in the XML overrides the default "MODULE_REF" node type.
      if (type == null) type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      if (node instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
        else value = xmlNode.getContent();
        // The asc402 hook may rewrite the raw value, or return null so that no value is set.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null) {
          ((IValueNode) node).setValue(value, 1024, status);
          if (!status.isOk()) return null;
        }
      }
    }  catch (InvalidOperationException ex) {
      // Factory or setValue failures are reported through status, and no node is returned.
      status.addStatus(ex.getStatus());
      return null;
    }   
    ret = node;
    
    return ret;
  }
}
