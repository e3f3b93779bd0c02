package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
 * Representation of XSD Attribute DEFAULT-VALUE
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Instance of this class
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     * Name of this tag
     */
    public static final String TAG = "DEFAULT-VALUE";

    /**
     * Name of this attribute
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Map of all attributes of this element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);

    /**
     * Static Initializer
     */
    static {
        // S and T are read and ignored. The variation-related attributes are routed to a reader
        // that reports variation as unsupported, and any other name maps to null.
        s_attributes.put("S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(
                "BINDING-TIME",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
                "BLUEPRINT-VALUE",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
                "SD",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
                "SHORT-LABEL",
                ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Tries to Write the value of attribute DEFAULT-VALUE into a content-object.
     * @param node the parent node, which has the attribute
     * @param options the writer-options
     * @return the content
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        // getValues can put an error into the status and still return a value, so the status is
        // checked before the null result.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // At most one DEFAULT-VALUE is allowed. Two or more values are reported as an occurrence
        // violation and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // An empty array produces a Content that holds only the pre- and post-comments and no
        // DEFAULT-VALUE child.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Tries to read the values of attribute DEFAULT-VALUE.
     * @param node the parent node, which has the attribute
     * @param options the writer-options
     * @return content the content object which has been created (null if Exception has beed added to status)
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {

        /*
         * read values
         */
        // customizing hooks
        Restriction restriction = null;
        // No restriction is passed to the hook, so the pattern check is left to verifyValue, which
        // accepts everything.
        CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        /*
         * verify values
         */
        if (cValues != null) {

            // Only values that verifyValue accepts are kept. The loop stops at the first value
            // that leaves an error in the status, and then null is returned instead of a partial
            // list.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values_ = cValues.getValues();
            if (values_ != null) {
                for (String value : values_) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The hook's CommentedValues object is changed in place, so the caller receives that
            // same object, now holding only the verified values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }

        return cValues;
    }

    /**
     * Verifies the encodings of a String.
     * @param node the node this attribute or value belongs to
     * @param attribName the attribute name
     * @param value the encoded value
     * @param status operation status
     * @return true
     */
    public static boolean verifyValue(
            INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {

        // Both branches return true, so no value is ever rejected here, whether validation is on
        // or off.
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    /**
     * Default Ctor
     */
    public DEFAULT_VALUE() {
        super();
    }

    /**
     * Gets the accepted attribute
     * @param attrName the name of the attribute
     * @param parent the parent Node
     * @param options the reader-options
     * @param status operation status
     * @return element to read attribute OR null if attribute cannot be read
     */
    @Override
    public IXSDAttributeReader startAttribute(
            String attrName, XMLNode parent, AbstractReaderOptions options,
            OperationStatus status) {

        return s_attributes.get(attrName);
    }

    /**
     * Gets the accepted elements
     * @param node the node (of this element)
     * @param options the options for this reader (implementation specific)
     * @param status operation status
     * @return reader to read the accepted element OR null if reading is not supported
     */
    @Override
    public IGenericReader startElement(XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        String tag = node.getLocalName();

        // System-constant references inside the value are routed to the variation-not-supported
        // reader. Any other child element gets null.
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    /**
     * Parses the value of attribute DEFAULT-VALUE
     * @param parser the parser
     * @param node the xml-node
     * @param options the reader-options
     * @param status the operation status
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        // ATTR_NAME is "DEFAULT", so this branch always runs.
        if (!"".equals(ATTR_NAME)) {
            // not variation
            try {
                String value = node.getContent();

                // The hook may replace or normalize the raw content. A null result is not an error
                // and leads to no attribute being created.
                value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(node,
                        value, options, status);
                // An error recorded by the hook ends parsing of this element with null, before any
                // attribute is created.
                if (!status.isOk()) {
                    return null;
                }
                ret = value == null ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // A failed attribute creation is recorded in the status and null is returned.
                status.addStatus(ex.getStatus());
            }
        }

        return ret;
    }

}
