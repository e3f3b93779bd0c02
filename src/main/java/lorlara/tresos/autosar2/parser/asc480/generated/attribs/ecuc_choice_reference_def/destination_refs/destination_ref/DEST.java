/*
 * Reads destination values for a choice reference definition and turns them into attributes.
 * getValues gets the node's values from the DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook, using
 * ATTR_NAME and RESTRICTION. It keeps only the values that verifyValue accepts. Both methods share
 * the caller's OperationStatus, and getValues returns null as soon as that status is no longer ok.
 * endAttribute turns a single XML attribute value into a data-model attribute through
 * ASDataModelFactory.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Class DEST - start of generated code
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    // instance
    public static final DEST INSTANCE = new DEST();

    // tag
    public static final String TAG = "DEST";

    // attribute name
    public static final String ATTR_NAME = "";

    // restriction
    public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   " +
                "ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);
    @SuppressWarnings("null")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = DEST.RESTRICTION;
        // The hook may record problems in the status without throwing. The check right after it
        // returns null before any value is verified.
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, DEST.ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        //verify
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // Verification reports under TAG, so a violation names "DEST". If a value
                    // fails and that entry leaves the status not ok, the whole result becomes null
                    // instead of a partial list.
                    if (DEST.verifyValue(node, DEST.TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array always replaces the original, so a null value array becomes an
            // empty one. If the second of two values fails and the status stays ok, only the first
            // is kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, every value passes and nothing is added to the status.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!DEST.RESTRICTION.isValid(value))
        {
            // The status entry carries the node, the name, the rejected value and the
            // restriction's text, so the report shows both what was found and what was expected.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, DEST.RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeReader#endAttribute(java.lang.String, java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
	@SuppressWarnings("null")
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        //check for non-empty attribute
        if (DEST.ATTR_NAME.equals(name) && (value != null) && !DEST.ATTR_NAME.equals(value))
        {
            try
            {
                // The factory takes a list of values, so the single attribute value is wrapped in
                // a one-element array.
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure goes into the status and gives null instead of an exception.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // Other names, null values and values equal to ATTR_NAME produce no attribute.
        return null;
    }
}
