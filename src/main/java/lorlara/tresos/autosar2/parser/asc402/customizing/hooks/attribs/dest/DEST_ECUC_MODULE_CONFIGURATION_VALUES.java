/*
 * Supplies the DEST value written for the root of ECUC module configuration values, through a
 * single shared INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Write support for DEST attribute for root of ECUC.
 */
public class DEST_ECUC_MODULE_CONFIGURATION_VALUES implements IValuesHook {

    /**
     * The hook instance.
     */
    public final static DEST_ECUC_MODULE_CONFIGURATION_VALUES INSTANCE = new DEST_ECUC_MODULE_CONFIGURATION_VALUES();

    /**
     *
     */
    private DEST_ECUC_MODULE_CONFIGURATION_VALUES() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {

        // The same fixed DEST is returned for any node, attribute name, restriction or options,
        // and status is never changed.
        return new CommentedValues("ECUC-MODULE-CONFIGURATION-VALUES");
    }

}
