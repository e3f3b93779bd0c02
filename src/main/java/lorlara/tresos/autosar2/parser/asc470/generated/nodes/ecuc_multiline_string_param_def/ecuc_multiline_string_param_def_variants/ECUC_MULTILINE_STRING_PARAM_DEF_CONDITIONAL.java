/*
 * Describes the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element for both reading and writing.
 * On read, startElement and startAttribute look up nested element names and attribute names in two
 * static maps that are filled at class load. On write, write passes the parent through
 * getNodesFromParent, and doWrite emits this tag with the DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH
 * and REGULAR-EXPRESSION children, all taken from that same node. One OperationStatus flows
 * through every call and is checked after each, so a failure anywhere returns null up the chain.
 * Unlike the variants wrapper, this write applies no max-occurrence check.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    
    public final static ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();
    
    public final static String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";
    
    /**
     * Maps attribute names to readers. Both registered names resolve to
     * ASParserFactory.IGNORE_ELEMENT.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>( 2 );
    /**
     * VARIATION-POINT is mapped to ASParserFactory.VARIATION_NOT_SUPPORTED rather than to a child
     * reader class, so startElement still recognises that name. Only the four string-definition
     * children have writers in doWrite.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>( 8 );
    
    static {
        s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT );
        s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT );
        s_children.put( "DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE );
        s_children.put( "MAX-LENGTH", MAX_LENGTH.INSTANCE );
        s_children.put( "MIN-LENGTH", MIN_LENGTH.INSTANCE );
        s_children.put( "REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE );
        s_children.put( "VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED );
    }
    
    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
        super();
    }
    
    /**
     * Collects the non-empty doWrite results into one lazily created Content. It returns null when
     * no entry was non-empty, for example when all four children wrote nothing, and also on the
     * first failed status.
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
        return content;
    }
    
    public static List<INode> getNodesFromParent( INode parent, WriterOptions options, OperationStatus status ) {
        List<INode> children = new ArrayList<INode>();
        // Wraps only the parent in a single-element array, so the loop runs once and doWrite
        // receives exactly the node the caller passed.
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
        // The position comes from Helper.getDesiredIndex on the node, while the surrounding
        // wrapper elements pass a fixed -1.
        final int desiredIndex = Helper.getDesiredIndex( node );
        final Content content = new Content( TAG, desiredIndex );
        // The four children are written in this order, each from the same node. The status is
        // checked between calls, so after a failure no later child is written and the partly built
        // element is discarded.
        content.add( DEFAULT_VALUE.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( MAX_LENGTH.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( MIN_LENGTH.write( node, options, status ) );
        if( !status.isOk() ) return null;
        content.add( REGULAR_EXPRESSION.write( node, options, status ) );
        if( !status.isOk() ) return null;
        // Returning null for an empty element lets write skip it entirely.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return s_children.get( xmlNode.getLocalName() );
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Attribute names that are not in the map yield null.
        return s_attributes.get(attrName);
    }
    
    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status ) {
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new HashMap, so callers cannot change the static registry through the result.
        return new HashMap<String, IGenericReader>( s_children );
    }
    
}
