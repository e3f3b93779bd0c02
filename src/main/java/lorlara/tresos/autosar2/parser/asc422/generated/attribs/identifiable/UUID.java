/*
 * Carries the UUID attribute between the data model and XML, where it is read as an XML attribute
 * through endAttribute. getValues gathers a node's UUID values for output. It skips missing or
 * default attributes, evaluates calculated attributes or replaces them with an " @Calculated"
 * comment, and filters each value through verifyValue. endAttribute turns a parsed attribute named
 * UUID with a non-empty value into a data-model attribute. Failures are added to the shared
 * OperationStatus and signalled by returning null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class UUID implements IXSDAttributeReader {

    /**
     * Shared singleton; the class has no instance fields.
     */
    public static final UUID INSTANCE = new UUID();

    public static final String TAG = "UUID";

    public static final String ATTR_NAME = "UUID";

    /**
     * verifyValue checks every outgoing value against this when validation is enabled.
     */
    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Returns null when the node has no UUID attribute or it is still at its default. Otherwise
     * the result is the verified values, a comment-only result for an unevaluated calculated
     * attribute, or null after any failure.
     */
    public static CommentedValues getValues(final lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        lorlara.tresos.datamodel2.data.attribute.IAttribute attr = node.getAttribute(ATTR_NAME);
        if ((attr == null) || attr.isDefault()) {
            return null;
        }

        CommentedValues cValues = null;
        if (attr instanceof lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute) {
            try {
                // Calculated UUIDs are evaluated against InvalidNode only when XPath writing is on
                // or the node is an IDataNode. Otherwise a " @Calculated <path>: <attribute>"
                // pre-comment and a CALCULATED_ATTRIBUTE_WARNING are returned instead of values.
                if (options.isWriteXPath() || (node instanceof lorlara.tresos.datamodel2.data.node.IDataNode)) {
                    cValues = new CommentedValues(attr.getValues(lorlara.tresos.datamodel2.utility.InvalidNode.get()));
                } else {
                    try {
                        String path = lorlara.tresos.datamodel2.data.node.PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                        CommentedValues comment = new CommentedValues();
                        String preComment = " @Calculated " + path + ": " + attr.toString();
                        comment.setPreComment(preComment);
                        status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, node));
                        return comment;
                    } catch (lorlara.tresos.lib2.util.InvalidOperationException ioex) {
                        // A failure to build the node path is copied into status, and null is
                        // returned.
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            } catch (Exception ex) {
                // Any exception while evaluating becomes CALCULATED_ATTRIBUTE_ERROR and a null
                // result.
                status.addStatus(lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, node));
                return null;
            }
        } else {
            try {
                // Plain attributes are read against the node itself; a read failure is copied into
                // status.
                cValues = new CommentedValues(attr.getValues(node));
            } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        if (cValues != null) {
            // Values that verifyValue rejects are dropped, but once the status is not ok after any
            // value, the method returns null instead of a partial list.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // Stores only the values that passed; with validation off, this is every value.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * With validation off, every value passes. Otherwise a rejected value adds
     * VIOLATED_RESTRICTION, naming node, attribute, value and restriction text, and returns false.
     */
    public static boolean verifyValue(final lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true; // not validating
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    public Object endAttribute(final String name, final String value, final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {

        // Any attribute name other than UUID is ignored, so this reader yields nothing for it.
        if (!ATTR_NAME.equals(name)) {
            return null;
        }

        // skipping invalid values
        if (value == null || "".equals(value)) {
            // For example, an attribute written as UUID="" produces no data-model attribute at
            // all.
            return null;
        }

        try {
            // Wraps the single value in a new UUID attribute; a factory failure is recorded in
            // status, and null is returned.
            return lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
        } catch (lorlara.tresos.lib2.util.InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }
}
