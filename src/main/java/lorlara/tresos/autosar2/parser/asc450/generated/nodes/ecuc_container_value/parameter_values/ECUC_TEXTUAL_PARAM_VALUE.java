/*
 * Reads and writes ECUC-TEXTUAL-PARAM-VALUE XML elements as VariableDataNode objects with STRING
 * as the default node type. For writing, write takes the nodes that getNodesFromParent flattens
 * out of list nodes and emits each one through doWrite. The asc402 ECUC_TEXTUAL_PARAM_VALUE hook
 * decides which nodes qualify and gets the last word on the node that endElement builds. The value
 * is taken directly from the VALUE attribute, with no hook step. Every call shares one
 * OperationStatus, and each caller returns null as soon as it reports failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_container_value.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.IS_AUTO_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc450.generated.values.ecuc_textual_param_value.VALUE;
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
 * AR class: ECUC-TEXTUAL-PARAM-VALUE
 */
@Customized
public class ECUC_TEXTUAL_PARAM_VALUE implements IGenericReader, IXSDAttributeContainer {
	
	/** class instance */
	public static final ECUC_TEXTUAL_PARAM_VALUE INSTANCE = new ECUC_TEXTUAL_PARAM_VALUE();
	
	/** xml tag name */
	public static final String TAG = "ECUC-TEXTUAL-PARAM-VALUE";
	
	/** node class */
	public static final Class<? extends INode> CLASS = VariableDataNode.class;
	
	/** node design type */
	public static final String TYPE = "STRING";
	
	/** attribute readers */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	
	/** child readers */
	private static final Map<String, IGenericReader> s_children;

	static {
		// Only S and T resolve, both to the ignore reader; other attribute names return null from
		// startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
		// The local names of the permitted child elements, read by startElement and copied by
		// getChildReaders; nothing changes the map after this block.
		s_children = new HashMap<String, IGenericReader>(8);
		s_children.put("INDEX", INDEX.INSTANCE);
		s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
		s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
		s_children.put("IS-AUTO-VALUE", IS_AUTO_VALUE.INSTANCE);
		s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
		s_children.put("VALUE", VALUE.INSTANCE);
	}
	
	/** protected constructor */
	protected ECUC_TEXTUAL_PARAM_VALUE() {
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
		// Null until the first non-empty entry, so a parent without textual nodes produces null
		// rather than an empty Content.
		Content content = null;
		Content entry;
		List<INode> nodes = getNodesFromParent(parent, options, status); 
		// On a failed collection the partial node list is dropped.
		if (!status.isOk()) {
			return null;
		}
		for(INode node : nodes) {
			entry = doWrite(node, options, status);
			// Any failing node aborts the write, and entries gathered so far are lost.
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
		// Depth-first collection that keeps child order; for example, [list L holding a textual
		// node a and another node b, then a textual node c] gives [a, c].
		List<INode> children = new ArrayList<INode>();
		for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
			if (!status.isOk()) {
				return children;
			}
			// The options filter is applied first, so excluding a list node also excludes
			// everything beneath it.
			if (!options.shouldBeWritten(child)) {
				continue;
			}
			// A list contributes only its qualifying descendants, inserted at the list's position,
			// never itself.
			if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
				children.addAll(ECUC_TEXTUAL_PARAM_VALUE.getNodesFromParent(child, options, status));
				if (!status.isOk()) {
					return children;
				}
			} else {
				if (ECUC_TEXTUAL_PARAM_VALUE.shallWrite(child, options, status)) {
					children.add(child);
				}
				// Returns the partial list on failure, so callers must check the status before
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
		// Fully delegated to the asc402 hook, with VariableDataNode and STRING passed as the class
		// and type to check, together with the options and status.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.shallWrite(node, VariableDataNode.class, TYPE, options, status);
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
		
		// The order of these calls is the order of the child elements in the output.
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
		
		// An element that reports itself empty becomes null, so write omits it.
		return (content.isEmpty() ? null : content);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement(XMLNode xmlNode,	AbstractReaderOptions options, OperationStatus status) {
		// A child reader is found by local name alone; an unmapped name returns null.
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
		// A missing NAME attribute leaves the node name null.
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		try {
			String type = xmlNode.getAttribute("TYPE");
			// If the element carries a TYPE attribute, it takes precedence over STRING.
			if (type == null) {
				type = TYPE;
			}
			// If creation or setValue throws InvalidOperationException, the catch records it in
			// the status.
			INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			ret = node;
			if (node instanceof IValueNode) {
				String value = null;
				// The VALUE attribute is used as it stands; when it is absent the value stays
				// null.
				if (xmlNode.hasAttribute("VALUE")) {
					value = xmlNode.getAttribute("VALUE");
				}
				// With no value the node is kept unset, and the read still succeeds.
				if (value != null) {
					((IValueNode) node).setValue(value, 1024, status);
					if (!status.isOk()) {
						return null;
					}
				}
			}
		} catch (InvalidOperationException ex) {
			// The exception is converted into a status entry, and null reports the failure.
			status.addStatus(ex.getStatus());
			return null;
		}
		// The hook's endElement gets the created node, and its return value, not the node itself,
		// is what the parser receives.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_TEXTUAL_PARAM_VALUE.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#getChildReaders()
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Callers receive a copy, so changes they make leave the shared static map untouched.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
