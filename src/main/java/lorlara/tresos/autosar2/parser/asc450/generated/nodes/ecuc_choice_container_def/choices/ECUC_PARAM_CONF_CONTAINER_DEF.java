/*
 * Maps the XML element ECUC-PARAM-CONF-CONTAINER-DEF to a container schema node in both
 * directions. When reading, the parser asks startAttribute and startElement for a reader per
 * attribute and child tag from two static maps. endElement(parser, ...) then creates the node, and
 * endElement(obj, ...) passes it to the PARAM_CONF_CONTAINER_DEF hook. When writing, write
 * collects matching descendants through getNodesFromParent, which flattens list nodes, and doWrite
 * turns each one into a Content with its children in a fixed order and an optional UUID attribute.
 * A shared OperationStatus carries failures, and most steps check it and stop with null or a
 * partial result.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Single shared reader instance; the constructor is protected, so code outside the package or
	 * subclasses reaches this class through INSTANCE.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * Element name; doWrite uses it as the tag of every Content it builds.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

	/**
	 * Node class that endElement creates and that shallWrite matches against when choosing nodes
	 * to write.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	/**
	 * Default type for createNode and shallWrite; the reader falls back to it when the XML node
	 * has no TYPE attribute.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	/* ## Customizable area begin: Reader Attributes */
	private static final Map<String, IXSDAttributeReader> s_attributes =
			new HashMap<String, IXSDAttributeReader>(4);
	static {
		// S and T are mapped to IGNORE_ELEMENT rather than left out, so startAttribute returns a
		// reader for them; any name not in this map yields null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}
	/* ## Customizable area end: Reader Attributes */

	/* ## Customizable area begin: Reader Children */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(32);
	static {
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE", SCOPE.INSTANCE);
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// These tags are mapped to IGNORE_ELEMENT, so startElement returns a reader for them
		// instead of null, while nothing for them is handled by this class.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		
		// Runs once, after every entry above is in, and gives the hook the same map that
		// startElement and getChildReaders read.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	/* ## Customizable area end: Reader Children */

	protected ECUC_PARAM_CONF_CONTAINER_DEF() {}

	/**
	 * Writes every matching descendant and joins the non-empty results under one Content; for
	 * example, with two matches where one writes nothing, ret holds only the other, and with no
	 * output at all the result is null.
	 */
	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		Content ret = null;
		List<INode> parents = ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(node, options, status);
		if (!status.isOk()) return null;
		for (INode parent : parents) {
			Content temp = doWrite(parent, options, status);
			if (!status.isOk()) return null;
			if (temp != null && !temp.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(temp);
			}
		}
		return ret;
	}
	
	/* ## Customizable area begin: Writer Extras */
	public static List<INode> getNodesFromParent(INode node, WriterOptions options,
			OperationStatus status) {
		// Gathers, in child order, the nodes that shallWrite accepts, searching through list nodes
		// as needed.
		List<INode> ret = new ArrayList<INode>();
		// Whether all variants are included is decided by the ASC writer options passed through to
		// Helper.getChildren.
		for (INode child : Helper.getChildren(node, 
				options.getAscWriterOptions().isWriteAllVariants(), status)) {
			// On failure the nodes gathered so far are returned, but write checks status and
			// discards them.
			if (!status.isOk()) return ret;
			if (!options.shouldBeWritten(child)) continue;
			// List nodes are never written themselves; their children are searched recursively, so
			// nested lists flatten into one list.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				ret.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) return ret;
			} else {
				if (ECUC_PARAM_CONF_CONTAINER_DEF.shallWrite(child, options, status)) ret.add(child);
				if (!status.isOk()) return ret;
			}
		}
		return ret;
	}
	
	/**
	 * Delegates the match to the hook, passing this element's CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
	/* ## Customizable area end: Writer Extras */
	
	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {

		// The desired index travels with the Content so the element can be placed at that position
		// among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);

		/* ## Customizable area begin: Writer Children */

				content.add(SHORT_NAME.write(node, options, status));
				// Each child is written in schema order and status is checked right after, so a
				// failure drops the partly built element.
				if (!status.isOk()) return null;

				content.add(LONG_NAME.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(DESC.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(CATEGORY.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(ADMIN_DATA.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(ANNOTATIONS.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(ECUC_COND.write(node, options, status));
				if (!status.isOk()) return null;

				// Fully qualified because the simple name LOWER_MULTIPLICITY already refers to the
				// imported asc450 attribute class; the comments come from the asc402 hook and
				// apply only to this child.
				Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
						.getComments(node, options, status);
				Content temp = LOWER_MULTIPLICITY.write(node, options, status);
				if (!status.isOk()) return null;
				// Pre and post comments are attached to the lower multiplicity content before it
				// may be skipped below, so a skipped value also loses its comments.
				if (comments != null) {
					temp.addPreComment(comments.getPreComment());
					temp.addPostComment(comments.getPostComment());
				}
				/* ## Customizable area begin: Editable Writer Children */
				{
					// With isSkipDefaultMultiplicityAttributes set, a lower multiplicity whose
					// first value is exactly "0" is left out of the output; any other value, or an
					// empty or null content list, is always written.
					boolean skip = false;
					if (options.isSkipDefaultMultiplicityAttributes()) {
						List<Content> list = temp.getContent();
						if (list != null && !list.isEmpty()) {
							String value = list.get(0).getValue();
							if (value.equals("0")) {
								skip = true;
							}
						}	
					}
					if(!skip) {
						content.add(temp);
					}
				}
				/* ## Customizable area end: Editable Writer Children */
				
				content.add(UPPER_MULTIPLICITY.write(node, options, status));
				if (!status.isOk()) return null;

				temp = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
				/* ## Customizable area begin: Editable Writer Children */
				{
					// Same rule as for the lower multiplicity, but the default skipped here is a
					// first value of exactly "1"; with the option off, the value is always added.
					boolean skip = false;
					if (options.isSkipDefaultMultiplicityAttributes()) {
						List<Content> list = temp.getContent();
						if (list != null && !list.isEmpty()) {
							String value = list.get(0).getValue();
							if (value.equals("1")) {
								skip = true;
							}
						}	
					}
					if(!skip) {
						content.add(temp);
						if (!status.isOk()) return null;
					}
				}
				/* ## Customizable area end: Editable Writer Children */

				content.add(SCOPE.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(DESTINATION_URI_REFS.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(REQUIRES_INDEX.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
				if (!status.isOk()) return null;

				// The add order here fixes the order of the child elements in the output, with
				// parameters, references and sub-containers last.
				content.add(PARAMETERS.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(REFERENCES.write(node, options, status));
				if (!status.isOk()) return null;

				content.add(SUB_CONTAINERS.write(node, options, status));
				if (!status.isOk()) return null;

		/* ## Customizable area end: Writer Children */

		Map<String, String> attribs = getXSDAttributes(node, null, options, status);
		// Attributes are gathered after all children; value is passed as null.
		if (!status.isOk()) return null;
		// A failed attribute read has already returned, so only complete attribute maps are set.
		content.setAttributes(attribs);

		// An empty element becomes null, which write treats as nothing to add.
		return content.isEmpty() ? null : content;

	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		// LinkedHashMap keeps attributes in the order they are put.
		Map<String, String> ret = new LinkedHashMap<String, String>();

		/* ## Customizable area begin: Writer Attributes */

				{
					CommentedValues values = UUID.getValues(node, options, status);
					if (!status.isOk()) return ret;
					// UUID may appear at most once: one value is stored, none leaves it out, and
					// two values record a max-occurrence error and return the map without a UUID.
					if (values != null && values.size() > 0) {
						if (values.size() > 1) {
							status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
									"UUID", 1, node));
							return ret;
						}
						ret.put("UUID", values.getValues()[0]);
					}
				}

		/* ## Customizable area end: Writer Attributes */

		return ret;
	}

	/* ## Customizable area begin: Reader Implementation */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
			OperationStatus status) {
		// Looks up by local name, so a namespace prefix on the tag does not affect the match;
		// unknown tags give null.
		return s_children.get(node.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String name, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		// Attribute names are looked up as given; only S, T and UUID have readers.
		return s_attributes.get(name);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		String name = null;
		// NAME is optional; without it createNode receives a null name.
		if (node.hasAttribute("NAME")) {
			name = node.getAttribute("NAME");
		}
		INode n;
		try {
			/* ## Customizable area begin: type determination */
			String type = node.getAttribute("TYPE");
			// A TYPE attribute on the XML node overrides the default type; for example, a missing
			// TYPE gives "IDENTIFIABLE".
			if (type == null) type = TYPE;
			n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			/* ## Customizable area end: type determination */
			if (n instanceof IValueNode) {
				// A value is set only when the created node is an IValueNode and the XML node has
				// a VALUE attribute.
				String value = null;
				if (node.hasAttribute("VALUE")) {
					value = node.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode) n).setValue(value, 1024, status);
					// A failed setValue returns null instead of a half-filled node.
					if (!status.isOk()) return null;
				}
			}
			ret = n;
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}

		return ret;
	}

	/**
	 * Second end callback, receiving the object the first one returned; all handling is left to
	 * the hook.
	 */
	@Override
	public void endElement(Object obj, AbstractReaderOptions options,
			OperationStatus status) {
		/* ## Customizable area begin: Reader End */
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(obj, options, status);
		/* ## Customizable area end: Reader End */
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change it without affecting the shared map that
		// startElement reads.
		return new HashMap<String, IGenericReader>(s_children);
	}
	/* ## Customizable area end: Reader Implementation */

}
