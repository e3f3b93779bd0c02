package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.classmodel.ClassDataModelFactory;
import lorlara.tresos.datamodel2.data.node.classmodel.ClassDataNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Possible values for the context reference.
 */
public class DEST_ANY_INSTANCE_REF_CONTEXT implements IValuesHook {

    /**
     * When not able to calculate a dest value this will be used.
     */
    private final static String DEFAULT_DEST = "APPLICATION-ARRAY-ELEMENT";
    /**
     * The hook instance.
     */
    public final static DEST_ANY_INSTANCE_REF_CONTEXT INSTANCE = new DEST_ANY_INSTANCE_REF_CONTEXT();

    /**
     *
     */
    private DEST_ANY_INSTANCE_REF_CONTEXT() {
        // hidden
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {

        // Any failure while resolving falls through to the default DEST.
        try {
            // resolve the node the reference value points to
            INode targetNode =
                    options.getSchemaModel().getNode(node.getValue(), PathPointer.TargetModel.SYSTEM);

            // Targets that are not class data nodes, including null, get the default DEST without
            // a lookup.
            if (!(targetNode instanceof ClassDataNode)) {
                // masked cases
                return new CommentedValues(DEFAULT_DEST);
            }

            String name = ClassDataModelFactory.INSTANCE.getPathType(targetNode);
            String destType = options.getDestMapping().getDESTValue(name);
            // The mapped DEST is used only if the schema restriction allows it; otherwise the
            // default is returned.
            if (restriction.getEnumerations().contains(destType)) {
                return new CommentedValues(destType);
            }

        } catch (InvalidOperationException ex) {
            // shall not occur
        }
        // fall back to the default
        return new CommentedValues(DEFAULT_DEST);
    }

}
