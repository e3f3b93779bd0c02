package lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def;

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
 * Reads and writes the DEFAULT-VALUE element of a float parameter definition as the attribute
 * DEFAULT. Writing checks each value with Helper.isValiddouble when validation is enabled.
 */
@Customized
public class DEFAULT_VALUE
    implements IGenericReader
{
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    public static final String TAG = "DEFAULT-VALUE";
    public static final String ATTR_NAME = "DEFAULT";

    /**
     * Helper method, which returns the XML element for this attribute to write out.
     *
     * The XML element will contain the value of this attribute with its comments.
     *
     * @param node
     *            The INode which the attribute is part of.
     * @param options
     *            The options for writing out the data model.
     * @param status
     *            The operation status for this operation
     * @return The XML element for this attribute.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Any error added by getValues wins over its return value, so a failed lookup writes
        // nothing.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }
        // Only one DEFAULT-VALUE element may be written. More than one value is reported through
        // status and produces no output at all.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }

        // Write out the attribute element with pre-comments
        String[] values = attrValues.getValues();
        // The comments are attached before the values are checked for null. So a node with
        // comments but no values still yields a container carrying those comments.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        // Write out the post-comment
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
     * Helper method, which returns all values of this attribute to write out to the XML dataset.
     *
     * Only values that pass the verification are kept.
     *
     * @param node
     *            the node to get its attribute values for.
     * @param options
     *            The options for writing out the data model.
     * @param status
     *            The operation status for this operation
     * @return The commented values of this attribute of the node.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        Restriction restriction = null;
        
        // This reuses the asc30 DEFAULT_VALUE hook, the same one the enumeration variant calls,
        // with no restriction. Only the double check in verifyValue differs.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node,
                                                                                                                                   ATTR_NAME,
                                                                                                                                   restriction,
                                                                                                                                   options,
                                                                                                                                   status);
        if (!status.isOk()) {
            return null;
        }
        if (cValues != null) {
            // Verify the values
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // A rejected value is skipped, but verifyValue also adds an error for it. The
                    // following status check then aborts with null on the first rejection.
                    if (verifyValue(node,
                                    ATTR_NAME,
                                    value,
                                    options,
                                    status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The stored values are replaced by the kept ones, possibly an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Checks a value to write out; only done when validation is enabled.
     */
    public static boolean verifyValue(INode node,
                                      String attribName,
                                      String value,
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        // Skipping validation lets any string through, including ones that are not numbers.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!Helper.isValiddouble(value)) {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }
    
    /**
     * Implemented method from IGenericReader. This attribute has no sub-elements, so no reader is returned.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Implemented method from IGenericReader.  This is called when the reader finishes.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        // This is always false for ATTR_NAME DEFAULT, so an attribute is always created from the
        // element text.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {

            try {
                String value = xmlNode.getContent();
                String[] values = null;
                // Missing text becomes one empty string. It is only rejected later if validation
                // runs on writing.
                if (value == null) {
                    value = "";
                }
                values = new String[] { value };
                ret = (values == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, values);
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            } 
        }
        return ret;
    }

}
