/*
 * Handles the MODULE-REFS container element, which groups MODULE-REF entries under a list node. On
 * writing, getNodesFromParent picks matching list children of the parent. For each one, doWrite
 * wraps the output of MODULE_REF.write in a MODULE-REFS element, and the result is rejected if
 * more than one such element arises. On reading, each MODULE-REF child element goes to the
 * MODULE_REF reader held in s_children, and endElement creates a ListDataNode named by the asc20
 * MODULE_REFS hook. Each step stops as soon as the shared OperationStatus reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_parameter_definition;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REFS implements IGenericReader {
    
    public static final MODULE_REFS INSTANCE = new MODULE_REFS();
    
    public static final String TAG = "MODULE-REFS";
    
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "";
    
    protected MODULE_REFS() {}
    
    /**
     * Yields null when nothing was produced, when any child fails, or when the single-element
     * limit below is broken.
     */
    public static Content write( INode parent, WriterOptions options, OperationStatus status ) {
        
        Content content = null;
        
        List<INode> nodes = getNodesFromParent( parent, options, status ); if( ! status.isOk() ) { return null; }
        
        for( INode node : nodes ) {
        
            Content entry = doWrite( node, options, status );
            
            if( ! status.isOk() ) { return null; }
            else if( ( entry != null ) && ( ! entry.isEmpty() ) ) {
                
                if( content == null ) {
                    content = new Content();
                }
                
                content.add( entry );
                
            }
            
        }
        
        //at most one MODULE-REFS element may be written
        if( ( content != null ) && ( content.length() > 1 ) ) {
            // The violation is reported against the parent, since it is the node that holds the
            // repeated containers.
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( TAG, 1, parent ) );
            return null;
        }
        
        return content;
        
    }
    
    /**
     * Unlike the MODULE_REF variant, this scans only direct children: it neither descends into
     * lists nor consults options.shouldBeWritten.
     */
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        
        List<INode> children = new ArrayList<INode>();
        
        for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            
            if( ! status.isOk() ) { return children; }
            else if( shallWrite( child, options, status ) ) {
                
                children.add( child );
                
            }
            
            if( ! status.isOk() ) { return children; }
            
        }
        
        return children;
        
    }
    
    /**
     * Only ListDataNode children whose node type equals TYPE qualify; other list nodes under the
     * parent are ignored.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        return ( node instanceof ListDataNode && TYPE.equals( node.getNodeType() ) );
    }
    
    /**
     * Uses a fixed desired index instead of asking Helper, and returns null when the element ends
     * up empty after adding the MODULE_REF output, so a list without written references produces
     * no MODULE-REFS element.
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        
        int desiredIndex = -1;
        
        Content content = new Content( TAG, desiredIndex );
        
        content.add( MODULE_REF.write( node, options, status ) );
        
        if( ! status.isOk() ) { return null; }
        
        if( content.isEmpty() ) {
            
            return null;
            
        }
        
        return content;

    }
    
    /**
     * Child element readers keyed by local name; startElement returns null for any name other than
     * MODULE-REF.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    
    static {
        
        s_children.put( "MODULE-REF", MODULE_REF.INSTANCE );
        
    }
    
    @Override
    public IGenericReader startElement( XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status ) {
        
        return s_children.get( xmlnode.getLocalName() );
        
    }

    @Override
    public Object endElement( IXMLParser parser,XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status ) {
        
        Object ret = null;
        
        // The node name comes from the hook rather than from a NAME attribute; a failed status
        // aborts before any node is created.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName( xmlnode, options, status );
        
        if( ! status.isOk() ) { return null; }
        
        INode node;
        
        try {
            
            String type = xmlnode.getAttribute( "TYPE" );
            
            if( type == null ) {
                
                type = TYPE;
                
            }
            
            node = ASDataModelFactory.INSTANCE.createNode ( name, CLASS, type );

            // Unlike MODULE-REF, only a VALUE attribute is read and never the element text, so a
            // node without that attribute keeps no value.
            if( node instanceof IValueNode ) {
                
                String value = null;
                
                if( xmlnode.hasAttribute( "VALUE" ) ) {
                    
                    value = xmlnode.getAttribute( "VALUE" );
                 
                }

                if( value != null ) {

                    ( (IValueNode) node ).setValue( value, 1024, status );
                    
                    if( ! status.isOk() ) { return null; }
                    
                }
                
            }
            
        }
        catch( InvalidOperationException ex ) {
            
            // Creation or assignment failures are merged into the status, and the element yields
            // no node.
            status.addStatus( ex.getStatus() );
            
            return null;
            
        }
        
        ret = node;
        
        return ret;
        
    }

    /**
     * Returns a copy, so callers can change the map without altering the shared registry.
     */
    public Map<String,IGenericReader> getChildReaders() {
        
        return new HashMap<String, IGenericReader>( s_children );
        
    }
    
}
