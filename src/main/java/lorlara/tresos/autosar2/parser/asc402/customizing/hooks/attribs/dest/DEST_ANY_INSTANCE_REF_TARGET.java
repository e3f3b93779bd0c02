/*
 * Picks the DEST value written for an any-instance-ref target. It resolves the bind target schema
 * node, reads that node's reference attribute and strips its type part. It then maps the result
 * through the writer's DEST mapping and accepts it only if the restriction's enumeration allows
 * it. In every other case, except a non-ok status, it falls back to the enumeration's first entry.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.path.ASPathPointer;
import lorlara.tresos.datamodel2.asc.utility.internal.ASUtilityInternal;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Dest hook for any-instance-ref target values.
 */
public class DEST_ANY_INSTANCE_REF_TARGET implements IValuesHook {

    /**
     * The hook instance.
     */
    public final static DEST_ANY_INSTANCE_REF_TARGET INSTANCE = new DEST_ANY_INSTANCE_REF_TARGET();

    /**
     *
     */
    private DEST_ANY_INSTANCE_REF_TARGET() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // The first enumerated value is the default, so the restriction's enumeration must hold at
        // least one entry or next throws NoSuchElementException.
        String destDefault =
                restriction.getEnumerations().iterator().next();

        try {

            // Non-data nodes have no bind target to resolve and get the default directly.
            if (!(node instanceof IDataNode)) {
                return new CommentedValues(destDefault);
            }
            ISchemaNode schemaNode =
                    ASUtilityInternal.getBindTarget((IDataNode) node, options.getSchemaModel(), status);
            // A status that is not ok after resolving returns null, unlike the other failure
            // cases, which return the default.
            if (!status.isOk()) {
                return null;
            }
            if (schemaNode == null) {
                return new CommentedValues(destDefault);
            }

            String destValue =
                    schemaNode.getDataAttributeValueAsString(IAutosarConstants.ATTR_REF);
            destValue = ASPathPointer.getWithoutType(destValue);
            // When the mapping has no entry (null), the stripped reference value is kept as the
            // candidate.
            String mapped = options.getDestMapping().getDESTValue(destValue);
            if (mapped != null) {
                // else keep the unmapped value
                destValue = mapped;
            }

            // The candidate, mapped or not, is used only when the restriction lists it; otherwise
            // control falls through to the default.
            if (restriction.getEnumerations().contains(destValue)) {
                return new CommentedValues(destValue);
            }

        } catch (InvalidOperationException ex) {
            // missing schema ...

        }
        // Also reached after an InvalidOperationException or a value the restriction does not
        // accept.
        return new CommentedValues(destDefault);
    }

}
