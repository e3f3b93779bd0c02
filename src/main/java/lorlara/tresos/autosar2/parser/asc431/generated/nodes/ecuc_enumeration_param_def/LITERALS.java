package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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
 * Wrapper for the LITERALS element; each node passed in stands for the container, and its literal
 * children are written by ECUC_ENUMERATION_LITERAL_DEF.
 */
public class LITERALS implements IGenericReader {

	public static final LITERALS INSTANCE = new LITERALS();

	public static final String TAG = "LITERALS";

	private final static Map<String, IGenericReader>
		s_children = new HashMap<String, IGenericReader>(2);

	static {
		s_children.put("ECUC-ENUMERATION-LITERAL-DEF",
			ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
	}

	/**
	 * Constructor.
	 */
	protected LITERALS() {}

	/**
	 * Writes <code>node</code> as a LITERALS child node.<br>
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
		// LITERALS may occur only once; more than one result is rejected with a max-occurrence
		// status and null.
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
		// The parent is the only candidate, so write() produces at most one LITERALS element.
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
		ret = new Content(TAG, desiredIndex);

		// sub elements part
		// element ECUC-ENUMERATION-LITERAL-DEF
		Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
		Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
		// add comments
		if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
			content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
		}
		ret.add(content_ECUC_ENUMERATION_LITERAL_DEF);

		// When no literals were written the wrapper stays empty and null is returned, so no empty
		// LITERALS tag is emitted.
		return (ret.isEmpty() ? null : ret);
	}

	/**
	 * Returns the child readers of node
	 * 
	 * @return child readers of node as map
	 */
	public Map<String, IGenericReader> getChildReaders() {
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
		// Always returns null: this reader builds no node of its own.
		return null;
	}
}
