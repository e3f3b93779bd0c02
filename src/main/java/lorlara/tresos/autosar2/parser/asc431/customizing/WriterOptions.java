/*
 * Writer options that inherit the asc403 writer settings and only swap the destination mapping for
 * the asc431 `DestMapping` singleton.
 */
package lorlara.tresos.autosar2.parser.asc431.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc431.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;

public class WriterOptions extends lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions {

	public WriterOptions(AscWriterOptions p_options, ContentType contentType) {
		super(p_options, contentType);
	}

	@Override
	public IDestMapping getDestMapping() {
		return DestMapping.INSTANCE;
	}

}
