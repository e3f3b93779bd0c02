package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader/Writer implementation for node AR_PACKAGES.
 */
@SuppressWarnings("unused")
public class AR_PACKAGES implements IGenericReader {

	/**
	 * Instance for reader as well as for writer operation
	 */
	public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

	/**
	 * The tag of the node.
	 */
	public static final String TAG = "AR-PACKAGES";

	/**
	 * The class of the node.
	 */
	public static final Class<? extends INode> CLASS = ListDataNode.class;

	/**
	 * The type of the node.
	 */
	public static final String TYPE = "TOP-LEVEL-PACKAGES";

	/**
	 * The map of all child readers by their element names.
	 */
	private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static {
		// Only AR-PACKAGE children are dispatched; startElement returns null for any other element
		// name.
		s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
	}

	/**
	 * Constructor - See {@link #INSTANCE} for access to the instance
	 * of this reader.
	 */
	protected AR_PACKAGES() {}

	/**
	 * Method that writes out a list of nodes to an {@link Content} node.
	 * First gets all nodes to write out with getNodesFromParent 
	 * and for each calls doWrite. Furthermore, it checks maximum occurences
	 * of this node.
	 * 
	 * @param parent The parent node to all nodes (lots of nodes come with one parent)
	 * 					which are to be written.
	 * @param options to customize the write operation
	 * @param status Status information.
	 * 
	 * @return Content nodes of all childs.
	 */
	public static Content write(INode parent, WriterOptions options, OperationStatus status){
		Content content = null;
		List<INode> nodes = getNodesFromParent(parent, options, status);
		if(!status.isOk()){ return null; }
		
		for(INode node : nodes) {
		
			// The first failing node stops the loop; entries written before it are discarded with
			// the null return.
			Content entry = doWrite(node, options, status);
			if(!status.isOk()) { return null; }
			
			// Empty or null entries are skipped, so a parent whose lists produce no packages
			// returns null rather than an empty Content.
			if(entry !=null && !entry.isEmpty()){
				if(content == null){
					content = new Content();
				}
				content.add(entry);
			}
		}

		// At most one AR-PACKAGES element may be written per parent. Two top-level package lists
		// under one parent yield two entries, so the status gets a max-occurrence violation and
		// nothing is returned.
		if (content != null && content.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AR-PACKAGES", 1, parent));
			return null;
		}
		
		return content;
	}

	/**
	 * Searches for all nodes in the parent node that shall be written.
	 * 
	 * @param parent to search for child nodes.
	 * @param options for the writer.
	 * @param status Status code of operation.
	 * 
	 * @return List of child nodes.
	 */
	public static List<INode> getNodesFromParent(INode parent,
			WriterOptions options, OperationStatus status) {
		
		List<INode> children = new ArrayList<INode>();
		// The write-all-variants option decides which children Helper returns; an error status
		// yields an empty list, which write treats as failure.
		List<INode> childrenArbxml = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
		if(!status.isOk()) { return children; }
		
		for(INode node : childrenArbxml) {
			
			if(shallWrite(node, options, status)) { 
				children.add(node);
			}
			if(!status.isOk()) { return children; }
		}
		
		return children;
	}

	/**
	 * Checks whether the node is a top-level package list.
	 * 
	 * @param node to check
	 * @param options for the writer
	 * @param status Status code
	 * @return true if the node shall be written
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		// Both the node class and the node type must match; a ListDataNode of any other type is
		// not written as AR-PACKAGES.
		return (node instanceof ListDataNode) && ("TOP-LEVEL-PACKAGES".equals(node.getNodeType()));
	}

	/**
	 * Writes the content of a single node.
	 * 
	 * @param node that is written
	 * @param options to customize the write operation
	 * @param status Status code.
	 * 
	 * @return Null if not written out, else written out XML.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// The index -1 is passed to Content unchanged, unlike AR_PACKAGE, which takes its index
		// from the node.
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);

		// The package list node itself is the parent searched by AR_PACKAGE.write, so its packages
		// become the children of this element.
		content.add(AR_PACKAGE.write(node, options, status));
		if (!status.isOk()) {
			return null;
		}

		// check content
		return content.isEmpty() ? null : content;
	}

@Override
	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Unknown child element names map to null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		Object ret = null;

		// Get name (if attribute exists) (optional)
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}
		
		// Create new node.
		INode node;
		try {
			// Retrieve type or take default
			String type = xmlNode.getAttribute("TYPE");
			// Without a TYPE attribute the node gets the default TOP-LEVEL-PACKAGES type, which is
			// what shallWrite checks when writing back.
			if(type == null) type = TYPE;
			// Create node
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			// check if it is value node and a VALUE attribute has been set
			if(node instanceof IValueNode){
			
				// Get value from attribute  (optional)
				String value = null;
				// Only value nodes read VALUE; for the default ListDataNode class this branch is
				// not taken.
				if(xmlNode.hasAttribute("VALUE")){
					value = xmlNode.getAttribute("VALUE");
				}
				
				// Set value to node.
				if(value != null){
					((IValueNode) node).setValue(value, 1024, status);
					if(!status.isOk()) {
						return null;
					}
				}
				
			}

		} catch (InvalidOperationException ex) {
			// A failed node creation is reported through the status and produces no node.
			status.addStatus(ex.getStatus());
			return null;
		}
		ret = node;

		return ret;
	}

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot change the shared static map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
