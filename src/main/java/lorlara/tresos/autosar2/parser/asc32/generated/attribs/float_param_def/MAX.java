package lorlara.tresos.autosar2.parser.asc32.generated.attribs.float_param_def;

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
 * Writes the MAX element of a float parameter definition. Reading is left entirely to the asc20
 * MAX hook. ATTR_NAME is empty, so the hook receives no attribute name.
 */
@Customized
public class MAX
    implements IGenericReader
{
    public static final MAX INSTANCE = new MAX();
    public static final String TAG = "MAX";
    public static final String ATTR_NAME = "";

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
        // An error set during the lookup is checked before the null result, so errors are never
        // masked by a null return.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (attrValues == null) {
            return null;
        }
        // A limit of one MAX element is enforced. Extra values cause no output and a
        // max-occurrence status.
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
                                                                                    1,
                                                                                    node));
            return null;
        }

        // Write out the attribute element with pre-comments
        String[] values = attrValues.getValues();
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
        
        // The value lookup is delegated to the asc20 MAX hook with a null restriction and the
        // empty ATTR_NAME.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.getValues(node,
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
                    // TAG is passed as the attribute name here, unlike the DEFAULT-VALUE classes,
                    // which pass ATTR_NAME. verifyValue does not read that argument.
                    if (verifyValue(node,
                                    TAG,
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
            // The result may be an empty array when every value failed the double check.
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
        // Without validation, values are written unchanged, whatever their format.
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
        // All reading, including how empty content is handled, happens in the asc20 MAX hook. Its
        // result is returned as is.
        Object ret = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.endElement(parser,
                                                                                                             xmlNode,
                                                                                                             options,
                                                                                                             status);
        return ret;
    }

}
