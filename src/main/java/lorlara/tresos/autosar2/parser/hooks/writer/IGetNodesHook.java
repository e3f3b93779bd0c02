package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.List;

/**
 * Enables definition of the supported Node List under a certain Parent.
 * E.g. in case of Partial Processing a Group is collecting only a Subset of
 * Nodes of the complete Object.
 *      
 *
 */
public interface IGetNodesHook extends INodeHook
{
	/**
	 * get the nodes for parent node. will not be called in case of parent == null;
	 * Then standard Mechanism to detected all nodes implementing cls will be used.
	 * 
	 * @param parent Root parent node
	 * @param cls Requested nodetype, e.g. DefineEntry.class can be different to nodename reqested
	 * @param reqName name requested node, e.g. Container;
	 * @param options AbstractWriterOptions
	 * @param status OperationStatus
	 * @return List<INode> list of collected nodes
	 */
	List<INode> getNodesFromParent(INode parent, Class<? extends INode> cls, String reqName, AbstractWriterOptions options, OperationStatus status);
}
