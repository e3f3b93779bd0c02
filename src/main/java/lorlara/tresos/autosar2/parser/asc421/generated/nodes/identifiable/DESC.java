/*
 * Reads and writes the DESC element, whose only child reader is L-2. For writing,
 * getNodesFromParent offers the given node itself as the single candidate, so write calls doWrite
 * at most once. doWrite then builds the L-2 body from that same node. write still rejects a result
 * whose length exceeds one by recording a maximum-occurrence violation. For reading, S and T go to
 * IGNORE_ELEMENT, and endElement defers its result to the asc21 customizing hook for DESC.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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

@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer
{
	/**
	* Singleton instance.
	*/
	public final static DESC INSTANCE = new DESC();

	public static final String TAG = "DESC";

	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	private static final Map<String,IGenericReader> s_children;
	static {
		s_children = new HashMap<>(2);
		s_children.put ( "L-2", L_2.INSTANCE );
		
	}

	protected DESC()
	{}

	/**
	 * Returns null when the node yields no content. It also returns null if the collected Content
	 * reports a length above 1, after recording VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1
	 * against the node, so the caller writes no DESC at all.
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

		// allow only 1 occurence
		if(ret != null && ret.length() > 1 ){

			status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE (
					DESC.TAG,
					1,
					node
			));
			
			return null;			
		}
		return ret;
	}

	public static List<INode> getNodesFromParent ( INode parent, WriterOptions options, OperationStatus status )
	{
		List<INode> children = new ArrayList<INode>( );
		// The loop runs over a one-element array holding the parent, so the list ends up holding
		// either the parent or nothing.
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
		// The fixed index -1 is used here rather than a desired index taken from the node.
		int index = -1;
		Content ret = new Content( "DESC" , index );

		// L_2.write gets the DESC node itself rather than a child, so the language paragraphs are
		// drawn from the same node that write received.
		ret.add( L_2.write( node, options, status ) );
		
		if ( !status.isOk() )
		{
			return null;
		}
		// An empty DESC, with no L-2 output, becomes null and is left out by write.
		return ret.isEmpty( ) ? null : ret;
	}

	@Override
	public IGenericReader startElement ( XMLNode node, AbstractReaderOptions options, OperationStatus status )
	{
		// Only L-2 has a reader; any other child name returns null.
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
		// The hook is given null as the starting value, and whatever it returns becomes the result
		// of this element.
		Object ret = null;

		return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.
			endElement( ret, node, options, status );
	}

	public Map<String,IGenericReader> getChildReaders ( )
	{
		// A fresh copy, so changes made by the caller do not reach the static map.
		return new HashMap<>(s_children);
	}
	
}
