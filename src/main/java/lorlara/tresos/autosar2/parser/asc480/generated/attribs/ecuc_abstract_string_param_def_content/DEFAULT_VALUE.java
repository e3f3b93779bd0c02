package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * This element is stored under the DEFAULT attribute name. Reading and writing go through the
 * STRING-PARAM-DEF implementation of DEFAULT-VALUE.
 */
@Customized
/**
 * Name  : DEFAULT_VALUE.java
 *
 * Description : Auto-generated class to handle the element DEFAULT-VALUE.
 *
 */

public class DEFAULT_VALUE
            implements IGenericReader, IXSDAttributeContainer {

    /**
     * The constant INSTANCE is the singleton of the DEFAULT-VALUE.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    /**
     * The element name as used in the XML file.
     */
    public static final String TAG = "DEFAULT-VALUE";

    /**
     * The class property name of the DEFAULT-VALUE.
     */
    // class item attribute
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * The constant RESTRICTION holds the restiction as defined in the original
     * xsd file.
     */
    public static final Restriction RESTRICTION =
                                          new Restriction("",
                                           "",
                                          -1);

    /**
     * The map relating the attribute name to the reader for this specific
     * element.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
                                                                 new HashMap<String, IXSDAttributeReader>(8);
    static {
        // S, T, BLUEPRINT-VALUE and space are read and then dropped. Any other attribute has no
        // reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * This method writes the given instance of ECUC-ABSTRACT-STRING-PARAM-DEF-CONTENT into an Autosar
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

        // This runs verification first, so only values that passed the restriction reach the
        // output.
        final CommentedValues attrValues =
                                     getValues(node, options, status);
        // An error during retrieval suppresses the whole element, not just the bad value.
        if (!status.isOk()) { return null; }
        if (attrValues == null) { return null; }

        // More than one value breaks the single-occurrence rule. The write then fails rather than
        // writing only the first value.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String attrValue[] = attrValues.getValues();
        Content attr;
        final Content content = new Content();
        // Comments are attached to the surrounding content, not to each element, so they stay even
        // when no value is left to write.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        // With a null value array the result holds only the comments and no DEFAULT-VALUE element.
        if (attrValue != null) {
            for (String s : attrValue) {
                attr = new Content(TAG, s);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * This method gets the value of DEFAULT-VALUE into an Autosar xml file. This
     * value is just retrieved without writing anything as it is going to be
     * written by the enclosing element. The trick to retrieve only one value
     * out of the XML tree is to specify some parent empty tag, for example
     * "<Container><DEFAULT-VALUE>my value</DEFAULT-VALUE></Container>" where the xml tag is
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

        // The restriction has an empty pattern and no enumeration; its meaning for a value depends
        // on Restriction.isValid.
        final Restriction restriction = RESTRICTION;
        
        /* delegate to the STRING-PARAM-DEF implementation of DEFAULT-VALUE */
        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // Any status error stops processing, even when values came back.
        if (!status.isOk()) { return null /* DEFAULT */; }
        if (cValues == null) { return null; }

        // Rejected values are dropped one by one. A status error added during verification still
        // ends the whole call with null.
        final List<String> verifiedValues = new ArrayList<>();
        final String[] values = cValues.getValues();
        if (values != null) {
            for (String value : values) {
                if (verifyValue(node, ATTR_NAME, value, options, status)) {
                    verifiedValues.add(value);
                }
                if (!status.isOk()) { return null; }
            }
        }

        // The filtered values are written back into the same object, so its comments are kept.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        return cValues;
    }

    /**
     * This method verifies the ecuc definitions (node/attribute) for the
     * DEFAULT-VALUE attribute.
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

        // With validation off any string, empty included, passes.
        if (!(options.isValidationEnabled())) { return true; }
        // verify restrictions
        if (!RESTRICTION.isValid(value)) {
            // The failing value and the restriction text go into the status, which makes getValues
            // return null.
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

        // ATTR_NAME is DEFAULT, so this early return is not taken here.
        if ("".equals(ATTR_NAME)) { return null; }

        try {
            // An element with no text content becomes a DEFAULT attribute holding the empty
            // string, not a missing attribute.
            final String attrValue = xmlNode.getContent();

            Object ret;
            if (attrValue == null) {
                ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {""});
            } else {
                ret = ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {attrValue});
            }
            return ret;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
