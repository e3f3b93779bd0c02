/*
 * Converts a boolean attribute's XML text to its data model form with BooleanValues. When the
 * conversion yields null, it records an invalid-attribute-value status that names the subclass's
 * attribute and the type "Boolean".
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.utils.BooleanValues;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/** Abstract Customizing class for "boolean"-Attributes
 */

public abstract class AbstractBooleanAttributeValue implements IReadValueHook {

    private static final String TYPE =                      "Boolean";      //$NON-NLS-1$

    public String getValue(XMLNode xmlNode,
                           String defaultValue,
                           AbstractReaderOptions options,
                           OperationStatus status) {

        String convertedValue = BooleanValues.convertBooleanValue(defaultValue);
        // After the status is recorded, null is still returned, so callers get both the error
        // entry and a null value.
        if (convertedValue == null) {
            status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_VALUE(
                getAttributeName(),
                TYPE,
                defaultValue));
        }
        return convertedValue;
    }

    /**
     * Subclasses name the attribute that is reported in the invalid-value status.
     */
    abstract protected String getAttributeName();
}
