/*
 * Serializes and parses the DESTINATION-TYPE reference element, which may occur at most once, and
 * delegates each schema-specific decision to the customizing hook
 * DESTINATION_TYPE_INSTANCE.INSTANCE. Writing starts in write, which calls getNodesFromParent to
 * gather the parent's writable children and flatten list nodes. It then calls doWrite for each
 * node, and doWrite asks getValue for the hook's value and verifies it before placing it in the
 * element. Reading ends in endElement, which creates the node from the TYPE attribute and the
 * element's value and lets the hook post-process it. Once the status is no longer ok, each method
 * returns null, except getNodesFromParent, which returns the partial list.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_instance_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DESTINATION_TYPE_INSTANCE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *        Tag (GenericReader):
 *            DESTINATION-TYPE
 * 
 *        Occurs:
 *            0..1 
 *        Type:
 *            REFERENCE
 *            value-occurrence: single
 * 
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer, IParentParsedHook {
  
  public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
  
  /**
   * the tag name of this node
   */
  public static final String TAG = "DESTINATION-TYPE";
  
  /**
   * the class of this node (could be node or property or attribute)
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  
  /**
   * the possible types (for node schemas or attribute definitions)
   */
  public static final String TYPE = "REFERENCE";
  
  /**
   * verifyValue uses this restriction to check each written value when validation is enabled.
   */
  public static final Restriction RESTRICTION = new Restriction("", "", -1);
  
  private static final Map<String, IXSDAttributeReader> s_attributes;
  
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  }
  
  protected DESTINATION_TYPE() {}
  
  /**
   * Writes the data for the given parent.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    
    for (INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
      
      if ((entry != null) && (!entry.isEmpty())) {
        if (content == null) {
          content = new Content();
        }
        content.add(entry);
      }
    }
    
    // Only one DESTINATION-TYPE is allowed. When the collected content has a length above 1, as
    // with two list entries that each carry a value, the violation is recorded and null is
    // returned instead of the content.
    if ((content != null) && (content.length() > 1)) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
      return null;
    }
    return content;
  }
  
  /**
   * Get the nodes that will be written. Also checks variation points
   * and customizing. All results (including VIOLATED_XXX)
   * are added to the passed OperationStatus.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> children = new ArrayList<INode>();
    // The writer options decide whether every variant is included in the child listing.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if (!status.isOk())
        return children;
      
      // Children that the writer options exclude are skipped before any list or hook check.
      if (!options.shouldBeWritten(child)) {
        continue;
      }
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
        // For a ListDataNode or ListSchemaNode, the entries rather than the list are the
        // candidates, and recursion adds them in place.
        children.addAll(getNodesFromParent(child, options, status));
        if (!status.isOk())
          return children;
        
      } else {
        if (shallWrite(child, options, status)) {
          children.add(child);
        }
        if (!status.isOk())
          return children;
        
      }
    }
    return children;
  }
  
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    // The write decision belongs to the hook, which receives this element's CLASS and TYPE.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    int desiredIndex = -1;
    Content content = new Content(TAG, desiredIndex);
    
    // A failure while fetching or verifying the value discards the element.
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
      return null;
    if (value != null) {
      content.setValue(value.getValue());
    }
    
    // Returning null for an empty element lets write leave it out.
    return (content.isEmpty()) ? (null) : (content);
  }
  
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status) {
    // The value comes from the hook and is verified before use; a null from the hook is returned
    // as is, since verifyValue skips it.
    CommentedValue value = DESTINATION_TYPE_INSTANCE.INSTANCE.getValue(node, options, status);
    if (!status.isOk())
      return null;
    verifyValue(node, node.getName(), (value != null) ? (value.getValue()) : (null), options, status);
    if (!status.isOk())
      return null;
    
    return (value);
  }
  
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status) {
    if (value == null)
      return;
    
    // The check is skipped entirely when validation is disabled, so no restriction status is added
    // in that case.
    if (!options.isValidationEnabled())
      return;
    
    if (!RESTRICTION.isValid(value)) {
      // The message carries the restriction's text form along with the node, name and value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // This element has no child readers.
    return null;
  }
  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Only the two mapped attribute names get a reader, IGNORE_ELEMENT; any other name gives null.
    return s_attributes.get(attrName);
  }
  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    Object ret = null;
    String name = DESTINATION_TYPE_INSTANCE.INSTANCE.getNodeName(xmlNode, options, status);
    if (!status.isOk())
      return null;
    INode node;
    try {
      String type = xmlNode.getAttribute("TYPE");
      // The type falls back to REFERENCE when the element names no TYPE.
      if (type == null) {
        type = TYPE;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // Only value-carrying nodes receive the VALUE attribute or, failing that, the text content.
      if (node instanceof IValueNode) {
        String value = null;
        if (xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        } else {
          value = xmlNode.getContent();
        }
        if (value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    } catch (InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    // This element returns the hook's result, which need not be the created node.
    return DESTINATION_TYPE_INSTANCE.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPre(result, xmlNode, options, status);
  }
  
  @Override
  public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    return DESTINATION_TYPE_INSTANCE.INSTANCE.parentParsedPost(result, xmlNode, options, status);
  }
}
