package lorlara.tresos.autosar2.parser.hooks.writer;

import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.INodeHook;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Currently only Children will be sorted. Do not sort Attributes
 *
 */
public interface ISortHook extends INodeHook {

	/**
	 *  existing nodes (Attributes and Children) and List for attributes should be sorted. For Chiuldren the list is null.
	 * @param	c Collected content
	 * @param 	options AbstractWriterOptions
	 * @param	status OperationStatus
	 * @return Content
	 */
	public Content sort(Content c, AbstractWriterOptions options,
			OperationStatus status);

}
