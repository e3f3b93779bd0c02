/*
 * Writes the DEST attribute of a choice reference destination and reads it back. getValues asks
 * the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for the element's values under RESTRICTION,
 * then keeps only those that verifyValue accepts. endAttribute turns the unnamed attribute's text
 * back into a data model attribute.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
    public final static DEST INSTANCE = new DEST();
    public final static String TAG = "DEST";
    public final static String ATTR_NAME = "";
    /**
     * Lists the three container definition kinds a destination may name; verifyValue checks each
     * written value against it.
     */
    public final static Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

    public static CommentedValues getValues(INode element, WriterOptions options, OperationStatus status)
    {
        // The hook is called with an empty attribute name; a null result means there is nothing to
        // write and is passed straight back.
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(element, "", RESTRICTION, options, status);
        if (!status.isOk())
            return null;

        
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // TODO: assumes that the values unchanged when writing the schema (esp. for enumerations)
                    if (verifyValue(element, TAG, value, options, status))
                        verifiedValues.add(value);

                    // Checked after each value, so the first failure recorded in status stops the
                    // loop and discards the whole result.
                    if (!status.isOk())
                        return null;
                }
            }
            // Rejected values are dropped rather than written, so the stored array can be shorter
            // than the hook's, or empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

   public static boolean verifyValue(INode element, String tagName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation switched off, every value is accepted without a check.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(element, tagName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String tagName, String content, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // only the unnamed attribute is turned into a data model attribute
        if (!"".equals(tagName))
            return null;

        Object ret;
        try
        {
            // Missing or empty text yields no attribute at all, rather than one holding an empty
            // string.
            if (content == null || "".equals(content))
                ret = null;
            else
                ret = ASDataModelFactory.INSTANCE.createAttribute(tagName, new String[] { content });
        }
        catch (InvalidOperationException ex)
        {
            // A factory failure is reported through status and the attribute is skipped.
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }
}
