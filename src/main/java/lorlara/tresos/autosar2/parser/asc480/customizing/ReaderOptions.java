package lorlara.tresos.autosar2.parser.asc480.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc480.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

/**
 * The class <code>ReaderOptions</code> stores read options.
 */
public class ReaderOptions extends lorlara.tresos.autosar2.parser.asc470.customizing.ReaderOptions {
   /**
    * This constructor creates an instance of a concrete <code>
    * ReaderOptions</code>.
    *
    * @param readerOptions
    *           the reader options to use
    * @param ct
    *           the content type of the resource
    */
   public ReaderOptions(AscReaderOptions readerOptions, ContentType ct) {
      // All option handling is inherited from the asc470 options; only the destination mapping
      // differs.
      super(readerOptions, ct);
   }

   /**
    * Method reimplementation that return a specific DestMapping.
    *
    * @return AUTOSAR release specific DestMapping.
    */
   @Override
   public IDestMapping getDestMapping() {
      // Returns the asc480 mapping so DEST values read through these options resolve against this
      // schema's element set.
      return DestMapping.INSTANCE;
   }
}
