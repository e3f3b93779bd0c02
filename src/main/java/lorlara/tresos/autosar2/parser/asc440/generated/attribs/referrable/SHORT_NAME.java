/*
 * Reads and writes the SHORT-NAME element, which must occur exactly once per node and must match
 * RESTRICTION. getValues pulls the values through the asc32 SHORT_NAME hook, passing RESTRICTION
 * along. It then drops every value that verifyValue rejects, and verifyValue records a
 * VIOLATED_RESTRICTION status for each one. write enforces the count of exactly one and emits a
 * plain SHORT-NAME tag with no XSD attributes. Reading is delegated entirely to the asc32 hook's
 * endElement, and no nested tags are accepted.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class SHORT_NAME
    implements IGenericReader, IXSDAttributeContainer
{
    public static final SHORT_NAME INSTANCE = new SHORT_NAME();

    public final static String TAG = "SHORT-NAME";

    public final static String ATTR_NAME = "SHORT-NAME";

    /**
     * The pattern requires a leading ASCII letter followed by letters, digits or underscores. For
     * example "Can_0" matches, while "0Can" (leading digit) and "my-name" (hyphen) do not.
     */
    public final static Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);

    /**
     * S, T, BLUEPRINT-VALUE and NAME-PATTERN are all ignored on read; the static block fills this
     * map once and startAttribute only reads it.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Unlike L-4, a missing or repeated name is an error here rather than an empty result.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if (status.isOk() == false) {
            return null;
        }

        // Exactly one value is required. Null or empty records a min-occurrence violation, and two
        // values such as {"A", "B"} record a max-occurrence violation; both cases return null. If
        // recording a restriction violation in verifyValue leaves the status ok, the rejected name
        // has already been filtered out and ends up reported here as missing.
        if ((attrValues == null) || (attrValues.size() < 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1,
                node));
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1,
                node));
            return null;
        }

        final String[] values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // SHORT-NAME is written without XSD attributes, unlike L-4.
                final Content attr =
                    new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        // The restriction is handed to the hook as well as being checked again in verifyValue.
        final Restriction restriction = RESTRICTION;

        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);
        if (status.isOk() == false) {
            return null;
        }

        if (cValues != null) {
            final List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (status.isOk() == false) {
                        return null;
                    }
                }
            }
            // The filtered array replaces the values on the object the hook returned.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * With validation disabled every value passes. Otherwise a value that fails RESTRICTION
     * records a VIOLATED_RESTRICTION status carrying the node, the attribute name, the value and
     * the restriction text, and is rejected.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
        AbstractWriterOptions options, OperationStatus status)
    {
        if (options.isValidationEnabled() == false) {
            return true;
        }
        if ((RESTRICTION.isValid(value) == false)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * SHORT-NAME holds only text, so every nested tag gets a null reader.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;
        ret =
            lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE
                .endElement(parser, xmlNode, options, status);
        return ret;
    }
}
