/*
 * Reads and writes the LITERALS container inside an enumeration parameter definition. On read,
 * startElement hands each ECUC-ENUMERATION-LITERAL-DEF child to that element's reader, and
 * endElement produces nothing for the container itself. On write, the parent node is the only
 * candidate. doWrite takes the pre- and post-comments from the asc20 ENUMERATION_LITERAL_DEF hook
 * and the literal content from ECUC_ENUMERATION_LITERAL_DEF.write, both for that same node, and
 * wraps the result in a LITERALS Content. write rejects more than one LITERALS entry.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader {

    public static final LITERALS INSTANCE = new LITERALS();
    public static final String TAG = "LITERALS";

    /**
     * Child readers keyed by local element name; only enumeration literal definitions are
     * recognized.
     */
    private static final Map< String, IGenericReader > s_children = new HashMap< String, IGenericReader >( 2 );
    static{
        s_children.put( "ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE );
    }

    protected LITERALS() {
    }

    /**
     * Returns null on a failed status or when doWrite gives nothing. Because only the parent is
     * offered, at most one entry is collected, and more than one would add a max-occurrence
     * status.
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

        if( (content != null) && (content.length() > 1) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
            return null;
        }

        return content;
    }

    public static List< INode > getNodesFromParent( final INode parent, final WriterOptions options, final OperationStatus status ) {
        final List< INode > children = new ArrayList< INode >();

        // A one-element array holding the parent; the node is not searched for matching children
        // here.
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

        Comments comments = null;
        Content c = null;

        // Both calls receive the same node, the parent given to write, so the comments and the
        // literal content describe the same definition.
        comments = ENUMERATION_LITERAL_DEF.INSTANCE.getComments( node, options, status );
        c = ECUC_ENUMERATION_LITERAL_DEF.write( node, options, status );
        // Comments are attached only when there are any and the literal write returned content.
        if( comments != null && c != null ) {
            c.addPreComment( comments.getPreComment() );
            c.addPostComment( comments.getPostComment() );
        }
        // Whatever the literal write returned is added under the LITERALS tag, so the nested
        // literal elements end up inside this container.
        content.add( c );

        // If nothing was added, null is returned and write produces no LITERALS element.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement( final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // Unknown child element names yield null.
        return s_children.get( xmlNode.getLocalName() );
    }

    @Override
    public Object endElement( final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // The container yields no object of its own when its element closes.
        return null;
    }

    public Map< String, IGenericReader > getChildReaders() {
        // Returns a copy, so callers can change the map without affecting s_children.
        return new HashMap< String, IGenericReader >( s_children );
    }
}
