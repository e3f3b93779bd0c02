/*
 * Writer options for the asc422 parser, which inherit everything from the asc403 writer options
 * and only swap in the asc422 DestMapping singleton as the destination mapping.
 */
package lorlara.tresos.autosar2.parser.asc422.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc422.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions {
  public WriterOptions(AscWriterOptions options, ContentType ct) {
    super(options, ct);
  }
  @Override
  public IDestMapping getDestMapping() {
    return DestMapping.INSTANCE;
  }
}
