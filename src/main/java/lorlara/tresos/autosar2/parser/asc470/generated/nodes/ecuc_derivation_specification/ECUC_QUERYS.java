/*
 * Handles the ECUC-QUERYS container element. On read, startElement sends each ECUC-QUERY child to
 * ASParserFactory.VARIATION_NOT_SUPPORTED, and endElement builds nothing. On write,
 * getNodesFromParent offers only the parent node, and doWrite builds a bare ECUC-QUERYS Content
 * with no children, attributes or value added. Whether anything is emitted therefore depends only
 * on whether Content treats that bare tag as empty.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader {

    public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
    public static final String TAG = "ECUC-QUERYS";

    /**
     * Child readers keyed by the local element name; ECUC-QUERY is the only entry.
     */
    private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >( 2 );
    static{
        s_children.put( "ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED );
    }

    protected ECUC_QUERYS() {
    }

    /**
     * Works like the other writers, but allows at most one ECUC-QUERYS entry: more than one adds a
     * max-occurrence status for the parent and returns null.
     */
    public static Content write( final INode parent, final WriterOptions options, final OperationStatus status ) {
        Content content = null;

        final List< INode > nodes = getNodesFromParent( parent, options, status );
        if( !status.isOk() ) {
            return null;
        }

        for( final INode node : nodes ) {

            final Content entry = doWrite( node, options, status );
            if( !status.isOk() ) {
                return null;
            }
            if( (entry != null) && !entry.isEmpty() ) {
                if( content == null ) {
                    content = new Content();
                }
                content.add( entry );
            }
        }

        // The node list holds only the parent, so at most one entry is added here; the check still
        // enforces the limit of one.
        if( (content != null) && (content.length() > 1) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
            return null;
        }

        return content;
    }

    public static List< INode > getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status ) {
        final List< INode > children = new ArrayList< INode >();

        // The loop runs over a one-element array, so the parent itself is the only candidate.
        for( final INode child : new INode[] { parent } ) {

            if( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if( !status.isOk() ) {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite( final INode node, final WriterOptions options, final OperationStatus status ) {
        // Every node passes; options and status are not consulted.
        return true;
    }

    public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status ) {
        final int desiredIndex = -1;
        final Content content = new Content( TAG, desiredIndex );

        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // Unknown child element names yield null.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        return null;
    }

    public Map< String, IGenericReader > getChildReaders() {
        // Returns a copy, so callers can change the map without affecting s_children.
        return new HashMap< String, IGenericReader >( s_children );
    }
}
