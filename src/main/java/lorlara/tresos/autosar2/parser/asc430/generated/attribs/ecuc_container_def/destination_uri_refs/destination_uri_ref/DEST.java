/*
 * Handles the DEST attribute carried by a destination URI reference. getValues fetches the node's
 * DEST values through the asc421 DEST_DESTINATION_URI_REF hook and keeps those that verifyValue
 * accepts. DESTINATION_URI_REF.getXSDAttributes then places the single surviving value on its
 * element. On reading, endAttribute turns a DEST attribute into a node attribute, and the
 * stateless shared INSTANCE serves every caller.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def.destination_uri_refs.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

    public static final String TAG = "DEST"; //$NON-NLS-1$

    public static final String ATTR_NAME = ""; //$NON-NLS-1$

    public static final Restriction RESTRICTION =
            new Restriction("ECUC-DESTINATION-URI-DEF", "", -1); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * Checks each hook value in order, drops the rejected ones and returns null as soon as the
     * status fails; a null result from the hook is passed through as null.
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status)
    {
        CommentedValues cValues;
        Restriction restriction = RESTRICTION;
        String[] values;
        List<String> verifiedValues;

        cValues = DEST_DESTINATION_URI_REF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (cValues != null)
        {
            // write only valid values
            verifiedValues = new ArrayList<String>();
            values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // TAG rather than ATTR_NAME is passed here, so restriction reports name DEST.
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
            cValues.setValues(verifiedValues
                    .toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Any value passes when validation is disabled; otherwise a value that RESTRICTION rejects
     * adds a VIOLATED_RESTRICTION status and returns false.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status)
    {

        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * Creates an attribute only when the name is empty and the value is neither null nor empty,
     * and returns null for any other input; if createAttribute throws InvalidOperationException,
     * its status is added and null is returned.
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        if ("".equals(name) && value != null && !"".equals(value)) //$NON-NLS-1$
        {
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name,
                        new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
