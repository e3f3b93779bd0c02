/*
 * Supplies the enumeration DEFAULT-VALUE of a parameter definition for export, drawn from the
 * schema node's DEFAULT data attribute. Nothing is written when that attribute is missing or
 * isDefault. Calculated attributes either produce values evaluated against InvalidNode, when XPath
 * output is on or the node is a data node, or go through writeComments, which produces a
 * pre-comment and a warning. Stored attributes are evaluated against the node itself. Errors are
 * added to the shared status and yield null.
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

public class DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF implements IValuesHook {
    
    /**
     * A shared instance. The protected constructor still allows subclasses.
     */
    public static final DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF INSTANCE = new DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF();

    protected DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF() {
    }
    
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // Throws ClassCastException unless node is an ISchemaNode.
        IAttribute attr = ((ISchemaNode) node).getDataAttribute("DEFAULT");

        if (attr != null && !attr.isDefault()) {
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute) {
                // Preserve-definition suppresses calculated defaults silently, without any status
                // entry.
                if (options.isPreserveDefinition()) {
                    return null;
                }
        
                try {
                    if (options.isWriteXPath() || node instanceof IDataNode) {
                        // Evaluating against InvalidNode.get() keeps the result independent of the
                        // node being written.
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
                    // The exception's own status is forwarded, so the caller sees the original
                    // cause.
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
            
            // The warning is recorded in both option cases, even when the comment is empty.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("DEFAULT", node));
            return comment;
        } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
        }
    }
}
