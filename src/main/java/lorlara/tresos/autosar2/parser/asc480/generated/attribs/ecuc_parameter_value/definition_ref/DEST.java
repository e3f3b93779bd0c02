/*
 * Reads and validates the DEST attribute of an ECUC parameter value's definition reference. The
 * values themselves come from the DEST_ECUC_PARAMETER_VALUE hook. getValues fetches the candidate
 * values and then passes each one through verifyValue, which checks it against RESTRICTION. Values
 * that fail are dropped and reported in the shared OperationStatus. On the reading side,
 * endAttribute hands the raw attribute to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

    public static final DEST  INSTANCE  = new DEST();
    
    public static final String TAG       = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * The allowed values are listed as a bracketed, space-separated set of parameter-definition
     * element names in the first argument. The second argument is empty. verifyValue checks every
     * value against this object.
     */
    public static final Restriction RESTRICTION = new Restriction(
        "[" +
        "ECUC-ABSTRACT-STRING-PARAM-DEF " +
        "  ECUC-ADD-INFO-PARAM-DEF " +
        "  ECUC-BOOLEAN-PARAM-DEF " +
        "  ECUC-ENUMERATION-PARAM-DEF " +
        "  ECUC-FLOAT-PARAM-DEF " +
        "  ECUC-FUNCTION-NAME-DEF " +
        "  ECUC-INTEGER-PARAM-DEF " +
        "  ECUC-LINKER-SYMBOL-DEF " +
        "  ECUC-MULTILINE-STRING-PARAM-DEF " +
        "  ECUC-PARAMETER-DEF " +
        "  ECUC-STRING-PARAM-DEF " +
        "  ]",
        "" ,
        -1);

//---------------------------------------------------------------------------
//   getValues
//---------------------------------------------------------------------------

    public static CommentedValues getValues( final INode              node, 
                                             final WriterOptions      options,
                                             final OperationStatus    status) 
    {
        Restriction restriction = RESTRICTION;
        // The hook is given ATTR_NAME, which is empty, and the restriction, and it returns the
        // values together with their comments.
        CommentedValues cValues = DEST_ECUC_PARAMETER_VALUE.INSTANCE.
                getValues(node, ATTR_NAME, restriction, options, status);
        // An error from the hook stops processing here, and callers get null instead of partial
        // values.
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Values that pass are collected in their original order. A failing value is left out,
            // and if recording the violation leaves the status not ok, the whole result becomes
            // null.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // TAG, not ATTR_NAME, is passed here, so any violation is reported under the
                    // name "DEST".
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The values are replaced in place, so the comments attached to cValues are kept while
            // only the verified values remain.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

//---------------------------------------------------------------------------
//   verifyValue
//---------------------------------------------------------------------------

    public static boolean verifyValue(final INode         node,
                                      final String        attribName,
                                      final String        value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // With validation turned off, every value is accepted and nothing is added to the status.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            // The violation records the node, the attribute name, the rejected value and the
            // restriction's text, then the value is rejected.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION
                             (node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

//---------------------------------------------------------------------------
//   endAttribute
//---------------------------------------------------------------------------

    public Object endAttribute(final String               name,
                               final String               value,
                               final XMLNode              node,
                               final AbstractReaderOptions options,
                               final OperationStatus      status)

    {
      // Reading needs no local checks. The hook turns the attribute into its result.
      return DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(
            name, value, node, options, status);
    }
}
