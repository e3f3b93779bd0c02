/*
 * Converts implementation-config-variant values between spec and XML form with ASAttribHelper,
 * using the content type from the options. On writing, a default attribute writes nothing, and
 * every value is converted, with no limit on the count and no calculated-attribute handling. On
 * reading, getValue converts the XML text back to spec form.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * convert the implementation config variant between its spec and XML form.
 */
public class IMPLEMENTATION_CONFIG_VARIANT implements IValuesHook, IReadValueHook, IAutosarConstants {

    /** singleton only. */
    public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();

    // singleton
    protected IMPLEMENTATION_CONFIG_VARIANT() {
        // nothing more to do
    }

    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {
        try {
            // The default check comes before the values are read, so a default variant never
            // appears in the output.
            if (node.isDefaultAttribute(ATTR_IMPLEMENTATIONCONFIGVARIANT)) {
                return null;
            }
            String[] values =
                    node.getAttributeValueAsStringArray(ATTR_IMPLEMENTATIONCONFIGVARIANT);
            if (values == null || values.length == 0) {
                return null;
            }
            String[] ret = new String[values.length];
            // The first conversion that leaves the status not ok returns null, discarding the
            // values converted before it.
            for (int nr = 0; nr < values.length; nr++) {
                ret[nr] =
                        ASAttribHelper.convertSpecToXml(values[nr], options.getContentType(),
                                status);
                if (!status.isOk()) {
                    return null;
                }
            }
            return new CommentedValues(ret);
        } catch (InvalidOperationException ex) {
            // Failures reading the attribute are recorded in the status, and nothing is written.
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    @Override
    public String getValue(final XMLNode xmlNode, final String defaultValue,
            final AbstractReaderOptions options,
            final OperationStatus status) {
        // The inverse conversion of getValues, with the same content type taken from the options.
        return ASAttribHelper.convertXmlToSpec(defaultValue, options.getContentType(), status);
    }

}
