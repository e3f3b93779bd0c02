/*
 * Reads and writes the DEST attribute of a module reference, whose values are checked against a
 * restriction built from ECUC-MODULE-DEF. On writing, getValues fetches the values from the asc402
 * DEST_ECUC_MODULE_DEF hook and passes each one through verifyValue, which tests RESTRICTION only
 * when validation is enabled. On reading, the parser calls endAttribute, which turns a non-empty
 * value of the attribute whose name is empty into a data-model attribute. The single shared
 * INSTANCE acts as the attribute reader.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_collection.module_refs.module_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * Hooked AUTOSAR Attribute: DEST.
 */
@Customized
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";

    public static final String ATTR_NAME = "";

    /**
     * Built once and shared by getValues, which hands it to the asc402 hook, and by verifyValue,
     * which tests each value against it. A change here affects both what the hook gets and what
     * validation rejects.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "ECUC-MODULE-DEF", "", -1);

    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        Restriction restriction = RESTRICTION;

        CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);
        // Any failure the hook recorded makes this return null rather than a partial result.
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // TAG, not ATTR_NAME, is passed here, so a violation status names DEST as the
                    // attribute.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // A rejected value also adds a restriction violation to status. Once status is
                    // not OK, the whole result is dropped and null is returned, even for the
                    // values that passed.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The values that passed replace the originals in the same CommentedValues. If there
            // were none, an empty array is set rather than null.
            cValues.setValues(verifiedValues
                    .toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Only the attribute whose name equals the empty ATTR_NAME is handled. Any other name, a
        // null value or an empty value yields null.
        if (ATTR_NAME.equals(name) && value != null) {
            if (!"".equals(value)) {
                try {
                    return ASDataModelFactory.INSTANCE.createAttribute(name,
                            new String[] { value });
                } catch (InvalidOperationException ex) {
                    // A factory failure is recorded in status, and null is returned in place of an
                    // attribute.
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
        }
        return null;
    }
}
