package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.INodeHook;

/**
 * if this public interface is implemented then no call to children of parentWriter.writeOther will be done. add to hook handler
 * if
 * Map hooks = new HashMap();
				hooks.put(getName(), Boolean.TRUE);
				INodeHookProviderRegistry.getInstance()
						.registerHookTypeToNode(AbstractDefaultWriter.class,
								IWriteHook.class, this, hooks);
 *
 */
public interface IWriteGetNodesFromParentNoChild extends INodeHook {
	

}
