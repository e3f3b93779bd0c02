/*
 * Supplies the values of a DEST attribute of ECUC-MODULE-DEF for writing, and turns a read XML
 * attribute into a data-model attribute. getValues fetches raw values from the shared
 * DEST_ECUC_MODULE_DEF hook, then keeps only those that verifyValue accepts. verifyValue checks
 * against RESTRICTION only when validation is enabled and logs each violation into the caller's
 * OperationStatus. The same status object runs through every call, and a non-ok status makes
 * getValues return null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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

@Customized
public class DEST implements IXSDAttributeReader {
    /**
     * Single shared instance; the class keeps no per-call state.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * verifyValue checks every written value against this restriction.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF",ATTR_NAME,-1);

    public static CommentedValues getValues(INode context,
            WriterOptions options, OperationStatus status) {
        Restriction restr = RESTRICTION;
        CommentedValues cValues = 
            DEST_ECUC_MODULE_DEF.INSTANCE.getValues(context,ATTR_NAME,restr,options,status);        

        // A failure reported by the hook stops processing before any value is checked.
        if (!status.isOk()) {
            return null;
        }
        // A null result from the hook is returned unchanged.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {

                    // A rejected value is dropped; the loop continues only if the logged violation
                    // leaves status ok.
                    if (verifyValue(context,TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }

                }
            }
            // Replaces the values inside the same CommentedValues, so its comments are kept; e.g.
            // {a, b, c} with b rejected and status still ok becomes {a, c}.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }
        return cValues;
    }

    /**
     * Verifies a single value against the RESTRICTION
     * @param value the value to check
     * @param status the OperationStatus to which errors etc. should be logged
     * @return true if the test succeeded
     */
    public static boolean verifyValue(INode context, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is logged.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                    context,attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public Object endAttribute(String attrName, String attrValue,
            XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Only an attribute named ATTR_NAME, with a non-null value that differs from ATTR_NAME, is
        // converted; every other case yields null without logging.
        if ((!ATTR_NAME.equals(attrName))
                || ((attrValue == null) || ATTR_NAME.equals(attrValue))) {
            return null;
        }

        try {
            return ASDataModelFactory.INSTANCE.createAttribute(attrName,
                    new String[] { attrValue });
        } catch (InvalidOperationException ex) {
            // A creation failure is recorded in status and reported to the caller as null, not
            // thrown.
            status.addStatus(ex.getStatus());
            return null;
        }
    }    
}
