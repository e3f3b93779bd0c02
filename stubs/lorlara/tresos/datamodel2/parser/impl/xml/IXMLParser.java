// Stand-in for the host tool's interface of this name: what the readers and writers of the
// elements see of the XML parser that drives them.
package lorlara.tresos.datamodel2.parser.impl.xml;

import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.datamodel2.utility.AbstractParserOptions;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;

public interface IXMLParser {

	/** The resource that is read or written. */
	StreamResource getResource();

	/** The options of the last (or running) parse, null before the first one. */
	AbstractParserOptions getReaderOptions();

	/** The options of the last (or running) write, null before the first one. */
	AbstractWriterOptions getWriterOptions();

	/** The file being parsed. */
	String getFile();

	/** The line the parser is at in the file being parsed (-1 when not parsing). */
	int getLine();
}
