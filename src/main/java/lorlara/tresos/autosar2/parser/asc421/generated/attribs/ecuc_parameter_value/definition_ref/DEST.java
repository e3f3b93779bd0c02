/*
 * Supplies and checks the DEST attribute of a definition reference inside an ECUC parameter value.
 * On writing, getValues fetches candidate strings from the asc402 DEST_ECUC_PARAMETER_VALUE hook
 * and keeps only those that verifyValue accepts against RESTRICTION. On reading, endAttribute
 * passes the raw attribute text to the same hook. INSTANCE is the shared reader, and the remaining
 * logic is static.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * Reading the attribute at the enclosing element
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
       
    /**
     * The first argument is a bracketed list of eleven parameter definition element names, the
     * kinds a DEST value may name; the pattern argument is empty.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-ABSTRACT-STRING-PARAM-DEF   ECUC-ADD-INFO-PARAM-DEF   ECUC-BOOLEAN-PARAM-DEF   ECUC-ENUMERATION-PARAM-DEF   ECUC-FLOAT-PARAM-DEF   ECUC-FUNCTION-NAME-DEF   ECUC-INTEGER-PARAM-DEF   ECUC-LINKER-SYMBOL-DEF   ECUC-MULTILINE-STRING-PARAM-DEF   ECUC-PARAMETER-DEF   ECUC-STRING-PARAM-DEF   ]", "", -1);
	
	public static CommentedValues getValues(INode node, 
                                            WriterOptions options, 
                                            OperationStatus status) {
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = 
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE.INSTANCE.getValues(node, "", restriction, options, status);
        // A failure reported by the hook aborts with null rather than returning partially checked
        // values.
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                // Values are checked in order, and a rejected one is left out. If recording that
                // rejection leaves the status not OK, the whole result becomes null instead of a
                // shorter list.
                for(String value : values) {
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }     
            }
            // The filtered array is written back into the same CommentedValues object that the
            // hook returned, so callers see only accepted values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, 
                               String attribName, 
                               String value, 
                               AbstractWriterOptions options,
                               OperationStatus status) {
        // With validation off, every value passes unchecked, even one outside RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            // The recorded violation names the node, attribute, value and restriction text, and
            // the value is then rejected.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, 
                               String value, 
                               XMLNode xmlNode, 
                               AbstractReaderOptions options,
                               OperationStatus status) {
        // Reading does no local check; the hook turns the raw text into the stored value.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAMETER_VALUE.INSTANCE.endAttribute(name, value, xmlNode, options, status);
                
    }
}
