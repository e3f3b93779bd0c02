package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IXMLAttributesHook;
import lorlara.tresos.datamodel2.asc.attribute.LocalizedAttributeUtility;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.XMLUtils;

import java.util.HashMap;
import java.util.Map;

/** Hook for attributes containing localized string values.
 * <br>When writing, the language of a value is emitted as XML attribute "L";
 * values without a language prefix are written with the language "FOR-ALL". */
public abstract class AbstractLocalizedAttribute extends lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AbstractLocalizedAttribute
implements IValuesHook, IXMLAttributesHook, IReadValueHook {
    /**
     * Language written for values that carry no language prefix in the data model.
     */
    private static final String LANGUAGE_FOR_ALL = "FOR-ALL";

    /** Implementation of the {@link IXMLAttributesHook} interface which creates a
     * map containing a single XML-attribute for a given XML element.
     * @param node The current node to be handled
     * @param value Is the value attribute (already set for this node)
     * @param options
     * @param status
     * @return The attributes to add to the current opened XML tag or {@code null},
     * if no attribute should be added.
     */
    public Map<String, String> getXSDAttributes(INode node, String value, AbstractWriterOptions options, OperationStatus status) {
        // Without a written value there is nothing to match, so no attributes are added.
        if (value == null) {
            return null;
        }
        Map<String, String> attributes = new HashMap<String, String>();

        String language;
        IAttribute attrib = node.getAttribute(getAttributeName());
        // All values of the attribute are scanned, since the node may hold one localized value per
        // language.
        String[] values = Helper.getValues(attrib, node, status);
        if (status.isOk() && values != null) {
            // The first value whose quoted text equals the written value decides the language;
            // later matches are ignored.
            for (int valNr = 0; valNr < values.length; valNr++) {
                language = LocalizedAttributeUtility.getPrefix(values[valNr]);
                final String valueWP;
                if (language != null) {
                    valueWP = LocalizedAttributeUtility.getWithoutPrefix(language, values[valNr]);
                } else {
                    valueWP = values[valNr];
                    language = LANGUAGE_FOR_ALL;
                }
                // The written value is already XML-quoted, so the candidate is quoted the same way
                // before comparing.
                final String sv = XMLUtils.quote(valueWP);
                if (value.equals(sv)) {
                    attributes.put("L", language);
                    break;
                }
            }
            // May be an empty map when no value matched, which means no L attribute; null is only
            // returned when the values could not be read.
            return attributes;
        }
        return null;
    }
}
