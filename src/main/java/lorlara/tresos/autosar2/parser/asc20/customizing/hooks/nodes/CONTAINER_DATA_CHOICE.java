/*
 * Collects the child nodes a writer should emit under a parent, flattening list nodes recursively
 * and replacing each choice node with the node it contains. getNodesFromParent passes every
 * candidate through shallWrite. shallWrite accepts choice nodes unconditionally, adding a status
 * entry when the choice's type is not the data-choice type. Any other node must match both the
 * expected class and the expected node type. The shared OperationStatus is checked before each
 * child, so a failure stops collection and returns what was gathered so far.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.writer.IGetNodesHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.List;

public class CONTAINER_DATA_CHOICE implements IShallWriteHook, IGetNodesHook
{
    
    /**
     * Single shared instance, since the constructor is private.
     */
    public static final CONTAINER_DATA_CHOICE INSTANCE = new CONTAINER_DATA_CHOICE();
    
    private CONTAINER_DATA_CHOICE()
    {
        super();
    }
    
    /**
     * Children of nested lists take the list's place in child order. Example: a parent holding
     * [list(a, b), c] yields a, b, c when each passes shallWrite.
     */
    public List<INode> getNodesFromParent(INode parent, Class<? extends INode> nodeClass, String nodeType, AbstractWriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        for (INode node : Helper.getChildren(parent, status))
        {
            // Checked at the top of each pass, so failures from a recursive call or from
            // shallWrite on the previous child end the loop here.
            if (!status.isOk())
            {
                return children;
            }
            if (node instanceof ListDataNode)
            {
                children.addAll(getNodesFromParent(node, nodeClass, nodeType, options, status));
            }
            else 
            {
                if (node instanceof ChoiceDataNode)
                {
                    // The return value is discarded; the call is made only so an incompatible
                    // choice type is reported on the status before the choice is replaced by its
                    // content.
                    this.shallWrite(node, nodeClass, nodeType, options, status);
                    node = ((ChoiceDataNode)node).getContainedNode();
                    // A choice with nothing selected contributes no node.
                    if (node == null)
                    {
                        continue;
                    }
                }
                // The contained node must itself match the expected class and type to be kept.
                if (this.shallWrite(node, nodeClass, nodeType, options, status))
                {
                    children.add(node);
                }
            }
        }
        return children;
    }

    public boolean shallWrite(INode node, Class<? extends INode> expectedClass, String expectedType, AbstractWriterOptions options, OperationStatus status)
    {
        String type = node.getNodeType();

        if (node instanceof ChoiceDataNode)
        {
            if (!IAutosarConstants.TYPE_DATA_CHOICE.equals(type))
            {
                status.addStatus(NodeOperationStatus.INCOMPATIBLE_CHOICE_AND_CONTENTTYPE2(node, options.getContentType().toString()));
            }
            return true;
        }
        if (!expectedClass.isAssignableFrom(node.getClass()))
        {
            return false;
        }
        if (!expectedType.equals(type))
        {
            return false;
        }
        return true;
    }
    
}
