/*
 * Reads and writes the DERIVED-INTEGER-PARAM-DEF XML element, mapping it to data model nodes of
 * class AbstractVariableSchemaNode with type INTEGER. Writing starts at write, which gathers
 * matching child nodes of a parent through getNodesFromParent and shallWrite, then has doWrite
 * build one element per node from sixteen sub-element writers plus the UUID attribute. Reading is
 * driven by an XML parser that calls startElement and startAttribute to look up readers in static
 * maps, then endElement to create the node. The write and end-of-element steps share one
 * OperationStatus and stop once it is not ok. Decisions on writing, node type and the final read
 * result are passed to a hook instance from the asc21 customizing package.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.integer_param_def.MIN;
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
 * Holds no per-parse state, since both lookup tables are static, so the single shared INSTANCE
 * serves every parse.
 */
@Customized
public class DERIVED_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	public final static DERIVED_INTEGER_PARAM_DEF INSTANCE = new DERIVED_INTEGER_PARAM_DEF();
	/**
	 * Element name given to every Content built in doWrite.
	 */
	public final static String TAG = "DERIVED-INTEGER-PARAM-DEF";
	/**
	 * Node class handed to the factory in endElement and to the hook in shallWrite.
	 */
	public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
	/**
	 * Default node type, used by endElement when the element has no TYPE attribute and passed to
	 * the hook in shallWrite.
	 */
	public final static String TYPE = "INTEGER";

	/**
	 * Attribute readers keyed by attribute name; startAttribute returns null for any name not
	 * listed here.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private final static Map<String, IGenericReader> s_children;
	static {
		// S and T are accepted as attributes but routed to the ignore reader, so their values are
		// dropped.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Child element readers keyed by local element name.
		s_children = new HashMap<String, IGenericReader>(32);

		// The sixteen readers listed here match the sixteen writers that doWrite calls, in the
		// same order.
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
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
		s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
	}

	/**
	 * Protected so that outside the package and subclasses the shared INSTANCE is used rather than
	 * new objects.
	 */
	protected DERIVED_INTEGER_PARAM_DEF() {
	}

	/**
	 * Returns null rather than an empty Content when no node produces output; for example, three
	 * nodes where one doWrite gives null yield a Content with two entries, and zero nodes yield
	 * null.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Skipping null and empty entries means the Content is created only once a real entry
			// exists.
			if (entry == null || entry.isEmpty()) {
				continue;
			}
			if (content == null) {
				content = new Content();
			}
			content.add(entry);
		}
		return content;
	}

	/**
	 * Walks the parent's children depth first, flattening nested list nodes so that only non-list
	 * nodes accepted by shallWrite are returned, in traversal order. On a failed status it returns
	 * whatever was collected so far, and the caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();

		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// Filtering happens before the list check, so a list node rejected here hides all of
			// its descendants.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are only containers here; they are never passed to shallWrite, only
			// searched through recursively.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}

	/**
	 * Determines if this object will be written or not
	 *
	 * @param node
	 *            the node
	 * @param options
	 *            the options
	 * @param status
	 *            the operation status
	 * @return true if conditions to write are met
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The hook decides using this element's CLASS and TYPE, so nodes of other classes or types
		// under the same parent are left to other writers.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node,
				CLASS,
				TYPE,
				options,
				status);
	}

	/**
	 * Builds one element for the node, positioned by the index Helper derives from the node.
	 * Sub-elements are added in the fixed order below, and any failing writer discards the whole
	 * element by returning null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DESC.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(LOWER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MAX.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(MIN.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CALCULATION_FORMULA.write(node, options, status));
		if (!status.isOk())
			return null;
		
		content.add(CALCULATION_LANGUAGE.write(node, options, status));
		if (!status.isOk())
			return null;
		
		// Attributes are gathered after all children, and a failure here also discards the
		// element.
		Map<String, String> attributes = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes(attributes);
		// An element for which Content reports empty becomes null, which write then skips.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * Builds the attribute map for the element; the LinkedHashMap keeps insertion order, and UUID
	 * is the only entry it can contain. With two UUID values, for example, a maximum-occurrence
	 * status is added and the map comes back without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Lookup uses the local name, so a namespace prefix on the element does not affect which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node when the element closes: NAME is optional, TYPE falls back to the default
	 * and can be changed by the hook, and VALUE is applied only to value nodes. Any
	 * InvalidOperationException becomes a status entry and a null result.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		{
			INode node = null;
			String name = null;

			if (xmlNode.hasAttribute("NAME"))
			{
				name = xmlNode.getAttribute("NAME");
			}

			try
			{
				String type = xmlNode.getAttribute("TYPE");
				if (type == null)
					type = TYPE;
				// The hook may replace the type taken from the attribute or default, and the node
				// is created with whatever it returns.
				type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
				if (!status.isOk())
					return null;
				
				node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

				// The VALUE attribute is ignored unless the factory returned a value node.
				if (node instanceof IValueNode)
				{
					String value = null;
					if (xmlNode.hasAttribute("VALUE"))
					{
						value = xmlNode.getAttribute("VALUE");
					}
					if (value != null)
					{
						((IValueNode)node).setValue(value, 1024, status);
						if (!status.isOk())
							return null;
					}
				}
			}
			catch (InvalidOperationException ex)
			{
				// The exception's own status is kept so the caller sees the factory or setter
				// failure.
				status.addStatus(ex.getStatus());
				return null;
			}
			Object ret = node;
			// What the parser receives is the hook's return value, not necessarily the node
			// created above.
			return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
		}
	}

	/**
	 * Returns a new HashMap copied from the table, so changes by callers do not alter the shared
	 * readers.
	 */
	public Map<String,IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
