package lorlara.tresos.autosar2.parser.asc413.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc413.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

//~--- classes ----------------------------------------------------------------

public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.ReaderOptions {

    /**
     * Creates a new instance of this class.
     *
     * @param options The options to be used for the parsing method.
     * @param contentType The content type for the ReaderOptions. If no content type
     *   can be filled in, {@code null} is allowed here.
     */
    public ReaderOptions(final AscReaderOptions options, final ContentType contentType) {
        // All parsing behaviour comes from the 4.0.3 options; only the destination mapping
        // differs.
        super(options, contentType);
    }


    /**
     * Uses the destination mapping generated for 4.1.3 so that parsed elements map to this schema
     * version.
     */
    @Override
    public IDestMapping getDestMapping() {
        return DestMapping.INSTANCE;
    }
}
