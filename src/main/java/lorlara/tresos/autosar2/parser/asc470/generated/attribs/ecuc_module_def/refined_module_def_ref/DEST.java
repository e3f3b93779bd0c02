package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * Reads and writes the DEST attribute of a refined module definition reference; value lookup is
 * delegated to the shared ECUC module definition hook, and this class filters the result against
 * RESTRICTION.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * The restriction admits only the single value "ECUC-MODULE-DEF", so any other destination is
     * reported as a violated restriction when validation is on.
     */
    public static final Restriction RESTRICTION = 
        new Restriction( "ECUC-MODULE-DEF", "", -1 );
        

    /**
     * Get the verified values of the attribute.
     * @param node INode instance
     * @param writerOptions WriterOptions Parser WriterOptions
     * @param status Operation status
     * @return CommentedValues with the values that passed the restriction
     */
    public static CommentedValues getValues( 
            INode node,
            WriterOptions writerOptions,
            OperationStatus status ) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = 
            DEST_ECUC_MODULE_DEF.INSTANCE.
            getValues( node, ATTR_NAME, restriction, writerOptions, status );
        // A failure reported by the hook wins over any partial result; callers get null rather
        // than unverified values.
        if( !status.isOk() ) { return null; }
        if( null != cValues ) {
            String[] values = cValues.getValues();
            List<String> verifiedValues = new ArrayList<String>();
            if( null != values ) {
                for( String value : values ) {
                    // The tag name, not ATTR_NAME, is passed as the attribute name, so a violation
                    // message names "DEST" instead of an empty name.
                    if( verifyValue( node, TAG, value, writerOptions, status ) ) {
                        verifiedValues.add( value );
                    }
                    // Stops at the first value whose check fails the status; values already
                    // accepted are dropped with the rest.
                    if( !status.isOk() ) { return null; }
                }
            }
            // Rejected values are removed here, so the returned object may hold an empty array but
            // never null values when the hook gave any.
            cValues.setValues( verifiedValues.toArray(new String[verifiedValues.size()]) );
        }
        return cValues;
    }
    /**
     * Verify regular expression restrictions of the attribute.
     * @param node ASDataModel node
     * @param attribName String attribute name
     * @param value String value to check
     * @return boolean
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions writerOptions, 
            OperationStatus status ) {
        if( !writerOptions.isValidationEnabled() ) { return true; }
        if( !RESTRICTION.isValid( value ) ) {
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(
                node, attribName, value, RESTRICTION.toString() ) );
            return false;
        }
        return true;
    }

//
// IXSDAttributeReader implementation
//

    /**
     * Creates the attribute from the given name and value.
     * @param name String attribute name
     * @param value String value
     * @param xmlNode XML node
     * @param options Reader options
     * @param status Operation status
     * @return the created attribute or null
     */
    @Override
    public Object endAttribute(
        String name,
        String value,
        XMLNode xmlNode,
        AbstractReaderOptions options, 
        OperationStatus status ) {
        // ATTR_NAME is empty, so only an attribute read under the empty name can produce a result;
        // empty or null values never create an attribute.
        if( ( ATTR_NAME.equals( name ) ) &&
            ( null != value ) && ( !"".equals( value ) ) ) {
            try {            
                return ASDataModelFactory.INSTANCE.createAttribute( 
                    name, new String[] { value } );
            } catch( InvalidOperationException ex ) {
                // The factory failure is recorded in the status instead of being thrown, and the
                // attribute is dropped.
                status.addStatus( ex.getStatus() );
                return null;
            }
        }
        return null;
    }

}
