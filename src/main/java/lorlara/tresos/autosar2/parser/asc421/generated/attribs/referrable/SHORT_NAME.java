/*
 * Reads and writes the SHORT-NAME attribute. Reading is delegated to the asc32 SHORT_NAME hook's
 * endElement; the element accepts no child elements and skips the listed XSD attributes. Writing
 * goes through write, which calls getValues to fetch values from the same hook and filter them
 * through verifyValue against RESTRICTION, then requires exactly one value and emits it as a
 * SHORT-NAME element. Errors are collected in the shared OperationStatus and cause a null return.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer
{
    public static final SHORT_NAME INSTANCE = new SHORT_NAME();

    public static final String TAG = "SHORT-NAME";
    public static final String ATTR_NAME = "SHORT-NAME";
    /**
     * The pattern requires a letter first, then letters or digits, where each underscore must be
     * followed by a letter or digit except for one optional trailing underscore; for example
     * "Can_Cfg1" and "Can_" match, while "Can__Cfg" and "1Can" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("",
                    "[a-zA-Z]([a-zA-Z0-9]|_[a-zA-Z0-9])*_?", 1024);

    /**
     * S, T and NAME-PATTERN are all skipped; any other attribute name gets no reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No child element gets a reader; every child tag yields null.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The parsed result comes entirely from the asc32 hook, so RESTRICTION is not checked on
        // read in this class.
        return lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(
                parser, xmlNode, options, status);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Exactly one value is required: none adds a minimum-occurrence error, two or more add a
        // maximum-occurrence error, and in both cases nothing is written.
        if ((attrValues == null) || (attrValues.size() < 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(
                                    ATTR_NAME, 1, node));
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                    ATTR_NAME, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                // Unlike LONG-NAME, no XSD attributes are attached to the written element.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // The same RESTRICTION is given to the hook and later used by verifyValue.
        Restriction restriction = RESTRICTION;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // Each value is checked in turn; a rejected one is left out, and a status
                    // error stops the loop and returns null.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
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

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off every value passes, including names that do not match RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // A mismatch is recorded in status together with the pattern text, and the value is
        // rejected; getValues returns null once that status is no longer ok.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                                    node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
}
