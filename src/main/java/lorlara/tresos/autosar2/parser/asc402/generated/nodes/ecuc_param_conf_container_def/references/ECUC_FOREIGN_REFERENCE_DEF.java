/*
 * Reads and writes the ECUC-FOREIGN-REFERENCE-DEF XML element and maps it to a ReferenceSchemaNode
 * of type FOREIGN-REFERENCE. On reading, the parser asks startElement and startAttribute for a
 * reader for each child tag or attribute, using two static lookup tables. It then calls
 * endElement, which builds the node and passes it through the FOREIGN_REFERENCE_DEF hook. On
 * writing, write collects eligible nodes from a parent through getNodesFromParent, which flattens
 * list nodes, and doWrite turns each node into a Content whose children follow a fixed order, with
 * attributes set last. One OperationStatus is threaded through every call, and a failed status
 * generally stops work and yields null or what was collected so far.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless reader and writer: all lookup data lives in static tables that every caller shares
 * through INSTANCE.
 */
@Customized 
public class ECUC_FOREIGN_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {
   
  /**
   * The constructor is protected, so code outside the package and its subclasses reaches this
   * reader through this shared instance.
   */
  public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();

  /**
   * TAG names the element that doWrite emits, and CLASS and TYPE are the node class and default
   * type handed to createNode and to the hook.
   */
  public static final String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "FOREIGN-REFERENCE";

  /**
   * Keyed by XML attribute name; S and T map to IGNORE_ELEMENT rather than being absent, so
   * startAttribute returns a reader for them instead of null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
  /**
   * Keyed by child element local name; INTRODUCTION and ANNOTATIONS map to IGNORE_ELEMENT so they
   * are recognised rather than returning null from startElement.
   */
  private static final Map<String, IGenericReader> s_children;
    
