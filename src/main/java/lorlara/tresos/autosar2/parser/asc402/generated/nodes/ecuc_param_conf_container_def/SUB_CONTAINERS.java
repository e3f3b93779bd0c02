package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the SUB-CONTAINERS tag. It holds no per-instance state, so the single
 * INSTANCE is shared by all callers.
 */
public class SUB_CONTAINERS implements IGenericReader {
	/** Singleton instance */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	// <editor-fold defaultstate="collapsed" desc="Constants">
	/** XML-tag */
	public static final String TAG = "SUB-CONTAINERS";

	// </editor-fold>

	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {

		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);

		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);

	}

	/**
	 * Prevent instantiation
	 */
	protected SUB_CONTAINERS() {

	}

	/**
	 * for ECUC-PARAM-CONF-CONTAINER-DEF, ECUC-CHOICE-CONTAINER-DEF
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content content = null;
		// For each node, we have to create an own Content-object, so attributs
		// let add the attributs to the new object.
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}

		// Now we have our list of nodes
		// (for every node, 1 XML-tag is created)
		for (INode node : nodes) {

			Content entry = doWrite(node, options, status);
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

		// At most one SUB-CONTAINERS entry is allowed per parent. If more than one is collected, a
		// max-occurrence violation is recorded and nothing is written.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("SUB-CONTAINERS", 1, parent));
			return null;
		}

		return content;
	}

	/**
	 * Retrieves the nodes to be written; for this tag it is the parent node itself.
	 *
	 * @param parent
	 * @param options
	 * @param status
	 * @return the list of nodes, which have to be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The only candidate is the parent itself, so the list holds zero or one node and the
		// wrapper is written for the node that owns the sub-containers.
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
	 * Checks if a node shall be written
	 *
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * Builds one SUB-CONTAINERS element holding choice containers first, then parameter
	 * containers. This order is the order the children appear in the output.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// An index of -1 is passed instead of a value from Helper.getDesiredIndex, because this
		// wrapper has no node of its own to take an index from.
		int desiredIndex = -1;
		// Create an own content-object for each node.
		Content content = new Content("SUB-CONTAINERS", desiredIndex);

		// ECUC-CHOICE-CONTAINER-DEF
		Content ECUC_CHOICE_CONTAINER_DEF_content = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_CHOICE_CONTAINER_DEF_content);

		// ECUC-PARAM-CONF-CONTAINER-DEF
		Content ECUC_PARAM_CONF_CONTAINER_DEF_content = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF_content);

		// If neither child kind produced anything, null is returned so the caller leaves out an
		// empty SUB-CONTAINERS tag.
		if (content.isEmpty()) {
			return null;
		}
		return content;
	}

	// <editor-fold defaultstate="collapsed" desc="IGenericReader implementation">
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown child tags give null, and only the two container definition kinds get a reader.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The wrapper creates no model node of its own, so endElement always returns null.
		return null;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so that callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	// </editor-fold>
}
