package lorlara.tresos.autosar2.parser.asc31.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

/**
 * Writer options for different Autosar versions
 *
 *
 */
public class WriterOptions extends lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions {

	/**
	 * Standard Constructor
	 * @param userOptions
	 * @param ct 
	 */
	public WriterOptions(AscWriterOptions userOptions, ContentType ct) {
		// Passes the user options and content type unchanged to the 3.0 options, so all 3.0 writer
		// settings apply to 3.1 output unless overridden here.
		super(userOptions, ct);
		
	}

	/* (non-Javadoc)
	 * @see lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions#getDestMapping()
	 */
	@Override
    public IDestMapping getDestMapping(){
		// The 3.1 writer has no destination mapping; callers must handle a null result.
		return null;
	}
	

}
