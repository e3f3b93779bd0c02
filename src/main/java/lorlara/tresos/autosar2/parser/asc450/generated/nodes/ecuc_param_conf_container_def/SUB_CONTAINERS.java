package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 * Writes and reads the SUB-CONTAINERS wrapper element. Writing uses the node it is given as the
 * wrapper's source, and reading maps the two container definition tags to their readers.
 */
public class SUB_CONTAINERS implements IGenericReader {

	/**
	 * <p>
	 * Singleton instance of <code>SUB_CONTAINERS</code>.
	 * </p>
	 */
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	/**
	 * <p>
	 * Tag name of <code>SUB_CONTAINERS</code>.
	 * </p>
	 */
	public static final String TAG="SUB-CONTAINERS";

	/**
	 * Holds the child readers keyed by XML local name. It is filled once in the static block and
	 * never changed after that, so getChildReaders hands out a copy instead of this map.
	 */
	private static final Map<String,IGenericReader> s_children=new HashMap<String,IGenericReader>(2);

	static {
		s_children.put("ECUC-CHOICE-CONTAINER-DEF",ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
		s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
	}

	/**
	 * <p>
	 * Protected constructor to avoid instantiation from outside.<br>
	 * Use the <code>INSTANCE</code> constant for using <code>SUB_CONTAINERS</code> functionality.
	 * </p>
	 */
	protected SUB_CONTAINERS() {
		// NOP
	}

	/**
	 * <p>
	 * Write the data from a node to <code>Content</code>.
	 * </p>
	 * 
	 * @see Content
	 * @param parent The parent node of the looked for nodes.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return The resulting <code>Content</code> object.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null unless at least one node gives non-empty content, so a parent with nothing to
		// write produces null and no empty SUB-CONTAINERS tag.
		Content parentWrapper=null;
		List<INode> nodes=getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		Iterator<INode> it=nodes.iterator();
		while (it.hasNext()) {
			INode node=it.next();
			Content res=doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			if (res!=null && !res.isEmpty()) {
				if (parentWrapper==null) {
					parentWrapper=new Content();
				}
				parentWrapper.add(res);
			}
		}
		// The list from getNodesFromParent has at most one entry, so this limit only triggers if
		// that method is changed to return more than one node. In that case the status gets a
		// max-occurrence error and nothing is written.
		if (parentWrapper!=null && parentWrapper.length()>1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1 /* Max occurence */,parent));
			return null;
		}
		return parentWrapper;
	}

	/**
	 * <p>
	 * Get all nodes from parent.<br>
	 * The specific nodes depend on the "shall write" checks.
	 * </p>
	 * 
	 * @param parent The node to look for nodes.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return A list of nodes for further processing.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> ret=new ArrayList<INode>();
		// The parent itself is the only candidate, because SUB-CONTAINERS groups the parent's
		// containers and has no data node of its own.
		INode[] nodes=new INode[] {parent};
		for (int i=0; i<nodes.length; i++) {
			INode node=nodes[i];
			if (shallWrite(node, options, status)) {
				ret.add(node);
			}
			if (!status.isOk()) {
				return ret;
			}
		}
		return ret;
	}

	/**
	 * <p>
	 * Returns information if this node should processed or not.
	 * </p>
	 * 
	 * @param node The node for processing check.
	 * @param options The option object.
	 * @param status Operation status.
	 * 
	 * @return True = process, false = don't process this node.
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * <p>
	 * Write the data from a node to <code>Content</code>.
	 * </p>
	 * 
	 * @see Content
	 * @param node The node object.
	 * @param options The options object.
	 * @param status Operation status.
	 * 
	 * @return The resulting <code>Content</code> object.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// An index of -1 is passed because the wrapper has no data node to take a desired index
		// from.
		int index=-1;

		Content ret = new Content(TAG, index);
		Content content;
		// Choice containers are added before plain container definitions, and this order decides
		// the order of the child elements in the output.
		content=ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		content=ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		ret.add(content);
		// Returning null when both children are empty lets write() leave out the wrapper entirely.
		return ret.isEmpty() ? null : ret;
	}

	/**
	 * <p>
	 * Returns the reader for the given element or <code>null</code> if there is no appropriate child reader.
	 * </p>
	 * 
	 * @param xmlNode The node that is processed on.
	 * @param options The reader options.
	 * @param status Operation status.
	 * 
	 * @return The reader for the element's local name or <code>null</code> for an unknown element.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * <p>
	 * Evaluates the XMLNode after its children have been processed.
	 * </p>
	 * 
	 * @param parser The parser object.
	 * @param xmlNode Node under processing.
	 * @param options The reader options.
	 * @param status Operation status.
	 * 
	 * @return Always <code>null</code>.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Nothing is built on close. The children's results are handled by their own readers.
		return null;
	}

	/**
	 * <p>
	 * Fetch a map of known sub readers.<br>
	 * This map must be a new created map, not the internal one !<br>
	 * </p>
	 * 
	 * @return A map with the readers.
	 */
	public Map<String,IGenericReader> getChildReaders() {
	    return new HashMap<String, IGenericReader>(s_children);
	}
}
