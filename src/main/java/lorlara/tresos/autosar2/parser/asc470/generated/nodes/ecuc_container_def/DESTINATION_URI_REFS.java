package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
 * The META Class representing the element <code>DESTINATION-URI-REFS</code>. IS-INDEXED =false
 * including 1 sub-elements; ambiguous=false
 */
public class DESTINATION_URI_REFS implements IGenericReader {

	/*********************************** static parser implementation ********************************/

	// we have a static instance here

	/**
	 * Singleton instance
	 */
	public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();

	/**
	 * Name of the Tag "DESTINATION-URI-REFS"
	 */
	public static final String TAG = "DESTINATION-URI-REFS";

	/**
	 * map of all children, initialized in a static initializer
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Keys are XML local names of the child elements; a tag not in this map yields null from
		// startElement.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);

	}

	/**
	 * Constructor
	 */
	protected DESTINATION_URI_REFS() {
	}

	/**
	 * write data from Node to ECUC
	 * 
	 * @param parent
	 *            the node
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return the created {@link Content} or null on failure
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content resultContent = null;
		// The list holds at most the parent itself, since the parent is the only candidate
		// checked.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failure while selecting nodes stops the write before any content is produced.
		if (!status.isOk())
			return null;
		// write data from Node to ECUC
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// A node that produced nothing adds no element, so the result stays null when every
			// node is empty.
			if (content == null || content.isEmpty())
				continue;
			if (resultContent == null)
				resultContent = new Content();
			resultContent.add(content);
		}

		// The element may occur at most once; two or more collected contents are reported as a
		// max-occurrence violation and nothing is returned.
		if (resultContent != null && resultContent.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return resultContent;
	}

	/**
	 * give an input node get all nodes from it (i.e. for optimization for nodes = 1)
	 * 
	 * @param parent
	 *            the node to extract childnodes from (i.e. for optimization, otherwise it will be
	 *            $parent/
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return a List of nodes, never null
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> nodes = new ArrayList<INode>();
		// The single-element array lets the parent be handled like a list of candidate nodes; the
		// status check stops after the first failure.
		for (INode node : new INode[] { parent }) {
			if (shallWrite(node, options, status))
				nodes.add(node);
			if (!status.isOk())
				return nodes;
		}
		return nodes;
	}

	/**
	 * check if Node shall be written shall return true if no special conditions need to be checked,
	 * shall only be called if all maxOccures constraints are ok
	 * 
	 * @param node
	 *            node to check for writing
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return true if the node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// There are no extra conditions for this element, so every candidate node is written.
		return true;
	}

	/***
	 * write data from Node to ECUC
	 * 
	 * @param node
	 *            the node to read from
	 * @param options
	 *            options to customize what and how to write
	 * @param status
	 *            status object which shall contain SUCCESS or FAILURE from this method
	 * @return the content or null on failure
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// An index of -1 is passed instead of a desired index taken from the node.
		Content content = new Content(TAG, -1);

		// The child content is taken from the same node, not from a sub-node.
		content.add(DESTINATION_URI_REF.write(node, options, status));
		if (!status.isOk())
			return null;

		// A wrapper without any child content is dropped so that no empty element is written.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags map to null, which the caller receives as the reader to use.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Reading this wrapper produces no value of its own.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// return a copy to avoid changes on map
		return new HashMap<String, IGenericReader>(s_children);
	}

}
