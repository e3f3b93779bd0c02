/*
 * Reader options for this schema level; they inherit all behaviour from the asc460 reader options
 * except for the destination mapping.
 */
package lorlara.tresos.autosar2.parser.asc470.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc470.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc460.customizing.ReaderOptions {
	
	public ReaderOptions(final AscReaderOptions options, final ContentType contentType){
		super(options, contentType);
	}
	
	/**
	 * This is the only override: lookups use the shared asc470 DestMapping singleton instead of
	 * the inherited mapping.
	 */
	@Override
	public IDestMapping getDestMapping() {
		return DestMapping.INSTANCE;
	}
}
