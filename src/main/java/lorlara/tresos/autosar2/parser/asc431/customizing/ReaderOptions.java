/*
 * Reader options that keep all asc403 reader behavior and only swap the destination mapping for
 * the asc431 `DestMapping`.
 */
package lorlara.tresos.autosar2.parser.asc431.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc431.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.ReaderOptions {

	/**
	 * @param p_options
	 * @param contentType
	 */
	public ReaderOptions(AscReaderOptions p_options, ContentType contentType) {
		super(p_options, contentType);
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions#getDestMapping()
	 */
	@Override
	public IDestMapping getDestMapping() {
		// The same shared singleton is returned on every call, so reading under these options
		// resolves DEST values with asc431 mappings.
		return DestMapping.INSTANCE;
	}

}
