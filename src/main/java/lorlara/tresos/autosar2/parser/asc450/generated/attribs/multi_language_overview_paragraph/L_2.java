/*
 * Reads and writes the L-2 element, a paragraph whose text becomes a value of the DESC attribute,
 * and hands the variable parts to the asc402 hook class of the same name. On write, getValues gets
 * the DESC values from the hook and keeps those that verifyValue accepts, then write wraps each
 * kept value in its own L-2 content element with XSD attributes from the hook. On read,
 * startAttribute passes the L attribute to L.INSTANCE and ignores S, T and BLUEPRINT-VALUE, and
 * startElement ignores the listed inline markup children. endElement turns the element text, after
 * the hook processes it, into a DESC attribute node. write and getValues return null as soon as
 * status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.language_specific.L;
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
public class L_2 implements IGenericReader, IXSDAttributeContainer {
    public static final L_2 INSTANCE = new L_2();
    public static final String TAG = "L-2";
    public static final String ATTR_NAME = "DESC";

    /**
     * Filled once by the static block and only read afterwards; startAttribute returns null for
     * any attribute name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("L", L.INSTANCE);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // The values come from getValues and have already been filtered by verifyValue; an error
        // status or a null result means no content is written.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        String[] values = attrValues.getValues();
        // The pre and post comments that come with the values go on the outer container, and each
        // value gets its own child element inside it.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Creates one L-2 element per value, so values {"a","b"} give two children, each
                // carrying the attribute map the hook returns for that value. An error during that
                // lookup stops the whole write with null.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // @Customized
        Restriction restriction = null;
        // null is passed as the restriction, so no restriction is applied at this point and only
        // the verifyValue pass below filters the values.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Status is checked after each value, so the first error ends the loop and
                    // throws away the values collected so far.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Replaces the values in place with only the accepted ones, in their original order;
            // with no values at all this stores an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Returns true in both branches, so the filter in getValues keeps every value it gets from the
     * hook.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // @Customized
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // Each listed inline markup child is handed to the shared ignore reader. Any child tag
        // that is not listed gets null.
        if (tag.equals("BR")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("FT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("TRACE-REF")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("TT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("XREF")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("XREF-TARGET")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("E")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("SUP")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("SUB")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("IE")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;

        try {
            // PCDATA
            String value = xmlNode.getContent();
            // @Customized
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE.getValue(xmlNode, value, options, status);
            if (!status.isOk()) {
                return null;
            }

            // A non-null value becomes a one-element DESC attribute, so text "x" gives DESC with
            // the values {"x"}; a null value gives no attribute.
            ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            ret = null;
        }

        return ret;
    }
}
