package lorlara.tresos.autosar2.parser.asc32.generated.attribs.choice_reference_param_def.destination_refs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.choice_reference_param_def.destination_refs.destination_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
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

/**
 * Parser for DESTINATION-REF element.
 */
@Customized
public class DESTINATION_REF implements IGenericReader, IXSDAttributeContainer
{

    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

    public static final String TAG = "DESTINATION-REF";

    public static final String ATTR_NAME = "REF";


    /**
     * Accepts absolute paths whose segments start with a letter, followed by up to 1024 letters,
     * digits or underscores. For example, "/Pkg/Item_1" matches and "/1x" does not. Because of the
     * star, an empty string matches too.
     */
    public static final Restriction RESTRICTION = new Restriction( "", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1 );


    /**
     * Creates a {@link Content} object for the given node {@code DESTINATION-REF}. The string
     * conversion is done by invoking this class's {@code #getValues(INode, WriterOptions, OperationStatus)}
     * method.
     * @param node - node
     * @param options - writer options
     * @param status - operation status
     * @return {@link Content} object for node or {@code null} in case of errors
     */
    public static Content write( INode node, WriterOptions options, OperationStatus status )
    {
        CommentedValues attrValues = getValues( node, options, status );

        if ( !status.isOk() )
        {
            return null;
        }

        if ( attrValues == null )
        {
            return null;
        }

        String[] values = attrValues.getValues();

        Content content = new Content();

        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );

        if ( values != null )
        {
            for ( String attrValue : values )
            {
                // The XSD attributes (DEST) are computed for each written value; a failure there
                // aborts the whole write.
                Content attr = new Content( TAG, attrValue, getXSDAttributes( node, attrValue, options, status ) );

                if ( !status.isOk() )
                {
                    return null;
                }

                content.add( attr );
            }
        }

        return content;
    }


    /**
     * Get values for given node.
     * @param node - node
     * @param options - writer options
     * @param status - operation status
     * @return {@code CommentedValues} or {@code null} in case of errors
     */
    // checkstyle BooleanExpressionComplexity DISABLE
    public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
    {
        Restriction restriction = RESTRICTION;

        // The asc20 DESTINATION-REF hook reads the values under the path restriction; this method
        // then checks each one again.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValues( node, ATTR_NAME,
                restriction, options, status );

        if ( !status.isOk() )
        {
            return null;
        }

        if ( cValues != null )
        {
            List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();

            if ( values != null )
            {
                for ( String value : values )
                {
                    // Values that fail verification are dropped, and the loop returns null as soon
                    // as the status turns bad.
                    if ( verifyValue( node, ATTR_NAME, value, options, status ) )
                    {
                        verifiedValues.add( value );
                    }

                    if ( !status.isOk() )
                    {
                        return null;
                    }
                }
            }

            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }

        return cValues;
    }


    /**
     * Verify the value of given node. The checks depend on the options given.
     * @param node - node
     * @param attribName - attribute name
     * @param value - value
     * @param options - writer options
     * @param status - operation status
     * @return {@code true} if value is valid, {@code false} otherwise
     */
    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        if ( !options.isValidationEnabled() )
        {
            return true;
        }

        // The value must match the path pattern of RESTRICTION; a mismatch is reported together
        // with that pattern.
        if ( !RESTRICTION.isValid( value ) )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
            return false;
        }

        return true;
    }


    /**
     * Reads all XSD attributes from given destination-ref node.
     * @param node - node
     * @param value - value
     * @param options - writer options
     * @param status - operation status
     * @return all XSD attributes from given destination-ref node.
     */
    // checkstyle BooleanExpressionComplexity DISABLE
    public static Map<String, String> getXSDAttributes( INode node, String value, WriterOptions options, OperationStatus status )
    {
        // A LinkedHashMap keeps the attributes in the order they were added for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        /*
         * specific code
         */

        CommentedValues values;

        values = DEST.getValues( node, options, status );

        // On errors an empty map is returned rather than null; callers must check the status.
        if ( !status.isOk() )
        {
            return attributes;
        }

        if ( values != null && values.size() > 0 )
        {
            // A reference may carry only one DEST; more than one is reported and no DEST is
            // written.
            if ( values.size() > 1 )
            {
                status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEST", 1, node ) );
                return attributes;
            }

            // The same DEST value is applied to every value written for this node.
            attributes.put( "DEST", values.getValues()[0] );
        }

        /*
         * generated code
         */
        return attributes;
    }


    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>( 2 );

    static
    {
        // When reading, the DEST attribute is handed to the DEST reader; other attributes get
        // null.
        s_attributes.put( "DEST", DEST.INSTANCE );
    }


    @Override
    public IXSDAttributeReader startAttribute( String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        return s_attributes.get( attrName );
    }


    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        // checkstyle: ReturnCount DISABLE
        return null;
        // checkstyle: ReturnCount ENABLE
    }


    @Override
    public Object endElement( IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        /*
         * specific code
         */

        /*
         * generated code
         */
        // checkstyle VariableDeclarationUsageDistance DISABLE
        Object ret;
        // checkstyle VariableDeclarationUsageDistance ENABLE

        if ( ATTR_NAME.equals( "" ) )
        {
            // checkstyle: AssignmentInOperand DISABLE
            return null;
            // checkstyle: AssignmentInOperand ENABLE
        }

        try
        {
            String value = xmlNode.getContent();

            // The raw element text goes through the asc20 hook before the attribute is built; a
            // null result produces no attribute.
            value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_REF.INSTANCE.getValue( xmlNode, value,
                    options, status );

            // A failure reported by the asc20 hook stops the attribute from being created.
            if ( !status.isOk() )
            {
                return null;
            }

            // checkstyle: AssignmentInOperand DISABLE
            ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute( ATTR_NAME, new String[] { value } );
            // checkstyle: AssignmentInOperand ENABLE
        }
        catch ( InvalidOperationException ex )
        {
            status.addStatus( ex.getStatus() );

            // checkstyle: AssignmentInOperand DISABLE
            return null;
            // checkstyle: AssignmentInOperand ENABLE
        }

        return ret;
    }


}
