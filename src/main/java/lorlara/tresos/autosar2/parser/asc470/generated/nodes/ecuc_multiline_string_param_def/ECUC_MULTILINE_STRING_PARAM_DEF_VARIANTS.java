/*
 * Maps the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS XML element in both directions. When reading,
 * the shared INSTANCE hands each nested element name to its registered child reader. When writing,
 * the static methods turn a data-model node into a Content element with this tag: write calls
 * getNodesFromParent to pick the nodes, then doWrite for each, and doWrite delegates the body to
 * ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write on the same node. Every step shares one
 * OperationStatus and checks it right after each callee returns, so the first failure makes the
 * whole chain return null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader {
    
    public final static ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();
    
    public final static String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";
    
    /**
     * Maps child element names to their readers. It is filled once in the static block and only
     * read afterwards, so its single entry is the conditional reader stored under that class's
     * TAG.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 2 );
    
    static {
        s_children.put( ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE );
    }
    
    protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS() {
        super();
    }
    
    /**
     * Returns null when no non-empty entry was produced or when any step failed. When the
     * collected Content reports a length above 1, it records a max-occurrence violation with limit
     * 1 against the parent and returns null instead of the content.
     */
    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        Content content = null;
        List<INode> nodes = getNodesFromParent( parent, options, status );
        if( !status.isOk() ) return null;
        for( INode node: nodes ) {
            Content entry = doWrite( node, options, status );
            if( !status.isOk() ) return null;
            if( (entry != null) && !entry.isEmpty() ) {
                if( content == null ) {
                    content = new Content();
                }
                content.add( entry);
            }
        }
        if( content != null && content.length() > 1 ) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List<INode> children = new ArrayList<INode>();
        // The candidate list holds only the parent itself, so the loop runs once and the variants
        // element is built from the node the caller passed in.
        for( INode child: new INode[] { parent } ) {
            if( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if( !status.isOk() ) return children;
        }
        return children;
    }
    
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        return true;
    }
    
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        // A fixed -1 is passed to Content here, whereas the conditional writer asks Helper for an
        // index taken from the node.
        final int desiredIndex = -1;
        final Content content = new Content( TAG, desiredIndex );
        content.add( ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write( node, options, status ) );
        if( !status.isOk() ) return null;
        // An empty element is turned into null, which write then skips when collecting entries.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Unregistered names give null, because HashMap.get returns null for absent keys.
        return s_children.get( xmlNode.getLocalName() );
    }
    
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a fresh map so callers can change the result without altering the shared static
        // registry.
        return new HashMap<String, IGenericReader>( s_children );
    }
    
}
