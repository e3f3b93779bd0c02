package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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
 * parser generator template for writing xml content. The content is redundant to
 * the metamodel.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {

	/** The one and only static instance. Use always INSTANCE to call it. */
	public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();

	/** The name of the XML tag that is handled by this class. */
	public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";

	/** The map that hold all readers for child nodes of the current tag. */
	private static final Map<String, IGenericReader> s_children;

	static {
		// create the child reader map
		s_children = new HashMap<String, IGenericReader>(2);

		// add all children readers
		s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL", ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}

	/**
	 * Protected default constructor. Use INSTANCE to get an instance of this
	 * class.
	 */
	protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {
	}

	// ******************************************************
	// Content write code
	// ******************************************************

	/**
	 * This method writes the tag content.
	 * 
	 * @param parent
	 *          The source node to write the content for.
	 * @param options
	 *          The writer options to customize the write process.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return The content of this xml tag.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// Stays null until a non-empty child is written, so a parent with nothing to write yields
		// null rather than an empty tag.
		Content ret = null;
		// get valid node list from parent
		List<INode> list = getNodesFromParent(parent, options, status);
		// getNodesFromParent may report a failure through status; stop before any node is written.
		if (!status.isOk()) {
			return null;
		}

		// write single nodes
		for (INode node : list) {
			// Each node is written and status is checked at once, so the first error aborts the
			// whole write and discards partial content.
			Content tmp = doWrite(node, options, status);
			if (!status.isOk()) {
				return null;
			}
			// Null or empty results are skipped so they never count toward the occurrence check
			// below.
			if ((tmp != null) && !tmp.isEmpty()) {
				if (ret == null) {
					ret = new Content();
				}
				ret.add(tmp);
			}
		}

		// At most one VARIANTS tag is allowed per parent. Since the node list holds only the
		// parent, length is 0 or 1 here unless doWrite adds more than one entry.
		if ((ret != null) && (ret.length() > 1)) {
			// The violation is recorded on status and null is returned, so callers see both a
			// failed status and no content.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		return ret;
	}

	/**
	 * This method implements the multiplicities of the specified attribute.
	 * 
	 * @param parent
	 *          The source parent node to get the list.
	 * @param options
	 *          The writer options.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return A List of INodes representing valid nodes that shall be written.
	 */
	public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		// create the list of valid nodes
		List<INode> ret = new ArrayList<INode>();

		// create local array of nodes
		INode[] nodes = new INode[] { parent };

		// detect valid nodes
		for (INode node : nodes) {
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
	 * @param source
	 *          The source node to write.
	 * @param options
	 *          The writer options.
	 * @param status
	 *          The operation status.
	 * @return True if the source node shall be written.
	 */
	public static boolean shallWrite(INode source, WriterOptions options, OperationStatus status) {
		// Every node is written; this is the hook for filtering nodes by options.
		return true;
	}

	/**
	 * This method writes the whole tag content for the given node.
	 * 
	 * @param node
	 *          The source node to write the content for.
	 * @param options
	 *          The writer options to customize the write process.
	 * @param status
	 *          A status object to hold write errors and return values that are
	 *          not null.
	 * @return The content of this xml tag.
	 */
	@SuppressWarnings("unused")
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// -1 asks Content for the general index, because this tag has no node-specific position.
		int desiredIndex = -1;
		// First write tag name.
		// Tag name and parent node relationship for this class has no special
		// registrations that allows more specific handling.
		// Just use default registration for tag name and parent node: general index
		Content content = new Content(TAG, desiredIndex);
		// *NODES WILL BE DONE NOW*
		content.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node, options, status));
		// A failure in the CONDITIONAL writer discards this tag as well, so no half-built wrapper
		// reaches the caller.
		if (!status.isOk()) {
			return null;
		}
		// An empty wrapper is returned as null so the parent's non-empty check drops it.
		return ((content.isEmpty())) ? null : content;
	}

	// ******************************************************
	// Content read code
	// ******************************************************

	/**
	 * The start element is called if a xml element xmlNode is found. if the
	 * returned ChildReader is not null all other methods are called until the
	 * end element is found.
	 * 
	 * @param xmlNode
	 *          The XMLNode read from parser.
	 * @param options
	 *          The reader options.
	 * @param status
	 *          The operation status.
	 * @return null if no further parsing is needed. Else the matching
	 *         ChildReader.
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// get the reader from the child map. 
		// The xmlNode tag equals the Tag of the child reader.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Called when the end of the element is reached.
	 * 
	 * @param parser
	 *          The xml parser holding the current content.
	 * @param xmlNode
	 *          The xmlNode of the current attribute.
	 * @param options
	 *          The reader options.
	 * @param status
	 *          The operation status.
	 * @return always null
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// this class does not support direct value read. So return null and let
		// the parser continue on same level.
		// Returning null tells the parser there is no value to store for this element.
		return null;
	}
	
	/**
	 * Get a map of allowed child readers.
	 * 
	 * @return A map of child readers.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers can change it without touching the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
