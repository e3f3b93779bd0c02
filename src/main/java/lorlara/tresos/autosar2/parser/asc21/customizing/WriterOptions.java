package lorlara.tresos.autosar2.parser.asc21.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

/**
 * Options for writing ASCs.
 */
public class WriterOptions extends lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions
{

	/**
	 * Constructs the default options.
	 * 
	 * @param options
	 *            the options to get some values from
	 * @param contentType
	 *            the content type
	 */
	public WriterOptions(AscWriterOptions options, ContentType contentType)
	{
		// Passes both through unchanged; only the destination mapping differs from the parent
		// options.
		super(options, contentType);
	}

	@Override
	public IDestMapping getDestMapping()
	{
		// No destination mapping is used when writing; callers must accept null.
		return null;
	}

}
