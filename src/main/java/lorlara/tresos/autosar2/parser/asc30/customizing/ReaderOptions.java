/*
 * Reader options that pass the given options and content type unchanged to the asc21 base class,
 * and return null from getDestMapping instead of the base class's mapping.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc21.customizing.ReaderOptions
{
	public ReaderOptions(AscReaderOptions options, ContentType ct)
	{
		super(options, ct);
	}

	@Override
	public IDestMapping getDestMapping()
	{
		return null;
	}
}
