/*
 * Writes and reads the PARAMETER-VALUES XML element, which gathers six kinds of parameter value.
 * write asks getNodesFromParent for the nodes to emit (the parent only, filtered by shallWrite),
 * builds one element per node in doWrite, and rejects more than one result. doWrite calls the
 * BOOLEAN, ENUMERATION, FLOAT, FUNCTION_NAME, INTEGER and STRING value writers on the same node
 * and adds their results in that fixed order. On reading, startElement maps each child tag name to
 * its reader through s_children. One OperationStatus is shared by all calls, and a failure makes
 * write and doWrite return null.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.container;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.BOOLEAN_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.ENUMERATION_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.FLOAT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.FUNCTION_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.INTEGER_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.container.parameter_values.STRING_VALUE;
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

public class PARAMETER_VALUES implements IGenericReader //$JL-CLASSES$ //$JL-I18N$
{
	/**
	 * Single shared reader whose protected constructor permits subclasses. It runs before
	 * s_children is set up, so the constructor must not touch that map.
	 */
	public final static PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

	public static final String TAG = "PARAMETER-VALUES"; //$NON-NLS-1$
	
	protected PARAMETER_VALUES() {
	}


	//  .   Generic Writer
	public static Content write(
		final INode parent,
		final WriterOptions options, final OperationStatus status
	)
	{
		// Remains null unless some node gives non-empty content, so a parent with no parameter
		// values yields null.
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
			// Two or more results break the at-most-once limit. The violation names parent with a
			// maximum of 1, and the whole element is dropped.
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
			INode[] childNodes = new INode[] 
		    { 
		    	parent, // add more child nodes here and in order of appearance
		    };
			
			for (INode node : childNodes) {
				if (shallWrite(node, options, status)) 
				{
					
					writeNodes.add(node);
				}
				
				// Returning early hands back a partial list, but write checks the same status and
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
		// Built up front and discarded at the end if none of the six writers adds content.
		Content ret = new Content(TAG, desiredIndex);
		
		
		
		{
			ret.add(BOOLEAN_VALUE.write(node, options, status));
			// Each check stops at the first failing writer, so later value kinds are not attempted
			// once the status fails.
			if (!status.isOk())
				return null;

		}
		{
			ret.add(ENUMERATION_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}
		{
			ret.add(FLOAT_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}
		{
			ret.add(FUNCTION_NAME_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}
		{
			ret.add(INTEGER_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}
		{
			ret.add(STRING_VALUE.write(node, options, status));
			if (!status.isOk())
				return null;

		}

		// Returns null for an empty element so that write does not emit it.
		return ret.isEmpty() ? null : ret;
	}
	

	/**
	 * A capacity of 8 with the default load factor of 0.75 gives a resize threshold of 6, so the
	 * six tags below fit without a resize.
	 */
	private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

	static
	{
		// Define all possible child tags
		// For each child tag: child tag name -> child reader instance
			s_children.put("BOOLEAN-VALUE", BOOLEAN_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("ENUMERATION-VALUE", ENUMERATION_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("FLOAT-VALUE", FLOAT_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("FUNCTION-NAME-VALUE", FUNCTION_NAME_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("INTEGER-VALUE", INTEGER_VALUE.INSTANCE); //$NON-NLS-1$
			s_children.put("STRING-VALUE", STRING_VALUE.INSTANCE); //$NON-NLS-1$
	}

	// -- IGenericReader --------------------------------------------------------
	// --------------------------------------------------------------------------
	@Override
	public IGenericReader startElement(final XMLNode element, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Returns null for a tag not listed above, so such a child gets no reader.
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
		// Returned as a fresh copy, so changes to it do not reach s_children.
		return new HashMap<String, IGenericReader>(s_children);
	}

}
