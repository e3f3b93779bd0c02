package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Parse class for <code>MIN_LENGTH</code> elements
 *
 */
@Customized
public class MIN_LENGTH implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton, so this reader must hold no per-parse state.
     */
    public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

    public static final String TAG = "MIN-LENGTH";

    /**
     * The empty attribute name is passed to the asc402 hook, which decides where the value is
     * stored.
     */
    public static final String ATTR_NAME = "";

    /**
     * Same pattern as MAX-LENGTH: 0, 7, 0x10 and 0b1 pass, while 08, 0X10 and +1 fail.
     */
    public static final Restriction RESTRICTION = new Restriction("","[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+",-1);

    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

    static {
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Write the data to a dom element
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the writer element
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        Content content;

        // getValues can set a failing status, so the status is checked before its result is used.
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {

            return null;

        }

        if (attrValues == null) {

            return null;

        }

        // At most one value may be written; two or more record a violation and produce no output.
        if (attrValues.size() > 1) {

            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(MIN_LENGTH.TAG, 1, node));

            return null;

        }

        String[] values = attrValues.getValues();

        // Comments are written even when every value failed verification.
        content = new Content();

        // add comment
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {

            for (String attrValue : values) {

                Content attr = new Content(TAG, attrValue);

                content.add(attr);

            }

        }

        return content;

    }

    /**
     * Collects the verified values of this attribute
     *
     * @param node
     *            the data node
     *
     * @param options
     *            the writer options
     *
     * @param status
     *            the status
     *
     * @return the verified values or <code>null</code>
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

        //use the restriction for this attribute (mostly provided by class variable)
        Restriction restriction = MIN_LENGTH.RESTRICTION;

        // Collection is delegated to the asc402 MIN_LENGTH hook, with this class's restriction
        // passed along.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(node,
                MIN_LENGTH.ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {

            return null;

        }

        if (cValues != null) {

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null) {

                for (String value : values) {

                    // Violations are reported under TAG, which is MIN-LENGTH.
                    if (verifyValue(node, MIN_LENGTH.TAG, value, options, status)) {

                        verifiedValues.add(value);

                    }

                    // Stops at the first failing status and discards the values already verified.
                    if (!status.isOk()) {

                        return null;

                    }

                }

            }

            // Only values matching the restriction survive; an empty array is possible.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

        }

        return cValues;
    }

    /**
     * Verify if the given value is valid.
     *
     * @param node
     *            The node within which the value occurs.
     *
     * @param attribName
     *            name of the attribute concerned by the value
     *
     * @param value
     *            The value.
     *
     * @param options
     *            the write options
     *
     * @param status
     *            The status
     *
     * @return <code>true</code> iff the given value is valid.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status) {

        // With validation off, non-numeric text is accepted as well.
        if (!options.isValidationEnabled()) {

            return true;

        }

        if (!RESTRICTION.isValid(value)) {

            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));

            return false;

        }

        return true;
    }

    /**
     * Reads attributes out of elements
     *
     * @param attrName
     *            The name of the attribute
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return A reader for the attribute <code>S</code> or <code>T</code>or other namespaces or <code>null</code>,
     *         if the attribute should be ignored
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {

        // Returns null for any attribute name other than S or T.
        return s_attributes.get(attrName);

    }

    /**
     * reads elements out of a <code>MIN_LENGTH</code> element
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the reader or <code>null</code> if the element should be handled as text value
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Always null, so the element content is read as text.
        return null;

    }

    /**
     * Ends the processing of a element
     *
     * @param parser
     *            The parser, that calls this method
     *
     * @param xmlNode
     *            the XMLNode, that should be read
     *
     * @param options
     *            the reader options
     *
     * @param status
     *            The status
     *
     * @return the created data element or <code>null</code>, if nothing was created
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Building the data attribute is left entirely to the asc402 hook, so this class does not
        // apply its own restriction while reading.
        Object ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser,
                xmlNode, options, status);

        return ret;

    }

}
