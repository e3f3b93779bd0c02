package lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
 * Reads and writes the MIN element of an integer parameter definition. Reading and value lookup go
 * to the 2.0 hook, and each written value is checked as an integer.
 */
@Customized
public class MIN implements IGenericReader {
    /**
     * Shared stateless instance; the write side is static and only endElement needs an object.
     */
    public static final MIN INSTANCE = new MIN();

    public static final String TAG = "MIN";
    /**
     * Left empty and passed as is to the 2.0 hook, which does the lookup.
     */
    public static final String ATTR_NAME = "";

    /**
     * Writes the content of the attribs of the current node as an Content.
     *
     * @param node    The node, where the method reads the values from.
     * @param options The options for the writer.
     * @param status  The status object for the current operation.
     * @return the resulting Content containing the parsed attribs or null.<br>
     * Each Content value is surrounded by the current attribute tag and added to the Content.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // gets all values associated with attribute
        CommentedValues attrValues = getValues(node, options, status);
        // if something went wrong ...
        if (!status.isOk()) {
            // A failure recorded while collecting or checking values means nothing is written.
            return null;
        }
        // if there are no values ...
        if (attrValues == null) {
            return null;
        }
        // if there are too many entries for this attribute ...
        if (attrValues.size() > 1) {
            // At most one MIN element is allowed, so two or more values are reported and nothing
            // is written.
            status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)
            );
            return null;
        }

        // May be empty after validation dropped a value; the Content then holds only the comments.
        String[] values = attrValues.getValues();
        // add the values as Content ...
        Content content = new Content();
        // Comments are carried over even when no MIN child is written.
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
     * Get all values associated with attribute.
     *
     * @param node    The node, where the method reads the values from.
     * @param options The options for the writer.
     * @param status  The status object for the current operation.
     * @return Returns the values associated with the attribute as CommentedValues or null iff there is none.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        //get the values via the 2.0 hook where the logic is implemented

        //no restrictions
        Restriction restriction = null;

        // Lookup comes from the 2.0 hook with no restriction; this class only adds the integer
        // check.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        //something went wrong ....
        if (!status.isOk()) {
            return null;

        }
        //are there any values ?
        if (cValues != null) {
            // Only values that pass verification are kept.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            //iterate over all values and verify if they are valid
            if (values != null) {
                for (String value : values) {
                    //iff the value is valid add it to the verifiedValues list
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    //everything ok ?
                    if (!status.isOk()) {
                        // Stops at the first failure and discards the values collected so far.
                        return null;
                    }
                }
            }
            //set the result values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        // Null if the hook found nothing; otherwise the same object holding only verified values.
        return cValues;
    }

    /**
     * Verifies if the value is valid with regards to the attribute content restriction.
     *
     * @param node        The node, where the method ist called from.
     * @param attribName  The attributes name, for verification purpouse.
     * @param value       The value which has to be verified.
     * @param options     The options.
     * @param status      The status of operation.
     * @return true if the value is valid, otherwise false.
     */
    public static boolean verifyValue(
            INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // do nothing, if validation has not been enabled ...
        if (!options.isValidationEnabled()) {
            // With validation disabled, any string passes, even one that is not an integer.
            return true;
        }

        //is the value a valid integer
        if (!Helper.isValidinteger(value)) {
            // Rejection is reported on the node; the caller then returns null because the status
            // is no longer ok.
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    // ======
    // reader
    // ======

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // MIN has no nested elements to read.
        return null;
    }

    /**
     * Delegates reading of the attribute to the 2.0 hook.
     *
     * @param parser     The parser.
     * @param xmlNode    The parser XMLNode which has just ended in the xml file.<br>
     *                   The node ends with this element.
     * @param options    The options for the reader.
     * @param status     The status object for the current operation.
     * @return the created IAttribute which is defined by this attribute element.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Whatever the 2.0 hook produces, including null, is returned unchanged; any error is
        // recorded in status by the hook.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MIN.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
