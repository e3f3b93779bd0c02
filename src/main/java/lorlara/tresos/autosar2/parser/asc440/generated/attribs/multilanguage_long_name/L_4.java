/*
 * Reads and writes the L-4 element, which carries one value of the LONG-NAME attribute. On the
 * write side, getValues fetches the values through the asc402 L_4 hook with no restriction and
 * filters them through verifyValue. write then turns each kept value into its own L-4 entry, with
 * XSD attributes taken from the same hook. On the read side, startAttribute and startElement
 * decide which reader handles each nested attribute or tag, and endElement turns the element text
 * into a LONG-NAME attribute. Every step checks the shared OperationStatus and returns null once
 * it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.language_specific.L;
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
public class L_4
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * One shared reader is enough, because the class has no instance fields and all of its lookup
     * state is static.
     */
    public static final L_4 INSTANCE = new L_4();

    public final static String TAG = "L-4";

    public final static String ATTR_NAME = "LONG-NAME";

    /**
     * Maps an XML attribute name to its reader. The static block fills it once, and after that
     * startAttribute only reads it.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // L is the only entry that gets a real reader; S, T and BLUEPRINT-VALUE all go to
        // IGNORE_ELEMENT.
        s_attributes.put("L", L.INSTANCE);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null on a failed status or when there are no values at all. Otherwise it returns a
     * container with the values' pre- and post-comments and one L-4 child per value. For example,
     * {"Engine", "Motor"} gives two L-4 children, and an empty array gives a container that holds
     * only the comments.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // getValues also returns null on error, so the status is checked first to tell a failure
        // apart from an attribute that is simply absent.
        if (status.isOk() == false) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }

        final String[] values = attrValues.getValues();

        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // The XSD attributes are fetched for each value separately, because the hook
                // receives the value itself.
                final Content attr =
                    new Content(TAG, attrValue,
                        getXSDAttributes(node, attrValue, options, status));
                // The first value whose attributes fail aborts the whole write, and any entries
                // built so far are dropped.
                if (status.isOk() == false) {
                    return null;
                }
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Fetches the values through the asc402 hook and keeps only those that verifyValue accepts.
     * The filtered array is written back into the same CommentedValues object, and a null result
     * from the hook passes through unchanged.
     */
    public static CommentedValues getValues(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        final Restriction restriction = null;

        CommentedValues cValues =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);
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
                    // The status is checked after every value, so an error recorded for one value
                    // stops the loop before the rest are examined.
                    if (status.isOk() == false) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Accepts every value whether validation is on or off, and never touches the status.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
        AbstractWriterOptions options, OperationStatus status)
    {
        if (options.isValidationEnabled() == false) {
            return true;
        }
        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value,
        WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE
            .getXSDAttributes(node, value, options, status);
    }

    /**
     * Unknown attribute names yield null, as HashMap.get does for missing keys.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * The inline markup tags TT, E, SUP, SUB and IE are handed to IGNORE_ELEMENT; any other nested
     * tag gets a null reader.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        final String tag = xmlNode.getLocalName();
        if (tag.equals("TT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("E")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("SUP")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("SUB")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("IE")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    /**
     * Reads the element text and passes it through the hook's getValue. A non-null result is
     * wrapped in a single-value LONG-NAME attribute, and a null result gives null. An
     * InvalidOperationException is turned into a status entry instead of propagating.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        if (ATTR_NAME.equals(ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                value =
                    lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (status.isOk() == false) {
                    return null;
                }
                ret =
                    (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                        new String[]{
                            value
                        });
            } catch (InvalidOperationException ex) {
                // The exception's status is merged into the caller's status so the failure is
                // reported together with any others.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
