package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * Reader and writer for REFINED-MODULE-DEF-REF; it works like the module-configuration reference,
 * but the node type is REFINED_MODULE_DEF and the nodes are collected from the parent's
 * descendants.
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer {

  /**
   * the static instance of this class, usually used in this way, that each class does never store per-use-data in instances
   * of themselves, so only one instance per class is necessary to process the reading or writing
   */
  public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();

  /**
   * object tag in xml code, usually used in parents to index their children
   */
  public static final String TAG = "REFINED-MODULE-DEF-REF";

  /**
   * AUTOSAR class of interpreting nodes
   */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /**
   * AUTOSAR type of interpreting nodes
   */
  public static final String TYPE = "REFINED_MODULE_DEF";

  /**
   * value restriction
   */
  public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

  /**
   * mapping of attribute tags to their reader instances, usually accessed by startAttribute
   */
  private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(8);
  static {
    // S, T and BASE are dropped when reading, and INDEX is routed to the not-supported reader.
    s_attributes.put("DEST",DEST.INSTANCE);
    s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("BASE",ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("INDEX",ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
  }


//===========================================================================
//=====================       Constructors                    ===============
//===========================================================================

  /**
   * of course hide the constructor, because only shall be one instance per class at most
   */
  protected REFINED_MODULE_DEF_REF() { super(); }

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
    // At most one matching descendant is allowed; a second one fails the whole write with a
    // max-occurrence violation.
    if (null != content && content.length() > 1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REFINED-MODULE-DEF-REF", 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * collects and returns those descendants of parent, that match the node type
   * for which this reader is designed
   *  
   * @param parent object within a tree of INode objects for which a Content object should be written
   * @param options information about what and how to write the source code
   * @param status  standardized state of several operations
   * @return        possibly empty list of nodes to be written
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The writer option decides whether all variants' children are included or only those of the
    // active variant.
    Iterable<? extends INode> childrenContainer = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(),status);
    for (INode child : childrenContainer) {
      // Status is checked before each child, because Helper.getChildren may already have failed.
      if (!status.isOk()) return children;
      // Nodes that the options exclude are skipped, together with their whole subtree.
      if (!options.shouldBeWritten(child)) continue;
      // List nodes are transparent: the recursion collects matching nodes inside them, so a
      // reference nested in a list still counts toward the limit of one.
      if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk()) return children;
      } else {
        if (shallWrite(child,options,status)) children.add(child);
        if (!status.isOk()) return children;
      }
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
    // Only a ReferenceDataNode whose type is REFINED_MODULE_DEF is written; any other reference
    // type found among the children is ignored.
    return (node instanceof ReferenceDataNode && "REFINED_MODULE_DEF".equals(node.getNodeType()));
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
    int desiredIndex = -1;
    Content content = new Content("REFINED-MODULE-DEF-REF", desiredIndex);
    // The value argument is unused by getXSDAttributes, so null is passed.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk()) return null;
    if (null != value) {
      content.setValue(value.getValue());
    }
    // An element without DEST and without a value is left out.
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
    // The asc402 hook supplies the value, so its rules apply to asc413 as well.
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node,options,status);
    if (!status.isOk()) return null;
    verifyValue(node, node.getName(), (value != null)?value.getValue():null, options, status);
    if (!status.isOk()) return null;
    return value;
  }
  
  
  /**
   * reports a restriction violation of the value, if validation is enabled
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    // A null value skips validation, and checks run only when validation is enabled.
    if (null == value) return;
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
    Map<String,String> attributes = new LinkedHashMap<String,String>();
    CommentedValues values = DEST.getValues(node,options,status);
    if (!status.isOk()) return attributes;
    if (null != values && values.size() > 0) {
      // Two or more DEST values are reported as a violation, and no DEST is written.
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
    // This element has no child elements.
    return null;
  }

  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(attrName);
  }

  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = null;
    if (xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    /* create node of the type given in the xml, or of the default type */
    INode node;
    try {
      // The default REFINED_MODULE_DEF type is used unless the XML gives TYPE.
      String type = xmlNode.getAttribute("TYPE");
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name,CLASS,type);
      if (node instanceof IValueNode) {
        String value = null;
        // VALUE takes precedence over the text content, and the hook may rewrite the value or make
        // it null.
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);
        if (!status.isOk()) return null;
        if (value != null) {
          ((IValueNode)node).setValue(value,1024,status);
          if (!status.isOk()) return null;
        }
      }
    } catch (InvalidOperationException ex) {
      // Failures are recorded in status, and null tells the caller that no node was created.
      status.addStatus(ex.getStatus());
      return null;
    }
    ret = node;
    return ret;
  }
}