  static {
   
    //attributes
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
    
    //children
    s_children = new HashMap<String, IGenericReader>(32);
    s_children.put("SHORT-NAME",                          SHORT_NAME.INSTANCE);
    s_children.put("LONG-NAME",                                      LONG_NAME.INSTANCE);
    s_children.put("DESC",                                                  DESC.INSTANCE);
    s_children.put("CATEGORY",                                          CATEGORY.INSTANCE);
    s_children.put("ADMIN-DATA",                                      ADMIN_DATA.INSTANCE);
    s_children.put("ECUC-COND",                                        ECUC_COND.INSTANCE);
    s_children.put("LOWER-MULTIPLICITY",                      LOWER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY",                      UPPER_MULTIPLICITY.INSTANCE);
    s_children.put("UPPER-MULTIPLICITY-INFINITE",                              UPPER_MULTIPLICITY_INFINITE.INSTANCE);
    s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
    s_children.put("IMPLEMENTATION-CONFIG-CLASSES",                            IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
    s_children.put("ORIGIN",                                          ORIGIN.INSTANCE);
    s_children.put("DESTINATION-TYPE",      DESTINATION_TYPE.INSTANCE);
    s_children.put("INTRODUCTION",                                                  ASParserFactory.IGNORE_ELEMENT);
    s_children.put("ANNOTATIONS",                            ASParserFactory.IGNORE_ELEMENT);
    
  }  
  
  /**
   * Protected so the shared INSTANCE is the normal entry point, while subclasses can still be
   * created.
   */
  protected ECUC_FOREIGN_REFERENCE_DEF() {
    // use INSTANCE
  }
   
  /**
   * Returns null rather than an empty Content when no node produced output, so callers can tell
   * that nothing was written. For example, with three nodes where one doWrite returns null, the
   * result holds two entries.
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status) {

    Content content = null;
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if(!status.isOk()){
      return null;
    }
    for(INode node : nodes) {
      Content entry = doWrite(node, options, status);
      if(!status.isOk()){
        return null;
      }
      // doWrite returns null for an element with no content, so both null and empty entries are
      // dropped here.
      if(entry!=null && !entry.isEmpty()){
        if(content == null){
          content = new Content();
        }
        content.add(entry);
      }
    }
    return content;
  }
  
  /**
   * Recursive, depth-first: list containers are replaced by their eligible descendants, keeping
   * child order, and on a failed status the partial list is returned.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {    
    
    List<INode> children = new ArrayList<INode>();
  
    // Whether all variants or only the current one are enumerated depends on the ASC writer option
    // passed to Helper.getChildren.
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
      if(!status.isOk()){
        return children;
      }
      
      // always check if the node may be written at all (respecting the current variant)
      if(!options.shouldBeWritten(child)){
        continue;
      }
      
      // List nodes are containers, not references, so they are never written themselves. A list
      // holding two references plus one direct reference yields three entries.
      if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {      
        children.addAll(getNodesFromParent(child, options, status));
        if(!status.isOk()){
          return children;
        }
      } else {
        // The status is checked whether or not the node was accepted, because shallWrite may fail
        // while returning false.
        if(shallWrite(child, options, status)) {
          children.add(child);
        }
        if(!status.isOk()){
          return children;
        }

      }
    }
    return children;
  }

  /**
   * Delegates the decision to the shared FOREIGN_REFERENCE_DEF hook, passing the schema class and
   * type string this element represents.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
  }

  /**
   * Children are added in schema order, and each write is followed by a status check that abandons
   * the element with null on the first failure.
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    // The desired index stored with the Content lets the element keep the node's position among
    // its siblings.
    int desiredIndex = Helper.getDesiredIndex(node);
    Content content = new Content(TAG, desiredIndex); 
     
    content .add(SHORT_NAME.write(node, options, status));
    
    if(!status.isOk()){
      return null;
    }
    
    content .add(LONG_NAME.write(node, options, status));
    
    if(!status.isOk()){
      return null;
    }
    
    content .add(DESC.write(node, options, status));
    
    if(!status.isOk()){
      return null;
    }
    
    content .add(CATEGORY.write(node, options, status));
    
    if(!status.isOk()){
      return null;
    }
    
    content .add(ADMIN_DATA.write(node, options, status));
    
    if(!status.isOk()){
      return null;
    }
    
    content .add(ECUC_COND.write(node, options, status));

    if(!status.isOk()){
      return null;
    }    
    
    // The hook supplies comments for the lower multiplicity, fetched before the element itself is
    // written.
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY LOWER_MULTIPLICITY_hook =
    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE;
    Comments comments_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY_hook.getComments(node, options, status);
    
    // The status is checked right after writing the lower multiplicity, since the content is
    // dereferenced below.
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()){
      return null;
    }
    // Comments are attached only when the hook returned some; content_LOWER_MULTIPLICITY must be
    // non-null here, which the preceding status check relies on.
    if (comments_LOWER_MULTIPLICITY != null) {
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With the skip option on, a lower multiplicity whose first value is "0" is treated as the
    // default and omitted. A value of "1" is still written.
    boolean skipLowerMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if (contents != null && !contents.isEmpty()) {
        // Only the first content entry is examined; any further entries do not affect the
        // decision.
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if (!skipLowerMultiplicity) {
      content.add(content_LOWER_MULTIPLICITY);
    }
  
    content .add(UPPER_MULTIPLICITY.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    
    // With the skip option on, this element is omitted when its first value equals "1"; otherwise
    // it is added and the status is checked.
    Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
    boolean skipUpperMultiplicity = false;
    if (options.isSkipDefaultMultiplicityAttributes()) {
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if (contents != null && !contents.isEmpty()) {
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if (!skipUpperMultiplicity) {
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if(!status.isOk()){
        return null;
      }
    }
    
    content .add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    
    content .add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    
    content .add(ORIGIN.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    
    content .add(DESTINATION_TYPE.write(node, options, status));
    if(!status.isOk()){
      return null;
    }
    
    // Attributes are set after all children; the value argument is passed as null.
    content.setAttributes(getXSDAttributes(node, (String)null, options, status));
    if(!status.isOk()){
      return null;
    }
    
    // An element without any children or attributes collapses to null, which write then drops.
    return content.isEmpty()?null:content;
  }
    
  /**
   * A LinkedHashMap keeps attributes in insertion order for output. UUID may occur at most once:
   * two or more values add a max-occurrence violation to the status and return the map without
   * UUID.
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    CommentedValues values = null;
  
    values = UUID.getValues(node, options, status);
    if(!status.isOk()){
      return attributes;
    }  
    // A null or empty value set means the node has no UUID, and the map stays empty.
    if(values != null && values.size() > 0) {
      if(values.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
        return attributes;
      }
      attributes.put("UUID", values.getValues()[0]);
    }
  
    return attributes;
  }
  
  /**
   * Called whenever a child element of this container occurs in the XML.
   * @return the matching child reader from s_children
   */  
  @Override
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Lookup is by local name, so namespace prefixes do not matter; an unknown tag returns null.
    return s_children.get(xmlNode.getLocalName());
  }
  
  /**
   * Called whenever an attribute of this container occurs in the XML.
   * @return the matching attribute reader from s_attributes
   */  
  @Override
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Unknown attribute names return null, since only S, T and UUID are registered.
    return s_attributes.get(attrName);
  }
  
  /**
   * Called whenever this container is left in the XML.
   * 
   * @return the node created from the NAME/TYPE/VALUE attributes, as processed by the FOREIGN_REFERENCE_DEF hook
   */  
  @Override
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // Builds the node from the NAME, TYPE and VALUE attributes collected on the XML node, then
    // lets the hook finish it.
    Object ret = null;
    String name = null;
    
    if(xmlNode.hasAttribute("NAME")) {
      name = xmlNode.getAttribute("NAME");
    }
    
    INode node;
    try {
      // A missing TYPE attribute falls back to FOREIGN-REFERENCE before the hook may refine it.
      String type = xmlNode.getAttribute("TYPE");
      if(type==null){
        type=TYPE;
      }
      // The hook may replace the type, so createNode must use the returned value, not the
      // attribute.
      type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      if(!status.isOk()){
        return null;
      }
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      // Only value nodes take a VALUE; for other node kinds the attribute is ignored.
      if(node instanceof IValueNode) {        
        String value = null;
        if(xmlNode.hasAttribute("VALUE")) {
          value = xmlNode.getAttribute("VALUE");
        }
        if(value != null) {
          ((IValueNode)node).setValue(value, 1024, status);
          if(!status.isOk()){
            return null;
          }
        }
      }
    } catch (InvalidOperationException ex) {
      // Creation and value errors surface as InvalidOperationException, whose status is merged
      // into the caller's status instead of propagating.
      status.addStatus(ex.getStatus());
      return null;
    }
    
    ret = node;
    // The hook's result, not the raw node, is what the parser receives.
    return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
  }
  
  /**
   * Returns a new map filled from s_children, so callers changing it cannot alter the shared
   * lookup table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String, IGenericReader>(s_children);
  }
     
}
