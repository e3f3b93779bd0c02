package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.INodeHook;

/**
 * writer chache to fill ChesamMap. This is needed if parallel writer and shall write cache implementation is used.
 * it has to be ensured that this cache will be called only one time.
 * THe registration of this hook is only done in case the parallel scheduler is available.
 * @see lorlara.tresos.autosar2.parser.hooks.writer.IShallWriteHook
 *
 */
public interface IWriterCache extends INodeHook {
	

}
