/*
 * Supplies the fixed DEST value used when writing an ECUC module definition, through the singleton
 * INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Special DEST mapping for ECUC_MODULE_DEF.
 */
public class DEST_ECUC_MODULE_DEF implements IValuesHook {

    /**
     * The DEST: '<code>{@value}</code>'.
     */
    private static final String ECUC_MODULE_DEF = "ECUC-MODULE-DEF";
    /**
     * The hook instance.
     */
    public final static DEST_ECUC_MODULE_DEF INSTANCE = new DEST_ECUC_MODULE_DEF();

    /**
     *
     */
    private DEST_ECUC_MODULE_DEF() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // The node, attribute name, restriction and options are ignored, so every call yields
        // ECUC-MODULE-DEF and adds nothing to status.
        return new CommentedValues(ECUC_MODULE_DEF);
    }

}
