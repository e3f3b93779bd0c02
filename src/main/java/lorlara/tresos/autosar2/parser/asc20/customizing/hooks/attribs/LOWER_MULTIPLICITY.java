package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * corresponds to ASD LOWER-MULTIPLICITY. It specifies a numeric Value of minimal occurences of
 * the referenced parameter.
 */
public class LOWER_MULTIPLICITY extends AbstractMultiplicity {

    /** singelton only. */
    public static final AbstractMultiplicity INSTANCE = new LOWER_MULTIPLICITY();

    private LOWER_MULTIPLICITY() {
        // nothing to do, singleton
    }

    /**
     * Writes the minimum multiplicity, with calculated comments added through the shared
     * multiplicity helper.
     */
    @Override
    public CommentedValues getValues(final INode node, final String attrName,
            final Restriction restriction, final AbstractWriterOptions options,
            final OperationStatus status) {
        if (node == null) {
            return null;
        }
        CommentedValues ret = new CommentedValues();
        String min = getMinFromNode(node, options, status);
        // a multiplicity of exactly one is the default and written only on request
        if ("1".equals(min)
                && "1".equals(getMaxFromNode(node, options, status))
                && !options.isWriteDefaults()) {
            return ret;
        }
        ret.addValue(min);
        return addCalculatedCommentsMinMax(node, ret, ATTR_MIN, options,
                status);
    }
}
