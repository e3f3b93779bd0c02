/*
 * Converts the DEFAULT attribute of a float parameter definition node to and from DEFAULT-VALUE
 * XML elements. For writing, getValues reads the values through the asc20 DEFAULT_VALUE hook and
 * keeps those that Helper.isValiddouble accepts when validation is on. write then refuses a set
 * whose size() exceeds one, and otherwise emits one DEFAULT-VALUE child per value along with the
 * set's comments. For reading, endElement wraps the element's text in a new DEFAULT attribute.
 * Failures are recorded in the shared OperationStatus, and any step seeing a status that is not ok
 * returns null.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.float_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer class for the DEFAULT-VALUE attribute
 *
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {

    // Singleton instance
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    /**
     * Element name of every written value, also named in the occurrence-limit status.
     */
    public static final String TAG = "DEFAULT-VALUE";
    /**
     * Non-empty name handed to the hook and to the attribute factory; this keeps endElement on its
     * attribute-creating branch.
     */
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Gives null in three cases: the status is not ok after getValues, there are no values, or
     * size() reports more than one. In every other case it wraps each verified value in a
     * DEFAULT-VALUE element.
     */
    public static Content write(INode node,
                                WriterOptions options,
                                OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }

        // A single DEFAULT-VALUE is the limit, so a size of 3, for example, records the violation
        // with limit 1 and writes nothing.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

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

    /**
     * Gets the values from the asc20 hook and then overwrites them in place with those verifyValue
     * accepted, keeping the hook's pre- and post-comments. When validation is disabled, nothing is
     * dropped.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {

        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node,
                        ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List < String > verifiedValues = new ArrayList < String > ();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status) == true) {
                        verifiedValues.add(value);
                    }
                    // A rejection that leaves the status not ok ends the read with null; a
                    // rejection that leaves the status ok just omits that value.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // overwrite the value with only the verified ones
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Returns true when value may be written; otherwise it records CANNOT_WRITE_INVALID_VALUE for
     * node and returns false.
     */
    public static boolean verifyValue(INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        //returns true if value is valid, else false and writes a warning to the status

        if (!options.isValidationEnabled()) {
            return true;
        }

        // A default for a float parameter must parse as a double according to
        // Helper.isValiddouble.
        if (!Helper.isValiddouble(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // DEFAULT-VALUE has no child elements to read, so no nested reader is returned.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {

        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
                String value = xmlNode.getContent();
                if (value == null) {
                    // Null content is turned into an empty string, so an empty element produces an
                    // attribute with one empty value.
                    value = "";
                }
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // A factory failure is reported through its own status, and null is returned
                // instead of an attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
