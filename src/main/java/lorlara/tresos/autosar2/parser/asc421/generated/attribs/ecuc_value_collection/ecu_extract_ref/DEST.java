/*
 * Handles the DEST XML attribute of the ECU-EXTRACT-REF element in a value collection, and its
 * restriction is built around "SYSTEM". getValues asks the DEST_SYSTEM hook for candidate strings
 * under an empty attribute name, then keeps only those that verifyValue accepts. endAttribute does
 * the reverse when reading, turning a non-empty attribute value into a data-model attribute. All
 * three methods report problems through the shared OperationStatus instead of throwing.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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

/** VariantAttribute
 * value type: STRING, Restriction="SYSTEM" PropRestriction=""" 
 * Reference to a containing system.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /**
     * Shared instance for the reader framework; the class keeps no mutable state.
     */
    public static final DEST INSTANCE = new DEST();
    
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction( "SYSTEM" , "" , -1);

    /**
     * When the status is not ok, null is returned right away. A null result from the hook is
     * passed back unchanged.
     */
    public static CommentedValues getValues( final INode node , final WriterOptions options , final OperationStatus status ) {
        final Restriction restriction = DEST.RESTRICTION;
        final CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues( node , ATTR_NAME , restriction , options , status );
        if(!status.isOk()) return null;
        if ( cValues != null ) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) { 
                for( final String value : values ) {
                    // A rejected value is left out. If its recorded error makes the status not ok,
                    // the loop stops and null is returned.
                    if ( verifyValue( node, TAG , value , options , status ) ) verifiedValues.add( value );
                    if(!status.isOk()) return null;
                }
            }
            // The filtered array replaces the hook's values in place, so any comments the hook
            // attached stay with the result.
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }
        return cValues;
    }

    /**
     * With validation disabled every value passes. Otherwise a RESTRICTION mismatch is recorded as
     * VIOLATED_RESTRICTION under the given name and yields false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
        if ( !options.isValidationEnabled() ) return true;
        if ( !RESTRICTION.isValid( value ) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION( node, attribName, value, RESTRICTION.toString() ) );
            return false;
        }

        return true;
    }
  
    public Object endAttribute( final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status ) {
        // Only an empty name with a non-empty value produces an attribute, so a null or empty
        // value always yields null.
        if ("".equals( name ) && value != null && !"".equals( value )) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute( name , new String[] { value } );
            } catch ( final InvalidOperationException ex ) {
                // The exception's status is merged into the caller's status, so the failure is
                // visible there while null signals no attribute.
                status.addStatus( ex.getStatus() );
                return null;
            }
        }
        return null;
    }
}
