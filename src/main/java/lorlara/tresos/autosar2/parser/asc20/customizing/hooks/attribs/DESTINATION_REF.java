/*
 * Handles the REF values of a destination reference in both directions. On writing, getValues
 * reads the REF data attribute of a schema node and passes each entry through
 * Helper.getASPathWithCheck, returning either all entries or null on the first failure. On
 * reading, getValue marks every non-empty value with the "ASPathDataOfSchema:" prefix.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DESTINATION_REF implements IValuesHook, IReadValueHook {

    /**
     * Name of the schema data attribute whose values getValues writes.
     */
    public static final String ATTR_NAME = "REF";

    /** singleton only. */
    public static final DESTINATION_REF INSTANCE = new DESTINATION_REF();

    // singleton
    protected DESTINATION_REF() {
        // nothing more to do
    }

    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {
        try {
            // Only schema nodes have the REF data attribute, so for any other node nothing is
            // written.
            if (!(node instanceof ISchemaNode)) {
                return null;
            }
            String[] values = ((ISchemaNode)node).getDataAttributeValueAsStringArray(ATTR_NAME);
            if (values == null) {
                return null;
            }

            // Entries are rewritten in place in the array. The first entry that leaves the status
            // not ok aborts the whole result.
            for (int valNr = 0; valNr < values.length; valNr++) {
                values[valNr] =
                        Helper.getASPathWithCheck(values[valNr], node, options, status);
                if (!status.isOk()) {
                    return null;
                }
            }
            return new CommentedValues(values);
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

    }

    @Override
    public String getValue(final XMLNode xmlNode, final String defaultValue,
            final AbstractReaderOptions options, final OperationStatus status) {
        // Null and empty strings come back unchanged, without a prefix; for example, "/A/B"
        // becomes "ASPathDataOfSchema:/A/B".
        if (defaultValue != null && defaultValue.length() > 0) {
            return "ASPathDataOfSchema:" + defaultValue;
        }
        return defaultValue;

    }
}
