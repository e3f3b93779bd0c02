package lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reader and writer for the LITERALS wrapper that groups the ENUMERATION-LITERAL-DEF elements.
 */
@Customized
public class LITERALS implements IGenericReader {
	
	
	public static final LITERALS INSTANCE = new LITERALS();
	public static final String TAG = "LITERALS";
	
	private static final Map<String, IGenericReader> s_children =
		new HashMap<String, IGenericReader>(2);
	
	static {
		s_children.put(ENUMERATION_LITERAL_DEF.TAG, ENUMERATION_LITERAL_DEF.INSTANCE);
	}
	
	protected LITERALS() {
	}
	
	/*
	 * WRITING SERVICES
	 */
	
	/**
	 * Start writing at this node
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} element or null in case of an error
	 */
	@SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.LITERALS literals 
		= lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.LITERALS.INSTANCE;
		// Writing is handed entirely to the asc30 hook, so the local getNodesFromParent,
		// shallWrite and doWrite are not reached from here.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.LITERALS.write(parent, options, status);
	}
	
	/**
	 * Returns the nodes to be written by this writer, which is only the parent node itself
	 * if {@link #shallWrite(INode, WriterOptions, OperationStatus)} accepts it.
	 * @param parent the parent node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the {@link List list} of {@link INode}s, possibly empty
	 */
	@SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
		List<INode> children = new ArrayList<INode>();
		// The loop covers only the parent itself, so the result holds at most one node.
		for(INode child : new INode[] { parent }) {
			if(shallWrite(child, options, status)) {
				children.add(child);
			}
			if(!status.isOk()) { return children; }
		}
		return children;
	}

	/**
	 * Checks whether the given node shall be written using this writer. If this method returns <code>false</code>,
	 * the following {@link #doWrite(INode, WriterOptions, OperationStatus)} call will be skipped!
	 * @param node the node to be checked
	 * @param options the set of writer options
	 * @param status operation status
	 * @return <code>true</code> if the node shall be written
	 *   using this writer, <code>false</code> otherwise
	 */
	@SuppressWarnings("unused")
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Every node is accepted; which literals exist is decided by the child writer.
		return true;
	}

	/**
	 * Creates the actual {@link Content} tree for one element/node
	 * @param node the node
	 * @param options the set of writer options
	 * @param status operation status
	 * @return the created {@link Content} tree
	 */
	@SuppressWarnings("unused")
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// No desired index is taken from a node, so the wrapper keeps the default position.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
		// write comments
		Comments comments_ENUMERATION_LITERAL_DEF = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
		Content content_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.write(node, options, status);
		if(comments_ENUMERATION_LITERAL_DEF != null && content_ENUMERATION_LITERAL_DEF != null) {
			content_ENUMERATION_LITERAL_DEF.addPreComment(comments_ENUMERATION_LITERAL_DEF.getPreComment());
			content_ENUMERATION_LITERAL_DEF.addPostComment(comments_ENUMERATION_LITERAL_DEF.getPostComment());
		}
		content.add(content_ENUMERATION_LITERAL_DEF);
		return content.isEmpty() ? null : content;
	}
	
	/*
	 * READING SERVICES
	 */
	
	/**
	 * Tries to start an element identified by the given
	 * {@link XMLNode}. Return null if it is not possible.
	 * @param xmlNode the XML node
	 * @param status the operation status
	 * @return the corresponding IXMLElementReader or null
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions options, OperationStatus status) {
		// Only ENUMERATION-LITERAL-DEF children are read; any other child name yields null.
		return s_children.get(xmlNode.getLocalName());
	}

	/**
	 * Tries to finish the element from which we want to retrieve data.
	 * As even the xml-reading-mechanism itself creates a tree of nodes, we may have already
	 * retrieved some kind of mechanism that provides a certain kind of structure 
	 * (e.g. an element reader might have kept track of several value nodes). If the result 
	 * of {@link IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)} was not
	 * <code>null</code> then it should be given in this method, if it is <code>null</code>,
	 * an appropriate data node should be created.
	 * @param parser the XML elements parser
	 * @param xmlNode the {@link XMLNode} of the XML elements parser
	 * @param options the set of reader options
	 * @param status operation status
	 * @return the object the element was mapped to
	 */
	@Override
	@SuppressWarnings("unused")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No data node is created for the wrapper itself; the literals are handled by their own
		// reader.
		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned, so callers cannot change the shared static table.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
