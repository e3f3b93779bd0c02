package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.IAttributeHook;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 *  You can return custom restriction for parametervalies
 *  Important: AbstractDefaultWriter does not contend any restriction check and validation 
 *
 */
public interface IRestrictionHook extends INodeHook, IAttributeHook {
	/**
	 * @param n INode node
	 * @param value Parser String value
	 * @param options AbstractWriterOptions
	 * @param status OperationStatus
	 * @return Restriction value. null means no changes will be done
	 */
	
	public Restriction getRestriction(INode n, String value, AbstractWriterOptions options,
			OperationStatus status);


}
