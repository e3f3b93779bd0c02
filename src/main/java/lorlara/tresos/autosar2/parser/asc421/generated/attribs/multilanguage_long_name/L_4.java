/*
 * Reads and writes the LONG-NAME attribute carried in L-4 elements, handing the value work in both
 * directions to the asc402 L_4 hook instance. On reading, the parser asks startAttribute and
 * startElement for readers of nested attributes and children, and endElement turns the element's
 * text into a LONG-NAME attribute. On writing, write calls getValues, which fetches the commented
 * values from the hook and keeps those verifyValue accepts, then wraps each value in an L-4
 * element with XSD attributes from getXSDAttributes. Each step checks the shared OperationStatus
 * and returns null once it holds an error.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.language_specific.L;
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

@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared instance; the class has no instance fields, so one object serves every parse.
     */
    public static final L_4 INSTANCE = new L_4();

    public static final String TAG = "L-4";
    public static final String ATTR_NAME = "LONG-NAME";

    /**
     * Maps XSD attribute names to their readers; S and T are skipped, L gets its own reader, and
     * startAttribute returns null for any name not listed.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("L", L.INSTANCE);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        // The inline child tags TT, E, SUP, SUB and IE are skipped; any other child tag yields
        // null.
        if (tag.equals("TT"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("E"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("SUP"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("SUB"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("IE"))
            return ASParserFactory.IGNORE_ELEMENT;
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        try {
            if (!ATTR_NAME.equals(""))
            {
                // Whatever the hook returns replaces the raw text, and a null result yields no
                // attribute.
                String value = xmlNode.getContent();
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(
                        xmlNode, value, options, status);
                // If the hook reports an error in status, ret stays null even when a value came
                // back.
                if (status.isOk()) {
                    ret = value == null ? null :
                        ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            }
        } catch (InvalidOperationException ex) {
            // Exceptions from the hook or the factory are folded into status, so callers must
            // check status and not only a null return.
            status.addStatus(ex.getStatus());
        }
        return ret;
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // A null result with an ok status means there is nothing to write, so no Content is
        // produced.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null)
            return null;
        String[] values = attrValues.getValues();

        // Comments go on the wrapper Content and each value becomes its own L-4 child, so three
        // values give one wrapper holding three L-4 entries.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue,
                        getXSDAttributes(node, attrValue, options, status));
                // Checked per value, so a failure while building one element's attributes aborts
                // the whole write instead of returning partial output.
                if (!status.isOk()) {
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
        // Unlike SHORT_NAME, no pattern restriction is handed to the hook.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(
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
                    // Values that verifyValue rejects are dropped, and the first status error ends
                    // the loop with null rather than a partly filtered list.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered values are written back into the same CommentedValues object the hook
            // returned.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // The attribute map for each written L-4 element comes from the asc402 hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
    }
}
