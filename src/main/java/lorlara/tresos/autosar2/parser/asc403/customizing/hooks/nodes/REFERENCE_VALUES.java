/*
 * When the writer options report that indexes are always added and element sorting is suppressed,
 * the REFERENCE-VALUES children are reordered through the inherited sortValues with a
 * ReferencesAndParametesComparator. Otherwise nothing changes. The same content object is returned
 * in both cases.
 */
package lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.AbstractEcucContainerValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

public class REFERENCE_VALUES extends AbstractEcucContainerValueHook
{
	public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

	@Override
	public Content sort(Content parentContent, AbstractWriterOptions options, OperationStatus status)
	{
		if (options.isAlwaysAddIndexAndSuppressElementSorting(status))
		{
			sortValues(parentContent, "REFERENCE-VALUES", new ReferencesAndParametesComparator(), status);
		}

		return parentContent;
	}

}
