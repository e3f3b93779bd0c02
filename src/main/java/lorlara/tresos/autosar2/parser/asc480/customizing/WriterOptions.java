/*
 * Writer options for this release that keep all the parent writer options' behaviour except the
 * destination mapping, which comes from this release's generated DestMapping singleton.
 */
package lorlara.tresos.autosar2.parser.asc480.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc480.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions {

   public WriterOptions(AscWriterOptions options, ContentType ct) {
      super(options, ct);
   }
   
   /**
    * Method reimplementation that return a specific DestMapping.
    *
    * @return AUTOSAR release specific DestMapping.
    */
   @Override
   public IDestMapping getDestMapping() {
      // Each call returns the same shared instance rather than a new mapping.
      return DestMapping.INSTANCE;
   }
}
