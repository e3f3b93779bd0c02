/*
 * Reader options that pass the given reader options and content type to the base class, and return
 * null for every destination-mapping request.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends AbstractReaderOptions {

	public ReaderOptions(AscReaderOptions options, ContentType ct) {
		super(options, ct);
	}

	@Override
	public IDestMapping getDestMapping() {
		return null;
	}
}
