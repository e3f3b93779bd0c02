package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Only the ECUC-QUERYS wrapper element is handled here; its ECUC-QUERY children map to a
 * variation-not-supported reader.
 */
public class ECUC_QUERYS implements IGenericReader {

	public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();

	public static final String TAG = "ECUC-QUERYS";

	private final static Map<String, IGenericReader>
		s_children = new HashMap<String, IGenericReader>(2);

	static {
		s_children.put("ECUC-QUERY",
			ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Constructor.
	 */
	protected ECUC_QUERYS() {}

	/**
	 * Writes <code>node</code> as a ECUC-QUERYS child node.<br>
	 * 
	 * @param parent parent node.
	 * @param options options for the writer.
	 * @param status for error and warning handling.
	 */
	public static Content write(INode parent, WriterOptions options,
		OperationStatus status) {
		Content ret = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if (!status.isOk()) { return null; }
		Content newContent = null;
		for (INode node : nodes) {
			newContent = doWrite(node, options, status);
			if (!status.isOk()) { return null; }
			if ((newContent == null) || newContent.isEmpty()) {
				continue;
			}
			if (ret == null) {
				ret = new Content();
			}
			ret.add(newContent);
		}
		// More than one collected element breaks the single-occurrence rule; this records a status
		// and writes nothing.
		if ((ret != null)
			&& (ret.length() > 1)) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, parent));
			return null;
		}
		return ret;
	}

	/**
	 * Browses parent for shall write nodes.<br/>
	 * 
	 * @param parent
	 * @param options
	 * @param status
	 * @return
	 */
	public static List<INode> getNodesFromParent(INode parent,
		WriterOptions options, OperationStatus status) {
		List<INode> ret = new ArrayList<INode>();
		// The parent itself is the only candidate, so at most one ECUC-QUERYS element can result.
		for (INode child : new INode[] { parent }) {
			// check node specific shall write conditions
			if (shallWrite(child, options, status)) {
				ret.add(child);
			}
			if (!status.isOk()) { return ret; }
		}
		return ret;
	}

	/**
	 * Checks if a node shall be written.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static boolean shallWrite(INode node,
		WriterOptions options, OperationStatus status) {
		return true;
	}

	/**
	 * Note: Null is also a valid return value. in that case the parse
	 * routine has to return null too.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return
	 */
	public static Content doWrite(INode node, WriterOptions options,
		OperationStatus status) {
		Content ret = null;

		int desiredIndex = -1;
		// No attributes, value or children are added, so the check below decides whether this
		// element is written at all.
		ret = new Content(TAG, desiredIndex);

		return (ret.isEmpty() ? null : ret);
	}

	/**
	 * Returns the child readers of node
	 * 
	 * @return child readers of node as map
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is handed out so callers cannot change the shared static reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
}
