/*
 * Writes and reads the SUB-CONTAINERS XML element. write takes the parent from getNodesFromParent
 * once shallWrite accepts it, has doWrite wrap whatever CONTAINER.write produces for that node,
 * and refuses a result that would appear more than once. On reading, startElement hands each
 * CONTAINER child tag to CONTAINER.INSTANCE through the static s_children table. All calls share
 * one OperationStatus, and write and doWrite return null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.sub_containers.CONTAINER;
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

public class SUB_CONTAINERS implements IGenericReader //$JL-CLASSES$ //$JL-I18N$
{
	/**
	 * Created in static initialization before s_children exists, so the constructor must not use
	 * that map.
	 */
	public final static SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	public static final String TAG = "SUB-CONTAINERS"; //$NON-NLS-1$
	
	protected SUB_CONTAINERS() {
	}


	//  .   Generic Writer
	public static Content write(
		final INode parent,
		final WriterOptions options, final OperationStatus status
	)
	{
		// Left null when no node gives content, so a parent without sub-containers yields null.
		Content ret = null;

		// 
		// Get the node from the parent
		//
		List<INode> nodeList = getNodesFromParent(parent, options, status);
		if (!status.isOk())
			return null;

		for (INode node : nodeList)
		{
			Content content = doWrite(node, options, status);
			if (!status.isOk())
				return null;
			if (content != null && !content.isEmpty())
			{
				if (ret == null)
					ret = new Content();

				ret.add(content);
			}
		} // for

		// the element may occur at most once
		if (ret != null && ret.length() > 1) {
			// A breach of the at-most-once rule is recorded with parent and a limit of 1, and
			// nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
				TAG, 1, parent));
			return null;
		}

		return ret;
	}


	public static List<INode> getNodesFromParent(
			final INode parent,
			final WriterOptions options, final OperationStatus status
		)
		{
			List<INode> writeNodes = new ArrayList<INode>();
			// The parent itself is the sole candidate, so CONTAINER.write receives the parent
			// node.
			INode[] childNodes = new INode[] 
		    { 
		    	parent, // add more child nodes here and in order of appearance
		    };
			
			for (INode node : childNodes) {
				if (shallWrite(node, options, status)) 
				{
					
					writeNodes.add(node);
				}
				
				// Returns what was kept so far on failure; write then checks the same status and
				// returns null.
				if (!status.isOk()) {
					return writeNodes;
				}
			}
			
			return writeNodes;
		}

	// Method that decides, if node should be written
	// returns false: node should not be written
	// default: always writes node
	public static boolean shallWrite(final INode node,
			final WriterOptions options, final OperationStatus status) {

		//
		// Default Implementation: Write always
		return true;
	}
	
	public static Content doWrite( 
		final INode node,
		final WriterOptions options, final OperationStatus status
	)
	{
		final int desiredIndex = -1;
		// Created first and thrown away at the end if CONTAINER.write adds nothing.
		Content ret = new Content(TAG, desiredIndex);
		
		
		
		{
			ret.add(CONTAINER.write(node, options, status));
			if (!status.isOk())
				return null;

		}

		// An empty element becomes null, so write does not include it.
		return ret.isEmpty() ? null : ret;
	}
	

	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static
	{
		// Define all possible child tags
		// For each child tag: child tag name -> child reader instance
			s_children.put("CONTAINER", CONTAINER.INSTANCE); //$NON-NLS-1$
	}

	// -- IGenericReader --------------------------------------------------------
	// --------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(final XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Only the CONTAINER tag maps to a reader; any other name gives null.
		return s_children.get(element.getLocalName());
	}

	@Override
	public Object endElement(final IXMLParser xmlParser, final XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		return null;
	}
	// -- IGenericReader --------------------------------------------------------
	public Map<String, IGenericReader> getChildReaders()
	{
		// Returns a fresh copy, so callers cannot alter s_children through it.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
