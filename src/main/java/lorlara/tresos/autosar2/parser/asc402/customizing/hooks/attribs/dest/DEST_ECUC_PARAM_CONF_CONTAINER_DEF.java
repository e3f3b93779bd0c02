package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Mapping for the parameter container of ECUC relative to the abstract container definitions.
 */
public class DEST_ECUC_PARAM_CONF_CONTAINER_DEF implements IValuesHook {

    /**
     * Name for the children of an ECUC container.
     */
    private static final String ECUC_PARAM_CONF_CONTAINER_DEF =
            "ECUC-PARAM-CONF-CONTAINER-DEF";
    /**
     * The hook instance.
     */
    public final static DEST_ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE =
            new DEST_ECUC_PARAM_CONF_CONTAINER_DEF();

    /**
     *
     */
    private DEST_ECUC_PARAM_CONF_CONTAINER_DEF() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // Children of an ECUC container always get this DEST, whatever the abstract definition
        // was.
        return new CommentedValues(ECUC_PARAM_CONF_CONTAINER_DEF);
    }

}
