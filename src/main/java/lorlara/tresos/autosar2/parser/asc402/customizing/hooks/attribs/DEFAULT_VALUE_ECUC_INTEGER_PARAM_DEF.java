/*
 * Converts integer DEFAULT-VALUE in both directions. The reader hook getValue passes ARXML text to
 * IntegerValues.convertToDataModel without reporting anything in the status. The writer hook
 * getValues reads the schema node's DEFAULT data attribute, writes nothing when it is missing or
 * isDefault, and otherwise splits on whether the attribute is calculated. Calculated values are
 * evaluated against InvalidNode for XPath output or data nodes, and otherwise go to writeComment
 * as a pre-comment and a warning. Stored values are evaluated against the node, and failures go to
 * the status as null results.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

public class DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF implements IReadValueHook, IValuesHook {
    
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF INSTANCE =
        new DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF();

    private DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF() {
    }
    
    @Override
    public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status) {
        // Unlike the float hook, no status entry is added here, so the caller must handle whatever
        // the conversion returns, including any failure result.
        return IntegerValues.convertToDataModel(defaultValue);
    }
    
    @Override
    public CommentedValues getValues(INode node, String attrName, Restriction restriction,
            AbstractWriterOptions options, OperationStatus status) {
        // The cast requires an ISchemaNode; any other node throws ClassCastException.
        IAttribute attr = ((ISchemaNode) node).getDataAttribute("DEFAULT");

        if (attr != null && !attr.isDefault()) {
            CommentedValues cValues = null;
            if (attr instanceof IAutomaticAttribute) {
                // Under preserve-definition a calculated default is omitted and nothing is
                // reported.
                if (options.isPreserveDefinition()) {
                    return null;
                }
        
                try {
                    if (options.isWriteXPath() || node instanceof IDataNode) {
                        // Evaluating against InvalidNode.get() makes the written value independent
                        // of this node.
                        cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                        return cValues;
                    } else {
                        return writeComment(node, options, status, attr);
                    }
                } catch (Exception ex) {
                    status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR("DEFAULT", node));
                    return null;
                }
            } else {
                try {
                    // The stored value is read through getValues, so it is written as the
                    // attribute returns it, with no integer reformatting.
                    cValues = new CommentedValues(attr.getValues(node));
                } catch (InvalidOperationException ex) {
                    // Forwards the exception's status so the original cause is kept.
                    status.addStatus(ex.getStatus());
                    return null;
                }
            }
            return cValues;
        }
        return null;
    }
        
    private CommentedValues writeComment(INode node, AbstractWriterOptions opt,OperationStatus status, IAttribute attr) {
        try {
            String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));
            
            //create comment node
            CommentedValues comment = new CommentedValues();
            if (!opt.isWriteCalculatedAttributesToAdminData()) {
                comment.setPreComment(" @Calculated " + path + ": " + attr.toString());
            }
            
            // The warning is recorded regardless of whether the comment was attached.
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING("DEFAULT", node));
            return comment;
        } catch (InvalidOperationException ioex) {
            status.addStatus(ioex.getStatus());
            return null;
        }
    }
        

}
