/*
 * Reads and writes ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML elements, mapping them to and from
 * data-model reference schema nodes. While reading, the XML parser asks startElement and
 * startAttribute for a sub-reader looked up in two static maps. Then endElement creates the node
 * and passes it to the SYMBOLIC_NAME_REFERENCE_DEF hook for further processing. While writing,
 * write gathers the nodes to emit below a parent through getNodesFromParent and builds each one's
 * content with doWrite, which emits child elements in a fixed order. Every step shares one
 * OperationStatus, and each caller checks it after a call, returning null or a partial result as
 * soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Parses the ECUC-SYMBOLIC-NAME-REFERENCE-DEF elements.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF
	implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance.
	 */
	public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

	/* Tag name within XML file */
	public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF"; //$NON-NLS-1$

	/* Class of data model node for this parser entity */
	public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

	/* Default type of data model node for this parser entity */
	public static final String TYPE = "REFERENCE"; //$NON-NLS-1$

	/**
	 * Attribute readers keyed by XML attribute name: S and T are routed to the ignore reader and
	 * UUID to its own parser, so startAttribute returns null for any other attribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
		4);
	/**
	 * Child element readers keyed by local element name; filled once in the static block and
	 * afterwards only read or copied.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {

		// generated map for attribute parsers
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$

		// generated map for children parsers
		s_children = new HashMap<String, IGenericReader>(64);

		// elements
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
		s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-1$
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-VALIDATION-CONDS", //$NON-NLS-1$
			ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE); //$NON-NLS-1$
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY-INFINITE", //$NON-NLS-1$
			UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE); //$NON-NLS-1$
		s_children.put("CONFIGURATION-CLASS-AFFECTION", //$NON-NLS-1$
			CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", //$NON-NLS-1$
			IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", //$NON-NLS-1$
			MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE); //$NON-NLS-1$
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", //$NON-NLS-1$
			POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", //$NON-NLS-1$
			POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE); //$NON-NLS-1$
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", //$NON-NLS-1$
			REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE); //$NON-NLS-1$

		// These three elements are mapped to the ignore reader, so startElement hands back a
		// reader for them instead of null, and their content never reaches the data model.
		s_children.put("SHORT-NAME-FRAGMENTS", //$NON-NLS-1$
			ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("RELATED-TRACE-ITEM-REF", //$NON-NLS-1$
			ASParserFactory.IGNORE_ELEMENT);
	}

	// no external constructing allowed
	protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
	}

	//
	// ********** STATIC WRITER METHODS **********
	//

	/**
	 * Entry point if this element may occur at multiple places below a parent
	 * node of this entity.
	 */
	public static Content write(INode parent, WriterOptions options,
		OperationStatus status) {

		// Stays null until a non-empty entry appears, so a parent with no writable nodes yields
		// null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while collecting nodes discards the partial list and writes nothing.
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {

			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}

			// Entries that doWrite reports as null or empty are dropped without affecting the
			// others.
			if (entry != null && !entry.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}

		}
		return content;
	}

	/**
	 * Collects writable nodes recursively: list data and list schema nodes are descended into but
	 * never returned themselves, and other children are kept only when shallWrite accepts them. On
	 * failure it returns what it has gathered so far, and the caller relies on the status check to
	 * discard it.
	 */
	public static List<INode> getNodesFromParent(INode parent,
		WriterOptions options, OperationStatus status) {

		List<INode> children = new ArrayList<INode>();

		// The second argument, taken from the ASC writer options, controls whether children of
		// every variant are listed.
		for (INode child : Helper.getChildren(parent,
			options.getAscWriterOptions().isWriteAllVariants(), status)) {

			if (!status.isOk()) {
				return children;
			}

			// This filter runs before the list check, so a list node rejected here hides its whole
			// subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			if (child instanceof ListDataNode
				|| child instanceof ListSchemaNode) {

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

	public static boolean shallWrite(INode node, WriterOptions options,
		OperationStatus status) {

		// Delegates the decision to the hook, passing ReferenceSchemaNode as the expected class
		// and "REFERENCE" as the default type.
		return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node,
			ReferenceSchemaNode.class, TYPE, options, status);
	}

	/**
	 * @return non-null value if writing this node is required
	 */
	public static Content doWrite(INode node, WriterOptions options,
		OperationStatus status) {

		// The index from Helper is stored in the Content together with the tag name.
		int desiredIndex = Helper.getDesiredIndex(node);

		// Children are added in the order of the calls below, and that order becomes the element
		// order in the output, so moving a call reorders the XML.
		Content content = new Content(TAG, desiredIndex);

		// elements
		content.add(SHORT_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(LONG_NAME.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESC.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(CATEGORY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ADMIN_DATA.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// The comments for LOWER-MULTIPLICITY come from the asc402 hook and are fetched before the
		// element is written; the status is checked only after both calls.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
			.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
			options, status);
		if (!status.isOk()) {
			return null;
		}

		if (comments_LOWER_MULTIPLICITY != null) {
			// Attaches the hook's pre-comment and post-comment to the LOWER-MULTIPLICITY content,
			// so they move with it and vanish if it is skipped below.
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY
				.getPreComment());
			content_LOWER_MULTIPLICITY
				.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		boolean skipLowerMultiplicity = false;

		// When default multiplicities are to be skipped, a LOWER-MULTIPLICITY whose first value is
		// "0" is left out. For example, with lower multiplicity 0 the value "0" sets
		// skipLowerMultiplicity to true and the element is not added, while a value of "1" keeps
		// it.
		if (options.isSkipDefaultMultiplicityAttributes()) {

			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

			if (contents != null && !contents.isEmpty()) {

				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0"); //$NON-NLS-1$

			}

		}

		if (!skipLowerMultiplicity) {

			content.add(content_LOWER_MULTIPLICITY);

		}

		// UPPER-MULTIPLICITY is always added; only its infinite form below can be skipped.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Written first and then checked: with the skip option set, a first value of "1" drops
		// UPPER-MULTIPLICITY-INFINITE, and any other value keeps it.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
			.write(node, options, status);

		boolean skipUpperMultiplicity = false;

		if (options.isSkipDefaultMultiplicityAttributes()) {

			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE
				.getContent();

			if (contents != null && !contents.isEmpty()) {

				skipUpperMultiplicity = contents.get(0).getValue()
					.equals("1"); //$NON-NLS-1$

			}

		}

		if (!skipUpperMultiplicity) {

			content.add(content_UPPER_MULTIPLICITY_INFINITE);

			if (!status.isOk()) {
				return null;
			}

		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// The remaining children follow the same pattern: write, add, and stop with null on a
		// failed status.
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content
			.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(DESTINATION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// attributes
		content.setAttributes(getXSDAttributes(node, null, options, status));
		// A UUID violation from getXSDAttributes surfaces here and discards the whole element.
		if (!status.isOk()) {
			return null;
		}

		// Returning null for empty content lets write treat this node as a skipped entry.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the XML attributes in insertion order, using a LinkedHashMap; UUID is the only
	 * attribute written. If UUID.getValues reports two values, a max-occurrence error is added and
	 * the map is returned without UUID, which makes doWrite return null.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
		WriterOptions options, OperationStatus status) {

		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// UUID attribute, at most one value allowed
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node)); //$NON-NLS-1$
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
		}

		return attributes;
	}

	//
	// ********** IGENERIC READER METHODS **********
	//
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {

		// Lookup uses the local name, so a namespace prefix does not matter; an element without a
		// mapping yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName,
		XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// Same lookup pattern for attributes, keyed by the plain attribute name.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {

		// Holds the value that is finally returned; the hook may replace the node created below
		// with another object.
		Object ret = null;

		String name = null;

		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) { //$NON-NLS-1$
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}

		INode node;
		try {
			// determine type that should be used to create node
			String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
			// An explicit TYPE attribute overrides the default "REFERENCE", and the hook may then
			// change the type again based on the XML node.
			if (type == null)
				type = TYPE;
			
			type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode,
				type, options, status);
			// A failure reported by the hook stops reading before any node is created.
			if (!status.isOk())
				return null;

			// Every node is created with ReferenceSchemaNode as its class, whatever type was
			// chosen.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

			// import value
			if (node instanceof IValueNode) {

				String value = null;
				// VALUE is read only for value nodes and applied only when present; otherwise the
				// node keeps whatever value it was created with.
				if (xmlNode.hasAttribute("VALUE")) { //$NON-NLS-1$
					value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
				}
				if (value != null) {

					((IValueNode) node).setValue(value, 1024, status);

					// A failed setValue returns null, so the hook never sees the node.
					if (!status.isOk())
						return null;
				}

			}

		} catch (InvalidOperationException ex) {
			// An InvalidOperationException from node creation or setValue is turned into a status
			// entry and null, instead of propagating.
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;

		// delegate further processing to hook class
		ret = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode,
			options, status);

		// This is the hook's return value, which may differ from the node created above.
		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {

		// Returns a copy, so callers can change the map without touching the shared static child
		// readers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
