/*
 * Converts the MAX-LENGTH element of a string parameter definition between XML and the data model,
 * and hands value access to the asc402 MAX_LENGTH hook. On write, write calls getValues, which
 * takes the node's values from that hook and keeps those that verifyValue accepts against a
 * numeric-literal pattern. write then emits at most one MAX-LENGTH element, with the pre- and
 * post-comments. On read, the S and T attributes are ignored, no child elements are read, and
 * endElement passes the closed element back to the hook to build the result. A status that is not
 * OK at any step makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * THIS CLASS IS GENERATED.
 * <p>
 */
@Customized
public class MAX_LENGTH implements IGenericReader, IXSDAttributeContainer {

    /*--------------------------------------------------------------------------
     Static section
    --------------------------------------------------------------------------*/

    public static final MAX_LENGTH INSTANCE = new MAX_LENGTH();
    public static final String TAG = "MAX-LENGTH";
    public static final String ATTR_NAME = "";
    /**
     * The pattern allows four forms: a decimal without a leading zero (e.g. 255), a 0x hex literal
     * (0xFF), a 0b binary literal (0b101), or a zero followed by octal digits (017, or 0 alone).
     */
    public static final Restriction RESTRICTION = new Restriction("",
            "[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*", -1);

    // writer

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk()) {
            return null;
        }

        // A null result means the hook supplied nothing, so no element is written.
        if (attrValues == null) {
            return null;
        }

        // check maximum occurence

        if (attrValues.size() > 1) {
            // More than one accepted value records VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1
            // and produces no output.
            status
                    .addStatus(ParserOperationStatus
                            .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        // write values

        String[] values = attrValues.getValues();

        // Each value becomes a child MAX-LENGTH element under a wrapper that holds the comments.
        Content content = new Content();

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

    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {

        Restriction restriction = RESTRICTION;

        // The hook gets the empty ATTR_NAME plus the numeric restriction; an error it records
        // stops the method before filtering.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE
                .getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk()) {
            return null;
        }

        if (cValues != null) {

            // verify values (call my verifyValue function)

            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {

                    // TAG is passed as the name, so a violation names MAX-LENGTH. A value such as
                    // abc matches none of the alternatives and is dropped.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // Only values that passed remain in the returned object, in their original order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {

        // With validation disabled, every value passes, numeric or not.
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status
                    .addStatus(ParserOperationStatus
                            .VIOLATED_RESTRICTION(node, attribName, value,
                                    RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /*--------------------------------------------------------------------------
     Start
    --------------------------------------------------------------------------*/

    /**
     * Attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    static {

        // ignorable attributes

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // Any attribute name other than S or T maps to null.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // MAX-LENGTH is read as a leaf, so no child element gets a reader.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // The hook builds the read result from the parser and the node; this class adds nothing to
        // it.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_LENGTH.INSTANCE
                .endElement(parser, xmlNode, options, status);
    }
}
