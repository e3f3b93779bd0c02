/*
 * Writes and reads the CATEGORY XML element for the CATEGORY attribute of a data-model node. write
 * calls getValues, which reads the attribute directly from the node, treats calculated attributes
 * differently from stored ones, and filters each value through verifyValue; write then wraps the
 * single allowed value in a Content. A calculated attribute on a node that is not an IDataNode is
 * not written as a value unless XPath writing is enabled; it becomes a comment recording its path
 * instead. endElement does the reverse, turning element text into a CATEGORY attribute. Errors go
 * into the shared OperationStatus, and write and getValues return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

public class CATEGORY implements IGenericReader {

    /**
     * Shared instance; the class holds only static constants, so one object serves as the reader
     * for all CATEGORY elements.
     */
    public static final CATEGORY INSTANCE =
            new CATEGORY();

    // Element Name
    public static final String TAG = "CATEGORY";

    public static final String ATTR_NAME = "CATEGORY";

    /**
     * The output holds at most one CATEGORY child, and two or more verified values are an error. A
     * null return means either an error or nothing to write; only the status tells them apart.
     */
    public static Content write(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        if (attrValues.size() > 1) {
            status.addStatus(ParserOperationStatus.
                    VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }
        String strValues[] = attrValues.getValues();
        Content content = new Content();
        // When getValues returns only a comment, as it does for a calculated attribute, that
        // comment is what this Content carries.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (strValues != null) {
            for (String value: strValues) {
                Content attr = new Content(TAG, value);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        // An absent attribute, or one still at its default value, yields null, so write emits
        // nothing for it.
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;

        // handle automatic/calculated attributes
        if (attr instanceof IAutomaticAttribute) {
            // Any exception raised while evaluating a calculated attribute, not only
            // InvalidOperationException, is reported as CALCULATED_ATTRIBUTE_ERROR.
            try {
                // On a node that is not an IDataNode with XPath writing off, the value is not
                // written. A pre-comment of the form " @Calculated <path>: <attribute>" is
                // returned instead, and a warning status is recorded.
                if (!options.isWriteXPath()
                        && !(node instanceof IDataNode)) {
                    try {
                        // The node path is taken in the "ASPath" form with its type part removed;
                        // if the path cannot be built, the method stops with that failure's
                        // status.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        comment.setPreComment(
                                " @Calculated "
                                + path + ": "
                                + attr.toString());

                        status.addStatus(ASPathOperationStatus.
                                CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));

                        return comment;
                    } catch (InvalidOperationException ioex) {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                } else
                {
                    // In the remaining calculated case, the value is evaluated against
                    // InvalidNode.get() rather than the node itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.
                        CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Stored attributes are evaluated against their own node.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        // Each value is checked; rejected values are left out, and if the status turns bad the
        // entire result is dropped.
        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value: values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(
                    new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation switched off, any value is accepted. Otherwise Helper.isValidstring
        // decides, and a rejection also records CANNOT_WRITE_INVALID_VALUE for the node.
        if (!options.isValidationEnabled())
            return true;
        if (!Helper.isValidstring(value)) {
            status.addStatus(NodeOperationStatus.
                    CANNOT_WRITE_INVALID_VALUE(node));
            return false;
        }
        return true;
    }

    @Override
    public IGenericReader startElement(
            XMLNode datamodelNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // CATEGORY has no nested elements, so no child reader is returned.
        return null;
    }

    @Override
    public Object endElement(
            IXMLParser xmlParserBase,
            XMLNode dmNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        if (ATTR_NAME.equals("")) {
            return null;
        }
        try {
            // Missing text is read as an empty string, so an empty CATEGORY element still produces
            // a CATEGORY attribute holding "".
            String value = dmNode.getContent();
            if (value == null) {
                value = "";
            }

            return value == null
                    ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
                    new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
