package lorlara.tresos.autosar2.parser.asc32.generated.attribs.boolean_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Parser for DEFAULT-VALUE attribute.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader
{

    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";

    public static final String ATTR_NAME = "DEFAULT";


    /**
     * Creates {@code DEFAULT-VALUE} {@link Content} containing all {@code DEFAULT}
     * attributes found in given {@code node}.
     * @param node - node
     * @param options - writer options
     * @param status - operation status
     * @return {@link Content} object containing all {@code DEFAULT} attributes of given node
     * or {@code null} in case of errors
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

        // specific code BEGIN
        if ( attrValues.size() > 1 )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "DEFAULT-VALUE", 1, node ) );
            return null;
        }

        // specific code END

        String[] values = attrValues.getValues();

        Content content = new Content();

        // Comments attached to the attribute values are kept around the written elements.
        content.addPreComment( attrValues.getPreComment() );
        content.addPostComment( attrValues.getPostComment() );

        if ( values != null )
        {
            for ( String attrValue : values )
            {
                // One DEFAULT-VALUE element per value; after the size check above this is at most
                // one.
                Content attr = new Content( TAG, attrValue );

                content.add( attr );
            }
        }

        return content;
    }


    /**
     * Get values for given node. The restriction passed on is null. All values are verified
     * to be valid booleans.
     * @param node - node
     * @param options - writer options
     * @param status - operation status
     * @return all values for all {@code DEFAULT} attributes from given node or {@code null}
     * in case of errors
     */
    public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
    {
        // No restriction is passed on, because the boolean check in verifyValue does the
        // validation.
        Restriction restriction = null;

        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues( node, ATTR_NAME,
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
                    // Values that fail verification are dropped; the loop stops at the first one
                    // that also marks the status as failed.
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

            // The commented values are updated in place, so the caller sees only the verified
            // values.
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }

        return cValues;
    }


    /**
     * Verify if the value of {@code node} (if writer options require) is a valid boolean.
     * @param node - node
     * @param attribName - attribute name
     * @param value - value
     * @param options - writer options
     * @param status - operation status
     * @return {@code true} if validation is disabled or the value is a valid boolean,
     * {@code false} otherwise
     */
    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        // With validation off, any string is accepted, including ones that are not booleans.
        if ( !options.isValidationEnabled() )
        {
            return true;
        }

        // specific code BEGIN
        if ( !Helper.isValidboolean( value ) )
        {
            status.addStatus( NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE( node ) );
            return false;
        }

        // specific code END

        return true;
    }


    @Override
    public IGenericReader startElement( XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status )
    {
        return null;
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

            // Missing content becomes an empty string, so an empty DEFAULT-VALUE element still
            // produces an attribute rather than null.
            value = value == null ? "" : value;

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
