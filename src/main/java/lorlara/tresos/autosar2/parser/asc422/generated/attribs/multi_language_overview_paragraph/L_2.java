/*
 * Reads and writes the "L-2" element, whose text is stored as a "DESC" attribute, and hands value
 * lookup, XSD attributes and text conversion to an asc402 hook singleton. For writing, getValues
 * fetches the DESC values through the hook and filters them with verifyValue. write then wraps
 * each remaining value in its own "L-2" Content, and any not-ok status aborts the result with
 * null. For reading, startAttribute picks a reader per XML attribute from the static table,
 * startElement skips known inline markup tags, and endElement turns the element text into a DESC
 * attribute. The static attribute table, filled once in the static initializer, is the only shared
 * state.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.multi_language_overview_paragraph;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.language_specific.L;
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
 * Codegenerator for type "L-2".
 */
@Customized
public class L_2 implements IGenericReader, IXSDAttributeContainer {

    /** The singelton instance of this class. */
    public static final L_2 INSTANCE = new L_2();

    /** The compile name of the type "L-2". */
    public static final String TAG = "L-2";

    /** The fixed name of the Attribute "DESC". */
    public static final String ATTR_NAME = "DESC";

    /**
     * Maps attribute names found on an L-2 element to their readers; any name other than S, T or L
     * makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // A capacity of 4 gives a resize threshold of 3 at the default 0.75 load factor, so the
        // three entries fit without a rehash.
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // L's reader returns null from endAttribute, so the language code is accepted but yields
        // no value.
        s_attributes.put("L", L.INSTANCE);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // getValues returns null on a not-ok status or when the hook finds nothing, so both checks
        // below must run before the result is used.
        CommentedValues attrValues = L_2.getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments attached to the value group go on the outer Content once, not on each generated
        // element.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes a separate L-2 element; for example values {"a", "b"} give
                // two L-2 children, in that order.
                Content attr = new Content("L-2", attrValue, L_2.getXSDAttributes(node, attrValue,
                        options, status));
                // The attribute lookup can report an error into status; the whole write then
                // yields null instead of a partial Content.
                if (!status.isOk()) {
                    return null;
                }
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Get the attribute values reading from an value object.
     *
     * @param node
     *                the parent node of the attribute
     * @param options
     *                options that affect the writing process
     * @param status
     *                optional status object
     * @return the values as commented values
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        // No restriction is passed, so the hook receives null for it.
        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE
                .getValues(node, L_2.ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    if (L_2.verifyValue(node, L_2.ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // Replaces the values with the verified subset in the original order; because
            // verifyValue always returns true, every value is kept.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Check if a value fulfills the specification.
     *
     * @param node
     *                the parent node of the attribute
     * @param attribName
     *                the name of the attribute
     * @param value
     *                the value of the attribute
     * @param options
     *                options that affect the writing process
     * @param status
     *                optional status object
     * @return <code>true</code>, if ok
     */
    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled the value passes unchecked; with it enabled the result is also
        // true, since no restriction applies to L-2.
        if (!options.isValidationEnabled()) {
            return true;
        }


        return true;
    }

    /**
     * The returned name-to-value map becomes the XML attributes of each L-2 element that write
     * produces.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE
                .getXSDAttributes(node, value, options, status);
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return L_2.s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // The inline markup tags below are handed to the ignore reader, so their content is
        // skipped rather than read into this element.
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

        // A null reader is returned for any child tag not listed above.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret;

        // ATTR_NAME is the non-empty constant "DESC", so this branch always runs.
        if (!"".equals(L_2.ATTR_NAME)) {
            try {
                String value = xmlNode.getContent();
                // The hook may transform the raw text; a null result means no attribute is
                // created.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_2.INSTANCE
                        .getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }

                // The single value is wrapped in a one-element array to build an attribute named
                // DESC.
                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                        L_2.ATTR_NAME, new String[] {value}));
            } catch (InvalidOperationException ex) {
                // A conversion failure is recorded in status instead of propagating, and the
                // reader returns null.
                status.addStatus(ex.getStatus());
                ret = null;
            }

            return ret;
        }

        ret = null;
        return ret;
    }
}
