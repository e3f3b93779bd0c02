/*
 * Checks which parser ASParserFactory hands out for a resource. Every AUTOSAR content-type
 * constant on AbstractASParserFactory must give an ASParser for both reading and writing. Another
 * content type gives null both ways. A resource that is not a StreamResource gives no reader, and
 * asking it for a writer throws.
 */
package lorlara.tresos.autosar2.parser;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;

class ASParserFactoryTest {

	private final ASParserFactory factory = new ASParserFactory();

	@Test
	void givesReaderAndWriterForStreamResourcesOfEveryAutosarContentType(@TempDir Path dir) throws Exception {
		// getFields lists public fields, inherited ones included, and field.get(null) works only
		// for static fields. Any ContentType constant added there is therefore covered without
		// touching this loop.
		for (Field field : AbstractASParserFactory.class.getFields()) {
			if (field.getType() == ContentType.class) {
				StreamResource resource = new StreamResource(dir.resolve("a.arxml"), (ContentType) field.get(null));
				// The field name is the failure message, so a failing run names the content type.
				assertInstanceOf(ASParser.class, factory.createReader(resource), field.getName());
				assertInstanceOf(ASParser.class, factory.createWriter(resource), field.getName());
			}
		}
	}

	@Test
	void givesNoneForAnotherContentTypeAndRefusesToWriteANonStreamResource(@TempDir Path dir) throws Exception {
		StreamResource other = new StreamResource(dir.resolve("a.xdm"), new ContentType("xdm"));
		assertNull(factory.createReader(other));
		assertNull(factory.createWriter(other));

		// An empty anonymous subclass is the smallest resource that is not a stream; it carries a
		// supported content type, so only the resource kind differs from the first test.
		AbstractResource notAStream = new AbstractResource(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480) { };
		assertNull(factory.createReader(notAStream));
		assertThrows(IllegalArgumentException.class, () -> factory.createWriter(notAStream));
	}
}
