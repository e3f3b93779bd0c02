package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * reader for ECUC-INSTANCE-REFERENCE-DEF
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

	/**
	 * singleton instance
	 */
	public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

	/**
	 * xml tag name
	 */
	public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";

	/**
	 * corresponding node schema class
	 */
	public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
	
	/**
	 * a well known default name for the node type [in case it is needed]  
	 */
	public final static String TYPE = "INSTANCE";

	/**
	 * HashMap containing xml attribute readers
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;
	
	static {
		// S and T are accepted while reading but ignored, so they never reach the data model; only
		// UUID is kept.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4);
s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID", UUID.INSTANCE);
	};
	
	/**
	 * HashMap containing sub element readers
	 */
	private static final Map<String, IGenericReader> s_children;
	
	static {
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
		s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN", ORIGIN.INSTANCE);
		s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
		s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
		s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
// INTRODUCTION is recognised so it does not count as an unknown child, but its content is
// discarded.
s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	};
	
	/**
	 * default constructor of schema reader
	 */
	protected ECUC_INSTANCE_REFERENCE_DEF() {
	}

	/**
	 * static write access
	 * 
	 * @param parent the current node to write or its ancestor (e.g. a list)
	 * @param options the writer options
	 * @param status the operation status
	 * @return the generated XML content the content is a list of valid virtual nodes [<TAG>object</code>]
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodes;
		Content result = null;
		
		nodes = getNodesFromParent(parent, options, status);
		if (status.isOk() == false) {
			return null;
		}

		// Children are written in list order; the first failing node aborts the whole write and
		// discards content already built for earlier nodes.
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (status.isOk() == false) {
				return null;
			}
			// A result stays null until at least one non-empty entry exists, so a parent with
			// nothing to write yields null rather than an empty Content.
			if ((entry != null) && (entry.isEmpty() == false)) {
				if (result == null) {
					result = new Content();
				}
				result.add(entry);
			}
		}
		return result;
	}

	/**
	 * extract all nodes to write from the given parent container (e.g. a list)
	 * 
	 * @param parent the parent container
	 * @param options the writer options to use
	 * @param status the operation status to report to
	 * @return the list of nodes to write
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> result = new ArrayList<INode>();
		// Whether all variants or only the active one are visited is decided by the ASC writer
		// options; status is checked at the top of each pass so a failure reported by the previous
		// iteration stops the scan.
		for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (status.isOk() == false) {
				return result;
			}
			// Nodes rejected by the writer options are skipped before list expansion, so an
			// excluded list hides all its entries.
			if (options.shouldBeWritten(node) == false) {
				continue;
			}
			// List nodes are containers, not definitions; they are flattened recursively so nested
			// lists contribute their leaf nodes in order.
			if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode)) {
				// resolve lists if it's not the node itself
				result.addAll(getNodesFromParent(node, options, status));
				if (status.isOk() == false) {
					return result;
				}
			} else {
				// resolve single node
				if (shallWrite(node, options, status)) {
					result.add(node);
				}
				if (status.isOk() == false) {
					return result;
				}
			}
		}
		return result;
	}
	
	/**
	 * check if this node shall be written
	 * 
	 * @param node the node to check
	 * @param options the writer options to use
	 * @param status the operation state to report to
	 * @return true if the node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// The decision is delegated to the shared asc21 hook, passing the schema class and the
		// default type so only nodes of that kind qualify.
		return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
	}
	
	/**
	 * static write access
	 * 
	 * @param node the node to write
	 * @param options the writer options
	 * @param status the operation status
	 * @return the generated XML content the content is a list of valid virtual nodes [<TAG>object</code>] 
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

		// The desired index is taken from the node so the element keeps its position among
		// siblings when the Content tree is serialized.
		int desiredIndex = Helper.getDesiredIndex(node);
		Content result = new Content(TAG, desiredIndex);
		result.add(SHORT_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(LONG_NAME.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(DESC.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(CATEGORY.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(ADMIN_DATA.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(ANNOTATIONS.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(ECUC_VALIDATION_CONDS.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(ECUC_COND.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		// Comments for LOWER-MULTIPLICITY come from the asc402 customizing hook, not the asc413
		// reader; they are attached before the skip decision, so a skipped value drops its
		// comments too.
		Comments comments_LOWER_MULTIPLICITY = 
			lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
		if (status.isOk() == false) {
			return null;
		}
		if (comments_LOWER_MULTIPLICITY != null) {
			content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
			content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		// With default-skipping enabled, a lower multiplicity of "0" is left out of the output.
		// Only the first child's value is compared, and the match is on the exact string, so "00"
		// or " 0" is still written.
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if ((contents != null) && (contents.isEmpty() == false)) {
				String defaultLMValue = contents.get(0).getValue();
				skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if (!skipLowerMultiplicity) {
			result.add(content_LOWER_MULTIPLICITY);
		}
		result.add(UPPER_MULTIPLICITY.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		// The skip test for the upper bound inspects the UPPER-MULTIPLICITY-INFINITE content and
		// skips it when its first value is "1"; UPPER-MULTIPLICITY itself is always added.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if (options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
			if ((contents != null) && (contents.isEmpty() == false)) {
				skipUpperMultiplicity = contents.get(0).getValue().equals("1");
			}
		}
		if (!skipUpperMultiplicity) {
			result.add(content_UPPER_MULTIPLICITY_INFINITE);
			if (status.isOk() == false) {
				return null;
			}
		}
		result.add(SCOPE.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(ORIGIN.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(REQUIRES_INDEX.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(DESTINATION_CONTEXT.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		result.add(DESTINATION_TYPE.write(node, options, status));
		if (status.isOk() == false) {
			return null;
		}
		
		// write other xml attributes except S and T
		result.setAttributes(getXSDAttributes(node, null, options, status));
		if (status.isOk() == false) {
			return null;
		}

		// An element that collected no children and no attributes is reported as null, which
		// write() treats the same as an empty entry and drops.
		return (result.isEmpty() ? null : result);
	}
	
	/**
	 * write all xml attributes except S and T
	 *
	 * @param node node to write attributes for
	 * @param value contents of this node if simpleElement
	 * @param options the writer options
	 * @param status the operation status
	 * @return the attributes for it
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps attributes in insertion order for stable XML output.
		Map<String, String> result = new LinkedHashMap<String, String>();
		
		// the UUID attribute [can be written once]
		CommentedValues values = UUID.getValues(node, options, status);
		if (status.isOk() == false) {
			return result;
		}
		// UUID may appear at most once; more than one value is reported as a max-occurrence
		// violation and the attribute map is returned without it.
		if ((values != null) && (values.size() > 0)) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return result;
			}
			result.put("UUID", values.getValues()[0]);
		}
		
		return result;
	}
	
	/**
	 * access to generic reader interface
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags map to null, leaving their handling to the parser.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * access to xml attribute reader interface
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * node factory for xml reader 
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		String name = null, value = null, type = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

		try {
			INode n;
			
			// A missing TYPE attribute falls back to the default "INSTANCE" before the hook may
			// override it.
			type = xmlNode.getAttribute("TYPE");
			if (type == null) {
				type = TYPE;
			}
			type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if (status.isOk() == false) {
				return null;
			}

			ASDataModelFactory factory = ASDataModelFactory.INSTANCE;
			// The node is always created with ContainerSchemaNode as its class; the name may be
			// null when the NAME attribute is absent.
			n = factory.createNode(name, CLASS, type);
			// A VALUE attribute is applied only when the created node holds values; for other
			// nodes it is ignored.
			if (n instanceof IValueNode) {
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				if (value != null) {
					((IValueNode)n).setValue(value, 1024, status);
					if (status.isOk() == false) {
						return null;
					}
				}
			}
			ret = n;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		// The created node is handed to the customizing hook, which produces the object actually
		// returned to the parser.
		return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
    /**
     * Delegates to the customizing hook of the instance reference definition.
     * 
     * @param createdObject the read object
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
    	INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
    }
	/**
	 * access sub element readers of this class
	 * 
	 * @return a copy of the internal HashMap containing sub element readers
	 * @see #s_children
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
