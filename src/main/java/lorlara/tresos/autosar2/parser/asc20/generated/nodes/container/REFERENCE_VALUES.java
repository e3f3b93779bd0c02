/*
 * Writes and reads the REFERENCE-VALUES XML element. write gets the node to emit from
 * getNodesFromParent, where the parent is the only candidate and shallWrite lets it through.
 * doWrite then fills one element from INSTANCE_REFERENCE_VALUE.write and REFERENCE_VALUE.write on
 * that node, in that order. A result with more than one element is rejected with a max-occurrence
 * status. On reading, startElement resolves each child tag through the static s_children table.
 * Every step shares one OperationStatus, and write and doWrite return null once it reports a
 * failure.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.reference_values.INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.reference_values.REFERENCE_VALUE;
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

public class REFERENCE_VALUES implements IGenericReader //$JL-CLASSES$ //$JL-I18N$
{
	/**
	 * Built during class initialization ahead of s_children, so the constructor must not read that
	 * map.
	 */
	public final static REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

	public static final String TAG = "REFERENCE-VALUES"; //$NON-NLS-1$
	
	protected REFERENCE_VALUES() {
	}


	//  .   Generic Writer
	public static Content write(
		final INode parent,
		final WriterOptions options, final OperationStatus status
	)
	{
		// Null until some node contributes content, so a parent with no reference values gives a
		// null result.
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
			// Enforces the at-most-once rule: more than one result is reported against parent with
			// a limit of 1, and null is returned.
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
			// Only the parent is offered, so both child writers read from the parent node
			// directly.
			INode[] childNodes = new INode[] 
		    { 
		    	parent, // add more child nodes here and in order of appearance
		    };
			
			for (INode node : childNodes) {
				if (shallWrite(node, options, status)) 
				{
					
					writeNodes.add(node);
				}
				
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
		// Dropped at the end if neither reference writer adds anything.
		Content ret = new Content(TAG, desiredIndex);
		
		
		
		{
			ret.add(INSTANCE_REFERENCE_VALUE.write(node, options, status));
			// A failure in the instance reference writer returns before REFERENCE_VALUE.write
			// runs.
			if (!status.isOk())
				return null;

		}
		{
			ret.add(REFERENCE_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}

		// An empty element turns into null so that write leaves it out.
		return ret.isEmpty() ? null : ret;
	}
	

	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

	static
	{
		// Define all possible child tags
		// For each child tag: child tag name -> child reader instance
			s_children.put("INSTANCE-REFERENCE-VALUE", INSTANCE_REFERENCE_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("REFERENCE-VALUE", REFERENCE_VALUE.INSTANCE); //$NON-NLS-1$
	}

	// -- IGenericReader --------------------------------------------------------
	// --------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(final XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Any other tag name yields null, so no child reader is chosen for it.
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
		// Handing out a copy keeps the static table unchanged by callers.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
