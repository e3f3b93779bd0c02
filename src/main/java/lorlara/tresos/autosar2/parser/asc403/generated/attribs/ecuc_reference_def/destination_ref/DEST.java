/*
 * Collects, filters and reads values of the DEST attribute, checking each one against a
 * Restriction built from ECUC-PARAM-CONF-CONTAINER-DEF. When writing, getValues asks the
 * DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for candidate values and keeps only those that
 * verifyValue accepts. It returns null as soon as the shared OperationStatus reports a problem.
 * When reading, the singleton INSTANCE acts as the IXSDAttributeReader, and its endAttribute turns
 * a matching name and value into a single-valued data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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

@Customized
public class DEST implements IXSDAttributeReader {
    public static final DEST INSTANCE;
    public static final String TAG = "DEST";
    public static final String ATTR_NAME = "";
    /**
     * verifyValue checks values against this restriction only when validation is on, and its
     * toString text goes into each violation status.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF", "", -1);

    static {
        INSTANCE = new DEST();
    }

    public static CommentedValues getValues(INode element, WriterOptions wOptions, OperationStatus status) {
        Restriction r = RESTRICTION;
        String attribTag = TAG;
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(element, ATTR_NAME, r, wOptions,
                status);
        // The hook shares the caller's status, so any failure it records stops the method with
        // null before any value is filtered.
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(element, attribTag, value, wOptions, status)) {
                        verifiedValues.add(value);
                    }
                    // This is checked after every value, so the first check that leaves status not
                    // ok discards the whole result instead of dropping just that value.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // A null values array skips the loop and ends up here as an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode element, String attribName, String value, AbstractWriterOptions wOptions,
            OperationStatus status) {
        // With validation off, every value passes unchecked and status is left untouched.
        if (!wOptions.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(element, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode elem, AbstractReaderOptions rOptions,
            OperationStatus status) {
        // Other names, null values and values equal to ATTR_NAME all yield null without touching
        // status.
        if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
