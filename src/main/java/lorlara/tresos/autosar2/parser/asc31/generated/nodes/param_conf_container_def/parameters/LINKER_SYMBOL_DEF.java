/*
 * Reads and writes the LINKER-SYMBOL-DEF XML element in the same way as the integer parameter
 * reader, but with twelve child tags, no MAX or MIN, and a DEFAULT-VALUE taken from the
 * string-parameter reader. On input, readers for attributes and child tags come from the static
 * tables, and endElement creates one node whose type defaults to LINKER-SYMBOL. On output, write
 * collects nodes with getNodesFromParent and serialises each one with doWrite. One OperationStatus
 * runs through every call and is checked after each step. The asc21 hook named LINKER_SYMBOL_DEF
 * makes the filter, type and final read decisions.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
public class LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Shared reader; all state lives in the static tables, so every instance behaves alike.
	 */
	public static final LINKER_SYMBOL_DEF INSTANCE = new LINKER_SYMBOL_DEF();
	public static final String TAG = "LINKER-SYMBOL-DEF";
	/**
	 * CLASS and TYPE identify this element's nodes to the hook and the factory; TYPE is used
	 * whenever the XML omits a TYPE attribute.
	 */
	public static final Class<? extends INode> CLASS= AbstractVariableSchemaNode.class;
	public static final String TYPE = "LINKER-SYMBOL";
	/**
	 * S and T attributes are consumed by the ignore reader, and UUID by its own reader; unlisted
	 * attribute names map to null.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes;
	static {
		s_attributes = new HashMap<String,IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/**
	 * Child readers by local tag name, fixed after class loading; DEFAULT-VALUE here is the
	 * string-parameter reader, not the integer one.
	 */
	private static final Map<String,IGenericReader> s_children;
	static {
		s_children = new HashMap<String,IGenericReader>(16);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
	}

	protected LINKER_SYMBOL_DEF() {
	}		
	
	/**
	 * Wraps every non-empty per-node Content into one container, created only when the first entry
	 * appears; the result is null if nothing was written or any step failed.
	 */
	public static Content write(INode parent, 
	                              WriterOptions options, 
	                              OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) return null;
		for(INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) return null;
			if(entry != null && !entry.isEmpty()) {
				if(content == null) {
					content = new Content();
				}
				content.add(entry);
			} 
		}
		return content;
	}
	
	/**
	 * Recurses through list nodes so that their qualifying items replace them in the result, in
	 * traversal order. A child rejected by options.shouldBeWritten is skipped together with
	 * everything below it. When status turns bad, the children gathered so far are returned
	 * unchecked.
	 */
	public static List<INode> getNodesFromParent(INode parent, 
	                                               WriterOptions options, 
	                                               OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Helper supplies the children, including all variants or not according to the writer
		// options.
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if(!status.isOk()) return children;
			if(!options.shouldBeWritten(child)) {
				continue;
			}
			if(child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if(!status.isOk()) return children;
			} else {
				if(shallWrite(child, options, status)) {
					children.add(child);
				}
				if(!status.isOk()) return children;
			}
		}
		return children;
	}
	
	/**
	 * Filter applied only to non-list nodes; the hook decides from this element's CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, 
	                                   WriterOptions options, 
	                                   OperationStatus status) {
	    return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Serialises one node: each child writer adds its part in this fixed order, which is the
	 * element order in the output, and the first failure abandons the whole element with null.
	 */
	public static Content doWrite(INode node, 
	                                WriterOptions options, 
	                                OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DESC.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ADMIN_DATA.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(ORIGIN.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()) return null;
		content.add(DEFAULT_VALUE.write(node, options, status));
		if(!status.isOk()) return null;
		// The UUID attribute is attached last, after all children; getXSDAttributes ignores its
		// value parameter, which is passed as null.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if(!status.isOk()) return null;
		// An element with neither children nor attributes yields null and is dropped by write.
		return (content.isEmpty() ? null : content);
	}
	
	/**
	 * UUID is the only attribute produced. Zero values leave the map empty, and exactly one value
	 * is stored. More than one value adds a max-occurrence violation for UUID and returns the map
	 * without it.
	 */
	public static Map<String,String> getXSDAttributes(INode node, 
	                                                    String value, 
	                                                    WriterOptions options, 
	                                                    OperationStatus status) {
		Map<String,String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if(!status.isOk()) return attributes;
		if(values != null && values.size() > 0) {
			if(values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode,
	                                   final AbstractReaderOptions options,
                                       final OperationStatus status) {
		// Child tags are matched by local name against the shared table; unknown tags get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
	                                        final XMLNode xmlNode,
	                                        final AbstractReaderOptions options,
	                                        final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser,
	                         final XMLNode xmlNode, 
	                         final AbstractReaderOptions options, 
		                     final OperationStatus status) {
  		// On element end, the name comes from NAME when present, and the type comes from TYPE or
  		// the LINKER-SYMBOL default, possibly rewritten by the hook before the node is created.
  		Object ret = null;
		 //Attributes
		String name = null;
		if(xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		//Create my node
		INode node = null;
		try {
			 String type = xmlNode.getAttribute("TYPE");		
			 if(type == null) {
			     type = TYPE;
			 }
			 type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			 if(!status.isOk()) return null;
			 
			 node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			 // The VALUE attribute is applied only if the factory returned a value node and the
			 // attribute is present.
			 if(node instanceof IValueNode) {
				 String value = null;
				 if(xmlNode.hasAttribute("VALUE")) {
					 value = xmlNode.getAttribute("VALUE");
				 }
				 if(value != null) {
					 ((IValueNode)node).setValue(value, 1024, status);
					 if(!status.isOk()) return null;
				 }
			 }
		} catch (InvalidOperationException ex) {
			// Factory or setValue errors become status entries instead of propagating, and null is
			// returned for this element.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		 		
  		// Final say belongs to the hook, which gets the created node and returns the object handed
  		// back to the parser.
  		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.LINKER_SYMBOL_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

  /**
   * A copy of the child-reader table, so the static map stays unchanged.
   */
  public Map<String,IGenericReader> getChildReaders(){
    return new HashMap<String,IGenericReader>(s_children);
  }	
}
