/*
 * Writes and reads the SUB-CONTAINERS wrapper, which holds choice-container and
 * param-conf-container definitions. On writing, the parent node itself is the only candidate.
 * doWrite places whatever the two child writers produce under the SUB-CONTAINERS tag, and write
 * rejects more than one resulting block. On reading, startElement hands each child element to a
 * singleton reader chosen by local name, and endElement returns null, so the wrapper adds no model
 * node of its own. The shared OperationStatus is checked after each step, and any failure makes
 * the method return null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class SUB_CONTAINERS implements IGenericReader {
	/**
	 * Shared instance; the class keeps no instance fields, so one object serves all callers.
	 */
	public final static SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	public final static String TAG = "SUB-CONTAINERS";

	protected SUB_CONTAINERS() {
	}

	public static Content write(INode parent, WriterOptions options,
			OperationStatus status) {
		Content ret = null;

		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;
		for (INode child : children) {
			Content c = doWrite(child, options, status);
			if (!status.isOk())
				return null;
			if ((c == null) || (c.isEmpty()))
				continue;

			if (ret == null)
				ret = new Content();
			ret.add(c);
		}
		// At most one SUB-CONTAINERS block is allowed per parent; more records a max-occurrence
		// violation and discards the whole result.
		if ((ret != null) && (ret.length() > 1)) {
			status
					.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, parent));
			return null;
		}

		return ret;
	}

	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The container node itself is the only candidate, because its sub-containers are written
		// from it directly rather than from a filtered list of its children.
		INode[] nodes = {
				parent};
		for (INode node : nodes) {
			if (shallWrite(node, options, status))
				ret.add(node);
			if (!status.isOk())
				return ret;
		}
		return ret;
	}

	public static boolean shallWrite(INode node, WriterOptions options,
			OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options,
			OperationStatus status) {
		// The wrapper takes no position from the node, unlike element writers that call
		// Helper.getDesiredIndex.
		int desiredIndex = -1;
		Content ret = new Content(TAG, desiredIndex);
		// Choice containers are added before param-conf containers, and this call order fixes
		// their order in the output.
		ret.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return null;
		ret.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
		if (!status.isOk())
			return null;

		// When neither child writer contributed anything, null is returned, so write skips the
		// wrapper instead of emitting an empty tag.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * Maps child element local names to their readers; startElement returns null for any name not
	 * listed here.
	 */
	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Map<String,IGenericReader> getChildReaders()
	{
		// A copy is returned so callers cannot change the shared static table.
		return new HashMap<String,IGenericReader>(s_children);
	}
}
