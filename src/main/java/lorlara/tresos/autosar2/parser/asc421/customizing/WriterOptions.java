/*
 * Writer options for this schema level: everything is inherited from the asc403 writer options
 * except getDestMapping, which returns the asc421 generated DestMapping instance.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc421.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends
		lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions {

	public WriterOptions(AscWriterOptions options, ContentType ct) {
		super(options,ct);
	}
	
	public IDestMapping getDestMapping() { return DestMapping.INSTANCE; }
}
