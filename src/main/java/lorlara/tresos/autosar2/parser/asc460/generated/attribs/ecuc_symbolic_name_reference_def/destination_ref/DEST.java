/*
 * Reads and writes the DEST attribute of DESTINATION-REF inside a symbolic-name reference
 * definition, where validation accepts only ECUC-PARAM-CONF-CONTAINER-DEF.
 * DESTINATION_REF.getXSDAttributes calls getValues, which takes candidates from the asc402
 * DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps those that pass verifyValue. The parser calls
 * endAttribute on INSTANCE when reading. Failures go into the caller's OperationStatus rather than
 * being thrown.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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

@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * This is the shared instance that DESTINATION_REF registers under TAG in its attribute table.
     */
    public final static DEST INSTANCE = new DEST();

    public final static String TAG = "DEST"; //$NON-NLS-1$

    public final static String ATTR_NAME = ""; //$NON-NLS-1$

    /**
     * This restriction is narrower than the one in the ecuc_reference_def variant of DEST, which
     * lists three container-definition names; this one passes a single name.
     */
    public final static Restriction RESTRICTION = new Restriction(
        "ECUC-PARAM-CONF-CONTAINER-DEF", ATTR_NAME, -1); //$NON-NLS-1$

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#getValues
     */
    public static CommentedValues getValues(INode t_node, WriterOptions t_options,
        OperationStatus t_status)
    {
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(t_node,
            ATTR_NAME, RESTRICTION, t_options, t_status);
        if (!t_status.isOk())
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
                    // Values are checked and reported under TAG, which is DEST.
                    if (verifyValue(t_node, TAG, value, t_options, t_status))
                    {
                        verifiedValues.add(value);
                    }
                    // A rejected value is dropped, but if recording it left t_status not ok, null
                    // is returned instead of a partial result.
                    if (!t_status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The kept values are written back into the same CommentedValues, so its pre- and
            // post-comments survive.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#verifyValue
     */
    public static boolean verifyValue(INode t_node, String t_attribName, String t_value,
        AbstractWriterOptions t_options, OperationStatus t_status)
    {
        // With validation off, every value is accepted without touching t_status.
        if (!t_options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(t_value))
        {
            t_status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(t_node, t_attribName,
                t_value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /* Attribute Reader overrides */

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#endAttribute
     */
    @Override
    public Object endAttribute(String t_name, String t_value, XMLNode t_xmlNode,
        AbstractReaderOptions t_options, OperationStatus t_status)
    {
        // Only a call whose name equals ATTR_NAME and whose value is non-null and non-empty
        // creates an attribute; any other call returns null.
        if (ATTR_NAME.equals(t_name) && t_value != null && !"".equals(t_value)) //$NON-NLS-1$
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(t_name, new String[] {t_value});
            }
            catch (InvalidOperationException e)
            {
                // The factory's failure status is added to t_status, and null is returned.
                t_status.addStatus(e.getStatus());
            }
        }
        return null;
    }
}
