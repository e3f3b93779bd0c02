/*
 * Reader options for this schema level: all behaviour comes from the asc403 reader options except
 * getDestMapping, which returns the asc421 generated DestMapping instance.
 */
package lorlara.tresos.autosar2.parser.asc421.customizing;

import lorlara.tresos.autosar2.parser.IDestMapping;
import lorlara.tresos.autosar2.parser.asc421.generated.DestMapping;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;

public class ReaderOptions extends
		lorlara.tresos.autosar2.parser.asc403.customizing.ReaderOptions {

	public ReaderOptions(AscReaderOptions options, ContentType ct) {
		super(options,ct);
	}
	
	public IDestMapping getDestMapping() { return DestMapping.INSTANCE; }

}
