/*
 * Reuses the asc30 writer options unchanged for asc32 output, except that no destination mapping
 * is offered.
 */
package lorlara.tresos.autosar2.parser.asc32.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions
{


    public WriterOptions( AscWriterOptions options, ContentType ct )
    {
        super( options, ct );
    }


    @Override
    public IDestMapping getDestMapping()
    {
        // Null replaces whatever mapping the asc30 base class would return.
        return null;
    }


}
