package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * DEST attribute of a MODULE-REF in an ECUC definition collection.
 *
 * The only allowed destination is ECUC-MODULE-DEF.
 *
 * Based on IXSDAttributeReader
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Shared instance of DEST
     */
    public static final DEST INSTANCE = new DEST();

    /**
     * Tag name
     */
    public static final String TAG = "DEST";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * Restriction of the values
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);



    /**
     * Reads the DEST values for <code>node</code> from the data model and keeps only the values
     * that pass {@link #verifyValue}.
     *
     * @param node Root of the data model
     * @param options Parser options
     * @param status Status for error reporting
     *
     * @return the verified values, or <code>null</code> if none exist or an error occurred
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // RESTRICTION allows only ECUC-MODULE-DEF, and the hook receives it so its lookup matches
        // the check made below.
        Restriction restriction = RESTRICTION;

        // get the values for the context MODULE-REF
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, "", restriction, options, status);
        // Any error from the hook returns null, so the caller never gets values together with a
        // failed status.
        if (!status.isOk())
        {
            return null;
        }

        // A null from the hook means there is nothing to verify and is returned as it is.
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();

            // verify, the values
            String[] values = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    // A value that fails the restriction is left out and also reported in status.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Status is checked after every value, so the first reported violation
                    // discards all values, including those already verified.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }

            // The original array is overwritten with only the verified values, and it may be left
            // empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Validation can be turned off, and then any destination string passes unchecked.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // create attribute reference
        if (!ATTR_NAME.equals(name) || null == value || "".equals(value))
        {
            return null;
        }

        try
        {
            return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
        }
        catch (InvalidOperationException ex)
        {
            // The exception's status is kept so the caller can report it, and null is returned.
            status.addStatus(ex.getStatus());
        }

        return null;
    }
}
