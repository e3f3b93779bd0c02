package lorlara.tresos.autosar2.parser.asc32.generated.attribs.enumeration_param_def;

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
 * Reads and writes the DEFAULT-VALUE element of an enumeration parameter definition, keeping it in
 * the data model as the attribute named DEFAULT. Writing checks each value with
 * Helper.isValidstring when validation is enabled.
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
        // getValues may already have added an error to status. That is checked first so that a
        // failed lookup yields null even when some values were returned.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }
        // At most one DEFAULT-VALUE element is allowed. With two or more values nothing is written
        // and a max-occurrence status is added instead.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }

        // Write out the attribute element with pre-comments
        String[] values = attrValues.getValues();
        // The container holds the pre- and post-comments even when values is null or empty. In
        // that case only the comments are written, with no DEFAULT-VALUE child.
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
        
        // The lookup is delegated to the shared asc30 DEFAULT_VALUE hook with a null restriction.
        // So this class adds only the per-value check and the occurrence limit.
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
                    // Values that fail the check are dropped rather than failing the call. The
                    // loop stops only once status reports an error, and verifyValue adds one for
                    // each rejected value.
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
            // The values are replaced even if every one was dropped. The caller then sees a
            // zero-length array rather than null.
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
        // With validation disabled, every value passes unchecked, null included.
        if (!options.isValidationEnabled()) {
            return true;
        }
        if (!Helper.isValidstring(value)) {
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
        // ATTR_NAME is the constant DEFAULT, so this branch is never taken here. Attribute
        // creation always runs.
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {

            try {
                String value = xmlNode.getContent();
                String[] values = null;
                // An element with no text content is stored as a single empty-string value, not
                // left out. Reading then always produces exactly one value.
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
