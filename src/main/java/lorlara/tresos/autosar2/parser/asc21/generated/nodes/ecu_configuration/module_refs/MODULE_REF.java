/*
 * Converts between MODULE-REF XML elements and reference nodes of the data model, in both
 * directions. On writing, write collects matching nodes under a parent through getNodesFromParent.
 * It then renders each one with doWrite, which fills the DEST attribute via getXSDAttributes and
 * the text via getValue, and it stops at the first failure recorded in the shared OperationStatus.
 * On reading, the parser gets the DEST reader from startAttribute and calls endElement, which
 * builds a ReferenceDataNode from the NAME, TYPE and VALUE attributes or from the element text.
 * Value conversion in both directions goes through the asc20 MODULE_REF hook.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_configuration.module_refs;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.ecu_configuration.module_refs.module_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_REF implements IGenericReader, IXSDAttributeContainer {
    
    /**
     * Shared stateless instance that serves as the reader registered for MODULE-REF elements.
     */
    public static final MODULE_REF INSTANCE = new MODULE_REF();
    
    public static final String TAG = "MODULE-REF";
    
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    public static final String TYPE = "MODULE_REF";
    
    /**
     * Accepts paths made of slash-led segments, each a letter followed by at most 1024 letters,
     * digits or underscores, so "/Ecu/Can_1" passes while "Ecu/Can" fails for lacking the leading
     * slash.
     */
    public static final Restriction RESTRICTION = new Restriction( "", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1 );
     
    protected MODULE_REF() {}
    
    /**
     * Returns null rather than an empty Content when no node yields output or the status fails,
     * because the wrapper Content is only created once a first non-empty entry exists.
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
        
        return content;
        
    }
    
    /**
     * Flattens list nodes: children of any ListDataNode or ListSchemaNode are collected
     * recursively, so references nested at any depth end up in one flat list in traversal order.
     * Nodes rejected by options.shouldBeWritten are dropped before the list check, whole lists
     * included. On a failed status the partial list gathered so far is returned, so callers must
     * check the status and not rely on the list.
     */
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        
        List<INode> children = new ArrayList<INode>();
        
        for( INode child : Helper.getChildren( parent, options.getAscWriterOptions().isWriteAllVariants(), status ) ) {
            
            if( ! status.isOk() ) { return children; }
            else if( ! options.shouldBeWritten( child ) ) { continue; } //we do not write child nodes which should not be written
            else if( ( child instanceof ListDataNode ) || ( child instanceof ListSchemaNode ) ) {
                
                children.addAll( getNodesFromParent( child, options, status ) );
                
                if( ! status.isOk() ) { return children; }
                
                // List nodes themselves never reach shallWrite; only their descendants are tested.
                continue;
                
            }
            else if( shallWrite( child, options, status ) ) {
                
                children.add( child );
                
            }
            
            if( ! status.isOk() ) { return children; }
            
        }
        
        return children;
        
    }
    
    /**
     * Matches on both the Java class and the node type string, so a ReferenceDataNode of another
     * reference type is not written as MODULE-REF.
     */
    public static boolean shallWrite( INode node, WriterOptions options, OperationStatus status ) {
        return ( node instanceof ReferenceDataNode && TYPE.equals( node.getNodeType() ) );
    }
    
    /**
     * The element's position comes from Helper.getDesiredIndex, and an element with neither
     * attributes nor a value is returned as null so that write skips it.
     */
    public static Content doWrite( INode node, WriterOptions options, OperationStatus status ) {
        
        int desiredIndex = Helper.getDesiredIndex( node );
        
        Content content = new Content( TAG, desiredIndex );
        
        String attribName = null;
        
        content.setAttributes( getXSDAttributes( node, attribName, options, status ) );
        
        if( ! status.isOk() ) { return null; }
        
        CommentedValue value = getValue( node, options, status );
        
        if( ! status.isOk() ) { return null; }
        else if( value != null ) {
            
            content.setValue( value.getValue() );
            
        }
        
        if( content.isEmpty() ) {
            
            return null;
            
        }
        
        return content;

    }
    
    /**
     * Takes the text from the asc20 hook, then validates it against RESTRICTION under the node's
     * name; if the value breaks the restriction, the status records it and null is returned
     * instead of the value.
     */
    public static CommentedValue getValue( INode node, WriterOptions options, OperationStatus status ) {
        
        CommentedValue value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( node, options, status );
        
        if( ! status.isOk() ) { return null; }
        
        verifyValue( node, node.getName(), value != null ? value.getValue() : null, options, status);
        
        if( ! status.isOk() ) { return null; }
        
        return value;
        
    }
    
    public static void verifyValue( INode node, String attribName, String value, WriterOptions options, OperationStatus status ) {
        
        if( value == null ) { return; } //we allow null as a value
        
        // Validation is enabled through the writer options; when it is off, any string is written
        // as is.
        if( ! options.isValidationEnabled() ) { return; }
        
        if( ! RESTRICTION.isValid( value ) ) {
            
            // The failure is recorded rather than thrown, which makes getValue, doWrite and write
            // all return null in turn.
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
            
            return;
            
        }
        
    }
    
    /**
     * Emits DEST only when exactly one value exists. With no values the map stays empty. With two
     * or more, a max-occurrence violation is recorded and the map is returned without DEST.
     */
    public static Map<String,String> getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status ) {
        
        Map<String,String> attributes = new LinkedHashMap<String,String>();
        
        CommentedValues values = null;
        
        values = DEST.getValues( node, options, status );
        
        if( ! status.isOk() ) { return attributes; }
        else if( ( values != null ) && ( values.size() > 0 ) ) {
            
            if( values.size() > 1 ) {
                
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node ) );
                
                return attributes;
                
            }
            
            attributes.put( "DEST", values.getValues()[0] );
            
        }
        
        return attributes;
        
    }
    
    /**
     * Maps the attribute names this reader understands to their readers; DEST is the only entry,
     * so startAttribute yields null for any other attribute.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        
        s_attributes.put( "DEST", DEST.INSTANCE );
        
    }
    
    /**
     * No nested elements are handled for MODULE-REF, so every child element gets a null reader.
     */
    @Override
    public IGenericReader startElement( XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status ) {
        
        return null;
        
    }
    
    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status ) {

        return s_attributes.get( attrName );
        
    }
    
    /**
     * Builds the node once the element has been read. NAME is optional, and a missing TYPE falls
     * back to "MODULE_REF". The value comes from a VALUE attribute when one is present, otherwise
     * from the element's text content.
     */
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status ) {
        
        Object ret = null;
        
        String name = null;
        
        if( xmlnode.hasAttribute( "NAME" ) ) {
            
            name = xmlnode.getAttribute( "NAME" );
            
        }
        
        INode node;
        
        try {
            
            String type = xmlnode.getAttribute( "TYPE" );
            
            if( type == null ) {
                
                type = TYPE;
                
            }
            
            node = ASDataModelFactory.INSTANCE.createNode ( name, CLASS, type );

            if( node instanceof IValueNode ) {
                
                String value = null;
                
                if( xmlnode.hasAttribute( "VALUE" ) ) {
                    
                    value = xmlnode.getAttribute( "VALUE" );
                  
                } 
                else {
                   
                    value = xmlnode.getContent();
                    
                }
                
                // The hook may transform the raw value or return null; a null result leaves the
                // node without a value, but the node is still returned.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REF.INSTANCE.getValue( xmlnode, value, options, status );
                
                if( ! status.isOk() ) { return null; }
                else if( value != null ) {
                    
                    ( (IValueNode) node ).setValue( value, 1024, status );
                    
                    if( ! status.isOk() ) { return null; }
                    
                }
                
            }
            
        }
        catch( InvalidOperationException ex ) {
            
            // Failures in node creation or value assignment arrive as InvalidOperationException;
            // their status is merged and null is returned, so no node reaches the parent.
            status.addStatus( ex.getStatus() );
            
            return null;
            
        }
        
        ret = node;
        
        return ret;
        
    }
     
}
