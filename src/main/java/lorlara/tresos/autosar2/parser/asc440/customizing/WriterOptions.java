/*
 * Writer options for the asc440 format that keep all asc431 writer behaviour and only swap the
 * destination mapping for the asc440 DestMapping singleton.
 */
package lorlara.tresos.autosar2.parser.asc440.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc440.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions
{
  public WriterOptions(AscWriterOptions options, ContentType ct)
  {
    super(options, ct);
  }

  @Override
  public IDestMapping getDestMapping() {
    return DestMapping.INSTANCE;
  }
}
