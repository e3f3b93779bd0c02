/*
 * When the writer options report that indexes are always added and element sorting is suppressed,
 * the SUB-CONTAINERS children are reordered through the inherited sortValues with
 * ContainerComparator(false). Otherwise the content is left as it is, and the passed-in object is
 * returned.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.AbstractEcucContainerValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

public class SUB_CONTAINERS extends AbstractEcucContainerValueHook
{
	public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

	@Override
	public Content sort(Content parentContent, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isAlwaysAddIndexAndSuppressElementSorting(status))
		{
			sortValues(parentContent, "SUB-CONTAINERS", new ContainerComparator(false), status);
		}

		return parentContent;
	}

}
