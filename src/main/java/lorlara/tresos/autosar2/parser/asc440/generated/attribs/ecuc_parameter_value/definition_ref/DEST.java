package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents attribute "DEST"
 *
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /** Default instance of DEST */
    public static final DEST INSTANCE = new DEST();

    /** The constant ATTRIBUTE (XML name) */
    public static final String TAG = "DEST";
    /** The constant attribute name */
    public static final String ATTR_NAME = "";
    /** The constant RESTRICTION */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", "", -1);

    /**
     * This gets the value of an attribute.
     *
     * @param node The node to write.
     * @param options The options for writing.
     * @param status The status object.
     * @return Returns the values of this attribute (all occurences), or null on error
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // ATTR_NAME is empty, so the asc402 hook is asked for values under an empty attribute
        // name.
        CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // A failed status stops the write; null is returned instead of a partial result.
        if (!status.isOk()) return null;
        if(cValues!=null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values!=null){
                for(String value: values){
                    // TAG ("DEST") is passed as the attribute name, so restriction messages name
                    // DEST instead of the empty ATTR_NAME.
                    if(verifyValue(node, TAG, value, options, status))
                        verifiedValues.add(value);
                    // Values that merely fail the restriction are dropped and the loop carries on;
                    // only a status that is no longer ok ends it with null.
                    if (!status.isOk()) return null;
                }
            }
            // The filtered list replaces the original values, so callers see only the values that
            // passed. An empty array is possible when every value fails.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Checks if a given value is allowed according to the restrictions of this attribute.
     * The value parameter <b>always</b> refers to the <b>SPECIFIC</b> value
     *
     * @param node The context object to which this value belongs. This is
     * essentially the object owning this attribute.
     * @param attribName The name of the attribute (XML name)
     * @param value The string value to be verified.
     * @param options The options for writing.
     * @param status The status object.
     *
     * @return Returns true, if the value is in the given restrictions of this field.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Validation off means every value passes, so the restriction is enforced only when the
        // writer options ask for it.
        if (!options.isValidationEnabled()) return true;
        // The restriction's first argument holds the list of allowed parameter definition tags
        // that DEST may name.
        if(!RESTRICTION.isValid(value))
        {
            // The violation is recorded on the status and the value is rejected. Whether the
            // status stays ok depends on how this status is classified.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                                                                 attribName,
                                                                 value,
                                                                 RESTRICTION.toString()));
            return false;
        }
        {
            return true;
        }
    }

    /**
     * This is called at the end of an attribute to verify the value.
     *
     * @param name The name of the attribute.
     * @param value The value of the attribute.
     * @param xmlNode The XML Node belonging to the attribute end.
     * @param options Options for the parser.
     * @param status Status object indicating problems/warnings/infos during parsing.
     *
     * @return Returns the parsed value.
     */
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading the DEST attribute is handed to the same asc402 hook that supplies its values on
        // write.
        return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
    }

}
