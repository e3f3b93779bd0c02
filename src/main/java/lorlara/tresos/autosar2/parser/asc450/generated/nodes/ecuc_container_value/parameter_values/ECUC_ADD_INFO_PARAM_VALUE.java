/*
 * Reads and writes ECUC-ADD-INFO-PARAM-VALUE XML elements, mapping each to a VariableDataNode
 * whose node type defaults to ADDINFO. For writing, write takes the nodes that getNodesFromParent
 * collects and hands each one to doWrite, which builds the element from its child writers. For
 * reading, the parser resolves child and attribute readers through the shared static maps, and
 * endElement builds the node from the element's attributes. Every step reports problems through
 * the shared OperationStatus, and the callers stop and return null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ADDINFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_add_info_param_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AR class: ECUC-ADD-INFO-PARAM-VALUE
 */
@Customized
public class ECUC_ADD_INFO_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
	
	/** class instance */
	public static final ECUC_ADD_INFO_PARAM_VALUE INSTANCE = new ECUC_ADD_INFO_PARAM_VALUE();
	
	/** xml tag name */
	public static final String TAG = "ECUC-ADD-INFO-PARAM-VALUE";
	
	/** node class */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	
	/** node design type */
	public static final String TYPE = "ADDINFO";
	
	/** attribute readers */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/** child readers */
	private static final Map<String, IGenericReader> s_children;

	static {
		// Only the S and T attributes have a reader, and both map to the ignore reader; for any
		// other attribute name startAttribute returns null.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// Keys are the XML local names of the allowed child elements; the map is filled once here
		// and only read afterwards, both by startElement and when getChildReaders copies it.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}
	
	/** protected constructor */
	protected ECUC_ADD_INFO_PARAM_VALUE() {
		// empty
	}
	
	/**
	 * node writer function
	 * @param parent current parent node
	 * @param options writer options
	 * @param status operation status
	 * @return xml content or <code>null</code>
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until the first non-empty entry, so a parent without qualifying nodes yields
		// null instead of an empty Content.
		Content content = null;
		Content entry;
		List<INode> nodes = getNodesFromParent(parent, options, status); 
		// A failed collection discards the partial list that getNodesFromParent returns when the
		// status goes bad.
		if (!status.isOk()) {
			return null;
		}
		for(INode node : nodes) {
			entry = doWrite(node, options, status);
			// One failing node aborts the whole write and drops the entries already gathered.
			if (!status.isOk()) {
				return null;
			}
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
	 * @param parent current parent node
	 * @param options writer options
	 * @param status operation status
	 * @return list of nodes to be written
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// Collects qualifying nodes depth-first in child order; for example, children [list L
		// holding an ADDINFO node a and a node b of another type, then an ADDINFO node c] give [a,
		// c].
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The options filter runs before the list check, so an excluded list node drops its
			// whole subtree.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// List nodes are never collected themselves; their children are searched recursively
			// under the same rules, and the results are spliced in at the list's position.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(ECUC_ADD_INFO_PARAM_VALUE.getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (ECUC_ADD_INFO_PARAM_VALUE.shallWrite(child, options, status)) {
					children.add(child);
				}
				// On failure the partial list is returned, so callers must check the status before
				// using it.
				if (!status.isOk()) {
					return children;
				}
			}
		}
		return children;
	}
	
	/**
	 * precondition function.
	 * @param node MM node object
	 * @param options writer options
	 * @param status operation status
	 * @return <code>true</code> if rule fulfilled, <code>false</code> otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Accepts only VariableDataNode instances whose node type is exactly ADDINFO.
		return (node instanceof VariableDataNode && TYPE.equals(node.getNodeType()));
	}
	
	/**
	 * write function.
	 * @param node current mm node
	 * @param options writer options
	 * @param status operation status
	 * @return xml content or <code>null</code>
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desired = Helper.getDesiredIndex(node);
		Content content = new Content(TAG, desired);
		
		// The child writers are called in this order, which fixes the order of elements in the
		// output; reordering the calls changes the XML that is written.
		content.add(INDEX.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(DEFINITION_REF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ANNOTATIONS.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(IS_AUTO_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VARIATION_POINT.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		
		// An element that reports itself empty becomes null, and write then skips it.
		return (content.isEmpty() ? null : content);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,	AbstractReaderOptions options, OperationStatus status) {
		// Resolves a child element by its local name only; unknown names give null.
		return s_children.get(xmlNode.getLocalName());
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,	AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			// A TYPE attribute on the element overrides the default ADDINFO design type.
			if (type == null) {
				type = TYPE;
			}
			// An InvalidOperationException thrown here or by setValue is handled by the catch
			// below.
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			ret = node;
			// Only nodes that accept a value get one; any other node is returned without a value.
			if (node instanceof IValueNode) {
				String value = null;
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// The asc402 hook receives the VALUE attribute, or null if it is absent, and its
				// result replaces the value; a failed status ends the read with null.
				value = ECUC_ADDINFO_PARAM_VALUE.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				// A null value leaves the node unset instead of failing.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception's status is merged into the caller's status, so the failure is
			// reported through the status and not thrown on.
			status.addStatus(ex.getStatus());
			return null;
		}
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a fresh copy so callers can change it without touching the shared map that
		// startElement uses.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
