package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the AUTOSAR element CHOICES.
 */
public class CHOICES
	implements IGenericReader
{
	/**
	 * single instance :
	 */
	public static final CHOICES INSTANCE = new CHOICES();
	/**
	 * tag :
	 */
	public static final String TAG = "CHOICES";

	/**
	 * cosntructor :
	 */
	protected CHOICES()
	{
		super();
	}

	/**
	 * @return <code>Map&lt;String,IGenericReader&gt;</code> a copy of the child readers
	 */
	public Map<String, IGenericReader> getChildReaders()
	{
		return new HashMap<String, IGenericReader>( s_children );
	}

	/**
	 * write this node recursively :
	 * @param parent - the parent
	 * @param options
	 * @param status
	 * @return <code>Content</code> the content ( may be null if no nodes shall be written )
	 */
	public static Content write( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		Content content = null;
		final List<INode> nodes = getNodesFromParent( parent, options, status );
		if( !status.isOk() )
		{
			return null;
		}
		for( final INode node : nodes )
		{
			final Content entry = doWrite( node, options, status );
			if( !status.isOk() )
			{
				return null;
			}
			if( entry != null )
			{
				if( !entry.isEmpty() )
				{
					if( content == null )
					{
						content = new Content();
					}
					content.add( entry );
				}
			}
		}
		if( content != null )
		{
			if( content.length() > 1 )
			{
				status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
				return null;
			}
		}
		return content;
	}

	/**
	 * compute all nodes to be written from this parent node
	 * @param parent - the parent
	 * @param options
	 * @param status
	 * @return <code>List&lt;INode&gt;</code> the list o child nodes
	 */
	public static List<INode> getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status )
	{
		final List<INode> children = new ArrayList<INode>();
		for( final INode child : new INode[]{ parent } )
		{
			if( shallWrite( child, options, status ) )
			{
				children.add( child );
			}
			if( !status.isOk() )
			{
				return children;
			}
		}
		return children;
	}

	/**
	 * @param node - the node
	 * @param options
	 * @param status
	 * @return <code>boolean</code> true, if the node should be written as an AUTOSAR xml element :
	 */
	public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		return true;
	}

	/**
	 * write this node actually ( here we have the node to be written including variant handling stuff ) :
	 * @param node - the node
	 * @param options
	 * @param status
	 * @return <code>Content</code> the content ( may be null if no nodes shall be written )
	 */
	public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status )
	{
		int desiredIndex = -1;
		final Content content = new Content( TAG, desiredIndex );
		// write children and add content :
		content.add( ECUC_PARAM_CONF_CONTAINER_DEF.write( node, options, status ) ); // @generated
		if( !status.isOk() )
		{
			return null;
		}
		// return the content :

		// check for <Content> :
		return content.isEmpty() ? null : content; // return null, if we have no content to return
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		return INSTANCE.s_children.get( xmlNode.getLocalName() );
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status )
	{
		return null;
	}

	private static final Map<String, IGenericReader> s_children;

	/**
	 * final static init :
	 */
	static
	{
		s_children = new HashMap<String, IGenericReader>( 2 );
		s_children.put( "ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE );
	}
}
