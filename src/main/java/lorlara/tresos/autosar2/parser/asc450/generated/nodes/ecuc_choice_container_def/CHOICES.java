package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader
{
    public static final CHOICES INSTANCE = new CHOICES();

    public static final String TAG = "CHOICES";

    //-----------------------------------------------------------
    // Data
    //-----------------------------------------------------------
    // children
    private static final Map< String, IGenericReader > s_children;

    //-----------------------------------------------------------
    // Construction
    //-----------------------------------------------------------
    static
    {
        // CHILDREN
        s_children = new HashMap< String, IGenericReader >( 2 );
        s_children.put( "ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE );
    }

    protected CHOICES()
    {
    }

    //-----------------------------------------------------------
    // IGenericWriter
    //-----------------------------------------------------------
    /**
     * Returns the content of a sub node
     * 
     * @param parent
     *            The parent to create content from
     * @param options
     *            contains the operation's settings
     * @param status
     *            contains infos about success / error while the operation
     */
    public static Content write( final INode parent_, final WriterOptions options_, final OperationStatus status_ )
    {
        // create content
        Content r_content = null;
        
        // gather nodes
        List< INode > nodes = getNodesFromParent( parent_, options_, status_ );
        if( !status_.isOk() )
        {
            return null;
        }

        // write gathered nodes
        for( INode node : nodes )
        {
            Content sub_CHOICES = doWrite( node, options_, status_ );
            if( !status_.isOk() ) // something went wrong
            {
                return null;
            }
            if( sub_CHOICES != null )
            {
                if( !sub_CHOICES.isEmpty() )
                {
                    if( r_content == null )
                    {
                        r_content = new Content();
                    }
                    r_content.add( sub_CHOICES );
                }
            }
        }
        
        // At most one CHOICES element is allowed per parent. More than one is reported as a
        // violation and discards the whole result.
        if( r_content != null && r_content.length() > 1 )
        {
            status_.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent_ ) );
            return null;
        }
        
        return r_content;
	}

    public static List< INode > getNodesFromParent( final INode parent_, final WriterOptions options_, final OperationStatus status_ )
    {
        List< INode > children = new ArrayList< INode >();

        INode value_node = parent_;
        // The loop runs over a single-element array, so exactly the parent itself is checked. The
        // result therefore has at most one entry.
        for( INode child : new INode[] { value_node } )
        {
            if( shallWrite( child, options_, status_ ) )
            {
                children.add( child );
            }
            if( !status_.isOk() )
            {
                return children;
            }
        }
        return children;
    }
    
    /**
     * Is this class able to write the given node.
     * 
     * @param node_
     *            The node to write
     * @param options_
     *            contains the operation's settings
     * @param status_
     *            contains infos about success / error while the operation
     */
    public static boolean shallWrite( final INode node_, final WriterOptions options_, final OperationStatus status_ )
    {
    	// Every node is accepted. Whether output appears depends only on whether the nested
    	// container definition writes any content.
    	return true;
    }

    /**
     * Returns the content of a sub node
     * 
     * @param parent
     *            The parent to create content from
     * @param options
     *            contains the operation's settings
     * @param status
     *            contains infos about success / error while the operation
     */
    public static Content doWrite( final INode parent_, final WriterOptions options_, final OperationStatus status_ )
	{
        // An index of -1 is passed instead of one taken from the node.
        int desiredIndex = -1;
        
        // create content
        Content r_content = new Content( TAG, desiredIndex );

        // ECUC-PARAM-CONF-CONTAINER-DEF
        Content sub_ECUC_PARAM_CONF_CONTAINER_DEF = ECUC_PARAM_CONF_CONTAINER_DEF.write( parent_, options_, status_ );
        r_content.add( sub_ECUC_PARAM_CONF_CONTAINER_DEF );
        if( !status_.isOk() ) // something went wrong
        {
        	return null;
        }
        
		// return null if there is no content inside at all
		if( r_content.isEmpty() )
		{
			return null;
		}
		
		// return result
		return r_content;
	}

    @Override
    public IGenericReader startElement( XMLNode xmlNode_, AbstractReaderOptions options_, OperationStatus operationStatus_ )
    {
        return s_children.get( xmlNode_.getLocalName() );
    }

	@Override
	public Object endElement( IXMLParser xmlParser_, XMLNode xmlNode_, AbstractReaderOptions options_,
			OperationStatus operationStatus_ )
	{
		// No data node is created for CHOICES. Its content is built only by the child readers
		// registered in the table.
		return null;
	}

	public Map< String, IGenericReader > getChildReaders()
	{
		// A copy is returned, so callers cannot change the shared static table.
		return new HashMap< String, IGenericReader >( s_children );
	}

}
