package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_CONTAINER_DEF;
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
 * DEST attribute of the DEFINITION-REF of an ECUC container value.
 *
 * Allowed destinations are:
 * <ul>
 * <li>ECUC-CHOICE-CONTAINER-DEF</li>
 * <li>ECUC-CONTAINER-DEF</li>
 * <li>ECUC-PARAM-CONF-CONTAINER-DEF</li>
 * </ul>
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
    public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);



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
        // RESTRICTION is passed on to the hook so the hook sees the same allowed destinations that
        // verifyValue checks afterwards.
        Restriction restriction = RESTRICTION;

        // get the values for the context DEFINITION-REF
        CommentedValues cValues = DEST_ECUC_CONTAINER_DEF.INSTANCE.getValues(node, "", restriction, options, status);
        // A failure reported by the hook ends the method at once, so no partly read values are
        // returned alongside an error.
        if (!status.isOk())
        {
            return null;
        }

        // A null result from the hook means no DEST value exists for this node and is passed
        // through unchanged.
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();

            // verify, the values
            String[] values = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    // With validation enabled, a value outside the restriction is dropped and
                    // VIOLATED_RESTRICTION is added to status.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Status is checked after each value, so the first violation stops the loop
                    // and the whole result becomes null.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }

            // The kept values replace the originals in place, and an empty array is stored when
            // every value was rejected.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation disabled, every value is accepted, including ones outside RESTRICTION.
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
            // A factory failure is recorded in status, and the caller then gets null with no
            // attribute.
            status.addStatus(ex.getStatus());
        }

        return null;
    }
}
