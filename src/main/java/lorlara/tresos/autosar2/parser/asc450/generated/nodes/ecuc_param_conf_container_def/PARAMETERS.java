package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
 * <code>PARAMETERS</code> elements.
 */
@SuppressWarnings("PMD")
public class PARAMETERS implements IGenericReader {
	/**
	 * Instance.
	 */
	public static final PARAMETERS INSTANCE =
			new PARAMETERS();
	
	/**
	 * This Element's TAG.
	 */
	public static final String TAG = "PARAMETERS";
	
	/**
	 * Children map.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(16);
	
	/**
	 * Initializes children map.
	 */
	static {
		// The keys are literal XML element names; each must match the local name the reader
		// receives exactly.
		s_children.put("ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE);
		s_children.put("ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE);
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
		s_children.put("ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE);
	}
	
	/**
	 * Constructor which does nothing but allows subclassing it to overload the
	 * write methods.
	 */
	protected PARAMETERS() { }
	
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
		// PARAMETERS may occur only once under a parent; more than one non-empty result adds a
		// max-occurrence status and returns null. An empty result returns null without a status.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Collects all writable nodes from parent node.
	 * @param parent parent of <code>PARAMETERS</code>
	 * @param options writer options
	 * @param status operation status
	 * @return all writable nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The parent is the sole candidate, so this collects zero or one node.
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
	 * @return true if node < code>PARAMETERS</code>, false otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// TODO: insert compare implementation if needed
		return true;
	}
	
	
	/**
	 * Writes <code>PARAMETERS</code>.
	 * @param node target node to be written
	 * @param options writer options
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// A position of -1 is used for the PARAMETERS element itself.
		int desiredIndex = -1; // TODO: determine desired position
		
		Content content = new Content(TAG, desiredIndex);
		
		// Each parameter kind is written in this fixed sequence, which gives the order of the
		// kinds in the output; reordering the calls reorders the written XML.
		content.add(ECUC_ADD_INFO_PARAM_DEF.write(node, options, status));
		// Any child failure aborts the whole element and discards the content already added.
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_BOOLEAN_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_ENUMERATION_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FLOAT_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FUNCTION_NAME_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_INTEGER_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_LINKER_SYMBOL_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_STRING_PARAM_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// If no parameter kind produced content, null is returned so that no empty PARAMETERS
		// element appears.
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
		// Only the nine listed parameter kinds resolve; any other local name returns null.
		return s_children.get(xmlNode.getLocalName());
	}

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
		// Callers receive a copy, leaving the static map unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
