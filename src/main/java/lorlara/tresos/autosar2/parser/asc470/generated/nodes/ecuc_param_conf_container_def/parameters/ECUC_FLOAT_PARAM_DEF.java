/*
 * Reads and writes the ECUC-FLOAT-PARAM-DEF XML element, mapping it to and from a datamodel node
 * of class AbstractVariableSchemaNode with default type "FLOAT". When reading, the parser asks
 * startElement and startAttribute for readers looked up in two static maps, which are filled once
 * in the static block, and then calls endElement to build the node from the NAME, TYPE and VALUE
 * attributes. When writing, write gathers matching nodes through getNodesFromParent and
 * shallWrite, then doWrite builds one Content per node by calling each child writer in a fixed
 * order. A single OperationStatus is passed through every call and checked after each step, and
 * the first failure makes the caller return null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader and writer for the ECUC-FLOAT-PARAM-DEF element.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	
	/** Single instance of this class (Singleton). This class does not have state. */
	public static final ECUC_FLOAT_PARAM_DEF INSTANCE = new ECUC_FLOAT_PARAM_DEF();
	
	/** The XSD tag. */
	public static final String TAG = "ECUC-FLOAT-PARAM-DEF";
	
	/** The java class type registered in datamodel for this element. */
	public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

	/** The java ASTypeType registered in datamodel for this element. */
	public static final String TYPE = "FLOAT";
	
	/** To read xsd attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	/**
	 * Contains the XML tag name of child elements as key and their corresponding reader instance as value.
	 */
	private static final Map<String, IGenericReader> s_children;

	static {
		// S and T are mapped to IGNORE_ELEMENT, so they are accepted but have no effect; UUID is
		// the only attribute read into the model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);

		// Keys are XML local names matched by startElement; any tag not listed here gets a null
		// reader.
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
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION", DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX", MAX.INSTANCE);
		s_children.put("MIN", MIN.INSTANCE);
		// These three tags are recognised but discarded through IGNORE_ELEMENT, so they never
		// reach the model and doWrite never writes them.
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
	}
	
	/** Constructor of singleton. */
	protected ECUC_FLOAT_PARAM_DEF() {
		super();
	}
	
	/**
	 * Writes out all matching nodes below the given parent as content.
	 * 
	 * @param parent
	 *            IDataModelNode to write.
	 * @param options
	 *            Writer options
	 * @param status
	 *            Operation status for error reporting.
	 * @return Content to be inserted. Returns null in case of error or if nothing was written.
	 */
	public static Content write(final INode parent, final WriterOptions options,
			final OperationStatus status) {
		// content stays null until the first non-empty entry arrives, so a parent with no writable
		// nodes yields null rather than an empty Content.
		Content content = null;
		Content entry = null;
		
		// If collecting the nodes failed, the partial list is discarded.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			// Each node is written on its own; a failure on any node drops the entries already
			// gathered and returns null for the whole call.
			entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// doWrite returns null for a node that produced nothing, and such entries are skipped.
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
	 * Flattens the children of parent into the nodes this element should write, recursing into
	 * list nodes. On a failed status it returns what it has collected so far, so callers must
	 * check status before using the list.
	 */
	public static List<INode> getNodesFromParent(final INode parent,
			final WriterOptions options, final OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The isWriteAllVariants option is passed on to Helper.getChildren to decide which
		// children are returned.
		List<INode> allChildren = Helper.getChildren(parent,
				options.getAscWriterOptions().isWriteAllVariants(), status);
		if (!status.isOk()) {
			return children;
		}
		for (INode child : allChildren) {
			if (!status.isOk()) {
				return children;
			}
			// The shouldBeWritten filter runs before the list check, so a filtered-out list node
			// removes all of its items as well.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes act only as containers: their matching items are appended in place and
			// the list node itself is never added. Example: children [A, List[B, C], D], all
			// accepted, give [A, B, C, D].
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
	
	public static boolean shallWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// Selection is delegated to the hook instance, which receives this element's CLASS and
		// TYPE along with the node.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(
				node, CLASS, TYPE, options, status);
	}
	
	public static Content doWrite(final INode node, final WriterOptions options,
			final OperationStatus status) {
		// The desired index goes into the Content together with TAG.
		final int desiredIndex = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desiredIndex);
		
		
			// Child elements are added in this fixed order, which becomes their order inside the
			// written element. Every step returns null on a failed status, so a half-built element
			// is never returned.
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
			
{
				// attach the customized pre and post comments to the lower multiplicity
				final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
				// The comments are fetched before the write, and the status check after the write
				// covers both calls because they share the same status.
				final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
				if (!status.isOk()) {
					return null;
				}
				if (comments_LOWER_MULTIPLICITY != null) {
					// The pre and post comments from the hook are attached to the
					// lower-multiplicity content itself, so they travel with it and are dropped
					// with it if it is skipped below.
					content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
					content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
				}
				boolean skipLowerMultiplicity = false;
				// With this option, lower multiplicity is left out when its first content value is
				// "0". Example: "0" is skipped and "1" is kept. If there is no content value, the
				// element is kept.
				if (options.isSkipDefaultMultiplicityAttributes()) {
					List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
					if (contents != null && !contents.isEmpty()) {
						String defaultLMValue = contents.get(0).getValue();
						skipLowerMultiplicity = defaultLMValue.equals("0"); // default: 0
					}
				}
				if (!skipLowerMultiplicity) {
					content.add(content_LOWER_MULTIPLICITY);
				}
			}
			
			
			content.add(UPPER_MULTIPLICITY.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
{
				// This block tests UPPER-MULTIPLICITY-INFINITE, not UPPER-MULTIPLICITY, and with
				// the option set it drops the element when its first value is "1".
				final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
				boolean skipUpperMultiplicity = false;
				if (options.isSkipDefaultMultiplicityAttributes()) {
					List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
					if (contents != null && !contents.isEmpty()) {
						skipUpperMultiplicity = contents.get(0).getValue().equals("1"); // default: 1
					}
				}
				if (!skipUpperMultiplicity) {
					content.add(content_UPPER_MULTIPLICITY_INFINITE);
					// Status is checked here only when the element is kept; on the skip path the
					// next check, after SCOPE.write, is the one that sees it.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			
			content.add(SCOPE.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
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
			
			content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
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
			
			content.add(DERIVATION.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			content.add(WITH_AUTO.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			// DEFAULT-VALUE, MAX and MIN are the float-specific children and are written last,
			// after the common definition elements.
			content.add(DEFAULT_VALUE.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			content.add(MAX.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			content.add(MIN.write(node, options, status));
			if (!status.isOk()) {
				return null;
			}
			
			
		
		// Attributes are set after all children have been written; only UUID can appear in the
		// returned map.
		content.setAttributes(getXSDAttributes(node, null, options, status));
		if (!status.isOk()) {
			return null;
		}
		// Returning null for empty content lets write leave this node out entirely.
		return content.isEmpty() ? null : content;
	}
	
	/**
	 * Writes out the attributes of given node.
	 * 
	 * @param node
	 *            IDataModelNode to write.
	 * @param value
	 *            Unused.
	 * @param options
	 *            Writer options
	 * @param status
	 *            Operation status for error reporting.
	 * @return Attribute names mapped to their values.
	 */
	public static Map<String, String> getXSDAttributes(final INode node, final String value,
			final WriterOptions options, final OperationStatus status) {
		// attributes
		Map<String, String> ret = new LinkedHashMap<String, String>();
		// UUID
		CommentedValues values = UUID.getValues(node, options, status);
		// A failed UUID read returns the map without a UUID entry.
		if (!status.isOk()) {
			return ret;
		}
		// With zero values no UUID attribute is written. With two or more values a max-occurrence
		// violation is recorded and no UUID is written. Only exactly one value is written.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return ret;
			}
			ret.put("UUID", values.getValues()[0]);
		}
		
		return ret;
	}
	
	
	
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
			final OperationStatus status) {
		// Returns the child reader for this tag's local name from the shared map.
		return s_children.get(xmlNode.getLocalName());
	}
	
	@Override
	public IXSDAttributeReader startAttribute(final String attrName,
			final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		// Only S, T and UUID have readers; any other attribute name gives null.
		return s_attributes.get(attrName);
	}
	
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
			final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		String name = null;
		
		// NAME is optional; without it createNode receives a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		INode node;
		try {
			// The TYPE attribute falls back to "FLOAT" and then passes through the hook, which may
			// replace it. Example: with no TYPE attribute the hook is called with "FLOAT".
			String type = xmlNode.getAttribute("TYPE");
			if (type == null){
				type = TYPE;			
			}
			type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(
					xmlNode, type, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Any InvalidOperationException thrown from here on is caught below and turned into a
			// status entry.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// A value is set only when the created node is an IValueNode and the VALUE attribute
			// is present; the number 1024 is passed unchanged to setValue.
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
		} catch (InvalidOperationException ex) {
			// The exception's own status is copied into the caller's status, so the failure is
			// reported instead of being thrown.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;
		return ret;
	}
	
	/**
	 * A new map is returned each time, so callers can change it without altering the shared
	 * s_children table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
