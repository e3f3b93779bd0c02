/*
 * Converts the DEST value of a container definition reference between the data model and XML. For
 * writing, getValues fetches the values from the DEST_ECUC_CONTAINER_DEF hook under RESTRICTION.
 * It then runs each value through verifyValue, which checks it against RESTRICTION only when
 * validation is enabled and records any violation in the shared status. For reading, the parser
 * calls endAttribute on the INSTANCE singleton, which turns one attribute into a single-valued
 * data model attribute. The OperationStatus passed in carries failures out, and getValues returns
 * null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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
    public static final Restriction RESTRICTION = new Restriction( "[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1 );

    /**
     * Returns the hook's values reduced to those that pass verifyValue, or null once the hook or a
     * verification leaves the status not ok. A null result from the hook is passed straight back
     * without any filtering.
     */
    public static CommentedValues getValues( final INode node,
            WriterOptions options, final OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues( node, "", restriction, options, status );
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
                    // A failing value is left out, and the loop only ends if the added violation
                    // makes the status not ok. For example, values {A, B} where only B fails and
                    // the status stays ok are stored back as {A}.
                    if ( verifyValue( node, TAG, value, options, status ) )
                        verifiedValues.add( value );
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Replaces the values inside the object the hook returned instead of building a new
            // one, so the caller receives that same object with only the accepted values.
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
        // With validation disabled every value passes and nothing is added to the status.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid( value ))
        {
            // The violation records the node, the attribute name, the rejected value and the
            // restriction text, and false tells getValues to drop the value.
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
        // An attribute is created only when the name is empty and the value is neither null nor
        // empty. Any other input yields null.
        if ("".equals( name ) && value !=null && !"".equals( value ))
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute( name, new String[] { value } );
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure is recorded in the status, and control falls through to return
                // null.
                status.addStatus( ex.getStatus() );
            }
        }
        
        return null;
    }
}
