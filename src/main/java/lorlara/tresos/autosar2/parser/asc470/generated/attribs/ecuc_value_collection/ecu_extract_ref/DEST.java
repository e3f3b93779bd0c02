package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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
 * Handles the DEST XML attribute of ECU-EXTRACT-REF. The only value it allows is "SYSTEM".
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    public static final DEST INSTANCE   = new DEST();

    public static final String TAG         = "DEST";

    /**
     * An empty name places the value on the enclosing node rather than on a named child attribute.
     */
    public static final String ATTR_NAME   = "";
    public static final Restriction RESTRICTION = new Restriction(
        "SYSTEM", "", -1
    );

    /**
     * <p>
     * helper function to extract values for node for DEST.
     * </p>
     * <p>
     * all validation checks concerning only one node should be put in
     * this method.
     * </p>
     *
     * @param node the node to extract the values from
     * @param options the writer options
     * @param status the operation status to add issues to
     *
     * @return commented values extracted from node
     *         null if no extraction possible (errors etc.)
     */
    public static CommentedValues getValues(final INode             node,
                                            final WriterOptions     options,
                                            final OperationStatus   status)
    {
        // read value from data model
        // --------------------------------------------------------------------
        final Restriction         restriction = RESTRICTION;
        // Reading is delegated to the shared DEST_SYSTEM hook; a null result means there is
        // nothing to write.
        final CommentedValues   cValues = DEST_SYSTEM.INSTANCE.getValues(
            node, ATTR_NAME, restriction, options, status
        );
        if ( !status.isOk() )
        {
            return null;
        }
        if ( cValues != null )
        {
            // verify values against writer options (custom checks, regex)
            // -----------------------------------------------------------------------------
            final List<String> verifiedValues = new ArrayList<String>();
            final String[]   values = cValues.getValues();
            if ( values != null )
            {
                for ( String value : values )
                {
                    // An invalid value is dropped and also recorded; the status check that follows
                    // decides whether the loop stops.
                    if ( verifyValue(node, TAG, value, options, status) )
                    {
                        verifiedValues.add(value);
                    }
                    if ( !status.isOk() )
                    {
                        return null;
                    }
                }
            }
            // The values are replaced with only those that passed validation.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * <p>
     * helper function to verify attribute values against restrictions.
     * </p>
     *
     * @param node the node to get the value from
     * @param attribName the current name of the attribute
     * @param value the value to verify
     * @param options the writer options
     * @param status the operation status to add issues to
     *
     * @return true if value is valid, false otherwise
     */
    public static boolean verifyValue(final INode               node,
                                      final String              attribName,
                                      final String              value,
                                      final AbstractWriterOptions   options,
                                      final OperationStatus     status)
    {
        // write error state if value invalid
        // ----------------------------------------------------------
        if ( !options.isValidationEnabled() )
        {
            // With validation disabled, any DEST value passes, not only "SYSTEM".
            return true;
        }
        if ( !RESTRICTION.isValid(value) )
        {
            status.addStatus(
                ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString())
            );
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(final String           name,
                               final String           value,
                               final XMLNode          xmlNode,
                               final AbstractReaderOptions options,
                               final OperationStatus  status)
    {
        // An empty or null value, or any name other than "", produces no attribute.
        if ( ATTR_NAME.equals(name) && (value != null) && (!"".equals(value)) )
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(
                    name, new String[] {value}
                );
            }
            catch (InvalidOperationException ex)
            {
                // A creation failure is moved into the status, and null is returned instead of
                // throwing.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }

}
