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
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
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

/**
 * <div style="margin-left: 4em; text-indent: -4em;"><b>Node Class:</b> {@link lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode AbstractVariableSchemaNode}</div>
 * <div style="margin-left: 4em; text-indent: -4em;"><b>Node Type:</b> &quot;FLOAT&quot;</div>
 * <hr />
 */
@SuppressWarnings("unused")
@Customized
public class DERIVED_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	/**
	 * A shared reader instance; the constructor is protected, so subclasses can still customize
	 * it.
	 */
	public static final DERIVED_FLOAT_PARAM_DEF INSTANCE = new DERIVED_FLOAT_PARAM_DEF();

	public static final String TAG = "DERIVED-FLOAT-PARAM-DEF";

	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	public static final String TYPE = "FLOAT";


	/**
	 * Maps XML attribute names to their readers while parsing; S and T are read but ignored, and
	 * an unknown attribute gets no reader, because get returns null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	/**
	 * Maps child element local names to their readers; an unlisted child gets no reader from
	 * startElement.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put ("UUID", UUID.INSTANCE);
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put ("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put ("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put ("DESC", DESC.INSTANCE);
		s_children.put ("CATEGORY", CATEGORY.INSTANCE);
		s_children.put ("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put ("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put ("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put ("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put ("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put ("ORIGIN", ORIGIN.INSTANCE);
		s_children.put ("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put ("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put ("MAX", MAX.INSTANCE);
		s_children.put ("MIN", MIN.INSTANCE);
		s_children.put ("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
		s_children.put ("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
	}


	protected DERIVED_FLOAT_PARAM_DEF() {
		// empty
	}


	/**
	 * Writes out the content of all children of the specified <code>parent</code> which shall be
	 * written by this writer.
	 * <p>
	 * Note: list type nodes (ListDataNode or ListSchemaNode) are not written themselves. Instead
	 * their child nodes are collected and written out if the customizing hook shall write them.
	 * 
	 * @param parent The node which's children shall be written out.
	 * @param options {@link WriterOptions} to be used.
	 * @param status The status of the operation. Might contain warnings or errors afterwards.
	 * @return Instance of a <code>Content</code> object which contains the XML content of the
	 * written nodes in case of success; <code>null</code> otherwise.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent (parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite (node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Empty or null entries are skipped, and when nothing is written at all the result is
			// null rather than an empty Content.
			if ((entry != null) && (!entry.isEmpty())) {
				if (content == null) {
					content = new Content();
				}
				content.add (entry);
			}
		}
		return content;
	}


	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode> ();
		for (INode child : Helper.getChildren (parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On an error the children collected so far are returned, so the caller must check the
			// status rather than trust the list to be complete.
			if (!status.isOk()) {
				return children;
			}
			// The writer options filter is checked before the list test, so a list excluded by the
			// options hides all of its children too.
			if (!options.shouldBeWritten (child)) {
				continue;
			}
			// List nodes are never written themselves; their children are flattened into the
			// result by recursion, so nested lists of any depth end up as one flat list in
			// traversal order.
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll (getNodesFromParent (child, options, status));
				if (!status.isOk()) {
					return children;
				}
				continue;
			}
			// The status is checked after shallWrite and not before it, so a child is still added
			// when the hook reports an error; the caller then drops the whole result.
			if (shallWrite (child, options, status)) {
				children.add (child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}


	/**
	 * Returns whether the specified <code>node</code> shall be written (respectively will be accepted by
	 * this writer).
	 * 
	 * @param node The node to be checked.
	 * @param options {@link WriterOptions} to be used and passed to the customized hook.
	 * @param status The status of the method call. Might contain warnings or errors afterwards.
	 * @return <code>true</code> if the specified node shall be written by this instance;
	 * <code>false</code> otherwise.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Acceptance is delegated to the customizing hook together with this writer's node class
		// and FLOAT type, so the same node can be rejected here and picked up by another writer.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.shallWrite (node, CLASS, TYPE, options, status);
	}


	/**
	 * Writes out the content of the specified <code>node</code> and all <code>node's</code> children
	 * nodes.
	 * 
	 * @param node The node which's content shall be written out.
	 * @param options {@link WriterOptions} to be used.
	 * @param status The status of the operation. Might contain warnings or errors afterwards.
	 * @return Instance of a <code>Content</code> object which contains the XML content of the given
	 * node in case of success; <code>null</code> otherwise.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = Helper.getDesiredIndex (node);
		// The desired index, taken from the node, lets the written element keep its place among
		// its siblings.
		Content content = new Content (TAG, desiredIndex);
		// Children are written in a fixed order that sets the element order in the XML output, so
		// reordering these calls changes the file produced. Any error stops the writing, and null
		// is returned instead of partial content.
		content.add (SHORT_NAME.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (LONG_NAME.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (DESC.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (CATEGORY.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (ADMIN_DATA.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (LOWER_MULTIPLICITY.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (UPPER_MULTIPLICITY.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (CONFIGURATION_CLASS_AFFECTION.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (IMPLEMENTATION_CONFIG_CLASSES.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (ORIGIN.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (SYMBOLIC_NAME_VALUE.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (DEFAULT_VALUE.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (MAX.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (MIN.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (CALCULATION_FORMULA.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add (CALCULATION_LANGUAGE.write (node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.setAttributes (getXSDAttributes (node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// check if content is not empty
		return content.isEmpty() ? null : content;
	}


	/**
	 * Returns the XSD attributes found in the specified node.
	 * 
	 * @param node The node to check.
	 * @param value The attribute value (usually this is only available in case of
	 * nodes containing schematically multiple values; <code>null</code> otherwise).
	 * @param options {@link WriterOptions} to be used and passed to the customized hook.
	 * @param status The status of the method call. Might contain warnings or errors afterwards.
	 * @return The XSD attributes when returning. Attributes which aren't available in the node are
	 * not contained in the map!
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String> ();
		CommentedValues values = UUID.getValues (node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// check occurrence of UUID
		if ((values == null) || (values.size() <= 0)) {
			return attributes;
		}
		// More than one UUID value breaks the single occurrence rule: an error is recorded and no
		// UUID is written.
		if (values.size() > 1) {
			status.addStatus (ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE ("UUID", 1, node));
			return attributes;
		}
		attributes.put ("UUID", values.getValues()[0]);

		return attributes;
	}


	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The lookup uses the local name only, so a namespace prefix on the child element has no
		// effect.
		return s_children.get (xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get (attrName);
	}


	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute ("NAME")) {
			name = xmlNode.getAttribute ("NAME");
		}
		
		// Create node
		INode node;
		try {
			String type = xmlNode.getAttribute ("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The customizing hook may replace the node type taken from the TYPE attribute, or
			// from the FLOAT default when that attribute is absent; if the hook leaves an error in
			// the status, no node is created.
			type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.getNodeType (xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			// The node is always created with the AbstractVariableSchemaNode class, and only the
			// type string varies, so the hook above decides the data model type of every element
			// read here.
			node = ASDataModelFactory.INSTANCE.createNode (name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute ("VALUE")) {
					value = xmlNode.getAttribute ("VALUE");
				}
				// The VALUE attribute is applied only when the created node is an IValueNode and
				// the attribute is present; otherwise the node keeps whatever value the factory
				// gave it.
				if (value != null) {
					((IValueNode) node).setValue (value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		}
		catch (InvalidOperationException ex) {
			status.addStatus (ex.getStatus());
			return null;
		}
		ret = node;
		// The created node is passed through the customizing hook's endElement, and its result,
		// not the raw node, is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_FLOAT_PARAM_DEF.INSTANCE.endElement (ret, xmlNode, options, status);
	}


	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared static reader table.
		return new HashMap<> (s_children);
	}


}
