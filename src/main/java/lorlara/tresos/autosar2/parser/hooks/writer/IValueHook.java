package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * get Value needed in case of some implementiations converts the internal Node value to the
 * standard format e.g. 300k to 300000 as it has been used in the parser
 *
 */
public interface IValueHook extends INodeHook {
	
	/**
	 * @param n Internal Node
	 * @param options AbstractWriterOptions
	 * @param status OperationStatus
	 * @return Calculated Node Value, e.g. container short description, Valueparameter Value
	 */
	public CommentedValue getValue(INode n, AbstractWriterOptions options,
			OperationStatus status);

	

}
