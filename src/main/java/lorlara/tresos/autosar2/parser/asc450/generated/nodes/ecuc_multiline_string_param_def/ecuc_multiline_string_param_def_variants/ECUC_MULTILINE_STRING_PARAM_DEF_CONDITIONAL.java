package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the use case of writing or reading
 * <code>ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL</code> elements.
 * @see INode
 */
@SuppressWarnings("PMD")
public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
	/**
	 * Instance.
	 */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE =
			new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();
	
	/**
	 * This Element's TAG.
	 */
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";
	

	/**
	 * Attribute map.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
			new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Initializes attribute map.
	 */
	static {
		// The S and T attributes are accepted but ignored, so reading them neither fails nor
		// changes the model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	

	/**
	 * Children map.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(8);
	
	/**
	 * Initializes children map.
	 */
	static {
		s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT is mapped to a reader that marks variation as unsupported, so it is
		// recognised instead of being an unknown child.
		s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}
	
	/**
	 * Constructor which does nothing but allows subclassing it to overload the
	 * write methods.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() { }
	
	/**
	 * Writes sub-tree into model. If requested, maxOccurrence of children is
	 * verified and corresponding error status is set.
	 * @param parent the start point to look for target node
	 * @param options customized options needed to write node
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (!(entry == null || entry.isEmpty())) {
				// lazy instantiation
				if (content == null) {
					content = new Content();
				}
				content.add(entry);
			}
		}
		// Unlike the VARIANTS wrapper, no maximum-occurrence check is made here, so several
		// conditional entries may be returned together.
		return content;
	}
	
	/**
	 * Collects all writable nodes from parent node.
	 * @param parent parent of <code>ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL</code>
	 * @param options writer options
	 * @param status operation status
	 * @return all writable nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Only the parent is examined, so at most one conditional node is collected.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status)) {
				children.add(child);
			}
			if (!status.isOk()) {
				return children;
			}
		}
		return children;
	}
	
	/**
	 * Compares target node to tag name.
	 * @param node target node
	 * @param options writer options
	 * @param status operation status
	 * @return true if node < code>ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL</code>, false otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// TODO: insert compare implementation if needed
		return true;
	}
	
	
	/**
	 * Writes <code>ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL</code>.
	 * @param node target node to be written
	 * @param options writer options
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The position comes from the node via Helper, so the conditional element keeps its place
		// among its siblings.
		int desiredIndex = Helper.getDesiredIndex(node);
		
		Content content = new Content(TAG, desiredIndex);
		
		// Children are written in the order default value, max length, min length, regular
		// expression; this order sets their order in the output. The first failure returns null
		// and nothing partial is kept.
		content.add(DEFAULT_VALUE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MAX_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(MIN_LENGTH.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(REGULAR_EXPRESSION.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If none of the four children produced content, null is returned, so no empty conditional
		// element is written.
		return (content.isEmpty() ? null : content);
	}
	    
	/**
	 * Handles all start elements in subtree.
	 * @param xmlNode Start element
	 * @param options Reader options
	 * @param status  Reader status
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}
	
	/**
	 * Handles all start attributes in subtree.
	 * @param attrName Attribute name
	 * @param xmlNode  Start element
	 * @param options Reader options
	 * @param status   Reader status
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
			AbstractReaderOptions options, OperationStatus status) {
		// Attribute names other than S and T give null.
		return s_attributes.get(attrName);
	};

	/**
	 * Is called at the end of current element.
	 * @param parser Used parser law
	 * @param xmlNode The xml element of current node
	 * @param options Reader options
	 * @param status  Reader status
	 * @return The holding model object
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// TODO: configure hooks to add implementation
		return null;
	}
	
	/**
	 * Returns children map of this element for XML based parsing and
	 * checking. Required for XML template generation and Schema
	 * validation.
	 * @return Map with children
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned; changes to it do not reach the shared child map.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
