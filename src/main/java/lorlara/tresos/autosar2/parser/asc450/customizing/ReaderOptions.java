/*
 * Reader options that keep all behaviour of the asc440 reader options and only switch the
 * destination mapping to this package's DestMapping singleton.
 */
package lorlara.tresos.autosar2.parser.asc450.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc450.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends
                          lorlara.tresos.autosar2.parser.asc440.customizing.ReaderOptions {

    public ReaderOptions(
            AscReaderOptions options,
            ContentType ct) {

        super(options, ct);
    }

    @Override
    public IDestMapping getDestMapping() {
        return DestMapping.INSTANCE;
    }
}
