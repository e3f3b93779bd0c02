/*
 * Converts between DERIVED-BOOLEAN-PARAM-DEF XML elements and data-model nodes, using the same
 * flow as the plain boolean definition plus two extra child elements, CALCULATION-FORMULA and
 * CALCULATION-LANGUAGE. On the write side, write gathers nodes through getNodesFromParent and
 * shallWrite, and doWrite serializes each one. On the read side, the parser resolves attribute and
 * child readers from static tables and finishes in endElement, which creates the node and hands it
 * to this class's own asc21 customizing hook. Every method reports errors through a shared
 * OperationStatus and stops at its first failure.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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

/**
 * Stateless apart from final static tables, so one INSTANCE is reused for every element.
 */
@Customized
public class DERIVED_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared reader; the protected constructor limits further instances to this package and
	 * subclasses.
	 */
	public final static DERIVED_BOOLEAN_PARAM_DEF INSTANCE = new DERIVED_BOOLEAN_PARAM_DEF();
	
	public final static String TAG = "DERIVED-BOOLEAN-PARAM-DEF";
	
	/**
	 * Same CLASS and TYPE as the plain boolean definition; only the hooks and TAG tell the two
	 * apart.
	 */
	public final static Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
	
	/**
	 * Used when a read element carries no TYPE attribute.
	 */
	public final static String TYPE = "BOOLEAN";

	protected DERIVED_BOOLEAN_PARAM_DEF() {
	}

	/**
	 * Returns null when no node yields output or when status fails; elements built before a
	 * failure are discarded.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content result = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content current = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (current == null) {
				continue;
			}
			// Prevents empty elements from appearing in the combined output.
			if (current.isEmpty()) {
				continue;
			}
			// Lazy creation lets an all-empty run return null.
			if (result == null) {
				result = new Content();
			}
			result.add(current);
		}
		return result;
	}
	
	/**
	 * Recurses into list nodes instead of emitting them, so parameters nested at any list depth
	 * are collected in child order. When status fails, the nodes gathered so far are returned, and
	 * the caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode node,
			final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		final List<INode> children = Helper.getChildren(node, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (final INode child : children) {
			// Stops before looking at the next child once an earlier step has failed.
			if (!status.isOk()) {
				return nodes;
			}
			// Applied before the list check, so excluding a list node skips everything beneath it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				nodes.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return nodes;
				}
			} else if (shallWrite(child, options, status)) {
				nodes.add(child);
			}
			if (!status.isOk()) {
				return nodes;
			}			
		}
		return nodes;
	}	

	/**
	 * Delegates to the asc21 DERIVED_BOOLEAN_PARAM_DEF hook, not the plain boolean one, passing
	 * CLASS and TYPE.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(
			node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Emits child elements in the order of the calls below, with the two calculation elements
	 * last; the first failure returns null.
	 */
	public static Content doWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {
		// The index Helper derives for the node is stored with the element.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desiredIndex);
		
		result.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// These two calls are the only writer steps that differ from the plain boolean definition.
		result.add(CALCULATION_FORMULA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		result.add(CALCULATION_LANGUAGE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// The attributes come from the UUID rule in getXSDAttributes; controlValue is null and
		// unused.
		result.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Null instead of an empty element, so write skips this node.
		return result.isEmpty() ? null : result;
	}
	
	/* Only required by the write stuff. */
	public static Map<String, String> getXSDAttributes(final INode node,
			final String controlValue, final WriterOptions options, final OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		/* UUID */
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// Zero UUID values add nothing, and one adds the attribute. More than one records
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns an empty map.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			final String value = values.getValues()[0];
			attributes.put("UUID", value);
		}
		return attributes;
	}	
	
	/**
	 * S and T map to IGNORE_ELEMENT and UUID to its reader; other attribute names get null.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	
	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	
	@Override
	public IXSDAttributeReader startAttribute(final String localName, final XMLNode node,
			final AbstractReaderOptions options, final OperationStatus status) {
		return s_attributes.get(localName);
	}	
	
//////////////////////////////////////////////
// Reader STUFF
//////////////////////////////////////////////	
	
	private final static Map<String, IGenericReader> s_children;
	
	static {
		// Fourteen child tags, the twelve shared with the plain boolean definition plus the two
		// calculation elements; unlisted tags give null from startElement.
		s_children = new HashMap<String, IGenericReader>(32);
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
		s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
	}
	
	/**
	 * A copy, so changes by callers leave the static table intact.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

	@Override
	public IGenericReader startElement(final XMLNode node,
			final AbstractReaderOptions options, final OperationStatus status) {
		// Matched on the local name only.
		return s_children.get(node.getLocalName());
	}	

	@Override
	public Object endElement(IXMLParser parser, final XMLNode node,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		Object result = null;
		String name = null;
		// A missing NAME attribute leaves the name null when the node is created.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode ret = null;
		try {
			// For example, an element without TYPE proposes "BOOLEAN", which the hook may change
			// before the node is created.
			String nodeType = node.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			nodeType = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, nodeType, options, status);
			if (!status.isOk()) {
				return null;
			}
			// May throw InvalidOperationException, which the catch below records in status.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
			// VALUE is applied only to value nodes and only when the attribute exists.
			if (ret instanceof IValueNode) {
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) ret).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			// Factory and setValue errors become status entries, and null is returned.
			status.addStatus(e.getStatus());
			return null;
		}
		result = ret;
		// The hook's endElement may replace the created node; its return value is the final
		// result.
		result = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE.endElement(
			result, node, options, status);
		return result;
	}

}
