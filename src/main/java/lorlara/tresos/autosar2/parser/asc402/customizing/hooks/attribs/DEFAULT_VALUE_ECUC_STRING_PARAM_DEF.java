/*
 * Supplies the string DEFAULT-VALUE of a parameter definition for export, taken from the schema
 * node's DEFAULT data attribute. A missing or isDefault attribute produces null. Calculated
 * attributes are evaluated against InvalidNode when XPath output is on or the node is a data node;
 * otherwise an inline block builds a pre-comment and adds a warning. Stored attributes are
 * evaluated against the node. Errors end up in the caller's status with a null result.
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

public class DEFAULT_VALUE_ECUC_STRING_PARAM_DEF implements IValuesHook {
    
    /**
     * A shared instance. The protected constructor allows subclasses.
     */
    public static final DEFAULT_VALUE_ECUC_STRING_PARAM_DEF INSTANCE =
        new DEFAULT_VALUE_ECUC_STRING_PARAM_DEF();

    protected DEFAULT_VALUE_ECUC_STRING_PARAM_DEF() {
    }
    
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // Throws ClassCastException unless node is an ISchemaNode.
        IAttribute attr = ((ISchemaNode) node).getDataAttribute("DEFAULT");

        if (attr != null && !attr.isDefault()) {
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute) {
                // Preserve-definition drops a calculated default and adds no status entry.
                if (options.isPreserveDefinition()) {
                    return null;
                }
        
                try {
                    if (options.isWriteXPath() || node instanceof IDataNode) {
                        // The value comes from InvalidNode.get(), not node, so it does not depend
                        // on the node being written.
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                        return cValues;
                    } else {
                        try {
                            // This inner try catches only InvalidOperationException and forwards
                            // its status. Other exceptions reach the outer catch as a
                            // calculated-attribute error.
                            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
                            
                            //create comment node
                            CommentedValues comment = new CommentedValues();
                            if (!options.isWriteCalculatedAttributesToAdminData()) {
                                // With ASPath /Mod/Par after getWithoutType, this gives "
                                // @Calculated /Mod/Par: " plus attr.toString(). It is skipped when
                                // calculated attributes go to admin data.
                                comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
                            }
                            
                            // The warning is added in both option cases, and the returned comment
                            // carries no value.
                            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("DEFAULT", node));
                            return comment;
                        } catch (InvalidOperationException ioex) {
                            status.addStatus(ioex.getStatus());
                            return null;
                        }
                    }
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("DEFAULT", node));
                    return null;
                }
            } else {
                try {
                    // A stored default is written as getValues returns it for this node.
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
        
}
