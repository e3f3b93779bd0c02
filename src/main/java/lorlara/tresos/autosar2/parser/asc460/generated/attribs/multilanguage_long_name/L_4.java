/*
 * Writes and reads the LONG-NAME attribute as a series of L-4 elements. When writing, write asks
 * getValues for the values. getValues takes them from the asc402 L_4 hook and filters them through
 * verifyValue. write then emits one L-4 element per value, each with the XSD attributes the same
 * hook supplies. The pre- and post-comments go on the surrounding content. When reading,
 * startAttribute and startElement choose readers or skip attributes and inline children, and
 * endElement turns the element text into a one-value LONG-NAME attribute. The shared
 * OperationStatus is checked after each delegated call, and a failure makes the method return
 * null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.language_specific.L;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser + Writer for literals of multiLanguageLongName of attribute LONG-NAME
 * 
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared stateless instance: the lookup tables are static, so this one reader serves every L-4
     * element.
     */
    public static final L_4 INSTANCE = new L_4();

    public static final String TAG = "L-4";
    public static final String ATTR_NAME = "LONG-NAME";

    /**
     * The map containing the attribute parsers. The key is the name of the tag,
     * the value is the attribute parser to be used to parse the the contents of
     * the tag.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    /**
     * Attribute names missing from this table make startAttribute return null; for example, an
     * attribute named X gets no reader.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("L", L.INSTANCE);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null when status fails or when the hook has no values, so callers can tell "nothing
     * to write" apart from content. An empty values array still returns a content that carries the
     * comments but has no L-4 child.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
            // in case something went wrong, just return
            return null;

        if (attrValues == null)
        {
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
                // XSD attributes are computed separately for each value, so two values may carry
                // different attributes. A failure here discards every element built so far.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                {
                    return null;
                }
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;
        // The restriction is null here, whereas SHORT-NAME passes its own pattern to the hook at
        // this point.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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

            // Puts the verified copy back onto the same CommentedValues object that write reads
            // from, so only values accepted by verifyValue get written.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // valid value
        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any attribute name that is not a key in s_attributes.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();

        // Each of these inline markup children is skipped through IGNORE_ELEMENT; any other child
        // tag gets null from the method's final line.
        if (tag.equals("TT"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("E"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SUP"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SUB"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("IE"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        // hook up the tag to it's child parse methods.

        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        if (!"".equals(ATTR_NAME))
        {
            try
            {
                // The raw text content may be replaced by the asc402 hook. A null result from the
                // hook produces no attribute, rather than an attribute holding null.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);

                if (!status.isOk())
                {
                    return null;
                }

                // The attribute is built from a one-element array, so each L-4 element read adds
                // exactly one value.
                return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex)
            {
                // An InvalidOperationException thrown while the value or attribute is built is
                // moved into status instead of propagating, and the caller gets null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
