/*
 * Reads and writes the DEST attribute, whose accepted values are the three container-definition
 * names listed in RESTRICTION. On the write path, getValues asks the asc402
 * DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for candidate values and keeps only those that pass
 * verifyValue. On the read path, the parser calls endAttribute on the shared INSTANCE to turn an
 * attribute's text into a data-model attribute. Each method reports problems through the caller's
 * OperationStatus instead of throwing, so callers must check isOk after each call.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_reference_def.destination_ref;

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

/**
 * Defines the attribute in context:
 * 
 * <CODE>
 * <B>DEST</B><BR>
 * </CODE>
 * 
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    public final static DEST INSTANCE = new DEST();

    /** attribute tag name */
    public final static String TAG = "DEST";

    /** attribute name */
    public final static String ATTR_NAME = "";

    /** effective restriction for attribute */
    public final static Restriction RESTRICTION = new Restriction(
        "[ECUC-CHOICE-CONTAINER-DEF   " + //$NON-NLS-1$
            "ECUC-CONTAINER-DEF   " + //$NON-NLS-1$
            "ECUC-PARAM-CONF-CONTAINER-DEF   " + //$NON-NLS-1$
            "]", ATTR_NAME, -1); //$NON-NLS-1$

    /**
     * {@inheritDoc}
     * 
     * @see IXSDAttributeReader#getValues
     */
    public static CommentedValues getValues(INode t_node, WriterOptions t_options,
        OperationStatus t_status)
    {
        // The hook receives this class's ATTR_NAME and RESTRICTION, so the candidate values are
        // produced by the hook from the node, not by this class.
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(t_node,
            ATTR_NAME, RESTRICTION, t_options, t_status);
        // A failed lookup returns null rather than partly filtered values.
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
                    // Values are checked and reported under TAG, so a rejected value appears in
                    // the status as DEST.
                    if (verifyValue(t_node, TAG, value, t_options, t_status))
                    {
                        verifiedValues.add(value);
                    }
                    // A rejected value is normally just dropped, but if recording it left t_status
                    // not ok, the whole result is discarded and null is returned.
                    if (!t_status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The filtered values replace the hook's values in the same CommentedValues, so its
            // pre- and post-comments are kept.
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
        // With validation off, every value is accepted and nothing is added to t_status.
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
        // Only an attribute whose name equals ATTR_NAME and whose value is non-null and non-empty
        // yields a result; any other call returns null.
        if (ATTR_NAME.equals(t_name) && t_value != null && !"".equals(t_value)) //$NON-NLS-1$
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(t_name, new String[] {t_value});
            }
            catch (InvalidOperationException e)
            {
                // A factory failure is recorded in t_status, and the method falls through to
                // return null.
                t_status.addStatus(e.getStatus());
            }
        }
        return null;
    }
}
