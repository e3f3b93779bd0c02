/*
 * Checks and reads the DEST attribute of a reference definition's destination reference. On
 * writing, getValues asks the shared container-definition hook for the candidate values, runs each
 * one through verifyValue against RESTRICTION, and keeps only those that pass. On reading,
 * endAttribute turns a non-empty XML attribute value into a data-model attribute. The class keeps
 * no state beyond its constants, so the shared INSTANCE and the static methods can be called in
 * any order.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = ""; //$NON-NLS-1$
    /**
     * Values are checked against this restriction only while validation is enabled in the writer
     * options.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", ATTR_NAME, -1); //$NON-NLS-1$
    
    /**
     * Returns null when the hook or a check leaves the status not ok. A non-null result is the
     * hook's own CommentedValues object with its values replaced by the verified ones.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A value that fails is dropped. If recording its violation makes the status
                    // not ok, the next line returns null before the remaining values are checked.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // This runs even when the hook gave no values, so the result then holds an empty array
            // rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value passes and nothing is added to the status.
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        // ATTR_NAME is the empty string, so only an attribute reported under an empty name is
        // handled; any other name falls through to null.
        if (ATTR_NAME.equals(name)) {
            // A null or empty value creates nothing, so a present but blank attribute leaves no
            // trace in the model.
            if (value != null && !("".equals(value))) { //$NON-NLS-1$
                try {
                    return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
                } catch (InvalidOperationException ex) {
                    // The factory's failure status is passed on to the caller's status instead of
                    // being thrown.
                    status.addStatus(ex.getStatus());
                    return null;
                } 
            }
        }
        return null;
    }

}
