package lorlara.tresos.autosar2.parser.asc21.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

/**
 * Options for reading ASCs.
 */
public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc20.customizing.ReaderOptions
{

	/**
	 * Constructs the default options.
	 * 
	 * @param options
	 *            the options to get some values from
	 * @param contentType
	 *            the content type
	 */
	public ReaderOptions(AscReaderOptions options, ContentType contentType)
	{
		// Passes both through unchanged; only the destination mapping differs from the parent
		// options.
		super(options, contentType);
	}

	@Override
	public IDestMapping getDestMapping()
	{
		// No destination mapping is used when reading; callers must accept null.
		return null;
	}

}
