/*
 * Reads and writes the XML element ECUC-CHOICE-CONTAINER-DEF. When reading, the parser asks
 * startAttribute and startElement for readers, which come from two static lookup tables. It then
 * calls endElement, which builds a ChoiceSchemaNode through the data model factory and passes it
 * to the CHOICE_CONTAINER_DEF hook. When writing, write gathers nodes through getNodesFromParent,
 * which flattens list nodes and filters by options and shallWrite. doWrite then builds one Content
 * per node, with children in a fixed order followed by XSD attributes. A single OperationStatus is
 * threaded through every call, and most steps return null or a partial result as soon as it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
 * The class keeps no per-instance state: all lookup data lives in static maps, so the single
 * INSTANCE can be shared by every parse.
 */
@Customized
/**
 * XSD Definition: Node 'ECUC-CHOICE-CONTAINER-DEF'
 */
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared reader instance; the constructor is protected, so other code uses this instead of
	 * creating its own.
	 */
	public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
	public final static String TAG = "ECUC-CHOICE-CONTAINER-DEF";
	/**
	 * Node class passed to ASDataModelFactory.createNode in endElement.
	 */
	public final static Class<? extends INode> CLASS = ChoiceSchemaNode.class;

	/**
	 * Fallback node type, used in endElement when the XML element carries no TYPE attribute.
	 */
	public static final String TYPE = "IDENTIFIABLE"; //$NON-NLS-1$

	/**
	 * Maps XML attribute names to their readers. S and T are accepted but ignored, UUID is read,
	 * and any other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("UUID", UUID.INSTANCE); //$NON-NLS-1$
	}

	/**
	 * Maps child tag names to their readers. The last three entries are recognised but ignored,
	 * and tags not listed here make startElement return null.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(32);
		s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("LONG-NAME", LONG_NAME.INSTANCE); //$NON-NLS-1$
		s_children.put("DESC", DESC.INSTANCE); //$NON-NLS-1$
		s_children.put("CATEGORY", CATEGORY.INSTANCE); //$NON-NLS-1$
		s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE); //$NON-NLS-1$
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE); //$NON-NLS-1$
		s_children.put("ECUC-COND", ECUC_COND.INSTANCE); //$NON-NLS-1$
		s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE); //$NON-NLS-1$
		s_children.put("SCOPE", SCOPE.INSTANCE); //$NON-NLS-1$
		s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE); //$NON-NLS-1$
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE); //$NON-NLS-1$
		s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE); //$NON-NLS-1$
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE); //$NON-NLS-1$
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE); //$NON-NLS-1$
		s_children.put("CHOICES", CHOICES.INSTANCE); //$NON-NLS-1$
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
	}

	protected ECUC_CHOICE_CONTAINER_DEF() {
		super();
	}

	/* PRQA S 3047 4 */
	/**
	 * writes all matching children of parent according their occurences in the XSD
	 * @param    parent node, Helper.getChildren(parent) must be callable
	 * @param    options WriterOptions
	 * @return   Content to be written into AutoSar_datatypes xml, or null if nothing or on error
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry arrives, so a parent with nothing to write
		// yields null rather than an empty Content.
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()) {
			return null;
		}
		// The first failing node aborts the whole write; entries already collected are discarded
		// and null is returned.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (entry != null && !entry.isEmpty()) {
				if (null == content) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		return content;
	}

	/* PRQA S 3047 5 */
	/**
	 * gets all children of a node, which shall be written into AutoSar_datatypes xml; list nodes are descended into
	 * @param    parent node, Helper.getChildren(INode, boolean, OperationStatus) must be callable
	 * @param    options WriterOptions
	 * @return   list of nodes to be written according options
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Collects only the nodes to be written; list nodes are replaced by their own filtered
		// children.
		List<INode> children = new ArrayList<INode>();

		// The writer's write-all-variants flag decides which variant children Helper.getChildren
		// returns.
		for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The options filter runs before descending, so a list rejected here drops its entire
			// subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are flattened recursively: their children are appended in place and the
			// list node itself is never added, nor is shallWrite applied to it.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (shallWrite(child, options, status)) {
					children.add(child);
				}
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}

	/**
	 * decide if ECUC_CHOICE_CONTAINER_DEF (tag: ECUC-CHOICE-CONTAINER-DEF, class: ChoiceSchemaNode, type: IDENTIFIABLE) shall be written to AutoSar_datatypes xml
	 * @param    node ECUC_CHOICE_CONTAINER_DEF to be written
	 * @param    options WriterOptions
	 * @return   true if to be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Passes the file's class and type constants to the shared hook, which makes the actual
		// decision.
		return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, "IDENTIFIABLE", options, status);
	}

	/**
	 * writes ECUC_CHOICE_CONTAINER_DEF (tag: ECUC-CHOICE-CONTAINER-DEF, class: ChoiceSchemaNode, type: IDENTIFIABLE) to AutoSar_datatypes xml
	 * @param    node ECUC_CHOICE_CONTAINER_DEF to be written
	 * @param    options WriterOptions

	 * @return   Content of the node, or null if empty or on error
	 */
	/*PRQA S 4136,3242*/
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		/*PRQA L:4136,3242*/
		int desiredIndex = Helper.getDesiredIndex(node);

		// The element is tagged with TAG and the node's desired index, so the caller can position
		// it among its siblings.
		Content content = new Content(TAG, desiredIndex);

		// Children are added in schema sequence order; reordering these calls changes the order of
		// elements in the output.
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
		
		// Pre- and post-comments come from a hook in another package and are attached to the
		// LOWER-MULTIPLICITY element, so they are dropped together with it if it is skipped below.
		Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		if(null!=comments_LOWER_MULTIPLICITY) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		// With the skip-defaults option on, the element is left out when its first text value is
		// "0". For example, LOWER-MULTIPLICITY 0 is omitted, while 1 is still written. With the
		// option off, it is always written.
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if((null!=contents)&&(!contents.isEmpty())) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity) {
			content.add(content_LOWER_MULTIPLICITY);
		}
		// UPPER-MULTIPLICITY is written unconditionally; the skip-defaults option does not apply
		// to it.
		content.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// Same default-skipping rule as for the lower bound, except that the value compared
		// against is "1". For example, UPPER-MULTIPLICITY-INFINITE 1 is omitted when the option is
		// set.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);	
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if((null!=contents)&&(!contents.isEmpty())) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}		
		if(!skipUpperMultiplicity) {
			content.add(content_UPPER_MULTIPLICITY_INFINITE);
			// The status after writing UPPER-MULTIPLICITY-INFINITE is checked only inside this
			// branch; when the element is skipped, the next check happens after SCOPE.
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
		content.add(CHOICES.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// Attributes are set after all children and take no text value (null), because this
		// element has no text content of its own.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}

		// An element with neither children nor attributes is suppressed, which is what makes write
		// skip it.
		return content.isEmpty() ? null : content;
	}

	/**
	 * writes XSDAttributes of ECUC_CHOICE_CONTAINER_DEF (tag: ECUC-CHOICE-CONTAINER-DEF, class: ChoiceSchemaNode, type: IDENTIFIABLE) to AutoSar_datatypes xml
	 * @param    node Node to get attributes from
	 * @param    value if Text-Content of node shall be written as value="..."
	 * @param    options WriterOptions
	 * @return   Map of attributes for element construction
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// LinkedHashMap keeps the attributes in the order they were put, so the output order is
		// deterministic.
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;

		values = UUID.getValues(node, options, status);
		if(!status.isOk()) {
			return attributes;
		}
		// No UUID value means no attribute. More than one value records a max-occurrence violation
		// in the status and returns the map without a UUID.
		if ((null != values) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return attributes;
			}
			attributes.put("UUID", values.getValues()[0]); //$NON-NLS-1$
		}
		return attributes;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Lookup uses the local name, so a namespace prefix does not affect matching; unknown
		// children get null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if(xmlNode.hasAttribute("NAME")) { //$NON-NLS-1$
			name = xmlNode.getAttribute("NAME"); //$NON-NLS-1$
		}

		INode node;
		try {
			// An explicit TYPE attribute overrides the default IDENTIFIABLE type.
			String type = xmlNode.getAttribute("TYPE"); //$NON-NLS-1$
			if (type == null) {
				type = TYPE;
			}

			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A VALUE attribute is applied only when the factory returned a value node; a failure
			// while setting it ends the element with null.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) { //$NON-NLS-1$
					value = xmlNode.getAttribute("VALUE"); //$NON-NLS-1$
				}
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		// Whatever the CHOICE_CONTAINER_DEF hook returns for the new node becomes the parse result
		// of this element.
		return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
