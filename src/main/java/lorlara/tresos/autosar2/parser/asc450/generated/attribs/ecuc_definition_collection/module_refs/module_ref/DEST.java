/*
 * Converts the DEST value of a module reference inside a definition collection between the data
 * model and XML. When writing, getValues takes the values supplied by the DEST_ECUC_MODULE_DEF
 * hook under a restriction built from ECUC-MODULE-DEF. It then keeps only those that verifyValue
 * accepts, and verifyValue reports each rejected value into the shared status. When reading,
 * endAttribute on the INSTANCE singleton builds a one-value data model attribute from the parsed
 * text. getValues stops and returns null whenever the status is not ok after a step.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class DEST
implements
    IXSDAttributeReader
{

    /**
     * singleton instance of DEST
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * XML element tag DEST
     */
    public static final String TAG = "DEST";
    
    /**
     * attribute name in the datamodel
     */
    public static final String ATTR_NAME = "";

    /**
     * Restriction to verify the values
     */
    public static final Restriction RESTRICTION = new Restriction( "ECUC-MODULE-DEF", "", -1 );

    /**
     * Yields the hook's values filtered through verifyValue. It returns null if the status fails
     * at any point, and returns the hook's null result unchanged.
     */
    public static CommentedValues getValues( final INode node,
            WriterOptions options, final OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues( node, "", restriction, options, status );
        if (!status.isOk())
        {
            return null;
        }

        // verify all the attribute values in the list
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for( String value : values )
                {
                    // Rejected values are skipped while the loop continues, unless recording the
                    // violation turned the status not ok. For example, {X, Y} with only X invalid
                    // becomes {Y} if the status stays ok.
                    if ( verifyValue( node, TAG, value, options, status ) )
                        verifiedValues.add( value );
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Stores the filtered array back into the hook's own CommentedValues object, which is
            // then returned.
            cValues.setValues( verifiedValues.toArray( new String[ verifiedValues.size() ] ) );
        }

        return cValues;
    }

    /**
     * verifies the value for its restrictions, a restriction violation is
     * added to the status if failed
     * 
     * @return true value verified
     */
    public static boolean verifyValue( final INode node,
                                        final String attribName,
                                        final String value,
                                        final AbstractWriterOptions options,
                                        final OperationStatus status )
    {
        // When validation is off, every value counts as verified and the status is untouched.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid( value ))
        {
            // Records which node, attribute, value and restriction failed. The false result makes
            // getValues leave the value out.
            status.addStatus( ParserOperationStatus.VIOLATED_RESTRICTION(
                    node,
                    attribName,
                    value,
                    RESTRICTION.toString() ) );
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute( final String name,
            final String value,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status )
    {
        // Only an empty name combined with a non-empty, non-null value produces an attribute;
        // everything else returns null.
        if ("".equals( name ) && value !=null && !"".equals( value ))
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute( name, new String[] { value } );
            }
            catch (InvalidOperationException ex)
            {
                // The factory's failure status is added, and the method then returns null.
                status.addStatus( ex.getStatus() );
            }
        }
        
        return null;
    }
}
