/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element as a ContainerSchemaNode. When
 * reading, the parser asks startElement and startAttribute for a reader for each child tag or
 * attribute, using two static lookup tables. The first endElement builds the node from the NAME,
 * TYPE and VALUE attributes, and the second endElement passes the finished object to the
 * customizing hook. When writing, write collects the matching nodes under a parent through
 * getNodesFromParent, which descends into list nodes. doWrite then emits each node's child
 * elements in a fixed schema order, followed by its UUID attribute. One OperationStatus is
 * threaded through every call, and callers check it after each step rather than relying on
 * exceptions.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
 * A stateless reader and writer whose static tables are shared by every caller; most per-node
 * rules come from the PARAM_CONF_CONTAINER_DEF customizing hook.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader,
		IXSDAttributeContainer, IParsedPostHook {
	
	/**
	 * The single shared reader instance, since the constructor is protected.
	 */
	public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
	
	/**
	 * The element name written by doWrite as the tag of each produced Content.
	 */
	public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
	/**
	 * The node class that endElement asks the data model factory to create.
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	/**
	 * Used by endElement as the node type when the XML element carries no TYPE attribute.
	 */
	public static final String TYPE = "IDENTIFIABLE";
	
	/**
	 * The children supported by this node as <TAG>:<GENERIC_READER>
	 */
	private static final Map<String, IGenericReader> s_children;
	

	/**
	 * The attributes supported by this node as <ATTRIB_NAME>:<GENERIC_READER>
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		// The S and T attributes are accepted but ignored, and UUID has its own reader;
		// startAttribute returns null for any other attribute name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.INSTANCE);
	}

	static {
		// Maps each child tag to its reader; startElement returns null for tags that are not
		// listed here.
		s_children = new HashMap<String, IGenericReader>(32);

		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
		s_children.put("DESC", DESC.INSTANCE);
		s_children.put("CATEGORY", CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
		s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
		s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
		s_children.put("REFERENCES", REFERENCES.INSTANCE);
		s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

		// These tags are recognised but their content is skipped, so they produce no data.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
		// The customizing hook receives the table after all generated entries are in place, so it
		// can add further supported tags.
		PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Instances are obtained through INSTANCE.
	 */
	protected ECUC_PARAM_CONF_CONTAINER_DEF() {
		
	}
	
	/**
	 * Returns null on failure, and also when no node yields non-empty content. For example, a
	 * parent with three matching containers where one writes to empty content gives a Content with
	 * two entries.
	 */
	public static Content write(INode parent,
			WriterOptions options, OperationStatus status) {
		Content result = null;
		// If this step fails, any partial list is discarded, because the status is checked before
		// writing anything.
		List<INode> nodesList = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodesList) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (result == null) {
					result = new Content();
				}
				result.add(entry);
			}
		}
		return result;
	}
	
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();
		// Whether variant children are included follows the writer option isWriteAllVariants.
		List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		for (INode child : children) {
			if (!status.isOk()) {
				return result;
			}
			// Children excluded by the writer options are skipped, including list nodes, which are
			// then not descended into.
			if (!options.shouldBeWritten(child)) {
				continue;
			}

			// list nodes are descended into instead of being written themselves
			if(!((child instanceof ListDataNode) || child instanceof ListSchemaNode)) {
				if (shallWrite(child, options, status)) {
					result.add(child);
				}
				if (!status.isOk()) {
					return result;
				}
			} else {
				// Recursion flattens nested list nodes, so the result holds only non-list nodes at
				// any depth.
				List<INode> paramConfContainerDefNodes = getNodesFromParent(child, options, status);
				result.addAll(paramConfContainerDefNodes);
				if (!status.isOk()) {
					return result;
				}
			}
		}
		return result;
	}

	/**
	 * Lets the customizing hook decide, based on the node's class and the "IDENTIFIABLE" type,
	 * whether this node is written as this element.
	 */
	public static boolean shallWrite(INode node,
			WriterOptions options, OperationStatus status) {
		
		return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, "IDENTIFIABLE", options, status);
	}
	
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The desired index is stored in the Content and positions this element among its
		// siblings.
		int index = Helper.getDesiredIndex(node);
		Content result = new Content(ECUC_PARAM_CONF_CONTAINER_DEF.TAG, index);
		// Children are added in schema order; reordering these calls changes the element order in
		// the output.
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
		result.add(ECUC_COND.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// The pre- and post-comments for the lower multiplicity come from the customizing hook
		// rather than the generated writer.
		final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status );
		// The Content for the lower multiplicity must exist before the hook comments are attached
		// to it below.
		final Content content_LOWER_MULTIPLICITY  = LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if( comments_LOWER_MULTIPLICITY != null ) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With default skipping enabled, a first value of "0" omits LOWER-MULTIPLICITY; "1" or
		// empty content keeps it. When skipping is disabled, the element is always kept.
		final boolean skipLowerMultiplicity;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if(contents != null && !contents.isEmpty()) {
				final String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = (defaultLMValue).equals("0"); 
			} else {
				skipLowerMultiplicity = false;
			}
		} else {
			skipLowerMultiplicity = false;
		}

		if (!skipLowerMultiplicity) {
			result.add(content_LOWER_MULTIPLICITY);
		}
		// UPPER-MULTIPLICITY is always added; only the infinite flag below is subject to default
		// skipping.
		result.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		final Content content_UPPER_MULTIPLICITY_INFINITE = 
									UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		// With default skipping enabled, UPPER-MULTIPLICITY-INFINITE is left out when its first
		// value is "1"; any other value, or empty content, keeps it.
		final boolean skipUpperMultiplicity;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if(contents != null && !contents.isEmpty()) {
				final String defaultUMValue = contents.get(0).getValue();
				skipUpperMultiplicity = (defaultUMValue).equals("1"); 
			} else {
				skipUpperMultiplicity = false;
			}
		} else {
			skipUpperMultiplicity = false;
		}
		if (!skipUpperMultiplicity) {
			result.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (!status.isOk()) {
				return null;
			}
		}
		result.add(POST_BUILD_CHANGEABLE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(PARAMETERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(REFERENCES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		result.add(SUB_CONTAINERS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children; the value argument is null because this element
		// carries no value of its own.
		result.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// A node that yields no content at all returns null, so write drops it.
		if (result.isEmpty()) {
			return null;
		}
		return result;
	}
	
	/**
	 * Only UUID is written, and the LinkedHashMap keeps the insertion order. No values gives an
	 * empty map, and more than one value records a max-occurrence violation and also returns an
	 * empty map.
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, WriterOptions options, OperationStatus status) {
		Map<String, String> result = new LinkedHashMap<String, String>();
		CommentedValues values = lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return result;
		}
		if (values !=null && values.size()>0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus
						.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return result;
			}
			result.put("UUID", values.getValues()[0]);
		}
		return result;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name, so namespace prefixes do not affect matching.
		return s_children.get(xmlNode.getLocalName());
	}


	@Override
	public IXSDAttributeReader startAttribute(String attr, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attr);
	}

	/**
	 * Builds the node when the element closes. NAME is optional and stays null when absent, and
	 * TYPE falls back to the class default. A factory InvalidOperationException is moved into
	 * status and results in null.
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		INode node = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) {
				type = TYPE;	//The default type of the container
			}
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type); 
			// A VALUE attribute is applied only when the created node holds a value; otherwise it
			// is ignored.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// When the node holds a value, 1024 is passed to setValue along with the VALUE
				// text, and a failure here returns null instead of a half-set node.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException e) {
			status.addStatus(e.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}


	/**
	 * Post-processing of the created node is left entirely to the customizing hook.
	 */
	@Override
	public void endElement(Object createdObject, AbstractReaderOptions options,
			OperationStatus status) {
		PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
	}

    /**
     * Returns a copy, so callers can modify it without changing the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}

}
