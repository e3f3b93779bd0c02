/*
 * Writes and reads the DESTINATION-REFS XML element. On the write path, write takes the nodes from
 * getNodesFromParent, which offers only the parent and keeps it when shallWrite agrees. It turns
 * each kept node into an element with doWrite, which fills the element from DESTINATION_REF.write,
 * and it refuses more than one result. On the read path, startElement looks up the reader for a
 * child tag in the static s_children table. A single OperationStatus is passed through every call,
 * and write and doWrite return null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.choice_reference_def.destination_refs.DESTINATION_REF;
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

public class DESTINATION_REFS implements IGenericReader //$JL-CLASSES$ //$JL-I18N$
{
	/**
	 * Created during static initialization before s_children is filled, so the constructor must
	 * not rely on s_children.
	 */
	public final static DESTINATION_REFS INSTANCE = new DESTINATION_REFS();

	public static final String TAG = "DESTINATION-REFS"; //$NON-NLS-1$
	
	protected DESTINATION_REFS() {
	}


	//  .   Generic Writer
	public static Content write(
		final INode parent,
		final WriterOptions options, final OperationStatus status
	)
	{
		// Stays null until a node yields non-empty content, so a parent with nothing to write
		// gives null instead of an empty wrapper.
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
			// More than one result breaks the at-most-once rule: the violation is recorded against
			// parent with a limit of 1, and nothing is written.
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
			// The only candidate is the parent itself, so doWrite and DESTINATION_REF.write both
			// work on that same node.
			INode[] childNodes = new INode[] 
		    { 
		    	parent, // add more child nodes here and in order of appearance
		    };
			
			for (INode node : childNodes) {
				if (shallWrite(node, options, status)) 
				{
					
					writeNodes.add(node);
				}
				
				// A failed status stops the scan and hands back the nodes kept so far; write then
				// sees the failure and discards them.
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
		Content ret = new Content(TAG, desiredIndex);
		
		
		
		{
			ret.add(DESTINATION_REF.write(node, options, status));
			if (!status.isOk())
				return null;

		}

		// An element with no child content becomes null, which write skips.
		return ret.isEmpty() ? null : ret;
	}
	

	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static
	{
		// Define all possible child tags
		// For each child tag: child tag name -> child reader instance
			s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE); //$NON-NLS-1$
	}

	// -- IGenericReader --------------------------------------------------------
	// --------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(final XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Tags missing from the table yield null, meaning no reader handles that child.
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
		// Returns a copy, so callers that change the returned map leave the static table as it is.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
