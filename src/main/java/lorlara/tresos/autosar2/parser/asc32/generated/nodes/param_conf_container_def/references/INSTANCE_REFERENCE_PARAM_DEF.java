/*
 * Reads and writes the INSTANCE-REFERENCE-PARAM-DEF element. On output, write asks
 * getNodesFromParent for the matching nodes under a parent, and doWrite turns each node into one
 * tagged Content built from a fixed series of child writers plus a UUID attribute. On input, the
 * XML parser looks up readers for child tags and attributes through startElement and
 * startAttribute, backed by two static tables, and endElement builds a container schema node from
 * the NAME, TYPE and VALUE attributes. Node-type choice, write filtering and post-processing are
 * handed to the INSTANCE_REFERENCE_DEF hook. The write and endElement paths share one
 * OperationStatus and stop as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_param_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_param_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Singleton reader that holds no per-instance state; the protected constructor means code outside
 * the package and subclasses reaches it through INSTANCE.
 */
@Customized
public class INSTANCE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

  /**
   * Static initializers run in textual order, so INSTANCE is created before the static block fills
   * s_attributes and s_children; the constructor must not use either table.
   */
  public static final INSTANCE_REFERENCE_PARAM_DEF INSTANCE = new INSTANCE_REFERENCE_PARAM_DEF();
  public static final String TAG = "INSTANCE-REFERENCE-PARAM-DEF";
  /**
   * Node class handed to the factory in endElement; TYPE is the type name used there when the
   * element carries no TYPE attribute.
   */
  public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
  public static final String TYPE = "INSTANCE";
 
  /**
   * Maps an XML attribute name to its reader; S and T go to IGNORE_ELEMENT, UUID to the UUID
   * reader.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Maps a child element's local name to its reader; it is filled only in the static block, and
   * getChildReaders hands out copies of it.
   */
  private static final Map<String, IGenericReader> s_children; 
		
  protected INSTANCE_REFERENCE_PARAM_DEF() {}
  	
  /**
   * Returns null when no node produced output or when the status failed part way, otherwise one
   * Content wrapping every non-empty element.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> children = getNodesFromParent(node, options, status);
    if (!status.isOk()) return null;
    for (INode child : children) {
      Content childContent = doWrite(child, options, status);
      if (!status.isOk()) return null;
      // Null or empty results are skipped, so for nodes A, B, C where B writes nothing, the result
      // holds only A and C.
      if (childContent==null || childContent.isEmpty()) continue;
      if (content == null) content = new Content();
      content.add(childContent);
    }
    return content;
  }
  		
  /**
   * Collects writable nodes depth-first, keeping the order of Helper.getChildren; the
   * writeAllVariants option decides which children that call returns.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for (INode node : children) {
      // On a failed status the partial list is returned; write checks the status and returns null,
      // so the partial list is never written.
      if (!status.isOk()) return result;
      if (options.shouldBeWritten(node)) {
        // List nodes are never written themselves; their children are flattened in place, so for
        // children A, a list holding B and C, and D, the result is A, B, C, D if all pass
        // shallWrite.
        if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
          result.addAll(getNodesFromParent(node, options, status));
          if (!status.isOk()) return result;
        } else {
          if (shallWrite(node, options, status)) {
            result.add(node);
          }
          if (!status.isOk()) return result;
        }
      }
    }
    return result;
  }
  		
  /**
   * Delegates the decision to the hook, passing ContainerSchemaNode and the INSTANCE type so the
   * hook can tell which nodes belong to this element.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return (INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status));
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    
    // The desired index goes into the Content with the tag.
    int index=Helper.getDesiredIndex(node);
    Content content = new Content(TAG,index);
    // Child writers run in a fixed sequence; any failing one aborts the whole element with null
    // rather than emitting a partial one.
    content.add(SHORT_NAME.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(LONG_NAME.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(DESC.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(CATEGORY.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(ADMIN_DATA.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(LOWER_MULTIPLICITY.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(UPPER_MULTIPLICITY.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(ORIGIN.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(DESTINATION_CONTEXT.write(node, options,status));
    if (!status.isOk()) return null;
    content.add(DESTINATION_TYPE.write(node, options,status));
    if (!status.isOk()) return null;
    
    // Attributes are set after all child elements; a UUID conflict leaves the status not ok and
    // makes this element null.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    // An element with nothing in it is reported as null, so write skips it.
    return (content.isEmpty() ? null : content);
  }
  
  /**
   * Builds the XML attributes in insertion order; only UUID is written, and at most one value is
   * allowed.
   */
  public static Map<String, String> getXSDAttributes(INode node, String tag, WriterOptions options, OperationStatus status) {
    Map<String,String> attributes = new LinkedHashMap<String, String>();
    CommentedValues commentedValues;
    
    commentedValues = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (commentedValues!=null && commentedValues.size() > 0) {
      // Two or more UUID values record a max-occurrence violation and return the map still empty.
      if (commentedValues.size() > 1) {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node));
        return attributes;
      }
      final String value = commentedValues.getValues()[0];
      attributes.put("UUID", value);
    }
    return attributes;
  }
  
  	
	static {
	  // Table contents define which attributes and child elements the reader accepts; a name
	  // missing here makes the lookups below return null.
	  s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);				
		s_attributes.put("UUID",UUID.INSTANCE);
		
  	s_children = new HashMap<String, IGenericReader>(32);
  	s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
  	s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
  	s_children.put("DESC",DESC.INSTANCE);
  	s_children.put("CATEGORY",CATEGORY.INSTANCE);
  	s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
  	s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
  	s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
  	s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
  	s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
  	s_children.put("ORIGIN",ORIGIN.INSTANCE);
  	s_children.put("DESTINATION-CONTEXT",DESTINATION_CONTEXT.INSTANCE);
  	s_children.put("DESTINATION-TYPE",DESTINATION_TYPE.INSTANCE);
  	// INTRODUCTION is read through IGNORE_ELEMENT and has no writer in doWrite.
  	s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
  }
	  	
  
  /**
   * Looks up by local name, so a namespace prefix on the tag does not affect the match.
   */
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(name);
  }

  /**
   * Creates the data-model node when the element closes: the name comes from NAME if present, and
   * the hook may replace the type before the factory call.
   */
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    Object value = null; 
    String name = null;
    if (node.hasAttribute("NAME")) name = node.getAttribute("NAME"); 
    try {
      String  elementType = node.getAttribute("TYPE");
      // With no TYPE attribute, "INSTANCE" is passed to the hook's getNodeType as the starting
      // type.
      if (elementType==null) elementType = TYPE;
      elementType = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(node,elementType,options,status);
      if (!status.isOk()) return null;
      INode nd = ASDataModelFactory.INSTANCE.createNode(name,  CLASS, elementType);
      // A VALUE attribute is applied only if the factory returned a value node; otherwise it is
      // not used.
      if (nd instanceof IValueNode) {
        String ndValue = null;
        if (node.hasAttribute("VALUE")) ndValue= node.getAttribute("VALUE");
        if (ndValue!=null) {
          ((IValueNode)nd).setValue(ndValue, 1024,status);
          if (!status.isOk()) return null;
        }
      }
      value = nd;
    } catch(InvalidOperationException ex) {
      status.addStatus(ex.getStatus());
      return null;
    }
    // The hook gets the new node and its XML node and may return a different object, which becomes
    // the parse result.
    value = INSTANCE_REFERENCE_DEF.INSTANCE.endElement(value, node, options, status);
    
    return value;
  }
	  
  /**
   * Post-parse callback from IParsedPostHook; all of its work is done by the hook.
   */
  public void endElement(Object value, AbstractReaderOptions options, OperationStatus status) {
    INSTANCE_REFERENCE_DEF.INSTANCE.endElement(value,options,status);  	  
  }
  
  /**
   * Returns a fresh copy so callers cannot change the shared static table.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String,IGenericReader>(s_children);
  }
  
}
