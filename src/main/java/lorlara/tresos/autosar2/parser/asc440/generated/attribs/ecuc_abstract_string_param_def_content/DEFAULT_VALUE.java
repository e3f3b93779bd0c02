/*
 * Converts the DEFAULT-VALUE element of a string parameter definition between XML text and a
 * data-model attribute named DEFAULT. On write, write calls getValues, which fetches values from
 * the asc402 DEFAULT_VALUE_ECUC_STRING_PARAM_DEF hook and filters them through verifyValue. write
 * then emits at most one DEFAULT-VALUE element, carrying the pre- and post-comments. On read, the
 * element has no child readers, four attributes are ignored, and endElement turns the element's
 * text into the DEFAULT attribute. All steps share the caller's OperationStatus, and any status
 * that is not OK makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * THIS CLASS IS GENERATED.
 * <p>
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

    /*--------------------------------------------------------------------------
     Static section
    --------------------------------------------------------------------------*/

    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    public static final String TAG = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";
    /**
     * Built from two empty strings, yet verifyValue still checks every value against it when
     * validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    // writer

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {

        // getValues has already dropped rejected values, so the occurrence check below counts only
        // values that passed.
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
            // The element may occur only once. With two values, for example,
            // VIOLATED_MAX_OCCURENCE_ATTRIBUTE is recorded with limit 1 and nothing is written.
            status
                    .addStatus(ParserOperationStatus
                            .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        // write values

        String[] values = attrValues.getValues();

        // Comments go on the wrapper Content, and each value becomes a child DEFAULT-VALUE
        // element; with an empty value array, only the comments are written.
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

        CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE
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

                    // ATTR_NAME is passed here rather than TAG, so a violation is reported against
                    // DEFAULT.
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // The hook's values are overwritten with the ones that passed, in their original
            // order.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {

        // With validation disabled, every value is accepted.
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
            8);

    static {

        // ignorable attributes

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // BLUEPRINT-VALUE and space are skipped along with S and T; any other attribute name maps
        // to null.
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);

    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // The element is read as text only, so no child element gets a reader.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        // ATTR_NAME is DEFAULT, so the else branch is the one that runs.
        if (ATTR_NAME.equals("")) {
            ret = null;
        } else {

            // value might be "", if the attribute exists

            try {

                // Missing content becomes an empty string, so an empty DEFAULT-VALUE element still
                // produces a DEFAULT attribute whose single value is empty.
                String value = xmlNode.getContent();
                if (value == null) {
                    value = "";
                }

                ret = (value == null) ? null : ASDataModelFactory.INSTANCE
                        .createAttribute(ATTR_NAME, new String[] { value });

            } catch (InvalidOperationException ex) {
                // On failure, status carries the cause and no attribute is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ret;
    }
}
