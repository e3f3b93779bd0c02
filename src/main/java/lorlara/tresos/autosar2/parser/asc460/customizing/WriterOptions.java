/*
 * Writer options for the asc460 format: construction passes the arguments unchanged to the asc450
 * writer options, and getDestMapping is overridden so that writing resolves DEST values through
 * the asc460 DestMapping.
 */
package lorlara.tresos.autosar2.parser.asc460.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc460.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

/**
 * Writer options.
 */
public class WriterOptions
    extends lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions {


  /**
   * Constructor.
   * @param options writer options
   * @param ct content type
   */
  public WriterOptions(final AscWriterOptions options, 
                       final ContentType ct) {
    super(options, ct);
  }
  
  /** @see AbstractWriterOptions#getDestMapping() */
  @Override
  public IDestMapping getDestMapping() {
    // Returns the shared singleton rather than a new mapping per call.
    return DestMapping.INSTANCE;
  }
	
}
