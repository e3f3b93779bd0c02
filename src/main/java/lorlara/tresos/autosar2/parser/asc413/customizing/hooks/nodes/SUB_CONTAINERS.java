/*
 * Sorts the values under the SUB-CONTAINERS key of a container value's content, using the
 * inherited sortValues with a ContainerComparator built with true, and returns the same Content
 * object it was given.
 */
package lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes;

import lorlara.tresos.autosar2.parser.asc403.customizing.hooks.AbstractEcucContainerValueHook;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Description: Sorts SUB-CONTAINERS only for writer operation.
 */
public class SUB_CONTAINERS extends AbstractEcucContainerValueHook {

    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    @Override
    public Content sort(Content aValueContent, AbstractWriterOptions cWriterOptions, OperationStatus aStatus) {
        // The content is sorted only when this writer option is true; when it is false the
        // existing order is kept.
        if (cWriterOptions.isAlwaysAddIndexAndSuppressElementSorting(aStatus)) {
            sortValues(aValueContent, "SUB-CONTAINERS", new ContainerComparator(true), aStatus);
        }
        return aValueContent;
    }
}
