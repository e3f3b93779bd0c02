/*
 * Converts between BOOLEAN-PARAM-DEF XML elements and data-model nodes, in both directions. For
 * writing, write asks getNodesFromParent for the nodes to emit, which flattens list nodes and
 * filters the rest through shallWrite. doWrite then turns each node into one Content element built
 * from twelve child writers and a UUID attribute. For reading, the parser looks up readers for
 * attributes and child elements through startAttribute and startElement, then calls endElement,
 * which builds the node and passes it through a customizing hook. One OperationStatus is threaded
 * through every call, and each method stops as soon as it reports a failure.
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
 * Holds no instance state: the reader side uses only static tables, and the writer side is static,
 * so the single INSTANCE can serve every element.
 */
@Customized
public class BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	
	/**
	 * Shared reader; the protected constructor limits further instances to this package and
	 * subclasses.
	 */
	public final static BOOLEAN_PARAM_DEF INSTANCE = new BOOLEAN_PARAM_DEF();
	
	public final static String TAG = "BOOLEAN-PARAM-DEF";
	
	/**
	 * CLASS and TYPE feed both the shallWrite hook and the node factory in endElement, so changing
	 * them alters both which nodes are written and what reading creates.
	 */
	public final static Class< ? extends INode> CLASS = AbstractVariableSchemaNode.class;
	
	/**
	 * Fallback node type used when a read element has no TYPE attribute.
	 */
	public final static String TYPE = "BOOLEAN";

	protected BOOLEAN_PARAM_DEF() {
	}

	/**
	 * Returns null, not an empty Content, when nothing produces output; a parent whose three
	 * children all fail shallWrite gives null. A failing status also gives null and discards
	 * elements already collected.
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
			// Empty elements are skipped so they never reach the combined result.
			if (current.isEmpty()) {
				continue;
			}
			// Created lazily to keep the null-when-nothing contract.
			if (result == null) {
				result = new Content();
			}
			result.add(current);
		}
		return result;
	}
	
	/**
	 * Walks depth-first: list nodes are only containers and are searched recursively, so a list
	 * inside a list holding two parameters yields both, in child order. On failure the partial
	 * list is returned, and callers must check status.
	 */
	public static List<INode> getNodesFromParent(INode node,
			final WriterOptions options, final OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		final List<INode> children = Helper.getChildren(node, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (final INode child : children) {
			// Checked on each pass so that a failure from getChildren or from the previous child
			// stops the walk.
			if (!status.isOk()) {
				return nodes;
			}
			// This filter runs before the list test, so an excluded list node hides its whole
			// subtree.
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
	 * No rule of its own: the decision comes from the same-named asc21 customizing hook, given
	 * this class's CLASS and TYPE.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(
			node, CLASS, TYPE, options, status);
	}
	
	/**
	 * Child writers run in a fixed order, and that order is the order of the child elements in the
	 * output. The first failure returns null and drops the partly built element.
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
		
		// Attributes are attached after all child elements; controlValue is passed as null, and
		// getXSDAttributes never reads it.
		result.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// An empty element becomes null, which write then skips.
		return result.isEmpty() ? null : result;
	}
	
	/* Only required by the write stuff. */
	public static Map<String, String> getXSDAttributes(final INode node,
			final String controlValue, final WriterOptions options, final OperationStatus status) {
		// A LinkedHashMap keeps attributes in the order they are put.
		final Map<String, String> attributes = new LinkedHashMap<String, String>();
		/* UUID */
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// No UUID value adds no attribute, and one value adds it. Two or more values record
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE and return an empty map.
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
	 * Attribute readers keyed by XML local name: S and T map to IGNORE_ELEMENT, UUID to its
	 * reader. Any other name yields null from startAttribute.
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
		// Child readers keyed by XML tag, one for each element doWrite emits. Unlisted tags yield
		// null from startElement.
		s_children = new HashMap<String, IGenericReader>(16);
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
	
	/**
	 * Returns a copy, so callers can change it without touching the shared table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

	@Override
	public IGenericReader startElement(final XMLNode node,
			final AbstractReaderOptions options, final OperationStatus status) {
		// The lookup uses only the element's local name.
		return s_children.get(node.getLocalName());
	}	

	@Override
	public Object endElement(IXMLParser parser, final XMLNode node,
			final AbstractReaderOptions options,
			final OperationStatus status) {
		Object result = null;
		String name = null;
		// Without a NAME attribute the node is created with a null name.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode ret = null;
		try {
			// The TYPE attribute, or "BOOLEAN" if it is absent, is the proposal the hook may
			// replace.
			String nodeType = node.getAttribute("TYPE");
			if (nodeType == null) {
				nodeType = TYPE;
			}
			nodeType = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(node, nodeType, options, status);
			if (!status.isOk()) {
				return null;
			}
			// The factory may throw InvalidOperationException; the catch below turns that into a
			// status entry.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
			// Only value nodes take VALUE, and only when the attribute is present; for other node
			// kinds it is ignored.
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
			// Errors from the factory or from setValue are recorded in status instead of being
			// rethrown.
			status.addStatus(e.getStatus());
			return null;
		}
		result = ret;
		// The hook's endElement gets the new node and may replace it; its return value is what the
		// parser receives.
		result = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.BOOLEAN_PARAM_DEF.INSTANCE.endElement(
			result, node, options, status);
		return result;
	}

}
