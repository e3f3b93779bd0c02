/*
 * Maps the DEST attribute of a module reference between the data model and AUTOSAR 4.2.2 XML,
 * limited to the single allowed value ECUC-MODULE-DEF. For writing, getValues asks the
 * DEST_ECUC_MODULE_DEF hook for the stored values, passing ATTR_NAME and RESTRICTION, and keeps
 * only the values that verifyValue accepts. For reading, the parser calls endAttribute on the
 * shared INSTANCE to turn an attribute value into a data model attribute.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * ECUC-MODULE-DEF
 *
 */
@Customized
public class DEST implements IXSDAttributeReader {
    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION
        = new Restriction("ECUC-MODULE-DEF", ATTR_NAME, -1);

    public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
        // The hook may add its own status entries, and any non-OK status returns null before
        // verification starts.
        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {

            // cValues may have multiple values -> verify each single one of these values
            List < String > verifiedValues = new ArrayList < String > ();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // TAG, not ATTR_NAME, is passed as the attribute name, so violation messages
                    // name DEST. A rejected value is simply left out. The loop stops early only
                    // when the status is no longer OK, and then the values verified so far are
                    // discarded.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The hook's result object is reused with its values replaced by the filtered array.
            // For example, three values with one rejected, while the status stays OK, leave an
            // array of two.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {

        // When validation is switched off in the writer options, every value passes without being
        // checked against RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }

        // check restrictions
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(final String name, final String value, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus operationStatus) {
        // An attribute is created only when the name matches ATTR_NAME and the value is non-null
        // and differs from ATTR_NAME. A factory failure is recorded in the status and null is
        // returned.
        if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (InvalidOperationException ex) {
                operationStatus.addStatus(ex.getStatus());
            }
        }
        return null;
    }
}
