/*
 * Converts the ECUC-PARAM-CONF-CONTAINER-DEF element between XML and data-model nodes, in both
 * directions. When reading, the parser asks startElement and startAttribute for sub-readers, which
 * are looked up by name in two static tables. The first endElement then builds a
 * ContainerSchemaNode, and the second passes the finished object to the PARAM_CONF_CONTAINER_DEF
 * hook. When writing, write gathers eligible nodes through getNodesFromParent, and doWrite emits
 * each node's child elements in a fixed order and then its UUID attribute. All steps share one
 * OperationStatus and stop early, returning null or partial results, as soon as it is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * <p>Tag: ECUC-PARAM-CONF-CONTAINER-DEF 
 * <p>Interfaces: IGenericReader, IXSDAttributeContainer, IParsedPostHook 
 * <p>Reader + Write 
 * 
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
	/**
	 * Shared reader instance; the constructor is protected, so callers use this object rather than
	 * creating their own.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * CLASS and TYPE serve both reading and writing: endElement creates nodes with them, and
	 * shallWrite filters nodes by them.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	public static final String TYPE = "IDENTIFIABLE";
	/**
	 * Keyed by XML attribute name; S and T map to the ignore reader, so they are accepted and
	 * discarded, while any other unknown name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	private static final Map<String, IGenericReader> s_children;
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Keyed by the local element name that startElement receives.
		s_children = new HashMap<String, IGenericReader>(32);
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
		// INTRODUCTION is recognised but its content is dropped.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		// The hook runs after the generated entries are in place, so whatever it registers is
		// added on top of the table above.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}

    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Returns null, not an empty Content, when no node yields output; the Content is only created
	 * for the first non-empty entry. Example: three nodes of which two produce empty entries gives
	 * a Content holding one entry.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;

			if (entry == null || entry.isEmpty())
				continue;
			if (content == null)
				content = new Content();
			content.add(entry);
		}
		return content;
	}

	/**
	 * Flattens list nodes recursively, so containers inside a ListDataNode or ListSchemaNode come
	 * back as if they were direct children of parent. List nodes themselves are never tested with
	 * shallWrite. On failure the partial list is returned, and the caller must check status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper yields.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk())
				return children;

			// Excluded children are skipped before the list check, so an excluded list also hides
			// everything inside it.
			if (!options.shouldBeWritten(child))
				continue;
			if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk())
					return children;

			} else {
				if (shallWrite(child, options, status))
					children.add(child);
				if (!status.isOk())
					return children;

			}
		}
		return children;
	}

	/**
	 * Delegates to the hook with this element's node class and type, so the hook can decide
	 * whether the node belongs to this tag.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Children are added in the order the elements appear in the output, so reordering these calls
	 * reorders the written XML. The desired index from Helper is passed on to the Content for
	 * positioning.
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

		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(ECUC_COND.write(node, options, status));
		if (!status.isOk())
			return null;

		// Comments come from the asc402 hook and are attached before and after the
		// LOWER-MULTIPLICITY element, so they travel with it and are dropped along with it if it
		// is skipped.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk())
			return null;
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip-defaults option on, LOWER-MULTIPLICITY is omitted when its first value is
		// "0". Example: a node whose lower multiplicity is "0" gets no element, while "1" is still
		// written.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		// This is the only addition in the method without a status check after it; the status of
		// the write was already checked above.
		if (!skipLowerMultiplicity)
			content.add(content_LOWER_MULTIPLICITY);
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		// Like the lower bound, but UPPER-MULTIPLICITY-INFINITE is omitted when its first value
		// equals "1"; with the option off it is always added.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk())
				return null;

		}

		content.add(SCOPE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(PARAMETERS.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(REFERENCES.write(node, options, status));
		if (!status.isOk())
			return null;

		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk())
			return null;

		// The UUID attribute is set only after every child has been added; a status failure here
		// still discards the whole element.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk())
			return null;

		// An element with nothing inside is reported as null, which write then treats as nothing
		// to emit.
		return (content.isEmpty()) ? null : content;
	}

	/**
	 * LinkedHashMap keeps the attributes in the order they are put in. UUID may occur at most
	 * once: no values gives an empty map, and one value is copied in. Two values record a
	 * max-occurrence violation and return the map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk())
			return attributes;

		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;

			}
			attributes.put("UUID", values.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * Returns null for any child name not in s_children.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * Builds the node from the closing element. NAME is optional and stays null when absent, and a
	 * missing TYPE falls back to TYPE. A VALUE attribute is applied only if the factory returned
	 * an IValueNode.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null)
				type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk())
						return null;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	/**
	 * Post-processing of the created node is left entirely to the shared PARAM_CONF_CONTAINER_DEF
	 * hook.
	 */
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

	/**
	 * Hands out a copy, so callers can change the map without altering the static table that
	 * startElement reads.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
