/*
 * Reads and writes the PARAMETERS element that groups a container definition's parameter
 * definitions. For reading, startElement resolves each nested element name against a fixed map of
 * nine parameter-definition readers and returns null for any other name. For writing, write takes
 * the parent node through getNodesFromParent and doWrite, and doWrite asks each of the nine
 * parameter-definition writers in turn to contribute from that one node. The OperationStatus
 * passed in is shared by every call and checked after each, and write refuses to return more than
 * one PARAMETERS entry.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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

public class PARAMETERS implements IGenericReader {
    
    public final static PARAMETERS INSTANCE = new PARAMETERS();
    
    public final static String TAG = "PARAMETERS";
    
    /**
     * Filled once in the static block. A capacity of 16 with HashMap's default load factor of 0.75
     * gives a resize threshold of 12, so the nine entries fit without the map growing.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 16 );
    
    static {
        s_children.put( "ECUC-ADD-INFO-PARAM-DEF", ECUC_ADD_INFO_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-BOOLEAN-PARAM-DEF", ECUC_BOOLEAN_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-ENUMERATION-PARAM-DEF", ECUC_ENUMERATION_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-FLOAT-PARAM-DEF", ECUC_FLOAT_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-FUNCTION-NAME-DEF", ECUC_FUNCTION_NAME_DEF.INSTANCE );
        s_children.put( "ECUC-INTEGER-PARAM-DEF", ECUC_INTEGER_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-LINKER-SYMBOL-DEF", ECUC_LINKER_SYMBOL_DEF.INSTANCE );
        s_children.put( "ECUC-MULTILINE-STRING-PARAM-DEF", ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE );
        s_children.put( "ECUC-STRING-PARAM-DEF", ECUC_STRING_PARAM_DEF.INSTANCE );
    }
    
    protected PARAMETERS() {
        super();
    }
    
    /**
     * getNodesFromParent supplies the candidates, doWrite builds one PARAMETERS element per
     * candidate, and the non-empty ones are gathered into a lazily created Content. A null result
     * means either that no parameter definition produced anything or that a callee set a failing
     * status.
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
        // Enforces a maximum occurrence of 1. If the collected Content reports a length above 1, a
        // violation naming PARAMETERS and the parent is added to status and null is returned.
        if( content != null && content.length() > 1 ) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List<INode> children = new ArrayList<INode>();
        // The only candidate is the parent itself, so PARAMETERS is built directly from the
        // container node that was passed in.
        for( INode child: new INode[] { parent } ) {
            if( shallWrite( child, options, status ) ) {
                children.add( child );
            }
            if( !status.isOk() ) return children;
        }
        return children;
    }
    
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        // Accepts every candidate, so no node is filtered out before doWrite.
        return true;
    }
    
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        // The element is created with -1 as its desired index rather than with a position derived
        // from the node.
        final int desiredIndex = -1;
        final Content content = new Content( TAG, desiredIndex );
        // Each definition type's write is called on the same container node, in the fixed order
        // below, with a status check after each call. If a call fails partway, for example in
        // ECUC_FLOAT_PARAM_DEF, the results already added from the three earlier writers are
        // dropped, because null is returned.
        content.add( ECUC_ADD_INFO_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_BOOLEAN_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_ENUMERATION_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_FLOAT_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_FUNCTION_NAME_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_INTEGER_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_LINKER_SYMBOL_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_MULTILINE_STRING_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( ECUC_STRING_PARAM_DEF.write( node, options, status ) );
        if( !status.isOk() ) return null;
        // When none of the nine writers contributed anything, the empty PARAMETERS element is
        // dropped so that no empty tag is produced.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Element names not registered in s_children return null.
        return s_children.get( xmlNode.getLocalName() );
    }
    
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        // Nothing is produced for PARAMETERS itself when its end tag is reached.
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so the nine static registrations stay fixed whatever callers do with the
        // result.
        return new HashMap<String, IGenericReader>( s_children );
    }
    
}
