package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * This element holds a string length lower limit. Reading is delegated to the asc402 MIN_LENGTH
 * hook, and writing verifies values against a numeric pattern.
 */
@Customized
/**
 * Name  : MIN_LENGTH.java
 *
 * Description : Auto-generated class to handle the element MIN-LENGTH.
 *
 */

public class MIN_LENGTH implements IGenericReader, IXSDAttributeContainer {

    /**
     * The constant INSTANCE is the singleton of the MIN-LENGTH.
     */
    public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();

    /**
     * The element name as used in the XML file.
     */
    public static final String TAG = "MIN-LENGTH";

    /**
     * The class property name of the MIN-LENGTH.
     */
    // other attribute
    public static final String ATTR_NAME = "";
    
    /**
     * The constant RESTRICTION holds the restiction as defined in the original
     * xsd file.
     */
    public static final Restriction RESTRICTION =
                                          new Restriction("",
                                           "0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+",
                                          -1);

    /**
     * The map relating the attribute name to the reader for this specific
     * element.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new
                                                             HashMap<String, IXSDAttributeReader>(2);
    static {
        // S and T are read and then dropped; other attributes have no reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * This method writes the given instance of MIN-LENGTH into an Autosar
     * xml file.
     *
     * @param node The node to be written.
     * @param options The options to use by the writer.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return The xml content for this write or null in case of errors.
     */
    public static Content write(INode node,
                                WriterOptions options, OperationStatus status) {

        // Values arrive already verified, so an out-of-pattern value is never written while
        // validation is on.
        final CommentedValues attrValues =
                                     getValues(node, options, status);
        if (!status.isOk()) { return null; }
        if (attrValues == null) { return null; }

        // MIN-LENGTH may appear once. Two or more values fail the write instead of being
        // truncated.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String attrValue[] = attrValues.getValues();
        Content attr;
        final Content content = new Content();
        // Comments go on the enclosing content, so they survive an empty value list.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // A null value array produces content with comments but no MIN-LENGTH element.
        if (attrValue != null) {
            for (String s : attrValue) {
                attr = new Content(TAG, s);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * This method gets the value of MIN-LENGTH into an Autosar xml file. This
     * value is just retrieved without writing anything as it is going to be
     * written by the enclosing element. The trick to retrieve only one value
     * out of the XML tree is to specify some parent empty tag, for example
     * "<Container><MIN-LENGTH>my value</MIN-LENGTH></Container>" where the xml tag is
     * "Container" and only "my value" is retrieved.
     *
     * @param node The node to be written.
     * @param options The options to use by the writer.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return The retrieved values or null in case of errors.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {

        // The pattern accepts "0", decimal without a leading zero ("+12", "12"), hex ("0x1F"),
        // binary ("0b101") and octal ("017"). It rejects negatives and "08". Nothing checks it
        // against MAX-LENGTH.
        final Restriction restriction = RESTRICTION;
        // The asc402 hook gets the empty attribute name together with this restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(node, "", restriction, options, status);
        // An error from the hook ends the call even when values were returned.
        if (!status.isOk()) { return null /* MIN-LENGTH */; }
        if (cValues == null) { return null; }

        // Values that fail the pattern are dropped. A status error during the loop turns the whole
        // result into null.
        final List<String> verifiedValues = new ArrayList<>();
        final String[] values = cValues.getValues();
        if (values != null) {
            for (String value : values) {
                if (verifyValue(node, "MIN-LENGTH", value, options, status)) {
                    verifiedValues.add(value);
                }
                if (!status.isOk()) { return null; }
            }
        }

        // Only verified values stay in the returned CommentedValues, and its comments are kept.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        return cValues;
    }

    /**
     * This method verifies the ecuc definitions (node/attribute) for the MIN-LENGTH.
     *
     * @param node associated to the value to verify.
     * @param attribName current name of attribute.
     * @param value to verify.
     * @param options to use by the verification.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     *
     * @return true if verification passed or false if failed.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {

        // With validation off, text such as "-1" or "abc" passes unchecked.
        if (!(options.isValidationEnabled())) { return true; }

        // verify ecuc definitions
        if (!RESTRICTION.isValid(value)) {
            // The value and the pattern are both recorded, and getValues then returns null at its
            // status check.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    /**
     * Gets the reader associated to an attribute that is found for the current
     * element.
     *
     * @param attrName The name of the found attribute.
     * @param xmlNode The xml node related to the attribute.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return the reader attribute to use when reading the attribute or null in
     * case of errors.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names give null, meaning no reader.
        return s_attributes.get(attrName);
    }

    /**
     * Creates a reader object for the current child element and returns it.
     * If null is returned then the child will be ignored.
     *
     * @param xmlNode node for the xml file related to the currently processed
     *            child.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return the generic object or null in case of errors.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // no children
        return null;
    }

    /**
     * This method is called after the return of the end of the reading of this
     * element.
     *
     * @param parser to use to read the xml file.
     * @param xmlNode The xml node related to the current element.
     * @param options The options to use by the reader.
     * @param status Used to return error messages. Errors should be added with
     *            the operation status.addStatus() operation.
     * @return This method should return the properly created object either for
     *         the current node or for one of its children. Objects created for
     *         the child node should be updated by this method, for example
     *         when using object of type ecucddefEntity, the node created for
     *         element 'parameter' should update the node created for the
     *         enclosing element 'module'. To avoid this update, return the
     *         first parameter.
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Building the attribute value is left entirely to the asc402 hook, so this class adds no
        // check on read.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
