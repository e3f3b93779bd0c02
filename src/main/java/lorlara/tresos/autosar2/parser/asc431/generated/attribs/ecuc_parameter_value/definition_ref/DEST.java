/*
 * Handles the DEST attribute on the definition reference of an ECUC parameter value. When writing,
 * getValues fetches candidate values from the DEST_ECUC_PARAMETER_VALUE hook, passes each one
 * through verifyValue, and stores the surviving values back into the same CommentedValues object.
 * When reading, endAttribute hands the attribute to that same hook. The caller's OperationStatus
 * is shared throughout, and getValues returns null as soon as that status stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
{

    public static final DEST     INSTANCE    = new DEST();

    public static final String   TAG         = "DEST";

    public static final String   ATTR_NAME   = "";

    /**
     * Built from a bracketed, space-separated list of parameter definition element names, with an
     * empty second argument; verifyValue checks each DEST value against it.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]",
            "", -1 );


    /**
     * Returns the hook's null unchanged. Otherwise it returns the same CommentedValues object with
     * its values replaced by those that passed verifyValue, in their original order. For example,
     * with validation disabled, two values in give the same two values out.
     */
    public static CommentedValues getValues( INode node, WriterOptions options, OperationStatus status )
    {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues( node, ATTR_NAME,
                        restriction, options, status );
        // Checked before filtering so that a result produced alongside a failure is never
        // returned.
        if ( !status.isOk() )
        {
            return null;
        }
        if( cValues != null )
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if ( values != null )
            {
                for( String value : values )
                {
                    // The tag DEST, not ATTR_NAME, is passed as the attribute name, so any
                    // violation is reported under DEST.
                    if( verifyValue( node, TAG, value, options, status ) )
                    {
                        verifiedValues.add( value );
                    }
                    // Checked after every value, so the first check that leaves status not ok ends
                    // the loop and drops the values already kept.
                    if ( !status.isOk() )
                    {
                        return null;
                    }
                }
            }
            // A null values array ends up as an empty array here.
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }
        return cValues;
    }


    /**
     * When validation is off, every value is accepted unchecked. Otherwise a value that fails
     * RESTRICTION adds a VIOLATED_RESTRICTION carrying the restriction's string form and returns
     * false, and the caller leaves that value out.
     */
    public static boolean verifyValue( INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status )
    {
        if ( !options.isValidationEnabled() )
        {
            return true;
        }
        if ( !RESTRICTION.isValid( value ) )
        {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value,
                    RESTRICTION.toString() ) );
            return false;
        }
        return true;
    }


    @Override
    @SuppressWarnings( "unchecked" )
    public Object endAttribute( String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status )
    {
        // The name, value and status pass straight to the hook, and its return value is returned
        // as is.
        return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute( name, value, xmlNode, options, status );
    }
}
