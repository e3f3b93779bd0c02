/*
 * Reads and writes the values of a destination attribute. On write, getValues gets the values from
 * the DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps only those that pass verifyValue against
 * RESTRICTION. On read, endAttribute turns a matching XML attribute into a data-model attribute.
 * Both paths share the single RESTRICTION, and a status that is not ok stops either one with null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
    
    public static final String ATTR_NAME = "";
    
    /**
     * Lists three container definition tags as the allowed destinations; when validation is on,
     * verifyValue checks every written value against it.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]",
            "", -1);
    
    /**
     * Returns null as soon as the hook or any verification leaves status not ok. Otherwise values
     * that fail verifyValue are dropped: from hook values A and B with only A valid, the result
     * carries just A and keeps the hook's comments.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
            final OperationStatus status) {
        CommentedValues cValues;
        final Restriction restriction = RESTRICTION;
        cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            final String[] values = cValues.getValues();
            if (values != null) {
                for (final String value : values) {
                    // Violations from this check are reported under the name DEST, not under
                    // ATTR_NAME.
                    if (verifyValue(node, "DEST", value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * With validation disabled every value is accepted without consulting RESTRICTION; a rejected
     * value adds a restriction-violation entry to status and yields false.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                    RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * Builds a single-valued attribute only when the name equals ATTR_NAME and the value is
     * non-null and non-empty; any other attribute yields null, and a factory failure is moved into
     * status.
     */
    public Object endAttribute(final String name, final String value, final XMLNode node,
            final AbstractReaderOptions options, final OperationStatus status) {
        if ((ATTR_NAME.equals(name)) && (value != null) && (!"".equals(value))) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            } catch (final InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }

}
