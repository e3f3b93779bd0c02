/*
 * Handles the DEST XML attribute of a DESTINATION-URI-REF element. When writing, getValues fetches
 * candidate strings through the DEST_DESTINATION_URI_REF hook under an empty attribute name and
 * filters them with verifyValue against RESTRICTION. The enclosing
 * DESTINATION_URI_REF.getXSDAttributes then uses at most one of them. When reading, endAttribute
 * turns a non-empty attribute value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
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
 * VariantAttribute
 * value type: STRING, Restriction="ECUC-DESTINATION-URI-DEF" PropRestriction=""" Reference to the corresponding uri value in the value collection.A uri
 * value must not specifiy a source.
 */
@Customized
public class DEST implements IXSDAttributeReader {
    /**
     * Shared instance registered under "DEST" in the enclosing element's attribute map.
     */
    public static final DEST INSTANCE = new DEST();
    
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction( "ECUC-DESTINATION-URI-DEF" , "" , -1);

    /**
     * Returns null once the status is not ok. Otherwise it returns the hook's CommentedValues,
     * with its values replaced in place by the subset that verifyValue accepts.
     */
    public static CommentedValues getValues( final INode node , final WriterOptions options , final OperationStatus status ) {
        final Restriction restriction = DEST.RESTRICTION;
        final CommentedValues cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues( node , ATTR_NAME , restriction , options , status );
        if(!status.isOk()) return null;
        if ( cValues != null ) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) { 
                for( final String value : values ) {
                    // TAG, not the empty ATTR_NAME, is passed as the name, so a restriction error
                    // names the DEST attribute.
                    if ( verifyValue( node, TAG , value , options , status ) ) verifiedValues.add( value );
                    if(!status.isOk()) return null;
                }
            }
            cValues.setValues( verifiedValues.toArray( new String[verifiedValues.size()] ) );
        }
        return cValues;
    }

    /**
     * Skips all checks when validation is disabled; a value RESTRICTION rejects is recorded as
     * VIOLATED_RESTRICTION and reported as false.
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
        // An attribute is created only when the name is empty and the value is non-null and
        // non-empty; every other case returns null, and a factory failure is moved into the
        // status.
        if ("".equals( name ) && value != null && !"".equals( value )) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute( name , new String[] { value } );
            } catch ( final InvalidOperationException ex ) {
                status.addStatus( ex.getStatus() );
                return null;
            }
        }
        return null;
    }
}
