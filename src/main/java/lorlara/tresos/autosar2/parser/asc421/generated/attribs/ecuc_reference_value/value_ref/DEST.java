/*
 * Handles the DEST attribute of an ECUC reference value's VALUE-REF. On write, getValues reads the
 * values through the DEST_ECUC_REFERENCE_VALUE_VALUE_REF hook, passing RESTRICTION, and then drops
 * any value that verifyValue rejects. When validation is on, verifyValue tests each value against
 * RESTRICTION and adds a restriction error for each failure. On read, endAttribute builds a
 * data-model attribute when the name and value match. Errors are reported through the shared
 * OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_value.value_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_VALUE_REF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * No list of allowed destination elements of its own is known for this version; the next
     * newer version's list (asc422) holds all the older names, so it serves here too.
     * verifyValue and the error message both use this one instance.
     */
    public static final Restriction RESTRICTION =
        lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_reference_value.value_ref.DEST.RESTRICTION;

    /**
     * The result is null on error, the hook's own result when it finds nothing, and otherwise the
     * same CommentedValues holding only accepted values. For example, hook values M and N, where N
     * fails RESTRICTION and the status stays ok, leave just M.
     */
    public static CommentedValues getValues(  INode node, WriterOptions options, OperationStatus status )
    {
        Restriction r = RESTRICTION;

        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_VALUE_REF.INSTANCE.
            getValues( node, ATTR_NAME , r, options, status );
        // An error already reported by the hook stops the method before any value is checked.
        if( !status.isOk() ) return null;

        if( cValues != null ) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if( values != null ) {
                for( String value : values ) {
                    // TAG is passed as the attribute name, so a restriction error names DEST.
                    if( verifyValue( node, TAG, value, options, status ) ) {
                        verifiedValues.add( value );
                    }
                    // If the entry added for a rejected value marks an error, all values are
                    // discarded and null is returned.
                    if( !status.isOk() ) return null;
                }
            }
            // The accepted values replace the array in the hook's object, while its comments are
            // left as they were.
            cValues.setValues( verifiedValues.toArray( new String[ verifiedValues.size() ] ) );
        }
        return cValues;
    }

    public static boolean verifyValue(  INode node,
                                        String attribName, String value,
                                        AbstractWriterOptions options,
                                        OperationStatus status )
    {
        // With validation disabled, RESTRICTION is never consulted and every value passes.
        if( !options.isValidationEnabled()) return true;

        if( !RESTRICTION.isValid( value )) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString() ));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute( String name, String value,
                                XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status )
    {
        // An attribute is built only for a name equal to ATTR_NAME with a non-null value that
        // differs from ATTR_NAME; otherwise null is returned and the status is untouched.
        if( ATTR_NAME.equals( name ) && ( value != null ) && !ATTR_NAME.equals( value ) ) {
            try {
                return ( ASDataModelFactory.INSTANCE.createAttribute( name, new String[] { value } ));
            }
            catch (InvalidOperationException ex) {
                // A factory failure is added to the status, and no attribute is returned.
                status.addStatus(ex.getStatus() );
                return null;
            }
        }
        return null;
    }
}
