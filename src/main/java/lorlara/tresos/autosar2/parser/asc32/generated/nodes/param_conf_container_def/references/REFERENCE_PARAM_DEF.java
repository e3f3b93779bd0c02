/*
 * Reads and writes the REFERENCE-PARAM-DEF element, whose data-model form is a reference schema
 * node. Writing starts at write, which gets candidate nodes from getNodesFromParent (list nodes
 * flattened, others filtered by the REFERENCE_DEF hook) and turns each through doWrite into a
 * tagged Content with its child elements, ending with DESTINATION-REF, plus an optional UUID
 * attribute. Reading is table-driven: startElement and startAttribute look up static reader maps,
 * and endElement creates the node and passes it to the REFERENCE_DEF hook. A single
 * OperationStatus runs through both paths, and they return null as soon as it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.reference_param_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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
 * Stateless reader reached through INSTANCE; it does not implement IParsedPostHook, so it has no
 * callback after parsing.
 */
@Customized
public class REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

  /**
   * Built before the static block runs, so the protected constructor must stay free of any use of
   * the reader tables.
   */
  public static final REFERENCE_PARAM_DEF INSTANCE = new REFERENCE_PARAM_DEF();
  public static final String TAG = "REFERENCE-PARAM-DEF";
  /**
   * ReferenceSchemaNode is the node class created on read, and REFERENCE is the fallback type name
   * when the XML gives none.
   */
  public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
  public static final String TYPE = "REFERENCE";
 
  /**
   * Attribute readers: UUID is parsed, while S and T are handled by IGNORE_ELEMENT.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  /**
   * Child readers keyed by local element name; written only during class initialization.
   */
  private static final Map<String, IGenericReader> s_children; 
		
  protected REFERENCE_PARAM_DEF() {}
  	
  /**
   * The wrapper Content is created lazily, so a parent with no writable references yields null,
   * not an empty element.
   */
  public static Content write(INode node, WriterOptions options, OperationStatus status) {
    Content content = null;
    List<INode> children = getNodesFromParent(node, options, status);
    if (!status.isOk()) return null;
    for (INode child : children) {
      Content childContent = doWrite(child, options, status);
      if (!status.isOk()) return null;
      // Nodes whose doWrite returned null or empty content add nothing.
      if (childContent==null || childContent.isEmpty()) continue;
      if (content == null) content = new Content();
      content.add(childContent);
    }
    return content;
  }
  		
  /**
   * Recurses into ListDataNode and ListSchemaNode children, so nested lists of references are
   * collected at any depth in child order.
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode> result = new ArrayList<INode>();
    List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
    for (INode node : children) {
      // The status is checked before each node and after each recursive or shallWrite call, so an
      // error ends the walk with what was gathered so far.
      if (!status.isOk()) return result;
      if (options.shouldBeWritten(node)) {
        // e.g. a list holding R1 and R2 followed by a plain R3 gives R1, R2, R3 when all three
        // pass the filters.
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
   * The REFERENCE_DEF hook decides, given the reference node class and the REFERENCE type.
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
    return (REFERENCE_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status));
  }
  
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
    
    // The node's desired index is stored in the Content with the element tag.
    int index=Helper.getDesiredIndex(node);
    Content content = new Content(TAG,index);
    // Each child writer is followed by a status check; the first failure drops the whole element.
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
    // DESTINATION-REF is the last child element written.
    content.add(DESTINATION_REF.write(node, options,status));
    if (!status.isOk()) return null;
    
    // A rejected UUID leaves the status not ok, so the element is dropped here.
    content.setAttributes(getXSDAttributes(node, null, options, status));
    if (!status.isOk()) return null;
    
    // Empty output becomes null so that write leaves it out.
    return (content.isEmpty() ? null : content);
  }
  
  /**
   * Reads the node's UUID values: none gives an empty map, one gives a single UUID entry, more
   * than one records a max-occurrence violation.
   */
  public static Map<String, String> getXSDAttributes(INode node, String tag, WriterOptions options, OperationStatus status) {
    Map<String,String> attributes = new LinkedHashMap<String, String>();
    CommentedValues commentedValues;
    
    commentedValues = UUID.getValues(node, options, status);
    if (!status.isOk()) return attributes;
    if (commentedValues!=null && commentedValues.size() > 0) {
      // With a size above one, no value is chosen and the map is returned empty.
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
	  // These tables decide which attribute and child names are recognized; unknown names get null
	  // from the lookups.
	  s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);				
		s_attributes.put("UUID",UUID.INSTANCE);
		
  	s_children = new HashMap<String, IGenericReader>(16);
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
  	s_children.put("DESTINATION-REF",DESTINATION_REF.INSTANCE);
  	// INTRODUCTION children are read through IGNORE_ELEMENT; doWrite writes no such element.
  	s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
  }
	  	
  
  /**
   * Answers with the reader for the child's local name, or null if the table has no entry.
   */
  public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_children.get(node.getLocalName());
  }
  
  public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    return s_attributes.get(name);
  }

  /**
   * Builds the node at the closing tag from NAME, TYPE (defaulting to REFERENCE) and, for value
   * nodes, VALUE, then lets the hook finish it.
   */
  public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
    Object value = null; 
    String name = null;
    if (node.hasAttribute("NAME")) name = node.getAttribute("NAME"); 
    try {
      String  elementType = node.getAttribute("TYPE");
      if (elementType==null) elementType = TYPE;
      // The hook may map the requested type to another one; a failure here returns null before any
      // node is created.
      elementType = REFERENCE_DEF.INSTANCE.getNodeType(node,elementType,options,status);
      if (!status.isOk()) return null;
      INode nd = ASDataModelFactory.INSTANCE.createNode(name,  CLASS, elementType);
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
    // Whatever the hook returns is the final parse result for this element.
    value = REFERENCE_DEF.INSTANCE.endElement(value, node, options, status);
    
    return value;
  }
	    
  /**
   * A copy is returned, so changes by callers never reach s_children.
   */
  public Map<String, IGenericReader> getChildReaders() {
    return new HashMap<String,IGenericReader>(s_children);
  }
  
}
