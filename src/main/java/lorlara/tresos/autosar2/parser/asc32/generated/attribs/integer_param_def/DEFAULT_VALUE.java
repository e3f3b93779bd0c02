package lorlara.tresos.autosar2.parser.asc32.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
 * Reads and writes the DEFAULT-VALUE element of an integer parameter definition, mapping it to the
 * node attribute named DEFAULT. Values come from the shared 3.0 hook, and each is checked as an
 * integer before it is written.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader {
    /**
     * Shared stateless instance; every write-side method is static, so only the reader side needs
     * an object.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";
    /**
     * Name of the node attribute that the hook reads and that endElement creates; because it is
     * not empty, endElement always builds an attribute here.
     */
    public static final String ATTR_NAME = "DEFAULT";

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
            // A failure recorded while collecting or checking values wins over any partial result,
            // so nothing is written.
            return null;
        }
        // if there are no values ...
        if (attrValues == null) {
            return null;
        }
        // if there are too many entries for this attribute ...
        if (attrValues.size() > 1) {
            // The element may occur at most once, so two or more values are reported as an
            // occurrence violation and nothing is written.
            status.addStatus(
                    ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node)
            );
            return null;
        }

        // May be empty when validation dropped the only value; the Content then carries just the
        // comments and no DEFAULT-VALUE child.
        String[] values = attrValues.getValues();
        // add the values as Content ...
        Content content = new Content();
        // Comments attached to the values are kept on the wrapper, so they survive a round trip
        // even when no value is written.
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
        //get the values via the 3.0 hook where the logic is implemented

        //no restrictions
        Restriction restriction = null;

        // Logic is shared with the 3.0 hook; this class only adds the integer check. Passing a
        // null restriction means the hook applies no content restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        //something went wrong ....
        if (!status.isOk()) {
            return null;

        }
        //are there any values ?
        if (cValues != null) {
            // Collects only the values that pass verification; invalid ones are left out rather
            // than written.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            //iterate over all values and verify if they are valid
            if (values != null) {
                for (String value : values) {
                    //iff the value is valid add it to the verifiedValues list
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    //everything ok ?
                    if (!status.isOk()) {
                        // Stops at the first value that left the status not ok, and discards the
                        // values collected so far.
                        return null;
                    }
                }
            }
            //set the result values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        // Null when the hook returned none; otherwise the same object, whose values were replaced
        // by the verified subset.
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
            // With validation off, every value passes unchecked, including one that is not an
            // integer.
            return true;
        }

        //is the value a valid integer
        if (!Helper.isValidinteger(value)) {
            // The value is reported against the node and rejected; getValues then sees the status
            // and returns null.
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
        // No child elements are expected inside DEFAULT-VALUE, so no nested reader is returned.
        return null;
    }

    /**
     * @param parser     The parser.
     * @param xmlNode    The parser XMLNode which has just ended in the xml file.<br>
     *                   The node ends with this element.
     * @param options    The options for the reader.
     * @param status     The status object for the current operation.
     * @return the created IAttribute which is defined by this attribute element.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // Variable definition for the return value.
        Object ret;

        // no attribute is created if the attribute name is empty
        if ("".equals(ATTR_NAME)) {
            // there are no attribs ...
            ret = null;
        } else {
            // Attribute creation can fail with InvalidOperationException; its status is passed on
            // instead of being thrown.
            try {
                // gets the contents of the current xml line as String value ...
                String value = xmlNode.getContent();
                // if there is no content within the xml line ...
                if (value == null) {
                    // An empty element becomes an empty string, so the attribute is still created
                    // with one value. The null check below can then never yield null.
                    value = "";
                }
                // create the attribute or return null, if the content could be null.
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
            } catch (InvalidOperationException ex) {
                // The status carried by the exception becomes the result of this operation, and no
                // attribute is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        // return the newly created attribute or null ...
        return ret;
    }
}
