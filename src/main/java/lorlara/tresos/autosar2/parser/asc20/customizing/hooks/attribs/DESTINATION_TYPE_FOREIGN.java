/*
 * Translates destination-type values between the data model and their DEST form, using the
 * IDestMapping held by the reader or writer options. On writing, getValues takes the node's
 * destination-type attribute, or for a schema node the REF data attribute, strips the type from
 * each value with PathPointer.getWithoutType, and replaces the value with its mapped DEST value
 * where one exists. On reading, getValue maps back through getName and falls back to the raw text.
 * A value with no mapping, or with no mapping set at all, passes through unchanged in both
 * directions.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * map destination types to DEST values on writing and back to names on reading, using the
 * destination mapping of the options.
 */
public class DESTINATION_TYPE_FOREIGN implements IValuesHook, IAttributeConstants, IReadValueHook {

    /** singleton only. */
    public static final DESTINATION_TYPE_FOREIGN INSTANCE = new DESTINATION_TYPE_FOREIGN();

    // singleton
    private DESTINATION_TYPE_FOREIGN() {
        // nothing more to do
    }

    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {

        // The node's own destination-type attribute takes precedence. The schema REF attribute is
        // only a fallback for schema nodes.
        IAttribute attr = node.getAttribute(IAutosarConstants.ATTR_DESTINATION_TYPE);
        if (attr == null && node instanceof ISchemaNode) {
            attr = ((ISchemaNode)node).getDataAttribute(ATTR_REF);
        }
        if (attr == null) {
            return null;
        }
        // Values are evaluated with InvalidNode.get() as the context rather than with the node
        // itself.
        String[] values =
                DataModelUtility.getValues(attr, InvalidNode.get(), status);
        if (!status.isOk()) {
            return null;
        }
        // A null values array is not an error: it is wrapped as is in the returned
        // CommentedValues.
        if (values != null) {
            for (int valNr = 0; valNr < values.length; valNr++) {
                values[valNr] = PathPointer.getWithoutType(values[valNr]);

                // When there is no mapping, or the mapping has no entry for a value, that value
                // keeps its type-stripped form.
                IDestMapping destMapping = options.getDestMapping();
                String destValue = destMapping != null ? destMapping.getDESTValue(values[valNr]) : null;
                if (destValue != null) {
                    values[valNr] = destValue;
                }
            }
        }
        return new CommentedValues(values);
    }

    @Override
    public String getValue(final XMLNode xmlNode, String defaultValue,
            final AbstractReaderOptions options,
            final OperationStatus status) {
        // Without a default value, the element's text content is used. If both are null, the
        // result is null.
        if (defaultValue == null) {
            defaultValue = xmlNode.getContent();
        }
        if (defaultValue == null) {
            return null;
        }

        IDestMapping destMapping = options.getDestMapping();
        if (destMapping == null) {
            return defaultValue;
        }
        // A null result from getName means the value is unmapped, so the input is returned as
        // read.
        String ret = destMapping.getName(defaultValue);
        if (ret != null) {
            return ret;
        }
        return defaultValue;
    }

}
