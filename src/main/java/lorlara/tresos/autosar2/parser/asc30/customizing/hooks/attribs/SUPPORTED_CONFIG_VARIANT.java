package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the supported config variants, converting between spec and XML values.
 */
public class SUPPORTED_CONFIG_VARIANT implements IValuesHook, IReadValueHook
{
    /**
     * Singleton hook as writer and as reader of the supported config variant attribute.
     */
    public static final SUPPORTED_CONFIG_VARIANT INSTANCE = new SUPPORTED_CONFIG_VARIANT();

    /**
     * Constructor.
     */
    protected SUPPORTED_CONFIG_VARIANT()
    {
    }

    /**
     * Returns the given range converted to XML values.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status)
    {
        try
        {
            // The node is cast to ISchemaNode; the written values come from the range attribute,
            // not from the hooked attribute.
            String[] values = ((ISchemaNode) node).getDataAttributeValueAsStringArray(IAttributeConstants.ATTR_RANGE);
            if (values == null || values.length == 0)
            {
                return null;
            }
            List<String> result = new ArrayList<String>(values.length);
            for (String value : values)
            {
                // Subclasses may drop values by returning null; dropped values are skipped
                // silently.
                value = this.convertValue(value);
                if (value == null)
                {
                    continue;
                }

                String converted = ASAttribHelper.convertSpecToXml(value, options.getContentType(), status);
                // The converted value is added before the status check, but on failure the whole
                // result is discarded anyway.
                result.add(converted);
                if (!status.isOk())
                {
                    return null;
                }
            }
            // If every value was dropped, an empty value set is written instead of null.
            return new CommentedValues(result.toArray(new String[result.size()]));
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    /**
     * Converts the value or drops the value by returning <code>null</code>.
     * Hook for subclasses.
     * @param value
     *            the current value
     * @return the replacement or the original value
     */
    @SuppressWarnings("unused")
    protected String convertValue(String value)
    {
        return value;
    }

    /**
     * Returns the converted value.
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status)
    {
        // The XML node is not used; only the read text is converted back to its spec form.
        return ASAttribHelper.convertXmlToSpec(defaultValue, options.getContentType(), status);
    }
}
