package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * <code>REFERENCES</code> elements.
 */
@Customized
@SuppressWarnings("PMD")
public class REFERENCES implements IGenericReader {
	/**
	 * Instance.
	 */
	public static final REFERENCES INSTANCE =
			new REFERENCES();


	/**
	 * This Element's TAG.
	 */
	public static final String TAG = "REFERENCES";
	
	/**
	 * Children map.
	 */
	private static final Map<String, IGenericReader> s_children =
			new HashMap<String, IGenericReader>(8);
	
	/**
	 * Initializes children map.
	 */
	static {
		s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
		s_children.put("ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE);
		// After the six generated entries, a hook adds further supported child readers; entries it
		// adds with the same keys replace the generated ones, and it must run inside this static
		// block to be seen by startElement and getChildReaders.
		lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
	}
	
	/**
	 * Constructor which does nothing but allows subclassing it to overload the
	 * write methods.
	 */
	protected REFERENCES() { }
	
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
		// REFERENCES may occur once per parent; two or more non-empty results add a max-occurrence
		// status and return null.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
					TAG, 1, parent));
			return null;
		}
		return content;
	}
	
	/**
	 * Collects all writable nodes from parent node.
	 * @param parent parent of <code>REFERENCES</code>
	 * @param options writer options
	 * @param status operation status
	 * @return all writable nodes
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// Only the parent is considered, so the list has at most one entry.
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
	 * @return true if node < code>REFERENCES</code>, false otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// TODO: insert compare implementation if needed
		return true;
	}
	
	
	/**
	 * Writes <code>REFERENCES</code>.
	 * @param node target node to be written
	 * @param options writer options
	 * @param status operation status
	 * @return content if successful, <code>null</code> otherwise
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// A position of -1 is used, as for PARAMETERS.
		int desiredIndex = -1; // TODO: determine desired position

		Content content = new Content(TAG, desiredIndex);

		// Reference kinds are written in this fixed sequence; only these six are written, even if
		// the hook added more readers. A failure in any returns null and drops earlier output.
		content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_URI_REFERENCE_DEF.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}
		// With no reference content the result is null, so no empty REFERENCES element is written.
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
		// Lookup includes any children added by the hook; unmatched names return null.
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
		// A copy is returned, including hook-added entries, so the shared map cannot be altered.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
