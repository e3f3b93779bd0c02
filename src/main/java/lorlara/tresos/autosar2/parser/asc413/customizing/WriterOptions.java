package lorlara.tresos.autosar2.parser.asc413.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc413.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

//~--- classes ----------------------------------------------------------------

/**
 * Writer options using the destination mapping of this schema version.
 *
 */
public class WriterOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions {

    /**
     * Creates a new instance of this class.
     *
     * @param options The options to be used for the serialization method.
     * @param contentType The content type for the WriterOptions. If no content type
     *   can be filled in, {@code null} is allowed here.
     */
    public WriterOptions(final AscWriterOptions options, final ContentType contentType) {
        super(options, contentType);
    }


    /**
     * Serialization reuses the 4.0.3 writer options and swaps in the 4.1.3 destination mapping,
     * which decides where nodes are written.
     */
    @Override
    public IDestMapping getDestMapping() {
        return DestMapping.INSTANCE;
    }
}
