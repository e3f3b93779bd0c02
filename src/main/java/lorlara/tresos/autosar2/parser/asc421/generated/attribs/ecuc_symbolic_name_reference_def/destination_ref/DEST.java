/*
 * Checks and reads the DEST attribute of a symbolic-name reference's DESTINATION-REF element, and
 * feeds DESTINATION_REF.getXSDAttributes. getValues gets the candidates from the shared
 * container-definition hook, keeps those that pass verifyValue against the single-kind
 * RESTRICTION, and returns null once the status is not ok. endAttribute creates a data-model
 * attribute only for a non-empty value under the empty ATTR_NAME. No state is kept beyond the
 * constants.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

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
     * The restriction names one destination kind; it is applied only when validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", ATTR_NAME, -1); //$NON-NLS-1$
    
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) return null;
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // The check reports under TAG, so violation messages name DEST rather than the
                    // empty ATTR_NAME.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) return null;
                }
            }
            // This also turns an empty or null value array into an empty array in the returned
            // object.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off, every value is accepted unchanged and the status is not touched.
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
        if (ATTR_NAME.equals(name)) {
            // A null or blank value gives null and adds nothing to the status.
            if (value != null && !("".equals(value))) { //$NON-NLS-1$
                try {
                    return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
                } catch (InvalidOperationException ex) {
                    // The factory's failure status is recorded instead of being thrown, so reading
                    // can go on with the next attribute.
                    status.addStatus(ex.getStatus());
                    return null;
                } 
            }
        }
        return null;
    }

}
