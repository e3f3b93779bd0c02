/*
 * Writes and reads the mandatory SHORT-NAME attribute as exactly one SHORT-NAME element. getValues
 * fetches values through the asc32 SHORT_NAME hook with RESTRICTION and keeps only those that
 * verifyValue accepts. write then requires exactly one remaining value and emits it as plain text
 * without XSD attributes. When reading, endElement hands over entirely to the same asc32 hook.
 * startAttribute skips S, T, BLUEPRINT-VALUE and NAME-PATTERN, and startElement accepts no child
 * elements.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 * Parser + Writer for literals of referrable of attribute SHORT-NAME
 * 
 */
@Customized
public class SHORT_NAME implements IGenericReader, IXSDAttributeContainer
{
    public static final SHORT_NAME INSTANCE = new SHORT_NAME();

    public static final String TAG = "SHORT-NAME";
    public static final String ATTR_NAME = "SHORT-NAME";

    /**
     * The pattern requires a leading ASCII letter followed only by letters, digits or underscores:
     * "Can_1" matches, while "1Can" and "Can-1" do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 128);

    /**
     * The map containing the attribute parsers. The key is the name of the tag,
     * the value is the attribute parser to be used to parse the the contents of
     * the tag.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
            // in case something went wrong, just return
            return null;

        // A null result or zero values counts as a missing SHORT-NAME, because the element is
        // required at least once.
        if (attrValues == null || attrValues.size() < 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        // Two or more values are rejected as well, so a successful write always emits exactly one
        // SHORT-NAME child.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {
                // Unlike LONG-NAME, the element is written without any XSD attributes.
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // RESTRICTION is handed to the hook and is also checked again value by value in
        // verifyValue below.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
        {
            return null;
        }
        if (cValues != null)
        {

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }

            // Only accepted values survive. For example, with validation on, {"Can_1","1Can"}
            // becomes {"Can_1"}, provided status is still ok after the rejection.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation switched off every value passes, even one that breaks RESTRICTION.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            // Records the violation with the node, the attribute name, the offending value and the
            // restriction text. getValues checks status right after this call and returns null if
            // it is no longer ok.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * SHORT-NAME has no child elements to hand off, so every child tag gets null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // hook up the tag to it's child parse methods.

        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;
        // Reading is left entirely to the asc32 hook, so the type of the returned object is
        // decided there.
        ret = lorlara.tresos.autosar2.parser.asc32.customizing.hooks.attribs.SHORT_NAME.INSTANCE.endElement(parser, xmlNode, options, status);

        return ret;
    }

}
