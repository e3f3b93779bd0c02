/*
 * Handles the REFERENCES element that groups a container definition's reference definitions, for
 * both reading and writing. The static block maps six reference-definition element names to their
 * readers and then passes the map to a customizing hook's addSupportedChildren, so startElement
 * can also resolve whatever that hook registers. Writing goes from write to getNodesFromParent to
 * doWrite, and doWrite calls the six reference-definition writers in a fixed order on the same
 * container node. All calls share one OperationStatus that is checked after each, and at most one
 * REFERENCES entry may result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.references.ECUC_URI_REFERENCE_DEF;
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
public class REFERENCES implements IGenericReader {
    
    public final static REFERENCES INSTANCE = new REFERENCES();
    
    public final static String TAG = "REFERENCES";
    
    /**
     * The six built-in entries are put in before the hook runs, so the map the hook receives
     * already holds them. A capacity of 8 with the default load factor of 0.75 gives a threshold
     * of 6, so a seventh entry added by the hook makes the HashMap resize automatically.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 8 );
    
    static {
        s_children.put( "ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE );
        s_children.put( "ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE );
        s_children.put( "ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE );
        s_children.put( "ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE );
        s_children.put( "ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE );
        s_children.put( "ECUC-URI-REFERENCE-DEF", ECUC_URI_REFERENCE_DEF.INSTANCE );
        
        // Check for customizing
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }
    
    protected REFERENCES() {
        super();
    }
    
    /**
     * Returns null when nothing was produced or the status failed. It also returns null when the
     * collected Content reports a length above 1, and in that case it first adds a max-occurrence
     * violation with limit 1 for REFERENCES and the parent to status.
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
        // The only candidate is the parent, so the loop runs once on the container node.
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
        // The element gets a fixed desired index of -1 instead of one computed from the node.
        final int desiredIndex = -1;
        final Content content = new Content( TAG, desiredIndex );
        // The six writers run in this order on the same node, each followed by a status check. If
        // ECUC_REFERENCE_DEF fails, for example, the output of the three earlier writers is
        // discarded, because null is returned.
        content.add( ECUC_CHOICE_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_FOREIGN_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_INSTANCE_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_URI_REFERENCE_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        // An element with no contributed children becomes null, so write skips it.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Reads the same map the hook was given, so names the hook added resolve here as well; any
        // other name yields null.
        return s_children.get( xmlNode.getLocalName() );
    }
    
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // No value is produced for REFERENCES itself at the end of the element.
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // The copy includes any entries added by the customizing hook, and changes to it do not
        // reach the static registry.
        return new HashMap<String, IGenericReader>( s_children );
    }
    
}
