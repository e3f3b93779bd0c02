package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_configuration_values_ref_conditional;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref.DEST;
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
 * Reader and writer for the ECUC-MODULE-CONFIGURATION-VALUES-REF element; the element maps to a
 * single ReferenceDataNode of type MODULE_REF, and its value passes through the asc402 customizing
 * hook in both directions.
 */
@Customized
public class ECUC_MODULE_CONFIGURATION_VALUES_REF implements IGenericReader, IXSDAttributeContainer {
  /**
   * the static instance of this class, usually used in this way, that each class does never store per-use-data in instances
   * of themselves, so only one instance per class is necessary to process the reading or writing
   */
  public static final ECUC_MODULE_CONFIGURATION_VALUES_REF INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF();

  /**
   * object tag in xml code, usually used in parents to index their children
   */
  public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF";

  /**
   * AUTOSAR class of interpreting nodes
   */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * AUTOSAR type of interpreting nodes
   */
  public static final String TYPE = "MODULE_REF";

  /**
   * value restriction
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * mapping of attribute tags to their reader instances, usually accessed by startAttribute
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  static {
    // DEST is the only attribute that is actually read; attribute names missing from this map come
    // back as null from startAttribute.
    s_attributes.put("DEST",DEST.INSTANCE);
    // S, T and BASE are accepted but dropped on reading, so they never reach the node and are not
    // written back.
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
    // An INDEX attribute goes to a dedicated reader instead of being ignored, because indexed
    // references are not supported.
    s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }


//===========================================================================
//=====================       Constructors                    ===============
//===========================================================================

  /**
   * of course hide the constructor, because only shall be one instance per class at most
   */
  protected ECUC_MODULE_CONFIGURATION_VALUES_REF() { super(); }

//===========================================================================
//===================== writing                           ===================
//===========================================================================

  /**
   * 
   * write a Content instance with its whole tree of children for the given node
   * 
   * @param parent  object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        null, if no Content object could be generated, or the generated Content object
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    // Only the parent itself is considered here, so the list holds at most one node.
    List<INode> nodes = getNodesFromParent(parent,options,status);
    if (!status.isOk()) return null;
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (null != entry && !entry.isEmpty()) {
        if (null == content) content = new Content();
        content.add(entry);
      }
    }
    // Guards the schema limit of one occurrence; with the single-node list above this only fires
    // if a future change lets getNodesFromParent return more nodes.
    if (null != content && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-MODULE-CONFIGURATION-VALUES-REF", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * returns the parent itself, if it matches the node type
   * for which this reader is designed
   *  
   * @param parent object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        possibly empty list of nodes to be written
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The element is written for the parent node itself rather than for its children.
    INode[] childrenContainer = new INode[] {parent};
    for (INode child : childrenContainer) {
      if (shallWrite(child,options,status)) children.add(child);
      if (!status.isOk()) return children;
    }
    return children;
  }

  /**
   * checks, whether a node could be written with this reader (one child if node is list), 
   * because it is definied with the right node class and type.
   * 
   * @param node    object within a tree of INode objects for which a Content object could be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        true, if this reader could write this node, false otherwise
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // Both the class and the node type must match; a ReferenceDataNode of any other type is
    // skipped, which yields an empty list and no output.
    return (node instanceof ReferenceDataNode && "MODULE_REF".equals(node.getNodeType()));
  }
  
  /**
   * write a Content instance with its whole tree of children for the given node
   * 
   * @param node    object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        null, if no Content object could be generated, or the generated Content object
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // -1 leaves the position of the element among its siblings unconstrained.
    int desiredIndex = -1;
    Content content = new Content("ECUC-MODULE-CONFIGURATION-VALUES-REF", desiredIndex);
    // Attributes are set before the value is checked, so a failed DEST lookup stops the write
    // before the hook runs.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (null != value) {
      content.setValue(value.getValue());
    }
    // Without a DEST attribute and without a value the element is dropped entirely rather than
    // written empty.
    return content.isEmpty() ? null : content;
  }
  
  /**
   * gets value of node as String or null, if no value shall be written 
   * @param node      the node from which to retrieve the value
   * @param options   provides runtime options to the operations being performed
   * @param status    standardized state of several operations
   * @return  the commented(maybe empty) value to write or null
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // The asc402 hook supplies the value, so asc413 output follows the same customizing rules;
    // null means nothing is written.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(node,options,status);
    if (!status.isOk()) return null;
    // The node name serves as the attribute name in the violation report.
    verifyValue(node, node.getName(), (value != null)?value.getValue():null, options, status);
    if (!status.isOk()) return null;
    return value;
  }
  
  
  /**
   * reports a restriction violation of the value, if validation is enabled
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A null value is not validated, so omitting the value is never a restriction violation.
    if (null == value) return;
    // When validation is off, malformed references are written unchanged.
    if (!options.isValidationEnabled()) return;
    if (!RESTRICTION.isValid(value))
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName, value, RESTRICTION.toString()));
  }
  
  
  /**
   * returns mapping from names to values that to write as XSD attributes of
   * the Content object returned on write 
   * 
   * @param node    the node from which to retrieve the attributes
   * @param value   the value of the node
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        the map(possibly empty) attributeName -> attributeValue
   */
  public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    // LinkedHashMap keeps attributes in insertion order in the output.
    Map<String,String> attributes = new LinkedHashMap<String,String>();
    CommentedValues values = DEST.getValues(node,options,status);
    if (!status.isOk()) return attributes;
    // A null or empty result simply leaves out DEST.
    if (null != values && values.size() > 0) {
      // More than one DEST value is an error, and the empty map is returned so no DEST is written.
      if (values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
        return attributes;
      }
      attributes.put("DEST",values.getValues()[0]);
    }
    return attributes;
  }
  
  
//===========================================================================
//===================== implementation of IGenericReader  ===================
//===========================================================================

  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This element has no child elements; only text and attributes are read.
    return null;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;

    String name = null;
    // NAME is optional, and the node is created with a null name when it is absent.
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    /* create node of the type given in the xml, or of the default type */
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // A TYPE attribute in the XML overrides the default MODULE_REF type.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
      if (node instanceof IValueNode) {
        String value = null;
        // A VALUE attribute takes precedence over the element's text content.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        // The hook may rewrite the raw value; a null result leaves the node without a value.
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null) {
          ((IValueNode)node).setValue(value,1024,status);
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // A creation or assignment failure is recorded in status rather than thrown, and null is
      // returned so the parent gets no node.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
}
