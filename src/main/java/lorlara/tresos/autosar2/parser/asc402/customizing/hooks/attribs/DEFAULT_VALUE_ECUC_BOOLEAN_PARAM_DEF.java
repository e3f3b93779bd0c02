/*
 * Supplies the boolean DEFAULT-VALUE of a parameter definition when the model is written out, and
 * gives that element name to the boolean base class through getAttributeName. getValues reads the
 * schema node's DEFAULT data attribute and writes nothing when the attribute is absent or reports
 * isDefault. A calculated (IAutomaticAttribute) value is evaluated against InvalidNode when XPath
 * output is on or the node is a data node; otherwise writeComments turns it into a pre-comment and
 * a warning. A stored value is evaluated against the node itself. Failures are recorded in the
 * caller's status instead of being thrown.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF extends AbstractBooleanAttributeValue implements IValuesHook {
    private static final String NAME = "DEFAULT-VALUE";

    /**
     * The constructor is private, so every caller shares this one stateless hook.
     */
    public static final DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF INSTANCE = new DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF();

    private DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF() {
    }

    @Override
    protected String getAttributeName() {
        return NAME;
    }
    
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // The cast throws ClassCastException for a node that is not an ISchemaNode, so callers
        // must pass schema nodes.
        IAttribute attr = ((ISchemaNode) node).getDataAttribute("DEFAULT");

        if (attr != null && !attr.isDefault()) {
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute) {
                // With preserve-definition set, a calculated default is left out of the output and
                // no status entry is added.
                if (options.isPreserveDefinition()) {
                    return null;
                }
        
                try {
                    if (options.isWriteXPath() || node instanceof IDataNode) {
                        // The calculation runs against InvalidNode.get() rather than node, so the
                        // written value does not depend on the node being exported.
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                        return cValues;
                    } else {
                        return writeComments(node, options, status, attr);
                    }
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("DEFAULT", node));
                    return null;
                }
            } else {
                try {
                    cValues = new CommentedValues(attr.getValues(node));
                } catch (InvalidOperationException ex) {
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            return cValues;
        }
        return null;
    }
        
    private CommentedValues writeComments(INode node, AbstractWriterOptions opt,
            OperationStatus status, IAttribute attr) {
        try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            
            //create comment node
            CommentedValues comment = new CommentedValues();
            if (!opt.isWriteCalculatedAttributesToAdminData()) {
                comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            }
            
            // The warning is added whether or not a pre-comment was set.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("DEFAULT", node));
            return comment;
        } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
        }
    }
}
