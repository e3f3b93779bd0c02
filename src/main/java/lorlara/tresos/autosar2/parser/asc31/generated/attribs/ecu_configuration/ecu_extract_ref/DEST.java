/*
 * Handles the DEST XML attribute of an ECU extract reference, checked against a fixed RESTRICTION
 * when written. For writing, getValues hands value lookup to the DEST_SYSTEM hook and keeps only
 * the values verifyValue accepts. For reading, endAttribute turns the attribute text into a
 * data-model attribute. Failures are added to the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.ecu_configuration.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
     * Attribut Singleton
     */
    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction("SYSTEM", "", -1);

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = RESTRICTION;
        // The hook receives this class's ATTR_NAME and RESTRICTION. Status is checked right after
        // the call, so an error it recorded returns null before any filtering.
        CommentedValues cValues = DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // A rejection that leaves status not OK discards every value; otherwise the
                    // rejected value is simply omitted from the stored array.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[0]));
        }
        return cValues;
    }

    /**
     * Skips checking when validation is off; otherwise values outside RESTRICTION add
     * VIOLATED_RESTRICTION.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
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
        // Builds an attribute only for an empty name and a non-null, non-empty value, so a blank
        // DEST yields null rather than an empty value. A factory failure is recorded in status and
        // falls through to null.
        if ("".equals(name) && value != null && !"".equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
            }
        }
        return null;
    }
}
