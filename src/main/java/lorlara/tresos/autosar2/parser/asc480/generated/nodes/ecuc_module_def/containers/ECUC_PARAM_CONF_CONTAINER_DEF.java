/*
 * Converts between ECUC-PARAM-CONF-CONTAINER-DEF XML elements and ContainerSchemaNode data-model
 * nodes, in both directions. On the write side, write gathers the nodes to emit below a parent
 * through getNodesFromParent, which descends into list nodes. It then builds one Content per node
 * with doWrite, which appends the child writers in a fixed order and sets the UUID attribute. On
 * the read side, the parser looks up child and attribute readers in two static maps, endElement
 * creates the node from the element's attributes, and a post-hook finishes it. Most steps share
 * one OperationStatus and stop as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Dieses Element beschreibt die Konfiguration, welche Container der ECU
 * Konfiguration enth√§lt.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * Shared reader instance; the constructor is protected, so code outside this package and its
	 * subclasses uses this object.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

	/**
	 * Element name given to each Content built by doWrite.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

	/**
	 * Node class passed to createNode when reading and to the hook's shallWrite filter when
	 * writing.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

	/**
	 * Type used by endElement when the element has no TYPE attribute, and the type handed to
	 * shallWrite.
	 */
	public static final String TYPE = "IDENTIFIABLE";

	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
	}

	/**
	 * Returns null on failure or when no node produced non-empty content. Otherwise it returns a
	 * wrapper holding each node's Content in the order getNodesFromParent found them. Example: for
	 * three nodes where the second yields null, the wrapper holds two entries.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content globalContent = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) return null;
		for (INode node : nodes) {
			Content tmpContent = doWrite(node, options, status);
			if (!status.isOk()) return null;
			// The wrapper is created only when the first non-empty content appears, so nothing to
			// write gives null rather than an empty wrapper.
			if (tmpContent == null || tmpContent.isEmpty()) continue;
			if (globalContent == null) {
				globalContent = new Content();
			}
			globalContent.add(tmpContent);
		}
		return globalContent;
	}

	/**
	 * Recursive, so list nodes are flattened and only their matching descendants land in the
	 * result. On failure it returns the partial list gathered so far, and the caller must check
	 * status.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child : children) {
			if (!status.isOk()) return ret;
			// does this node need to be written?
			if (!options.shouldBeWritten(child)) continue;
			// A list node is never added itself; its children pass through the same
			// shouldBeWritten and shallWrite checks, at any depth of nesting.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				// list nodes: collect the matching nodes among their children
				List<INode> myChildren = getNodesFromParent(child, options, status);
				ret.addAll(myChildren);
				if (!status.isOk()) return ret;
				continue;
			}
			// A child is kept only if the hook accepts it for CLASS and TYPE.
			if (shallWrite(child, options, status)) {
				ret.add(child);
			}
			if(!status.isOk()) return ret;
		}
		return ret;
	}

	/**
	 * Delegates to the hook singleton, adding this element's CLASS and TYPE.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}

	/**
	 * Builds the element for one node; the order of the add calls sets the order of child elements
	 * in the output. Returns null as soon as any writer fails.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// The node's desired index is stored with the Content.
		int desiredIndex = Helper.getDesiredIndex(node);

		Content content = new Content(TAG, desiredIndex);

		content.add(SHORT_NAME.write(node, options, status));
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
		// The status is checked once, after fetching the comments and writing the element.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) return null;
		// Pre and post comments from the hook are attached to the LOWER-MULTIPLICITY content
		// before the decision to keep or drop it.
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip option on, LOWER-MULTIPLICITY is dropped when its first value is "0". For
		// example, "0" is omitted and "1" is kept. With the option off, it is always added.
		boolean skipLowerMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if (contents != null && !contents.isEmpty()) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		/////////////////////////////////////
		Content content_UPPER_MULTIPLICITY = UPPER_MULTIPLICITY.write(node, options, status);
		content.add(content_UPPER_MULTIPLICITY);
		if (!status.isOk()) return null;
		/////////////////////////////////////
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// With the skip option on, UPPER-MULTIPLICITY-INFINITE is dropped when its first value is
		// "1", and any other value or no value keeps it.
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if (contents != null && !contents.isEmpty()) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) return null;
		}
		/////////////////////////////////////
		content.add(SCOPE.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(DESTINATION_URI_REFS.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(ORIGIN.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(REQUIRES_INDEX.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) return null;
		content.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) return null;

		// set the xsd attributes of this tag
		Map<String, String> attribs = getXSDAttributes(node, null, options, status);
		if (!status.isOk()) return null;
		content.setAttributes(attribs);

		// Returns null when the content reports itself empty, so write leaves the element out.
		return content.isEmpty() ? null : content;

	}

	/**
	 * Returns an insertion-ordered map holding at most the UUID. With no values it is empty. With
	 * two or more values it records VIOLATED_MAX_OCCURENCE_ATTRIBUTE and returns an empty map, so
	 * doWrite then returns null.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> ret = new LinkedHashMap<String, String>();
		CommentedValues values = UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return ret;
		}
		if (values != null && values.size() > 0 ) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			ret.put("UUID", values.getValues()[0]);
		}
		return ret;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////
	// static member variables
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// S and T are accepted and mapped to IGNORE_ELEMENT; any attribute name missing from this
		// map makes startAttribute return null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	}

	/**
	 * Maps child element local names to their readers; it is filled once in the static block below
	 * and shared by all instances.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		s_children = new HashMap<String, IGenericReader>(64);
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
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
		// These three tags are recognised but handled by IGNORE_ELEMENT instead of a dedicated
		// reader.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
		// The hook gets the map after the built-in entries, so any key it puts replaces the entry
		// above.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	////////////////////////////////////////////////////////////////////////////////////////////////////
	//  IGenericReader
	////////////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the child reader by local name; a tag not in s_children yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Looks up the attribute reader by name in s_attributes.
		return s_attributes.get(attrName);
	}

	/**
	 * Creates the node when the element closes. The name comes from an optional NAME attribute and
	 * may stay null, and the type comes from TYPE or the class default. VALUE is applied only when
	 * the created node is an IValueNode and the attribute is present.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		Object ret = null;
		INode node;
		try {
			String type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			// Every node is created with ContainerSchemaNode as its class, whatever the TYPE
			// attribute says.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)node).setValue(value, 1024, status);
					// A failed setValue returns null, so the parser receives no node.
					if (!status.isOk()) return null;
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's status is copied into the shared status and no node is returned.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}

	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
		// Post-processing of the created object is left to the hook singleton.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}


	/**
	 * Returns a copy, so callers can change the result without touching the shared static map.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
