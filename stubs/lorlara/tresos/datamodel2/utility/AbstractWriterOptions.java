// Stand-in for the host tool's class of this name: options of a write.
package lorlara.tresos.datamodel2.utility;

import java.util.Map;

import lorlara.tresos.datamodel2.data.DataModel;

public abstract class AbstractWriterOptions extends AbstractParserOptions {

	protected AbstractWriterOptions(Map<String, String> options, DataModel schema) {
		super(options, schema);
	}
}
