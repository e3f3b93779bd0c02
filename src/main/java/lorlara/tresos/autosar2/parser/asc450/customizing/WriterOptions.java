/*
 * Writer options that inherit everything from the asc440 writer options except getDestMapping,
 * which returns this package's DestMapping singleton.
 */
package lorlara.tresos.autosar2.parser.asc450.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc450.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions
    extends
      lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions {

  public WriterOptions(AscWriterOptions options, ContentType ct) {
    super(options, ct);
  }

  @Override
  public IDestMapping getDestMapping() {
    return DestMapping.INSTANCE;
  }
}
