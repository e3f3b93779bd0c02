package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * decides whether a specified node shall be written 
 *
 */
public interface IShallWriteHook extends INodeHook {

	/**
	 * this hook can be used to handle things such as different representation of normalized e.g. a version is 1.00.00 and normalized is 1.00.00.00
	 * @param parent parent node of node for which this hook is addressed
	 * @param reqCls requested Class (e.g. Container.class) of node for which this hook is addressed
	 * @param reqName requested name (e.g. "Container1") of node for which this hook is addressed
	 * @param options AbstractWriterOptions
	 * @param status OperationStatus
	 * @return boolean indicating whether node shall be written or not
	 */
	public boolean shallWrite(INode parent, Class<? extends INode> reqCls, String reqName,
			AbstractWriterOptions options, OperationStatus status);
}
