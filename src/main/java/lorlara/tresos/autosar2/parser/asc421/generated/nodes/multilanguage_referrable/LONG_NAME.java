/*
 * Reads and writes the LONG-NAME element with its L-4 children, following the same pattern as
 * DESC. The node passed to write is the only candidate, and doWrite wraps the L_4.write output for
 * that same node in a LONG-NAME element. A result whose length exceeds one is reported as a
 * maximum-occurrence violation and discarded. For reading, L-4 maps to its reader and S and T map
 * to IGNORE_ELEMENT, while endElement returns null because the element carries no value of its
 * own.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.multilanguage_long_name.L_4;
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

public class LONG_NAME implements IGenericReader, IXSDAttributeContainer
{
	/**
	* Singleton instance.
	*/
	public final static LONG_NAME INSTANCE = new LONG_NAME();

	public static final String TAG = "LONG-NAME";

	/**
	 * Attribute readers by local name; startAttribute returns null for any other attribute.
	 */
	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Only L-4 is registered, so startElement returns null for every other child name.
	 */
	private static final Map<String,IGenericReader> s_children;
	static {
		s_children = new HashMap<>(2);
		s_children.put ( "L-4", L_4.INSTANCE );
		
	}

	protected LONG_NAME()
	{}

	/**
	 * Produces at most one LONG-NAME element, because getNodesFromParent yields only the given
	 * node. Returns null when nothing was written or when the status fails.
	 */
	public static Content write ( INode node, WriterOptions options, OperationStatus status )
	{
		Content ret = null;
		List<INode> children = getNodesFromParent( node, options, status );
		if ( !status.isOk() )
		{
			return null;
		}

		for ( INode nodeToWrite : children )
		{
			Content cc = doWrite( nodeToWrite, options, status );
			if ( !status.isOk() )
			{
				return null;
			}

			if ( cc != null && !cc.isEmpty() )
			{
				if ( ret == null )
				{
					ret = new Content( );
				}
				ret.add( cc );
			}
		}


		// Same limit as DESC: a Content length of 2 or more records
		// VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 for this node and suppresses the output.
		if(ret != null && ret.length()>1){
			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(LONG_NAME.TAG, 1, node ));
			return null;
		}
		return ret;
	}

	public static List<INode> getNodesFromParent ( INode parent, WriterOptions options, OperationStatus status )
	{
		List<INode> children = new ArrayList<INode>( );
		// The loop runs over just the parent, so the result is the parent alone, since shallWrite
		// always accepts.
		for ( INode child : new INode[]{parent} )
		{
			if ( shallWrite( child, options, status ) )
			{
				children.add( child );
			}

			if ( !status.isOk() )
			{
				return children;
			}
		}
		return children;
	}

	public static boolean shallWrite ( INode parent, WriterOptions options, OperationStatus status )
	{
		return true;
	}

	public static Content doWrite ( INode node, WriterOptions options, OperationStatus status )
	{
		int index = -1;
		// -1 is passed as the index instead of Helper.getDesiredIndex, which the ECUC conditional
		// element uses.
		Content ret = new Content( "LONG-NAME" , index );

		// L_4.write reads from the LONG-NAME node itself, so the language-specific names come from
		// the node that write received.
		ret.add( L_4.write( node, options, status ) );
		
		if ( !status.isOk() )
		{
			return null;
		}
		// With no L-4 output the element is empty and becomes null, so write emits nothing.
		return ret.isEmpty( ) ? null : ret;
	}

	@Override
	public IGenericReader startElement ( XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		return s_children.get ( node.getLocalName() );
	}

	@Override
	public IXSDAttributeReader startAttribute ( String localName, XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		return s_attributes.get ( localName );
	}

	@Override
	public Object endElement ( IXMLParser xmlParser, XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		return null;  // Default implementation returns null -> this is fine for nodes not having a content
	}

	public Map<String,IGenericReader> getChildReaders ( )
	{
		// Returns a copy, so callers can change the map without touching the shared readers.
		return new HashMap<>(s_children);
	}
	
}
