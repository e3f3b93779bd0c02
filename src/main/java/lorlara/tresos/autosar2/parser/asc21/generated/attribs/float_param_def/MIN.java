/*
 * Converts the MIN value of a float parameter definition node to and from MIN XML elements. The
 * write path runs getValues, which reads through the asc20 MIN hook and filters the values with
 * verifyValue, and write then emits one MIN element per surviving value unless size() exceeds one.
 * verifyValue accepts only strings that Helper.isValiddouble approves, and only while validation
 * is enabled. endElement passes reading straight to the asc20 MIN hook. Every step shares the
 * caller's OperationStatus and returns null once that status is no longer ok.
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
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and writer class for the MIN attribute
 *
 */
@Customized
public class MIN implements IGenericReader {

    // Singleton instance
    public static final MIN INSTANCE = new MIN();
    /**
     * XML element name for each written value, also used in the occurrence-limit status.
     */
    public static final String TAG = "MIN";
    /**
     * Empty; it is given as-is to the asc20 MIN hook as the attribute name.
     */
    public static final String ATTR_NAME = "";

    /**
     * Writes nothing, returning null, on a failed status, an absent value set, or more than one
     * value after filtering; otherwise every verified value becomes a MIN child of one wrapper.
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

        // MIN is limited to one occurrence; a size of 2 records the violation for TAG with limit
        // 1.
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
     * Obtains the values from the asc20 MIN hook without a restriction, then replaces them in
     * place with the ones verifyValue accepted, leaving the comments intact. For example, 0 and
     * abc with abc rejected and the status still ok yields only 0.
     */
    public static CommentedValues getValues(INode node,
                                            WriterOptions options,
                                            OperationStatus status) {

        Restriction restriction = null;
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.getValues(node,
                        ATTR_NAME, restriction, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            List < String > verifiedValues = new ArrayList < String > ();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, TAG, value, options, status) == true) {
                        verifiedValues.add(value);
                    }
                    // Evaluated after each value; once the status is not ok, the partial list is
                    // discarded and null is returned.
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
     * Returns true immediately when validation is disabled; otherwise a value that is not a valid
     * double records CANNOT_WRITE_INVALID_VALUE for node and returns false.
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
        // The MIN element has no reader for nested elements.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status) {

        // Reading MIN is handed unchanged to the asc20 MIN hook, which produces the result and any
        // status.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
