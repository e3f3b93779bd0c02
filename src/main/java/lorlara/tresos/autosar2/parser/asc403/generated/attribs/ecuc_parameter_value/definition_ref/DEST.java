/*
 * Produces the checked values of a DEST attribute for an ECUC parameter value reference and reads
 * that attribute back, handing both tasks to the asc402 DEST_ECUC_PARAMETER_VALUE hook. getValues
 * takes the raw values from the hook and filters them through verifyValue. When validation is
 * enabled, verifyValue checks each value against the fixed list in RESTRICTION.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";

    /**
     * Names the parameter-definition element kinds that DEST may hold, for example
     * ECUC-INTEGER-PARAM-DEF.
     */
    public static final Restriction RESTRICTION
            = new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", ATTR_NAME, -1);

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        Restriction restriction = RESTRICTION;

        CommentedValues cValues
                = DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // An error from the hook ends the call with null before any value is checked.
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Values are checked and reported under the tag name DEST. A rejected value is
                    // left out of the result, and the loop returns null once status is no longer
                    // ok, so whether a bad value is only dropped or aborts the call depends on the
                    // status added for it.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The filtered array replaces the hook's values in the same CommentedValues, so its
            // comments are kept; if two values come back and only the first passes, one value
            // remains.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes, including names outside the list.
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
    }
}
