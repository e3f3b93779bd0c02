package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * Reads and writes MIN of an integer parameter definition. Every read step, and the hooks around
 * parsing the parent, are handed to MIN_ECUC_INTEGER_PARAM_DEF.
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    /**
     * Instance of this class
     */
    public static final MIN INSTANCE = new MIN();

    /**
     * Name of this tag
     */
    public static final String TAG = "MIN";

    /**
     * Name of this attribute
     */
    public static final String ATTR_NAME = "";

    /**
     * Map of all attributes of this element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);

    /**
     * Static Initializer
     */
    static {
        // S and T are ignored, the variation attributes report that variation is unsupported, and
        // any other attribute name gets null.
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
     * Tries to Write the value of attribute MIN into a content-object.
     * @param node the parent node, which has the attribute
     * @param options the writer-options
     * @return the content
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        // The status is checked first, because getValues may record an error while still returning
        // a value.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        // MIN may occur at most once. More than one value adds an occurrence violation and nothing
        // is written.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // An empty or null value array yields a Content that carries only comments.
        if (values != null) {
            for (String attrValue : values) {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Tries to read the values of attribute MIN.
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
        // ATTR_NAME is empty here, so the hook is expected to locate the value itself rather than
        // through an attribute name.
        CommentedValues cValues = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node,
                ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        /*
         * verify values
         */
        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();
            String[] values_ = cValues.getValues();
            if (values_ != null) {
                for (String value : values_) {
                    // TAG is passed instead of the empty ATTR_NAME, so any status message names
                    // the element MIN.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // The first error in the status aborts the loop and discards every value
                    // collected so far.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The filtered values are written back into the object that the hook returned.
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

        // Every path returns true, so no MIN value is ever filtered out.
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    /**
     * Default Ctor
     */
    public MIN() {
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

        // Both system-constant reference elements are reported as unsupported variation. Any other
        // child gets null.
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    /**
     * Parses the value of attribute MIN
     * @param parser the parser
     * @param node the xml-node
     * @param options the reader-options
     * @param status the operation status
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        // ATTR_NAME is empty, so the hook alone builds the parsed result. Whatever it returns,
        // null included, is passed through unchanged.
        Object ret = MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, node,
                options, status);

        return ret;
    }

    /**
     * Modify AttributesMap of parent Node before it parses.
     * @param result the parent Node
     * @param node the xml-node
     * @param options the reader-options
     * @param status the operation status
     * @return the result of the customizing hook
     */
    @Override
    public Object parentParsedPre(Object result, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        // Runs before the parent element is parsed and returns the hook's result unchanged.
        return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result,
                node, options, status);
    }

    /**
     * Modify AttributesMap of parent Node after it has parsed.
     * @param result the parent Node
     * @param node the xml-node
     * @param options the reader-options
     * @param status the operation status
     * @return the result of the customizing hook
     */
    @Override
    public Object parentParsedPost(Object result, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) {

        // Runs after the parent element has been parsed and returns the hook's result unchanged.
        return MIN_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result,
                node, options, status);
    }

}
