/*
 * Gives the DEST XML attribute of a DESTINATION-REF element its read and write paths. On write,
 * getValues asks the DEST_ECUC_PARAM_CONF_CONTAINER_DEF customizing hook for the node's values,
 * checks each one with verifyValue against RESTRICTION, and returns only the values that pass;
 * DESTINATION_REF.getXSDAttributes calls it and accepts at most one value. On read, endAttribute
 * turns a parsed attribute value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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
public class DEST implements IXSDAttributeReader
{

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

    /**
     * Returns null as soon as status is no longer OK, either after the hook call or after any
     * single value's check, so a caller gets either the full filtered result or nothing.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    // TAG is passed rather than ATTR_NAME, so any restriction message names the
                    // attribute as DEST.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The hook's values are replaced in place by the ones that passed, in their original
            // order; a null values array becomes an empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {

        // With validation off, every value is kept without consulting RESTRICTION.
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

    /**
     * Is called when the attribute ends.
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // A null or empty value, or a name that fails this test, yields null; a creation failure
        // is added to status instead of being thrown.
        if ("".equals(name) && value != null && !"".equals(value))
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
