package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Superclass for the multiplicity hooks
 *
 */
public abstract class AbstractMultiplicity extends lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.AbstractMultiplicity {

    private static final String ZERO = "0"; //$NON-NLS-1$


    /** {@inheritDoc} */
    @Override
    protected Object handleDisabled(ISchemaNode node, AbstractReaderOptions options, OperationStatus status) {
        // A disabled multiplicity is read as a node that does not exist.
        node.setAttribute(ATTR_EXISTING, new String[] {"false"}, status); //$NON-NLS-1$
        return node;
    }

    /** {@inheritDoc} */
    @Override
    protected String getMaxFromNode(INode node, AbstractWriterOptions options, OperationStatus status) {
        try {
            // With preserveDefinition set, the stored multiplicity is written unchanged even for
            // non-existing or disabled nodes.
            if (!options.isPreserveDefinition()) {
                // Non-existing nodes and required but disabled nodes are written with multiplicity
                // 0.
                if (node instanceof ISchemaNode && !((ISchemaNode)node).isExisting()) {
                    return ZERO;
                }
                if (isNonOptionalNonEnabled(node, status)) {
                    return ZERO;
                }
            }
        }catch (InvalidOperationException e){
            status.addStatus(e.getStatus());
            // An evaluation error yields null instead of a guessed bound; the error goes into
            // status.
            return null;
        }
        return super.getMaxFromNode(node, options, status);
    }

    /** Checks if the node is not optional and not enabled.<br>
     * @param node to check.
     * @param status
     * @return true if the node is not <code>optional</code> and not <code>enabled</code>,
     * otherwise false */
    private boolean isNonOptionalNonEnabled(INode node, OperationStatus status) throws InvalidOperationException {
        return !AttributeUtility.isOptional(node) && !isEnabled(node, status);
    }

    /** Determines if the <code>node</code> is enabled or not.
     * @param node to check.
     * @param status
     * @return the value of the passive enable attribute; true if there is none
     * or it cannot be evaluated */
    private boolean isEnabled(INode node, OperationStatus status) {
        IAttribute enableDataAttribute = getEnableDataAttribute(node);
        try {
            // Without a passive enable attribute the node counts as enabled.
            if (!(enableDataAttribute instanceof PassiveAttribute)) {
                return true;
            }
            return enableDataAttribute.getValueAsBoolean(node);
        }catch (InvalidOperationException ex){
            status.addStatus(ex.getStatus(),ex);
        }
        // If the enable value cannot be evaluated, the node is treated as enabled, so its normal
        // multiplicity is written.
        return true; // to be on the secure side write it
    }

    /** {@inheritDoc} */
    @Override
    protected String getMinFromNode(INode node, AbstractWriterOptions options, OperationStatus status) {
        try {
            if (!options.isPreserveDefinition()) {
                // Same rules as getMaxFromNode, so min and max stay consistent at 0 for such
                // nodes.
                if (node instanceof ISchemaNode && !((ISchemaNode)node).isExisting()) {
                    return ZERO;
                }
                if (isNonOptionalNonEnabled(node, status)) {
                    return ZERO;
                }
            }
        }catch (InvalidOperationException e){
            status.addStatus(e.getStatus());
            return null;
        }
        return super.getMinFromNode(node, options, status);
    }

    /** {@inheritDoc} */
    @Override
    protected long parseIntegerValue(String value) {
        // Delegates to the asc402 integer parser so multiplicities use the same integer notation
        // as other integer values.
        return IntegerValues.parseIntegerValue(value);
    }

}
