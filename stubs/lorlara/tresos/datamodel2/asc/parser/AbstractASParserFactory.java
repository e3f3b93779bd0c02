// Stand-in for the host tool's class of this name: the content types of AUTOSAR XML resources
// and the base of the factory that gives readers and writers for them.
package lorlara.tresos.datamodel2.asc.parser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.lib2.util.InvalidOperationException;

public abstract class AbstractASParserFactory {

	/** AUTOSAR 2.0 as the tool writes it (not spec conform). */
	public static final ContentType CONTENT_TYPE_AUTOSAR = new ContentType("asc");
	/** AUTOSAR 2.0, spec conform. */
	public static final ContentType CONTENT_TYPE_AUTOSAR_SPEC20 = new ContentType("asc:spec2.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_20 = new ContentType("asc:2.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_21 = new ContentType("asc:2.1");
	public static final ContentType CONTENT_TYPE_AUTOSAR_30 = new ContentType("asc:3.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_31 = new ContentType("asc:3.1");
	public static final ContentType CONTENT_TYPE_AUTOSAR_32 = new ContentType("asc:3.2");
	public static final ContentType CONTENT_TYPE_AUTOSAR_402 = new ContentType("asc:4.0.2");
	public static final ContentType CONTENT_TYPE_AUTOSAR_403 = new ContentType("asc:4.0.3");
	public static final ContentType CONTENT_TYPE_AUTOSAR_413 = new ContentType("asc:4.1.3");
	public static final ContentType CONTENT_TYPE_AUTOSAR_421 = new ContentType("asc:4.2.1");
	public static final ContentType CONTENT_TYPE_AUTOSAR_422 = new ContentType("asc:4.2.2");
	public static final ContentType CONTENT_TYPE_AUTOSAR_430 = new ContentType("asc:4.3.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_431 = new ContentType("asc:4.3.1");
	public static final ContentType CONTENT_TYPE_AUTOSAR_440 = new ContentType("asc:4.4.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_450 = new ContentType("asc:4.5.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_460 = new ContentType("asc:4.6.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_470 = new ContentType("asc:4.7.0");
	public static final ContentType CONTENT_TYPE_AUTOSAR_480 = new ContentType("asc:4.8.0");

	private static final List<ContentType> CONTENT_TYPES = Collections.unmodifiableList(Arrays.asList(
			CONTENT_TYPE_AUTOSAR, CONTENT_TYPE_AUTOSAR_SPEC20, CONTENT_TYPE_AUTOSAR_20, CONTENT_TYPE_AUTOSAR_21,
			CONTENT_TYPE_AUTOSAR_30, CONTENT_TYPE_AUTOSAR_31, CONTENT_TYPE_AUTOSAR_32, CONTENT_TYPE_AUTOSAR_402,
			CONTENT_TYPE_AUTOSAR_403, CONTENT_TYPE_AUTOSAR_413, CONTENT_TYPE_AUTOSAR_421, CONTENT_TYPE_AUTOSAR_422,
			CONTENT_TYPE_AUTOSAR_430, CONTENT_TYPE_AUTOSAR_431, CONTENT_TYPE_AUTOSAR_440, CONTENT_TYPE_AUTOSAR_450,
			CONTENT_TYPE_AUTOSAR_460, CONTENT_TYPE_AUTOSAR_470, CONTENT_TYPE_AUTOSAR_480));

	/** True for the content types whose files are to conform to the AUTOSAR specification (all but CONTENT_TYPE_AUTOSAR). */
	public static boolean isSpecContentType(ContentType contentType) {
		return contentType != null && CONTENT_TYPES.contains(contentType) && !CONTENT_TYPE_AUTOSAR.equals(contentType);
	}

	/** True when the resource has one of the AUTOSAR content types. */
	public boolean canHandle(AbstractResource resource) {
		return resource != null && CONTENT_TYPES.contains(resource.getContentType());
	}

	/** A reader for the resource, or null when this factory cannot read it. */
	public abstract IReader createReader(AbstractResource resource) throws InvalidOperationException;

	/** A writer for the resource, or null when this factory cannot write it. */
	public abstract IWriter createWriter(AbstractResource resource) throws InvalidOperationException;
}
