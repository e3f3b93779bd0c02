/*
 * Converts the single implementation-config-class value between its spec form and its XML form
 * with ASAttribHelper, using the content type from the options. On writing, getValues skips a
 * missing or default attribute. A calculated attribute is evaluated, except when XPath writing is
 * off and the node is not a data node; then only a @Calculated pre-comment with the expression is
 * returned, together with a warning. More than one value counts as a max-occurrence violation and
 * nothing is written. On reading, getValue converts the XML text back to spec form.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * corresponds to ASD IMPLEMENTATION-CONFIG-CLASS.
 */
public class IMPLEMENTATION_CONFIG_CLASS implements IValuesHook, IAutosarConstants, IReadValueHook {

    /** singleton only. */
    public static final IMPLEMENTATION_CONFIG_CLASS INSTANCE = new IMPLEMENTATION_CONFIG_CLASS();

    // singleton
    protected IMPLEMENTATION_CONFIG_CLASS() {
        // nothing more to do
    }

    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {
        try {
            IAttribute attr = node.getAttribute(ATTR_IMPLEMENTATIONCONFIGCLASS);
            // A missing or default attribute writes nothing.
            if (attr == null || attr.isDefault()) {
                return null;
            }
            String[] values;
            if (attr instanceof IAutomaticAttribute) {
                try {
                    // This is the comment-only case: no XPath writing and a node that is not a
                    // data node, so the expression is written as a comment instead of being
                    // evaluated.
                    if (!options.isWriteXPath() && !(node instanceof IDataNode)) {
                        try {
                            String path =
                                    PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            // The returned CommentedValues holds no values, only a pre-comment
                            // such as " @Calculated /A/B: <expression>".
                            CommentedValues comment = new CommentedValues();
                            comment.setPreComment(" @Calculated " + path + ": "
                                    + attr.toString());
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
                                    ATTR_IMPLEMENTATIONCONFIGCLASS, node));
                            return comment;
                        } catch (InvalidOperationException ioex) {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                    values = attr.getValues(InvalidNode.get());
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                            ATTR_IMPLEMENTATIONCONFIGCLASS, node));
                    return null;
                }
            } else {
                values = attr.getValueAsStringArray(InvalidNode.get());
            }
            if (values == null || values.length == 0) {
                return null;
            }
            String[] ret = new String[values.length];
            // At most one value is allowed; for example, two values record
            // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return null before any conversion.
            if (values.length > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        ATTR_IMPLEMENTATIONCONFIGCLASS, 1, node));
                return null;
            }
            // Past the check above, this loop converts exactly one value. A conversion failure
            // returns null.
            for (int nr = 0; nr < values.length; nr++) {
                ret[nr] =
                        ASAttribHelper.convertSpecToXml(values[nr], options.getContentType(),
                                status);
                if (!status.isOk()) {
                    return null;
                }
            }
            return new CommentedValues(ret);
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
    }

    @Override
    public String getValue(final XMLNode xmlNode, final String defaultValue,
            final AbstractReaderOptions options,
            final OperationStatus status) {
        // Reading applies the inverse conversion with the same content type taken from the
        // options.
        return ASAttribHelper.convertXmlToSpec(defaultValue, options.getContentType(), status);
    }

}
