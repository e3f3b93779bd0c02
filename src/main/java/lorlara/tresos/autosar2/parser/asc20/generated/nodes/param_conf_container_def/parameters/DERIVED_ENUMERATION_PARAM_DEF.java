/*
 * Reads and writes the XML element for a derived enumeration parameter definition. When reading,
 * the parser asks startElement and startAttribute for a reader for each child tag and attribute
 * through the two static lookup tables. endElement then builds a schema node from the NAME, TYPE
 * and VALUE attributes and passes it to a customizing hook. When writing, write gathers the
 * matching nodes under a parent, flattening list nodes, and doWrite turns each one into content
 * with child elements in a fixed order plus a UUID attribute. Every step shares one
 * OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
public class DERIVED_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Shared reader instance; the constructor is protected, so other code uses this singleton or a
	 * subclass.
	 */
	public static final DERIVED_ENUMERATION_PARAM_DEF INSTANCE = new DERIVED_ENUMERATION_PARAM_DEF();

	public static final String TAG					= "DERIVED-ENUMERATION-PARAM-DEF";
	/**
	 * Both CLASS and TYPE are passed to the customizing hook in shallWrite and to createNode in
	 * endElement.
	 */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Default node type, used when the parsed element carries no TYPE attribute.
	 */
	public static final String TYPE = "ENUMERATION";
	
	/**
	 * Attribute readers keyed by attribute name; S and T are accepted but ignored, and any
	 * unlisted attribute makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static{
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	}
	
	/**
	 * Child readers keyed by local tag name; ADMIN-DATA is skipped, and an unknown tag makes
	 * startElement return null. Output order comes from doWrite, not from this map.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
	
	static{
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASS",IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
		s_children.put("ORIGIN",ORIGIN.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE",SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
		s_children.put("LITERALS",LITERALS.INSTANCE);
		s_children.put("CALCULATION-FORMULA",CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE",CALCULATION_LANGUAGE.INSTANCE);
		s_children.put("ADMIN-DATA",ASParserFactory.IGNORE_ELEMENT);
	}
	
	protected DERIVED_ENUMERATION_PARAM_DEF(){}

	/**
	 * Method for parser internal use.
	 * @return Content
	 */
	public static Content write(INode parent, final WriterOptions options, final OperationStatus status) {
		// Stays null until some node yields non-empty content, so a parent with nothing to write
		// gives null rather than an empty Content.
		Content content = null;
		
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()){
			return null;
		}
		
		for(INode node: nodes){
			Content c = doWrite(node, options, status);
			if(!status.isOk()){
				return null;
			}
			if(c != null && !c.isEmpty()){
				if(content == null){
					content = new Content();
				}
				content.add(c);
			}
		}
		
		return content;
	}
	
	/**
	 * List nodes are never written themselves; their children are searched recursively, so nested
	 * lists flatten in traversal order. Example: a parent holding [A, List[B, C]] gives [A, B, C]
	 * if all three pass shallWrite. On a failed status, the list collected so far is returned, so
	 * callers must check the status.
	 */
	public static List<INode> getNodesFromParent(INode parent, final WriterOptions options, final OperationStatus status){
		List<INode> children = new ArrayList<INode>();
		for(INode child: Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status)){
			if(!status.isOk()){
				return children;
			}
			// The options filter runs before the list check, so a rejected list node is not
			// descended into.
			if(options.shouldBeWritten(child)){
				if(child instanceof ListDataNode || child instanceof ListSchemaNode){
					children.addAll(getNodesFromParent(child, options, status));
					if(!status.isOk()){
						return children;
					}
				}else{
					if(shallWrite(child, options, status)){
						children.add(child);
					}
					if(!status.isOk()){
						return children;
					}
				}
			}
		}
		return children;
	}
	
	public static boolean shallWrite(INode node, final WriterOptions options, final OperationStatus status){
		// The write decision is delegated to the customizing hook, together with this element's
		// node class and default type.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(INode node, final WriterOptions options, final OperationStatus status){
		// The element content is tagged with the node's desired index.
		int idx = Helper.getDesiredIndex(node); 
		Content content = new Content(TAG, idx);
		// Child elements are appended in this sequence, which fixes their order in the output;
		// each child writer may add nothing for this node.
		content.add(SHORT_NAME.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(CATEGORY.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(DESC.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(LONG_NAME.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(ORIGIN.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(DEFAULT_VALUE.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(LITERALS.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(CALCULATION_FORMULA.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		content.add(CALCULATION_LANGUAGE.write(node, options, status));
		if(!status.isOk()){
			return null;
		}
		// preValue is passed as null, as getXSDAttributes asks.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if(!status.isOk()){
			return null;
		}
		content.setAttributes(attributes);
		// Empty content is dropped here, so write skips this node.
		if(content.isEmpty()){
			return null;
		}
		return content;
	}

	/**
	 * Method for parser internal use.<br>
	 * - create a map with attribute name and -value, containing common XSD attributes.
	 * @param node - the node containing the information about the attributes
	 * @param preValue - ignore this information, let it be null
	 * @param status - the parser status. If not ok, doWrite shall not be called.
	 * @return map of attribute names to values
	 */
	public static Map<String, String> getXSDAttributes(INode node, String preValue, 
			final WriterOptions options, final OperationStatus status){
		
		// LinkedHashMap keeps the attributes in insertion order.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues uuidValues = UUID.getValues(node, options, status);
		if(!status.isOk()){
			return attributes;
		}
		// With no UUID value, the map is returned empty. With more than one value, a
		// max-occurrence error with limit 1 is added to the status and the map is returned without
		// a UUID. Only exactly one value is written.
		if( uuidValues != null && uuidValues.size() > 0){
			if(uuidValues.size() > 1){
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", uuidValues.getValues()[0]);
		}
		return attributes;
	}
	
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Lookup is by local name only; a null result means no reader for this child.
		return s_children.get(xmlNode.getLocalName());
	}

	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node = null;
		
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to ENUMERATION before the hook can replace it.
			if (type == null) {
				type = TYPE;
			}
			
			// The hook gives the final node type and may fail the status, in which case no node is
			// created.
			type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// VALUE is applied only when the created node holds a value and the attribute is
			// present.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// An InvalidOperationException from node creation or value setting becomes a status
			// entry, and parsing of this element yields null.
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;

		// The hook receives the created node, which may be null, and its return value is what the
		// parser gets for this element.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		// The post-parse callback forwards the created object to the same customizing hook.
		lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
