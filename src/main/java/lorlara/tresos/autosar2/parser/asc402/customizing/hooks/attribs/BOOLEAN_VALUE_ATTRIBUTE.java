package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.utils.BooleanValues;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Customized class for boolean value attributes. Converts the value without
 * reporting invalid values. */
public class BOOLEAN_VALUE_ATTRIBUTE  implements IReadValueHook {

    /** One and only instance of this class. */
    public static final BOOLEAN_VALUE_ATTRIBUTE  INSTANCE = new BOOLEAN_VALUE_ATTRIBUTE ();


    /**
     * Private constructor; only INSTANCE is used.
     */
    private BOOLEAN_VALUE_ATTRIBUTE () {

    }

    /** {@inheritDoc} */
    public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
        // Unlike AbstractBooleanAttributeValue, no status entry is added; an unconvertible value
        // just comes back as whatever the conversion returns, possibly null.
        defaultValue = BooleanValues.convertBooleanValue(defaultValue);

        return defaultValue;
    }
}
