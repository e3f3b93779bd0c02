/*
 * Sorts the values under the CONTAINERS key of a container value's content, using the inherited
 * sortValues with a ContainerComparator built with true, and returns the same Content object it
 * was given.
 */
package lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.AbstractEcucContainerValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Description: Sorts CONTAINERS only for writer operation.
 */
public class CONTAINERS extends AbstractEcucContainerValueHook {

    public static final CONTAINERS INSTANCE = new CONTAINERS();

    @Override
    public Content sort(Content aValueContent, AbstractWriterOptions cWriterOptions, OperationStatus aStatus) {
        // Sorting happens only when this writer option is true; otherwise the content is returned
        // in its existing order.
        if (cWriterOptions.isAlwaysAddIndexAndSuppressElementSorting(aStatus)) {
            sortValues(aValueContent, "CONTAINERS", new ContainerComparator(true), aStatus);
        }
        return aValueContent;
    }
}
