/*
 * Reader options for the asc460 format: construction passes the arguments unchanged to the asc450
 * reader options, and getDestMapping is overridden so that reading resolves DEST values through
 * the asc460 DestMapping.
 */
package lorlara.tresos.autosar2.parser.asc460.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc460.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

/**
 * Reader options.
 */
public class ReaderOptions
    extends lorlara.tresos.autosar2.parser.asc450.customizing.ReaderOptions {


  /**
   * Constructor.
   * @param options reader options
   * @param ct content type
   */
  public ReaderOptions(final AscReaderOptions options, 
                       final ContentType ct) {
    super(options, ct);
  }

  /** @see AbstractReaderOptions#getDestMapping() */
  @Override
  public IDestMapping getDestMapping() {
    // Returns the shared singleton rather than a new mapping per call.
    return DestMapping.INSTANCE;
  }
  
}
