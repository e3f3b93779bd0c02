/*
 * Reader options for this schema level that keep all inherited asc403 behaviour and change only
 * the destination mapping, returning the asc430 DestMapping singleton in its place.
 */
package lorlara.tresos.autosar2.parser.asc430.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc430.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.ReaderOptions {

	public ReaderOptions(final AscReaderOptions options, final ContentType ct) {
		super(options, ct);
	}

	@Override
	public IDestMapping getDestMapping() {
		return lorlara.tresos.autosar2.parser.asc430.generated.DestMapping.INSTANCE;
	}
}
