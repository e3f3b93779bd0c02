/*
 * Provides the write-side values and the read-side handling for UUID, which arrives as an XML
 * attribute rather than an element. The class implements IXSDAttributeReader and has no write
 * method. getValues reads the UUID attribute from the node, handles calculated attributes
 * separately, and filters each value through verifyValue. endAttribute turns an incoming uuid
 * attribute into a data-model attribute. Errors are recorded in the shared OperationStatus, and
 * getValues returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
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
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class UUID implements IXSDAttributeReader {

    /**
     * Shared instance; the class holds only static constants, so one object serves every UUID
     * attribute.
     */
    public static final UUID INSTANCE =
            new UUID();

    // Element Name
    public static final String TAG = "UUID";

    public static final String ATTR_NAME = "UUID";

    /**
     * Returns null when the attribute is absent or at its default value, so no UUID is emitted in
     * that case; callers must check status to tell this apart from an error.
     */
    public static CommentedValues getValues(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues;
        // handle automatic/calculated attributes
        if (attr instanceof IAutomaticAttribute) {
            // Any exception raised while evaluating a calculated UUID, not only
            // InvalidOperationException, is reported as CALCULATED_ATTRIBUTE_ERROR.
            try {
                // On a node that is not an IDataNode with XPath writing off, a calculated UUID is
                // not written as a value. A " @Calculated <path>: <attribute>" pre-comment is
                // returned instead, together with a warning status.
                if (!options.isWriteXPath()
                        && !(node instanceof IDataNode)) {
                    try {
                        // The path is taken in the "ASPath" form without its type part; if it
                        // cannot be built, the failure's status is recorded and null is returned.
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
                    // InvalidNode.get() instead of the node itself.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            } catch (Exception ex) {
                status.addStatus(ASPathOperationStatus.
                        CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Stored attributes are evaluated against their own node, and failures are
                // reported through status.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
        // Each value is checked; rejected values are dropped, and if the status turns bad the
        // whole result is discarded.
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

    /**
     * With validation off, every value passes. Otherwise Helper.isValidstring decides, and a
     * rejection records CANNOT_WRITE_INVALID_VALUE for the node.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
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
    public Object endAttribute(
            String attribName,
            String value,
            XMLNode datamodelNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Only a non-empty value for the attribute named UUID becomes a data-model attribute. Any
        // other name, a null value or "" yields null without a status entry, so an empty uuid is
        // silently dropped.
        if (!ATTR_NAME.equals(attribName)
                || value == null
                || "".equals(value)) {
            return null;
        }
        try {
            return ASDataModelFactory.INSTANCE.createAttribute(attribName, 
                    new String[]{value});
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
