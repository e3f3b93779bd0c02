package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes and reads ECUC-ADD-INFO-PARAM-DEF elements, which are mapped to
 * AbstractVariableSchemaNode nodes of type ADDINFO.
 */
public class ECUC_ADD_INFO_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * <p>
	 * Singleton instance of <code>ECUC_ADD_INFO_PARAM_DEF</code>.
	 * </p>
	 */
	public static final ECUC_ADD_INFO_PARAM_DEF INSTANCE = new ECUC_ADD_INFO_PARAM_DEF();

	/**
	 * <p>
	 * Tag name of <code>ECUC_ADD_INFO_PARAM_DEF</code>.
	 * </p>
	 */
	public static final String TAG="ECUC-ADD-INFO-PARAM-DEF";

	/**
	 * <p>
	 * Implementation class of <code>ECUC_ADD_INFO_PARAM_DEF</code>.
	 * </p>
	 */
	public static final Class<? extends INode> CLASS=AbstractVariableSchemaNode.class;

	/**
	 * <p>
	 * Implementation type (or subtype) of <code>ECUC_ADD_INFO_PARAM_DEF</code>.
	 * </p>
	 */
	public static final String TYPE="ADDINFO";

	/**
	 * Attribute readers keyed by attribute name. S and T are accepted but dropped, and UUID is the
	 * only attribute that is kept.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes=new HashMap<String,IXSDAttributeReader>(4);

	static {
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("UUID",UUID.INSTANCE);
	}

	/**
	 * Child element readers keyed by local name. A name that is not in this map makes startElement
	 * return null.
	 */
	private static final Map<String,IGenericReader> s_children;

	static {
		s_children=new HashMap<String,IGenericReader>(64);
		s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
		s_children.put("DESC",DESC.INSTANCE);
		s_children.put("CATEGORY",CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
		s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
		s_children.put("ECUC-COND",ECUC_COND.INSTANCE);
		s_children.put("LOWER-MULTIPLICITY",LOWER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY",UPPER_MULTIPLICITY.INSTANCE);
		s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
		s_children.put("SCOPE",SCOPE.INSTANCE);
		s_children.put("CONFIGURATION-CLASS-AFFECTION",CONFIGURATION_CLASS_AFFECTION.INSTANCE);
		s_children.put("IMPLEMENTATION-CONFIG-CLASSES",IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
		s_children.put("MULTIPLICITY-CONFIG-CLASSES",MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
		s_children.put("ORIGIN",ORIGIN.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
		s_children.put("POST-BUILD-VARIANT-VALUE",POST_BUILD_VARIANT_VALUE.INSTANCE);
		s_children.put("REQUIRES-INDEX",REQUIRES_INDEX.INSTANCE);
		s_children.put("VALUE-CONFIG-CLASSES",VALUE_CONFIG_CLASSES.INSTANCE);
		s_children.put("DERIVATION",DERIVATION.INSTANCE);
		s_children.put("SYMBOLIC-NAME-VALUE",SYMBOLIC_NAME_VALUE.INSTANCE);
		s_children.put("WITH-AUTO",WITH_AUTO.INSTANCE);
		// Elements that are accepted but ignored
		s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
		s_children.put("RELATED-TRACE-ITEM-REF",ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * <p>
	 * Protected constructor to avoid instantiation from outside.<br>
	 * Use the <code>INSTANCE</code> constant for using <code>ECUC_ADD_INFO_PARAM_DEF</code> functionality.
	 * </p>
	 */
	protected ECUC_ADD_INFO_PARAM_DEF() {
		// NOP
	}

	/**
	 * <p>
	 * Write the data from a node to <code>Content</code>.
	 * </p>
	 * 
	 * @see Content
	 * @param parent The parent node of the looked for nodes.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return The resulting <code>Content</code> object.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null when no matching child produces content, so the caller can tell "nothing to
		// write" from an empty element.
		Content parentWrapper=null;
		List<INode> nodes=getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		Iterator<INode> it=nodes.iterator();
		while (it.hasNext()) {
			INode node=it.next();
			Content res=doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (res!=null && !res.isEmpty()) {
				if (parentWrapper==null) {
					parentWrapper=new Content();
				}
				parentWrapper.add(res);
			}
		}
		return parentWrapper;
	}

	/**
	 * <p>
	 * Get all nodes from parent.<br>
	 * The specific nodes depend on the "shall write" checks.
	 * </p>
	 * 
	 * @param parent The node to look for nodes.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return A list of nodes for further processing.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret=new ArrayList<INode>();
		// Whether every variant's children or only one set is visited depends on the
		// write-all-variants option.
		INode[] nodes=Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants() , status).toArray(new INode[0]);
		for (int i=0; i<nodes.length; i++) {
			INode node=nodes[i];
			// This checks the status left by the previous iteration or by getChildren, before the
			// next node is handled.
			if (!status.isOk()) {
				return ret;
			}
			if (!options.shouldBeWritten(node)) {
				continue;
			}
			// List nodes are descended into instead of being written themselves
			if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
				// The recursion flattens nested lists, so ADDINFO nodes at any list depth are
				// collected in document order.
				ret.addAll(getNodesFromParent(node, options, status));
				if (!status.isOk()) {
					return ret;
				}
			}
			else {
				if (shallWrite(node, options, status)) {
					ret.add(node);
				}
				if (!status.isOk()) {
					return ret;
				}
			}
		}
		return ret;
	}

	/**
	 * <p>
	 * Returns information if this node should processed or not.
	 * </p>
	 * 
	 * @param node The node for processing check.
	 * @param options The option object.
	 * @param status Operation status.
	 * 
	 * @return True = process, false = don't process this node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the node class and the node type must match. A node of another class that has type
		// ADDINFO is not written here.
		return (node instanceof AbstractVariableSchemaNode && TYPE.equals(node.getNodeType()));
	}

	/**
	 * <p>
	 * Write the data from a node to <code>Content</code>.
	 * </p>
	 * 
	 * @see Content
	 * @param node The node object.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return The resulting <code>Content</code> object.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		Content ret;
		Content content;
		// The desired index is put on the element so the writer can place it in position among its
		// siblings.
		int index=Helper.getDesiredIndex(node);

		ret = new Content(TAG, index);
		content=SHORT_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=LONG_NAME.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=DESC.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=CATEGORY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ADMIN_DATA.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ANNOTATIONS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ECUC_VALIDATION_CONDS.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ECUC_COND.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		// The comments come from the asc402 hooks class rather than an asc450 one. They are
		// attached to the LOWER-MULTIPLICITY content before the skip check, so a skipped element
		// also drops its comments.
		Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
		// The status is checked right after this write, because the comment and skip code below
		// dereference the content.
		content=LOWER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if(comments != null) {
			content.addPreComment(comments.getPreComment());
			content.addPostComment(comments.getPostComment());
		}
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> lowerMultChilds = content.getContent();
			if(lowerMultChilds != null && !lowerMultChilds.isEmpty()) {
				// Only the first child value is checked. For example, "0" is skipped as the
				// default lower bound, while "1" is written.
				String value = lowerMultChilds.get(0).getValue();
				// value.equals throws if the child's value is null, so a child must always carry a
				// value.
				if(value.equals("0")) skipLowerMultiplicity = true;
			}
		}
		if(!skipLowerMultiplicity) ret.add(content);
		// UPPER-MULTIPLICITY itself is always written. Only the INFINITE flag below is a candidate
		// for skipping.
		content=UPPER_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		// The status is checked only after the add, and only when the element is not skipped. An
		// error from this write therefore leads to null only on that path.
		content=UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
		boolean skipUpperMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes()) {
			List<Content> upperMultChilds = content.getContent();
			if(upperMultChilds!= null && !upperMultChilds.isEmpty()) {
				String value = upperMultChilds.get(0).getValue();
				// A value of "1" is treated as the default and skipped when that option is set.
				if(value.equals("1")) skipUpperMultiplicity = true;
			}
		}
		if(!skipUpperMultiplicity) {
			ret.add(content);
			if (!status.isOk()) {
				return null;
			}
		}
		content=SCOPE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ORIGIN.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=POST_BUILD_VARIANT_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=REQUIRES_INDEX.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=VALUE_CONFIG_CLASSES.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=DERIVATION.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=SYMBOLIC_NAME_VALUE.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=WITH_AUTO.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		{
			// A null value is passed because this element has no value attribute. Only the UUID is
			// collected.
			Map<String,String> attrs = getXSDAttributes(node, null, options, status);
			if (!status.isOk()) {
				return null;
			}
			ret.setAttributes(attrs);
		}
		// Returning null when nothing was written lets the caller's isEmpty check drop the
		// element.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * <p>
	 * Get the proper representation of this nodes attributes.
	 * </p>
	 * 
	 * @param node The node object to generate attributes from. Must not be <code>null</code>.
	 * @param value The value of the node as attribute value.
	 * @param options The writer options.
	 * @param status Operation status. Must not be <code>null</code>.
	 * 
	 * @return A map with attribute ready for output.
	 * 
	 * @see #doWrite(INode, WriterOptions, OperationStatus)
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attributes in the order they are inserted when they are
		// written out.
		Map<String,String> map = new LinkedHashMap<String,String>();
		String val;
		CommentedValues comValues;
		comValues=UUID.getValues(node, options, status);
		if (!status.isOk()) {
			return map;
		}
		if (comValues!=null && comValues.size()>0) {
			// More than one UUID value is reported as an error, and no UUID is written at all.
			if (comValues.size()>1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
				return map;
			}
			val=comValues.getValues()[0];
			map.put("UUID", val);
		}
		return map;
	}

	/**
	 * <p>
	 * Returns the reader for the given element or <code>null</code> if there is no appropriate child reader.
	 * </p>
	 * 
	 * @param xmlNode The node that is processed on.
	 * @param options The reader options.
	 * @param status Operation status.
	 * 
	 * @return The reader for the element's local name or <code>null</code> for an unknown element.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * <p>
	 * Returns the reader for the given attribute or <code>null</code> if there is no appropriate attribute reader.
	 * </p>
	 * 
	 * @param attrName The expected attribute name without namespace prefix (e.g. UUID or T).
	 * @param xmlNode The node that is processed on.
	 * @param options The reader options.
	 * @param status Operation status.
	 * 
	 * @return The reader for the given attribute name or <code>null</code> for an unknown attribute.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * <p>
	 * Evaluates the XMLNode after its children have been processed and creates the data model node.
	 * </p>
	 * 
	 * @param parser The parser object.
	 * @param xmlNode Node under processing.
	 * @param options The reader options.
	 * @param status Operation status.
	 * 
	 * @return The created node, or <code>null</code> on error.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object aAny=null;
		String name=null;
		INode node;
		if (xmlNode.hasAttribute("NAME")) {
			name=xmlNode.getAttribute("NAME");
		}
		try {
			// A TYPE attribute on the XML element overrides the default ADDINFO subtype.
			String type = xmlNode.getAttribute("TYPE");
			if(type == null) type = TYPE;
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			if (node instanceof IValueNode) {
				String value=null;
				if (xmlNode.hasAttribute("VALUE")) {
					value=xmlNode.getAttribute("VALUE");
				}
				if (value!=null) {
					((IValueNode)node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// A failure to create the node is moved into the status, and null signals the error to
			// the parser.
			status.addStatus(ex.getStatus());
			return null;
		}
		aAny=node;
		return aAny;
	}

	/**
	 * <p>
	 * Fetch a map of known sub readers.<br>
	 * This map must be a new created map, not the internal one !<br>
	 * </p>
	 * 
	 * @return A map with the readers.
	 */
	public Map<String,IGenericReader> getChildReaders() {
	    return new HashMap<String, IGenericReader>(s_children);
	}
}
