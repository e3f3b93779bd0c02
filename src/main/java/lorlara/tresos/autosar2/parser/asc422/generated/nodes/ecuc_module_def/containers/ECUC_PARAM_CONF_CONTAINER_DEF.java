/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element for ContainerSchemaNode model
 * nodes. For output, write gathers qualifying nodes through getNodesFromParent, which flattens
 * list nodes, and doWrite builds each element's children in a fixed order and adds the UUID
 * attribute from getXSDAttributes. All of these pass one OperationStatus along and return early
 * once it is not ok. For input, the parser asks startElement and startAttribute for the reader of
 * each child tag or attribute through the two static maps. The first endElement then creates the
 * model node, and the second hands the created object to the asc31 PARAM_CONF_CONTAINER_DEF hook.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
	 * Shared reader instance used by the parser through the IGenericReader and IParsedPostHook
	 * methods; the write side uses only static methods and needs no instance.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * Element name given to every Content built by doWrite.
	 */
	public final static String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

	/**
	 * Node class requested from ASDataModelFactory when endElement builds a node.
	 */
	public final static Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/**
	 * Default node type used when the XML element has no TYPE attribute; also passed to the hook's
	 * shallWrite check.
	 */
	public final static String TYPE = "IDENTIFIABLE";

	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Joins the Content of each selected node into one wrapper, created only when a node yields
	 * non-empty content. With two nodes where only the second has content, the result wraps just
	 * that one; with none, the result is null, and null is also returned on any failure.
	 */
	public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
		Content content = null;
		final List<INode> nodes = ECUC_PARAM_CONF_CONTAINER_DEF.getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (final INode next : nodes) {
			final Content nextContent = ECUC_PARAM_CONF_CONTAINER_DEF.doWrite(next, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (nextContent != null && !nextContent.isEmpty()) {
				if (content == null) {
					content = new Content();
				}
				content.add(nextContent);
			}
		}
		return content;
	}

	/**
	 * Collects writable nodes depth-first. A child must first pass options.shouldBeWritten;
	 * ListDataNode and ListSchemaNode children are never added themselves but searched
	 * recursively, while other children are added only when shallWrite accepts them. On failure
	 * the partial list is returned, and write discards it by checking the status.
	 */
	public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
		final List<INode> children = new ArrayList<INode>();
		// The write-all-variants writer option is forwarded so Helper decides which variant
		// children are visited.
		for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * Checks whether this node shall be written.
	 *
	 * @param node the model node which is checked
	 * @param options writer options which control the behavior of the writer.
	 * @return true if the node shall be written.
	 */
	public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// Delegates the decision to the asc31 hook, fixing the node class to ContainerSchemaNode
		// and the type to TYPE.
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
	}

	/**
	 * Writes the content of a node.
	 *
	 * @param node the node to be written
	 * @param options writer options which control the behavior of the writer.
	 * @return The Content to be written. If null is returned nothing will be written.
	 */
	public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
		// The desired index is stored in the Content so this element can be placed at its model
		// position among siblings.
		final int desiredIndex = Helper.getDesiredIndex(node);
		final Content content = new Content(TAG, desiredIndex);

		// The sequence of the following add calls fixes the order in which child elements appear
		// in the written element.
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
		// Comments come from the asc402 hook for LOWER-MULTIPLICITY and are attached to the
		// written content before the skip decision, so they are dropped along with a skipped
		// element.
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}

		// When the writer option is on, a LOWER-MULTIPLICITY whose first value is "0" is left out;
		// for example a value of "0" is dropped while "1" is written. With no values the element
		// is kept.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				final String defaultValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}

		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// Same rule as for the lower bound, but here a first value of "1" is what causes
		// UPPER-MULTIPLICITY-INFINITE to be left out.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				final String defaultValue = contents.get(0).getValue();
				skipUpperMultiplicity = defaultValue.equals("1");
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
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// PARAMETERS, REFERENCES and SUB-CONTAINERS come after all scalar settings, so nested
		// definitions follow the container's own attributes.
		content.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Attributes are set only after all children, using the same node; null is passed as the
		// value argument.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element with nothing added yields null, which makes write skip it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * Builds the XML attributes of the element. The LinkedHashMap keeps insertion order for
	 * output. UUID may occur at most once: a node with two UUID values records a
	 * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and gets a map without UUID.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
		final Map<String, String> attributes = new LinkedHashMap<String, String>();

		final CommentedValues vals_UUID = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (vals_UUID != null && vals_UUID.size() > 0) {
			if (vals_UUID.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", vals_UUID.getValues()[0]);
		}
		return attributes;
	}

	/**
	 * Customize (generated)
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		// S and T attributes are recognized but read by the ignoring reader; only UUID gets a real
		// attribute reader.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Customize (generated)
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Maps each child tag name to the reader that parses it. Tags mapped to IGNORE_ELEMENT are
		// accepted without being stored, and tags absent from the map get a null reader from
		// startElement.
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

		// These tags are accepted on input but not produced by doWrite.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		/**
		 * Customize (customer specific code starts)
		 */
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
		/**
		 * Customize (customer specific code ends)
		 */
	}

	/**
	 * Returns a copy of the child readers known to this element.
	 *
	 * @return map of child readers
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy so callers cannot change the shared static map that startElement reads.
		return new HashMap<String, IGenericReader>(s_children);
	}

	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Lookup uses the local name, so the namespace prefix of the tag does not affect which
		// reader is chosen.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Attribute names not in s_attributes get a null reader.
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Creates the model node when the element closes. NAME gives the node name (null when
		// absent), TYPE the node type with TYPE as fallback, and VALUE is applied only if the
		// created node is an IValueNode.
		Object ret = null;
		String name = null;
		INode node = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// The factory may throw InvalidOperationException; its status is copied into status
			// and null is returned, so a failed element yields no node.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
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

		} catch (final InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}

		ret = node;
		return ret;
	}

	@Override
	public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
		// Finishing work for the created object is done entirely by the asc31 hook.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}
	
}
