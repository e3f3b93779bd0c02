/*
 * Picks the container definition destination for a node: choice containers get
 * CHOICE-CONTAINER-DEF, and every other node gets PARAM-CONF-CONTAINER-DEF.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Writes the destination of a container definition reference.
 */
public class DEST_CONTAINER_DEF implements IValuesHook, IAutosarConstants
{
    /**
     * Shared stateless instance; the private constructor prevents creating others.
     */
    public static final DEST_CONTAINER_DEF INSTANCE = new DEST_CONTAINER_DEF();

    private static final String CHOICE_CONTAINER_DEF = "CHOICE-CONTAINER-DEF";
    private static final String PARAM_CONF_CONTAINER_DEF = "PARAM-CONF-CONTAINER-DEF";

    /**
     * Constructor.
     */
    private DEST_CONTAINER_DEF()
    {

    }

    /**
     * {@inheritDoc}
     * Creates the choice container destination for choice nodes, otherwise the parameter container destination.
     */
    @SuppressWarnings("unused")
    public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options,
            OperationStatus status)
    {
        // Both conditions are required. A ChoiceDataNode whose type is not TYPE_IDENTIFIABLE, or
        // an identifiable node of another class, still gets the parameter container destination.
        if (node instanceof ChoiceDataNode && TYPE_IDENTIFIABLE.equals(node.getNodeType()))
        {
            return new CommentedValues(CHOICE_CONTAINER_DEF);
        }
        else
        {
            // Covers every remaining node, so each call returns one of the two constants.
            return new CommentedValues(PARAM_CONF_CONTAINER_DEF);
        }
    }
}
