/*
 * Reads and writes TARGET-REF elements as ReferenceDataNode instances, relying on
 * VALUE_REF_INSTANCE.INSTANCE for node selection, value conversion and node naming. write collects
 * nodes through getNodesFromParent and renders each one through doWrite, which combines the single
 * DEST attribute from getXSDAttributes with the value from getValue. That value is checked against
 * RESTRICTION, and write allows at most one resulting element per parent. endElement does the
 * reverse when the XML element closes, and startAttribute supplies attribute readers from
 * s_attributes. Status is checked after each delegated call, and processing stops once it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.any_instance_ref;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.VALUE_REF_INSTANCE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.any_instance_ref.target_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class TARGET_REF implements IGenericReader, IXSDAttributeContainer {

    public static final TARGET_REF INSTANCE = 
        new TARGET_REF();
    
    public static final String TAG = "TARGET-REF";
    public static final Class<? extends INode> CLASS = 
        ReferenceDataNode.class;
    public static final String TYPE = "REFERENCE";
    /**
     * One or more segments, each a letter plus up to 127 letters, digits or underscores,
     * optionally starting with a slash, so "/A/b_2" is valid and "/A/" is not.
     */
    public static final Restriction RESTRICTION = new Restriction( 
    "","/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",-1);

    /**
     * Lookup table for startAttribute: DEST has its own reader, INDEX maps to
     * INDEXED_REF_NOT_SUPPORTED, four more names share IGNORE_ELEMENT, and unknown names yield
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("DEST", DEST.INSTANCE);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected TARGET_REF() { }

    /**
     * Renders every selected node, stopping with null as soon as status fails, and then enforces
     * at most one element per parent.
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
        // More than one non-empty element under one parent is reported as a max-occurrence
        // violation against parent, keyed by TAG, and nothing is written; for example, two nodes
        // that each produce content push result.length() above 1 and give a null return.
        if( null != result && result.length() > 1 )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( 
            TAG, 1, parent ) );
            result = null;
            return result;
        }
        return result;
    }

    /**
     * Selection is delegated entirely to VALUE_REF_INSTANCE, given this element's node class and
     * the REFERENCE type.
     */
    public static List<INode> getNodesFromParent( final INode parent, 
        final WriterOptions options, final OperationStatus status )
    {
        return VALUE_REF_INSTANCE.INSTANCE.getNodesFromParent( parent, 
            CLASS, TYPE, options, status );
    }

    /**
     * Builds one TARGET-REF element; a failure while getting attributes or the value returns null,
     * as does an element that Content reports as empty.
     */
    public static Content doWrite( final INode node, 
        final WriterOptions options, final OperationStatus status )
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
     * The value comes from VALUE_REF_INSTANCE and is then verified with the node name as the
     * reported attribute; a null value is returned untouched.
     */
    public static CommentedValue getValue( final INode node, 
      final WriterOptions options, final OperationStatus status )
    {
        CommentedValue result = null;
        result = VALUE_REF_INSTANCE.INSTANCE.getValue( node, 
        options, status );
        if( !status.isOk() )
            return null;
        verifyValue( node, node.getName(), result != null ? 
        result.getValue() : null, options, status );
        if( !status.isOk() )
            return null;
        return result; 
    }

    /**
     * Skipped for null values or when validation is disabled; a mismatch with RESTRICTION is
     * recorded in status as VIOLATED_RESTRICTION rather than thrown.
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
     * At most one DEST value is allowed: none gives an empty map, one is stored, and more than one
     * records a max-occurrence violation and returns the empty map.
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
     * No nested elements are read; every child element gets a null reader.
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

    @Override
    public Object endElement( final IXMLParser parser, XMLNode xmlNode, 
        	final AbstractReaderOptions options, final OperationStatus status )
    {	
        // The node name is computed by VALUE_REF_INSTANCE from the XML node, and a failing status
        // there stops processing before any node is created.
        final String name = VALUE_REF_INSTANCE.INSTANCE.getNodeName( 
        xmlNode, options, status );
        if( !status.isOk() )
            return null;
        // An InvalidOperationException from node creation or setValue is turned into a status
        // entry and a null result.
        try
        {
            // TYPE falls back to REFERENCE when the attribute is absent.
            String type = xmlNode.getAttribute( "TYPE" );
            if (type == null) type = TYPE;
            final INode node = ASDataModelFactory.INSTANCE.createNode( name, 
                CLASS, type );
            if (node instanceof IValueNode)
            {
                String value = null;
                // A VALUE attribute takes precedence over the element text; VALUE_REF_INSTANCE may
                // then convert it, and only a non-null result is set on the node.
                if (xmlNode.hasAttribute( "VALUE" ))
                    value = xmlNode.getAttribute( "VALUE" );
                else
                    value = xmlNode.getContent();
                value = VALUE_REF_INSTANCE.INSTANCE.getValue( xmlNode, 
                value, options, status );
                if( !status.isOk() )
                    return null;
                if( value != null )
                {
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

}
