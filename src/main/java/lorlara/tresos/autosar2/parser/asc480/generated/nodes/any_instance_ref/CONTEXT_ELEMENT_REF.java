/*
 * Reads and writes CONTEXT-ELEMENT-REF elements, mapping them to and from ReferenceDataNode
 * instances. On the write side, write gathers nodes through getNodesFromParent, which flattens
 * list nodes. doWrite then turns each node into a Content element, taking its DEST attribute from
 * getXSDAttributes and its text from getValue, which checks it with verifyValue against
 * RESTRICTION. On the read side, startAttribute hands out attribute readers from the shared
 * s_attributes table, and endElement builds the node; value handling and both parent hooks are
 * delegated to CONTEXT_REF.INSTANCE. The methods check the shared OperationStatus after each
 * delegated call and stop once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.CONTEXT_REF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.any_instance_ref.context_element_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class CONTEXT_ELEMENT_REF implements IGenericReader, IXSDAttributeContainer, 
IParentParsedHook {

    public static final CONTEXT_ELEMENT_REF INSTANCE = 
        new CONTEXT_ELEMENT_REF();
    
    public static final String TAG = "CONTEXT-ELEMENT-REF";
    public static final Class<? extends INode> CLASS = 
        ReferenceDataNode.class;
    public static final String TYPE = 
        "REFERENCE";
    /**
     * Accepts one or more slash-separated segments with an optional leading slash, each a letter
     * followed by up to 127 letters, digits or underscores; for example "/Pkg/Comp_1" passes,
     * while "/Pkg/1Comp" and "Pkg//Comp" fail.
     */
    public static final Restriction RESTRICTION = new Restriction(
    "","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);

    /**
     * Maps the XML attribute names of this element to their readers; startAttribute returns null
     * for any name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("DEST", DEST.INSTANCE);
      // S, T, BASE and BLUEPRINT-VALUE share the IGNORE_ELEMENT reader, while INDEX gets
      // INDEXED_REF_NOT_SUPPORTED.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected CONTEXT_ELEMENT_REF() { }

    /**
     * Wraps the Content of each writable node below parent in one Content; returns null when no
     * node yields non-empty content, or when any step leaves status not ok, dropping what was
     * built so far.
     */
    public static Content write( final INode parent, final WriterOptions options,
        final OperationStatus status )
    {
        Content result = null;
        final List<INode> nodes = getNodesFromParent( parent, options, status );
        if( !status.isOk() )
            return null;
        for (INode child : nodes) {
            final Content content = doWrite( child, options, status );
            if( !status.isOk() )
                return null;
            if( null != content && !content.isEmpty() )
            {
                if( null == result ) result = new Content();
                result.add( content );
            }
        }
        return result;
    }

    public static List<INode> getNodesFromParent( final INode parent, 
        final WriterOptions options, final OperationStatus status )
    {
        final List<INode> result = new ArrayList<INode>();
        // Children come from Helper.getChildren with the writer's write-all-variants flag passed
        // through; status is checked at the top of each pass because that call and the recursion
        // below share it.
        for (INode child : Helper.getChildren( parent, options.getAscWriterOptions( ).isWriteAllVariants(), status ))
        {
            if( !status.isOk() )
                break;

            if( !options.shouldBeWritten( child ) )
                continue;

            // List nodes are never written themselves: their children are searched recursively, so
            // references nested in lists at any depth are added to the result in iteration order.
            if( ListDataNode.class.isInstance( child ) || 
                ListSchemaNode.class.isInstance( child ) )
            {
                result.addAll( getNodesFromParent( child, options, status ) );
                if( !status.isOk() )
                    break;

            } else {
                // Non-list children are kept only if shallWrite accepts them.
                if( shallWrite( child, options, status ) )
                    result.add( child );
                if( !status.isOk() )
                    break;
            }
        }
        return result;
    }

    /**
     * Delegates the decision to CONTEXT_REF, supplying this element's node class and the REFERENCE
     * type.
     */
    public static boolean shallWrite( final INode node, final WriterOptions options,
    final OperationStatus status )
    {
        return CONTEXT_REF.INSTANCE.shallWrite( node,
            ReferenceDataNode.class, "REFERENCE", options, status );
    }

    /**
     * Builds one CONTEXT-ELEMENT-REF element for node; attributes are set before the status check,
     * but a failure still returns null, and an element that Content reports as empty also yields
     * null.
     */
    public static Content doWrite( final INode node, final WriterOptions options, 
        final OperationStatus status )
    {
        final Content result = new Content (TAG, -1);
        result.setAttributes( getXSDAttributes( node, null, options, status ) );
        if( !status.isOk() )
            return null;

        final CommentedValue cv = getValue( node, options, status );
        if( !status.isOk() )
            return null;
        if( cv != null )
            result.setValue( cv.getValue( ) );

        return result.isEmpty() ? null : result;
    }

    /**
     * Takes the text from CONTEXT_REF and runs it through verifyValue, with the node name as the
     * reported attribute; a null value skips verification and is returned as is.
     */
    public static CommentedValue getValue( final INode node, 
      final WriterOptions options, final OperationStatus status )
    {
        CommentedValue result = null;
        result = CONTEXT_REF.INSTANCE.getValue( node, options, status );
        if( !status.isOk() )
            return null;
        verifyValue( node, node.getName(), result != null ? 
        result.getValue() : null, options, status );
        if( !status.isOk() )
            return null;
        return result; 
    }

    /**
     * Does nothing for a null value or when validation is turned off; otherwise a value that does
     * not match RESTRICTION adds a VIOLATED_RESTRICTION entry naming the value and the pattern to
     * status instead of throwing.
     */
    public static void verifyValue( final INode node, final String attribName, 
      final String value, final WriterOptions options, 
      final OperationStatus status )
    {
        if( value == null )
            return;
        if( !options.isValidationEnabled() )
            return;
        if (!RESTRICTION.isValid( value )) {
            status.addStatus( 
                ParserOperationStatus.VIOLATED_RESTRICTION( node,
                attribName, value, RESTRICTION.toString() ) );
        }
    }

    /**
     * Returns an ordered map holding at most the DEST attribute: no DEST value gives an empty map,
     * exactly one is copied in, and two or more add a max-occurrence violation and return the map
     * without DEST.
     */
    public static Map<String, String> getXSDAttributes( final INode node, 
        final String value, final WriterOptions options, 
        final OperationStatus status )
    {
        final Map<String, String> result = new LinkedHashMap<String, String>();
        final String name_destination = "DEST";
        final CommentedValues cv = DEST.getValues( node, options, status );
        if( !status.isOk() )
            return result;
        if( null != cv && cv.size() > 0 )
        {
            if( cv.size() > 1 )
            {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( 
                    name_destination, 1, node ) );
                return result;
            }
            result.put( name_destination, cv.getValues()[0] );
        }
        return result;
    }

    /**
     * Returns null for every child element, so this element takes no nested readers.
     */
    @Override
    public IGenericReader startElement( XMLNode node,  
        final AbstractReaderOptions options, final OperationStatus status )
    {
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute( final String p_name, 
        final XMLNode xmlNode, final AbstractReaderOptions options, 
        final OperationStatus status )
    {
        return s_attributes.get( p_name );
    }

    /**
     * Creates the data node when the element closes: the name comes from an optional NAME
     * attribute, the type from TYPE with REFERENCE as fallback, and a VALUE attribute takes
     * precedence over the element text.
     */
    @Override
    public Object endElement( final IXMLParser parser, XMLNode xmlNode, 
        	final AbstractReaderOptions options, final OperationStatus status )
    {	
        String name = null;
        if (xmlNode.hasAttribute( "NAME" ))
            name = xmlNode.getAttribute( "NAME" );
        // Node creation or setValue may throw InvalidOperationException; its status is copied into
        // the shared status and null is returned.
        try
        {
            String type = xmlNode.getAttribute( "TYPE" );
            if (type == null)
                type = TYPE;
            final INode node = ASDataModelFactory.INSTANCE.createNode( name, 
                CLASS, type );
            // Only value nodes carry the reference text; a created node of another kind is
            // returned without a value.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute( "VALUE" ))
                    value = xmlNode.getAttribute( "VALUE" );
                else
                    value = xmlNode.getContent();
                // CONTEXT_REF may rewrite the raw value; only a non-null result is stored, so a
                // null result leaves the node without a value.
                value = CONTEXT_REF.INSTANCE.getValue( xmlNode, value, 
                    options, status );
                if( !status.isOk() )
                    return null;
                if( value != null ) {
                    ((IValueNode)node).setValue(value, 
                        1024, status);
                    if( !status.isOk() )
                        return null;
                }
            }
            return node;
        } catch( final InvalidOperationException ex ) {
            status.addStatus( ex.getStatus() );
            return null;
        }
    }

    /**
     * Both parent hooks are forwarded unchanged to CONTEXT_REF.INSTANCE and return its result.
     */
    @Override
    public Object parentParsedPre( final Object object, 
        final XMLNode xmlNode, final AbstractReaderOptions options, 
        final OperationStatus status )
    {
        return CONTEXT_REF.INSTANCE.parentParsedPre( object, xmlNode, 
        options, status );
    }

    @Override
    public Object parentParsedPost( final Object object, 
        final XMLNode xmlNode, final AbstractReaderOptions options, 
        final OperationStatus status )
    {
        return CONTEXT_REF.INSTANCE.parentParsedPost( object, xmlNode, 
        options, status );
    }

}
