package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader {
	// Implementation of singleton pattern
	public static final AFFECTED_REFS INSTANCE = new AFFECTED_REFS();

	protected AFFECTED_REFS() {};

	public static final String TAG = "AFFECTED-REFS";

	private static final Map<String, IGenericReader> s_children;
	static {
		s_children = new HashMap<String, IGenericReader>(2);
		s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
	}

	/**
	 * Writes object of type AFFECTED_REFS.
	 * Calls getNodesFromParent() to find all matching nodes in parent.
	 * 
	 * @param parent - parent node
	 * @param status - writing control
	 * 
	 * @return sorted content
	 */
	public static Content write( INode parent, WriterOptions options, OperationStatus status )
	{
		Content sorted = null;
		List<INode> children = getNodesFromParent(parent, options, status);
		if (!status.isOk()) {
			return null;
		}
		
		// Get all children nodes from metamodel and merge them
		// (There can be only one node but structure implies possibility to have more than one child element of same type)
		Iterator<INode> iter = children.iterator();
		while (iter.hasNext()) {
			INode iterItem = iter.next();
			Content content = doWrite(iterItem, options, status);
			if (!status.isOk()) {
				return null;
			}
			
			if (content != null && !content.isEmpty()) {
				if (sorted == null) {
					sorted = new Content();
				}
				sorted.add(content);
			}
		}
		
		// break if more than allowed children
		if (sorted != null && sorted.length() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
			return null;
		}
		
		return sorted;
	}
	
	
	/**
	 * Collects all desired nodes from parent node by given parameters.
	 * 
	 * @param parent - parent node
	 * @param status - writing control
	 * 
	 * @return list of nodes
	 */
	public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status )
	{
		List<INode> children = new ArrayList<INode>();
		
		// The parent itself is the only candidate, so the list holds at most one node.
		INode[] parents = new INode[] {parent};
		
		for (INode node : parents) {
			// shallWrite always returns true, so the parent is always included.
			if (shallWrite(node, options, status)) {
				children.add(node);
			}
			// Returns what has been collected so far if status fails, and write() then returns
			// null.
			if (!status.isOk()) {
				return children;
			}
		}

		return children;
	}
	
	/**
	 * Checks whether the node shall be written.
	 * 
	 * @param node - container to check
	 * @param status - writing control
	 * 
	 * @return always true
	 */
	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
		return true;
	}
	
	/**
	 * Creates content from node depending on options and returns it.
	 * 
	 * @param node - current node
	 * @param status - writing control
	 * 
	 * @return content
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		
		// no desired index for this element
		int myIndex = -1;
		
		Content content = new Content(TAG,myIndex);
		
		Content childContent = null;
		childContent = AFFECTED_REF.write(node, options, status);
		content.add(childContent);
		if (!status.isOk()) {
			return null;
		}
		
		
		// Null when AFFECTED_REF wrote nothing, so an empty AFFECTED-REFS wrapper is never
		// written.
		return content.isEmpty() ? null : content;
	}
	
	@Override
	public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// AFFECTED-REF is the only child with a reader; other names yield null.
		return s_children.get(xmlNode.getLocalName());
	}

	@Override
	public Object endElement( IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
	{
		// This element produces no value of its own and always returns null.

		return null;
	}
	
	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so the shared static map stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
