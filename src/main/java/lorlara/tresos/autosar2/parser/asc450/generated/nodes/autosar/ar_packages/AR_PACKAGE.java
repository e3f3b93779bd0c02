package lorlara.tresos.autosar2.parser.asc450.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
    public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

    public static final String TAG = "AR-PACKAGE";

    public static final Class< ? extends INode > CLASS = ContainerDataNode.class;

    public static final String TYPE = "AR-PACKAGE";

    //-----------------------------------------------------------
    // Data
    //-----------------------------------------------------------
    // attributes
    private static final Map< String, IXSDAttributeReader > s_attributes = new HashMap< String, IXSDAttributeReader >( 4 );
    // children
    private static final Map< String, IGenericReader > s_children;

    //-----------------------------------------------------------
    // Construction
    //-----------------------------------------------------------
    static
    {
        // ATTRIBUTE S
        // ATTRIBUTE T
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        // ATTRIBUTE UUID
        s_attributes.put( "UUID", UUID.INSTANCE );
        // CHILDREN
        s_children = new HashMap< String, IGenericReader >( 32 );
        s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
        s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
        s_children.put( "DESC", DESC.INSTANCE );
        s_children.put( "CATEGORY", CATEGORY.INSTANCE );
        s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE );
        s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE );
        s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
        s_children.put( "AR-PACKAGES", AR_PACKAGES.INSTANCE );
        s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT );
    }

    protected AR_PACKAGE()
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

        // prepare parallel run
        final List< Runnable > runnables = new ArrayList< Runnable >();
        // A LinkedHashMap keeps the order of the nodes as gathered. Jobs may finish in any order,
        // but the output still follows the model order.
        final LinkedHashMap< INode, Content > result = new LinkedHashMap< INode, Content >();

        // run all children within their own thread instance
        for( final INode node : nodes )
        {
            // The key is placed before any job starts, so each job only replaces an existing
            // value. The keys therefore keep the gathering order.
            result.put( node, null );

            final INode runnableNode = node;
            Runnable runnable = new Runnable()
            {
                @Override
                public void run()
                {
                    // use own status for writing each element
                    OperationStatus jobStatus = OperationStatus.getOkStatus();
                    // Each job gets its own status, so a failure in one package does not stop its
                    // siblings from writing. The failure is merged into status_ afterwards.
                    Content entry = doWrite( runnableNode, options_, jobStatus );

                    // merge status if necessary
                    if( !jobStatus.isAbsolutelyOk() )
                    {
                        // The shared status is locked because jobs may add their sub-statuses from
                        // several threads at once.
                        synchronized( status_ )
                        {
                            status_.addSubStati( jobStatus );
                        }
                    }

                    // write result to main content
                    synchronized( result )
                    {
                        result.put( runnableNode, entry );
                    }
                }
            };
            runnables.add( runnable );
        }

        // run all jobs
        boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();

        // Each node is written by its own job, so several jobs may run at once unless parallel
        // running is disabled in the preferences. This call reports job failures through status_,
        // which is checked right after it.
        ThreadUtils.runJobs( runnables, runParallel, ThreadUtils.getCurrentVariant(), status_ );

        if( !status_.isOk() )
        {
            return null;
        }

        // collect all results
        for( INode node : result.keySet() )
        {
            Content entry = result.get( node );
            // Packages that produce no content, whether null or empty, are left out. When every
            // package is empty, the method returns null rather than an empty wrapper.
            if( entry != null && !entry.isEmpty() )
            {
                if( r_content == null )
                {
                    // The wrapper is created only when the first non-empty entry arrives. It is
                    // passed the parallel flag used for the jobs.
                    r_content = new Content( runParallel );
                }
                r_content.add( entry );
            }
        }

        return r_content;
    }

    /**
     * Returns all elements to write into according EPC file.
     * 
     * @param parent_
     *            The parent to create content from
     * @param options_
     *            contains the operation's settings
     * @param status_
     *            contains infos about success / error while the operation
     */
    public static List< INode > getNodesFromParent( final INode parent_, final WriterOptions options_, final OperationStatus status_ )
    {
        List< INode > children = new ArrayList< INode >();

        // List nodes are only containers. Their package children are found by recursing, so the
        // returned list is flat.
        for( INode child : Helper.getChildren( parent_, options_.getAscWriterOptions().isWriteAllVariants(), status_ ) )
        {
            if( !status_.isOk() )
            {
                // The method stops at the first failure and returns what it has gathered so far.
                // Callers must check status_ before using the list.
                return children;
            }

            // filter out only current nodes, all others will then follow
            // within their own thread

            // check filtering for current node
            if( options_.shouldBeWritten( child ) == false )
            {
                continue;
            }

            if( ( child instanceof ListDataNode ) || ( child instanceof ListSchemaNode ) )
            {
                children.addAll( getNodesFromParent( child, options_, status_ ) );
                if( !status_.isOk() )
                {
                    return children;
                }
            }
            else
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
        // check node type
        return ( node_ instanceof ContainerDataNode ) && AR_PACKAGE.TYPE.equals( node_.getNodeType() );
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
        // The element is created at the index requested for this node, so it keeps its place among
        // its siblings.
        int desiredIndex = Helper.getDesiredIndex(parent_);
        
        // create content
        Content r_content = new Content( TAG, desiredIndex );

        // SHORT-NAME
        Content sub_SHORT_NAME = SHORT_NAME.write( parent_, options_, status_ );
        r_content.add( sub_SHORT_NAME );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        // LONG-NAME
        Content sub_LONG_NAME = LONG_NAME.write( parent_, options_, status_ );
        r_content.add( sub_LONG_NAME );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        // DESC
        Content sub_DESC = DESC.write( parent_, options_, status_ );
        r_content.add( sub_DESC );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        // CATEGORY
        Content sub_CATEGORY = CATEGORY.write( parent_, options_, status_ );
        r_content.add( sub_CATEGORY );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        // ADMIN-DATA
        Content sub_ADMIN_DATA = ADMIN_DATA.write( parent_, options_, status_ );
        r_content.add( sub_ADMIN_DATA );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        // ANNOTATIONS
        Content sub_ANNOTATIONS = ANNOTATIONS.write( parent_, options_, status_ );
        r_content.add( sub_ANNOTATIONS );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        
        // ELEMENTS
        Content sub_ELEMENTS = ELEMENTS.write( parent_, options_, status_ );
        r_content.add( sub_ELEMENTS );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }

        // AR-PACKAGES
        Content sub_AR_PACKAGES = AR_PACKAGES.write( parent_, options_, status_ );
        r_content.add( sub_AR_PACKAGES );
        if( !status_.isOk() ) // something went wrong
        {
            return null;
        }
        
        // ignored children are not written

        // write attributes
        Map< String, String > attributes = AR_PACKAGE.getXSDAttributes( parent_, null, options_, status_ );

        r_content.setAttributes( attributes );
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

    //-----------------------------------------------------------
    // IXSDAttributeContainer
    //-----------------------------------------------------------
    /**
     * Returns the attributes of a tag
     * 
     * @param node
     *            The current selected node
     * @param value
     *            The value
     * @param options
     *            contains the operation's settings
     * @param status
     *            contains infos about success / error while the operation
     */
    public static Map< String, String > getXSDAttributes( final INode node_, final String value_, final WriterOptions options, final OperationStatus status_ )
    {
        // create hash map
        Map< String, String > r_attributes = new LinkedHashMap< String, String >();
        String[] values = null;

        // UUID
        CommentedValues commentedValues = UUID.getValues( node_, options, status_ );
        if( !status_.isOk() ) // something went wrong
        {
            return r_attributes;
        }

        // update attribute
        if( commentedValues != null && commentedValues.size() > 0 )
        {
            // check for multiple values
            if( commentedValues.size() > 1 )
            {
                // A UUID with more than one value is reported as an error. The attribute map is
                // then returned without the UUID.
                status_.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node_ ) );
                return r_attributes;
            }

            values = commentedValues.getValues();

            // get first value
            r_attributes.put( "UUID", values[ 0 ] );
        }

        return r_attributes;
    }

    //-----------------------------------------------------------
    // IGenericReader
    //-----------------------------------------------------------
    @Override
    public IGenericReader startElement( XMLNode xmlNode_, AbstractReaderOptions options_, OperationStatus operationStatus_ )
    {
        // An unknown child name yields null from the map.
        return s_children.get( xmlNode_.getLocalName() );
    }

    @Override
    public IXSDAttributeReader startAttribute( final String attrName_, final XMLNode xmlNode_, final AbstractReaderOptions options_, final OperationStatus operationStatus_ )
    {
        // S and T are mapped to IGNORE_ELEMENT, and only UUID is actually read. Any other
        // attribute name yields null.
        return s_attributes.get( attrName_ );
    }

    @Override
    public Object endElement( IXMLParser xmlParser_, XMLNode xmlNode_, AbstractReaderOptions options_, OperationStatus operationStatus_ )
    {
        Object ret = null;

        // create node
        String name = null;
        if (xmlNode_.hasAttribute("NAME")) {
            name = xmlNode_.getAttribute("NAME");
        }
        INode node;
        try
        {
            String type = xmlNode_.getAttribute( "TYPE" );
            // The type defaults to AR-PACKAGE, so shallWrite later recognises the node as a
            // package.
            if (type == null)
            {
                type = "AR-PACKAGE";
            }
            node = ASDataModelFactory.INSTANCE.createNode( name, CLASS, type );

            if( node instanceof IValueNode )
            {
                String value = null;
                if( xmlNode_.hasAttribute( "VALUE" ) )
                {
                    value = xmlNode_.getAttribute( "VALUE" );
                }

                if( value != null )
                {
                    ( ( IValueNode ) node ).setValue( value, 1024, operationStatus_ );
                    if( !operationStatus_.isOk() )
                    {
                        return null;
                    }
                }
            }

        }
        catch( InvalidOperationException ex )
        {
            operationStatus_.addStatus( ex.getStatus() );
            return null;
        }
        ret = node;

        return ret;
    }

    public Map< String, IGenericReader > getChildReaders()
    {
        // A copy is returned, so callers cannot change the shared static reader table.
        return new HashMap< String, IGenericReader >( s_children );
    }

}
