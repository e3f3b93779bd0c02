package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * The META Class representing the element <code>MULTIPLICITY-CONFIG-CLASSES</code>. IS-INDEXED
 * =false including 1 sub-elements; ambiguous=false
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

	/*********************************** static parser implementation ********************************/

	// we have a static instance here

	/**
	 * Singleton instance
	 */
	public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();

	/**
	 * Name of the Tag "MULTIPLICITY-CONFIG-CLASSES"
	 */
	public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

	/**
	 * map of all children, initialized in a static initializer
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		// Keys are XML local names; only the configuration class element has a reader here.
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);

	}

	/**
	 * Constructor
	 */
	protected MULTIPLICITY_CONFIG_CLASSES() {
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
		// At most the parent itself is returned as a candidate node.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		// write data from Node to ECUC
		for (INode node : nodes) {
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			// Empty results are skipped, so resultContent stays null when no child content exists.
			if (content == null || content.isEmpty())
				continue;
			if (resultContent == null)
				resultContent = new Content();
			resultContent.add(content);
		}

		// The element is allowed once; more than one collected content becomes a max-occurrence
		// violation and a null result.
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
		// The parent is wrapped in an array so that it runs through the same selection loop as a
		// list of nodes.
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
		// No conditions apply, so each candidate node is always written.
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
		// The wrapper is created with index -1 rather than an index derived from the node.
		Content content = new Content(TAG, -1);

		// All configuration class entries are written by the child from this same node.
		content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
		if (!status.isOk())
			return null;

		// An empty wrapper gives null, so the caller drops the element.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Tags not in the map give null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// return a copy to avoid changes on map
		return new HashMap<String, IGenericReader>(s_children);
	}

}
