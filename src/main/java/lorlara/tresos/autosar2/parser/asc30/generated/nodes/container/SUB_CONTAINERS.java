/*
 * Writes and reads the SUB-CONTAINERS wrapper around a container's nested CONTAINER elements.
 * write takes its single candidate, the parent, from getNodesFromParent, and doWrite places
 * whatever CONTAINER.write produces inside one SUB-CONTAINERS element. For reading, startElement
 * hands the CONTAINER reader to the parser when that element appears inside the wrapper. Any
 * failure recorded in the shared OperationStatus makes the write methods return null.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.sub_containers.CONTAINER;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SUB_CONTAINERS implements IGenericReader {

	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
	public static final String TAG = "SUB-CONTAINERS";
	/**
	 * Maps the nested element name CONTAINER to its reader; built once in the static block.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
	static {
		s_children.put("CONTAINER", CONTAINER.INSTANCE);

	}

	protected SUB_CONTAINERS() {
		;
	}

	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		Content ret = null;
		Content tmp = null;
		// A failed status after gathering candidates skips the loop and returns null.
		List<INode> list = SUB_CONTAINERS.getNodesFromParent(parent, options, status);
		if (status.isOk()) {
			Iterator<INode> it = list.iterator();
			while (it.hasNext()) {
				INode node = it.next();
				tmp = SUB_CONTAINERS.doWrite(node, options, status);
				if (!status.isOk()) {
					return null;
				} else {
					// lazy init
					if ((tmp != null) && (!tmp.isEmpty())) {
						if (ret == null) {
							ret = new Content();
						}
						ret.add(tmp);
					}
				}
			}

			// One SUB-CONTAINERS per parent is the limit; more collected entries add a
			// max-occurrence violation naming the parent and return null.
			if ((ret != null) && (ret.length() > 1)) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"SUB-CONTAINERS", 1, parent));
				return null;
			}
		}
		return ret;
	}

	/**
	 *  type = EMBEDDED
	 * 
	 * @return List<INode>
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> list = new ArrayList<INode>();
		// Only the parent is offered, giving a list of at most one node.
		INode[] childarray = new INode[] { parent };
		for (int i = 0; i < childarray.length; i++) {
			INode node = childarray[i];
			if (SUB_CONTAINERS.shallWrite(node, options, status)) {
				list.add(node);
			}
			if (!status.isOk())
				return list;
		}
		return list;
	}

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;

		Content ret = null;

		ret = new Content(SUB_CONTAINERS.TAG, desiredIndex);

		// On failure the partly built wrapper is discarded.
		Content con = CONTAINER.write(node, options, status);
		if (!status.isOk())
			return null;
		ret.add(con);

		// A wrapper without CONTAINER content becomes null so write omits it.
		if (ret.isEmpty())
			ret = null;

		return ret;
	}
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Unknown names give null from the map lookup.
		return s_children.get(xmlNode.getLocalName());
	}
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so the shared table stays unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
