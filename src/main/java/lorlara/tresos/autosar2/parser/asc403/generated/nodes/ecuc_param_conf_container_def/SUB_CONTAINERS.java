package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Class representing the <code>SUB-CONTAINERS</code> element of the ECUC_PARAM_CONF_CONTAINER_DEF group, version 4.0.3 of
 * the AUTOSAR schema.
 */
public class SUB_CONTAINERS implements IGenericReader {
	 /**
	 * The singleton instance of this class.
	 */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	 /**
	 * The XML tag name of the <code>SUB-CONTAINERS</code> element.
	 */
	public static final String TAG = "SUB-CONTAINERS";

	 /**
	 * Hidden default constructor.
	 */
	protected SUB_CONTAINERS() {
	}

	 /**
	 * The child readers of this reader.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	 /**
	 * Register all child readers.
	 */
	static {
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	 /**
	 * Write a data node to an XML content.
	 * 
	 * @param parent
	 *            the candidate node providing the SUB-CONTAINERS data. This node does not have to be an SUB-CONTAINERS node
	 *            itself.
	 * @param options
	 *            the options to use
	 * @param status
	 *            operation status to return reading state
	 * @return the content generated for the SUB-CONTAINERS tag
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Content stays null until a non-empty entry appears, so a parent without sub-containers
		// yields null rather than an empty wrapper.
		Content content = null;

		// write every SUB-CONTAINERS node in the tree relative to the given node.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		// A failed status aborts with null, so no partly built output reaches the caller.
		if (!status.isOk())
			return null;

		for (INode node : nodes) {
			Content entry = doWrite(node, options, status);
			if (!status.isOk())
				return null;

			if (entry != null && !entry.isEmpty()) {
				if (content == null)
					content = new Content();
				content.add(entry);
			}
		}

		// fail if more than one SUB-CONTAINERS node was found
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}

		return content;
	}

	 /**
	 * Collect all sub-nodes of the parent node that shall be written for that group.
	 * 
	 * @param parent
	 *            the parent node
	 * @param options
	 *            the options to use
	 * @param status
	 *            the operation status to return the reading state
	 * @return the elements to be written for that group, or an empty list
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();

		// The parent is wrapped in a one-element array, so the only candidate is the parent
		// itself; the list holds zero or one node.
		for (INode child : new INode[] { parent }) {
			if (shallWrite(child, options, status))
				children.add(child);
			if (!status.isOk())
				return children;
		}

		return children;
	}

	 /**
	 * Test if given node shall be written as SUB-CONTAINERS.
	 * 
	 * @param node
	 *            the node to be tested
	 * @param options
	 *            the options to use
	 * @param status
	 *            operation status to return reading state
	 * @return <code>true</code> if the node shall be written, <code>false</code> otherwise
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// the node type is not tested here; every node is accepted
		return true;
	}

	 /**
	 * Create content for SUB-CONTAINERS-Tag.
	 * 
	 * @param node
	 *            the corresponding node to be written as SUB-CONTAINERS
	 * @param options
	 *            the options to be applied
	 * @param status
	 *            operation status to return reading state
	 * @return the content generated for the SUB-CONTAINERS tag
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// An index of -1 is passed because the group wrapper has no node of its own whose position
		// could be recorded.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		/* write subelements: */

		/* <ECUC-CHOICE-CONTAINER-DEF> */
		content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
		// Choice containers are written before plain containers, and this order fixes their order
		// inside SUB-CONTAINERS.
		if (!status.isOk())
			return null;

		/* <ECUC-PARAM-CONF-CONTAINER-DEF> */
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return null;

		// Returning null for an empty element lets write() drop it, so an empty SUB-CONTAINERS tag
		// is never emitted.
		return content.isEmpty() ? null : content;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// An unknown child tag maps to null, so the parser gets no reader for it.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// no own processing required for collection groups

		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static registry.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
