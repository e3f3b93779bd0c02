package lorlara.tresos.autosar2.parser.asc413.generated.attribs.multilanguage_long_name;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.language_specific.L;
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
 * Represents the XSD content of L-4.
 * <p>
 * XSD documentation:<br>
 * ......%LongName;
 * </p>
 * To customize this use INSTANCE of ...hooks.attribs.L_4.
 * <br />
 */
@Customized
public class L_4 implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton.
     */
    public static final L_4 INSTANCE = new L_4();

    /**
     * The xml-element name.
     */
    public static final String TAG = "L-4";

    /**
     * The name of the attributes value.
     */
    public static final String ATTR_NAME = "LONG-NAME";

    /**
     * All attributes and xsd-children with their xml-tags for faster access.
     * @see IXSDAttributeContainer#getChildReaders()
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Static initialization of <code>s_attributes</code>.
     */
    static {
        // Child elements S and T are recognised but their content is dropped; only L is handed to
        // a real reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // L is the one child that gets parsed, through the shared language-specific reader.
        s_attributes.put("L", L.INSTANCE);
    }

    /**
     * Returns a {@link Content} representing this class
     * that contains all values specified by the given {@link INode}.
     * All specified xsd-attributes or -children will be added to this {@link Content}, too.
     * It performs a min/max-check of the attribute in the context of the given {@link INode}.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param options   Some options to control the behaviour of the parser.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return The {@link Content} with the values and attributes (and children) (only writes this attribute and no)
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Values come back already filtered by verifyValue; a failed status ends the write before
        // any Content is built.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
            return null;

        // No values means nothing is written and no status is added, so this attribute is
        // optional: there is no min-occurrence check here.
        if (attrValues == null)
            return null;

        // A non-null CommentedValues may still hold a null array; that case yields a Content that
        // has only the comments.
        String[] values = attrValues.getValues();

        //instead of this, add another constructor to CommentedValue
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // Each value becomes its own L-4 element, so n values give n sibling elements
                // sharing the pre- and post-comment.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                // The XSD attribute lookup may fail per value; one failure discards the whole
                // result, including entries already added.
                if (!status.isOk())
                    return null;

                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns a {@link CommentedValues} instance that contains all values for the attribute described
     * by this class in the given {@link INode}. It performs a restriction- and validation-check of the
     * values. If you are using a customized RESTRICTION, then calls the static getValues method
     * with a <code>null</code> Restriction and add additional restriction logic in <code>getValues</code>
     * of the customized class.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param options   Some options to control the behaviour of the parser.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return The {@link CommentedValues}  object contain zero to <i>n</i> VALUES.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        // No restriction is passed, so pattern or length checks for long names can only come from
        // the hook's getValues.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
            return null;

        //validate
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // Checked after every value so the first error stops the loop, while a value
                    // that is only rejected without an error is just skipped.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array replaces the original, so callers never see values that
            // verifyValue rejected.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Verifies the given value, according to enabled writing of the context.
     * @param node          The {@link INode} containing this attribute, needed for context and some {@link ParserOperationStatus}.
     * @param attribName       The name of the attribute, needed for cpntext and some {@link ParserOperationStatus}.
     * @param value         The string to write inside the attribute.
     * @param options       Some options to control the behaviour of the parser.
     * @param status        An {@link OperationStatus} to collect errors/warnings.
     * @return <code>true</code>, if the values is ok, <code>false</code> otherwise.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled every value passes unchanged.
        if (!options.isValidationEnabled())
            return true;

        // No restriction is defined for this attribute, so every value is accepted once validation
        // is on.

        return true;
    }

    /**
     * Returns a map with the values of the xsd-specific attributes.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param value     Possible content, may be null.
     * @param options   Some common options to control I/O-behaviour.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return a {@link Map} with the complete content of the xsd-attributes as string.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // All XSD attribute values come from the customizing hook, so changes belong there.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Inline markup inside a long name (TT, E, SUP, SUB, IE) is read and dropped, so only the
        // plain text content reaches endElement.
        String tag = xmlNode.getLocalName();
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
        // Any other child tag gets no reader.
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // ATTR_NAME is a non-empty constant, so this block always runs.
        if (!ATTR_NAME.equals("")) {
            try {
                String value = xmlNode.getContent();
                // The hook may rewrite or drop the raw text; a null result produces no attribute
                // rather than an empty one.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.L_4.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()) {
                    return null;
                }
                // The attribute holds a single-element array: one L-4 element maps to one value.
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // Errors from creating the attribute go into status instead of propagating, and
                // the caller receives null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
