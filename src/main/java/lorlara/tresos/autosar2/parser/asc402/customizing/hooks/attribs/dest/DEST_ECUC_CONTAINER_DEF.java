package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * The special mapping for the DEST value of an ECUC container at writing.
 */
public class DEST_ECUC_CONTAINER_DEF implements IValuesHook, IAutosarConstants {

    /**
     * The singleton instance of the hook.
     */
    public final static DEST_ECUC_CONTAINER_DEF INSTANCE = new DEST_ECUC_CONTAINER_DEF();
    /**
     * Constant for the DEST value: '{@value}'.
     */
    private final static String ECUC_CHOICE_CONTAINER_DEF = "ECUC-CHOICE-CONTAINER-DEF";
    /**
     * Constant for the DEST value: '{@value}'.
     */
    private final static String ECUC_PARAM_CONF_CONTAINER_DEF = "ECUC-PARAM-CONF-CONTAINER-DEF";

    /**
     *
     */
    private DEST_ECUC_CONTAINER_DEF() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {

        // Only a choice node of identifiable type is written as a choice container; every other
        // node, whatever its type, gets the param-conf DEST.
        if (node instanceof ChoiceDataNode) {

            if (TYPE_IDENTIFIABLE.equals(node.getNodeType())) {
                return new CommentedValues(ECUC_CHOICE_CONTAINER_DEF);
            }

        }
        return new CommentedValues(ECUC_PARAM_CONF_CONTAINER_DEF);

    }

}
