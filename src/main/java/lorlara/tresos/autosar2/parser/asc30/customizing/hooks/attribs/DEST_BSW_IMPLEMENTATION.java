package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Writes the destination of a BSW implementation reference.
 */
public class DEST_BSW_IMPLEMENTATION implements IValuesHook, IAutosarConstants
{
    /**
     * The only valid value for the destination of a BSW IMPLEMENTATION.
     */
    private static final String DEST_BSW_IMPLEMENTATION = "BSW-IMPLEMENTATION"; //$NON-NLS-1$
    /**
     * Singleton hook for the BSW implementation destination attribute.
     */
    public static final DEST_BSW_IMPLEMENTATION INSTANCE = new DEST_BSW_IMPLEMENTATION();

    /**
     * Constructor.
     */
    private DEST_BSW_IMPLEMENTATION()
    {

    }

    /**
     * {@inheritDoc}
     * Simply creates the one valid value as attribute.
     */
    @Override
    public CommentedValues getValues(@SuppressWarnings("unused") INode node, @SuppressWarnings("unused") String attrName,
            @SuppressWarnings("unused") Restriction restriction, @SuppressWarnings("unused") AbstractWriterOptions options,
            @SuppressWarnings("unused") OperationStatus status)
    {
        // The node, restriction and options are ignored; every call yields the same single value.
        return new CommentedValues(DEST_BSW_IMPLEMENTATION);
    }
}
