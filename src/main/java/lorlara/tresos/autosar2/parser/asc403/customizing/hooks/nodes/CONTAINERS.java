/*
 * When the writer options report that indexes are always added and element sorting is suppressed,
 * the CONTAINERS children are reordered through the inherited sortValues with a
 * ContainerComparator. Otherwise the content is left as it is. Either way the same object that was
 * passed in is returned.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.AbstractEcucContainerValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

public class CONTAINERS extends AbstractEcucContainerValueHook
{

	public static final CONTAINERS INSTANCE = new CONTAINERS();

	@Override
	public Content sort(Content parentContent, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isAlwaysAddIndexAndSuppressElementSorting(status))
		{
			sortValues(parentContent, "CONTAINERS", new ContainerComparator(false), status);
		}

		return parentContent;
	}

}
