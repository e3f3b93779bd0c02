package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.INodeHook;

/**
 * extension point to implement work splitter 
 * <pre>
 * try {
 * Object workSplitter = AutosarPluginTracker.getSctaPluginTracker().getService(workSplitterService);
 * if(workSplitter != null){
 * 	 INodeHookProviderRegistry.getInstance().registerHookTypeToNode(AbstractDefaultWriter.class, IParallelWriter.class,new WriterCacheImplementer(),new HashMap<String, String>());
 * 
 * }
 * </pre>
 * see the lorlara.tresos.autosar2.parser.writer when this hook is called. 
 *
 */
public interface IParallelWriter extends INodeHook {
	
	

}
