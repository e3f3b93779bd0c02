/*
 * Parses and writes AUTOSAR XML resources, checking them against an XSD chosen by the resource's
 * content type and by whether short name length checking is disabled for it. A static table maps
 * each supported content type, plus a null entry, to a bundled schema in two variants: with and
 * without the length check. When reader options enable validation, getSaxParser builds one
 * validating SAX parser wired to that schema and caches it. Writing goes through the inherited
 * writer and then, if enabled, validates the output against the same schema lookup. Readers and
 * writers are created lazily, one instance each per parser, and handed out by all four accessor
 * methods.
 */
package lorlara.tresos.autosar2.parser;

import lorlara.tresos.datamodel2.asc.attribute.ShortName;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.AbstractXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLDocumentReader;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLDocumentWriter;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLNodeReader;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLNodeWriter;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.resource.ContentType;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.datamodel2.utility.AscReaderOptions;
import lorlara.tresos.datamodel2.utility.AscWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.TwinMap;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.xml.sax.SAXException;
import org.xml.sax.ext.LexicalHandler;

public class ASParser extends AbstractXMLParser {
	// schema URIs keyed by content type and whether the short name length check is enabled
	private static final TwinMap<ContentType, Boolean, URI> s_schemas = new TwinMap<ContentType, Boolean, URI>(16, 2);

	static {
		// A null content type gets its own entry, so a lookup with a null type can still resolve
		// to a schema.
		registerSchemaURI(null , true, "autosarSpec20_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR          , true, "autosarSpec20_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20   , true, "autosarSpec20_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20       , true, "autosar20_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_21       , true, "autosar21_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_30       , true, "autosar30_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_31       , true, "autosar31_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_402      , true, "autosar402_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_32       , true, "autosar32.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_403      , true, "autosar403_full.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_413      , true, "AUTOSAR_4-1-3.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_421      , true, "AUTOSAR_4-2-1.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_422      , true, "AUTOSAR_4-2-2.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_430      , true, "AUTOSAR_4-3-0.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_431      , true, "AUTOSAR_00044.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_440      , true, "AUTOSAR_00046.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_450      , true, "AUTOSAR_00048.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_460      , true, "AUTOSAR_00049.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_470      , true, "AUTOSAR_00050.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480      , true, "AUTOSAR_00051.xsd");

		// The second block repeats every content type with the flag false, giving each one a
		// schema without the length check; any type missing here would make getXSDSchema return
		// null when checking is disabled.
		registerSchemaURI(null                          , false, "autosarSpec20_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR          , false, "autosarSpec20_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_SPEC20   , false, "autosarSpec20_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_20       , false, "autosar20_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_21       , false, "autosar21_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_30       , false, "autosar30_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_31       , false, "autosar31_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_32       , false, "autosar32_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_402      , false, "autosar402_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_403      , false, "autosar403_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_413      , false, "AUTOSAR_4-1-3_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_421      , false, "AUTOSAR_4-2-1_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_422      , false, "AUTOSAR_4-2-2_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_430      , false, "AUTOSAR_4-3-0_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_431      , false, "AUTOSAR_00044_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_440      , false, "AUTOSAR_00046_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_450      , false, "AUTOSAR_00048_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_460      , false, "AUTOSAR_00049_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_470      , false, "AUTOSAR_00050_nolengthcheck.xsd");
		registerSchemaURI(AbstractASParserFactory.CONTENT_TYPE_AUTOSAR_480      , false, "AUTOSAR_00051_nolengthcheck.xsd");
	}

	/**
	 * Runs during static initialisation, so a missing resource or a bad URI fails class loading
	 * (as an ExceptionInInitializerError) rather than a later parse or write.
	 */
	private static void registerSchemaURI(final ContentType ct, final boolean lengthCheck, final String filename) {
		final String schemaPath = "lorlara/tresos/autosar2/parser/resources/" + filename;
		// Resolved through the class loader, so the XSD files must be packaged under this path
		// next to the class.
		final URL url = ASParser.class.getClassLoader().getResource(schemaPath);
		if (url == null) {
			throw new IllegalArgumentException("Could not find resource: " + schemaPath);
		}

		try {
			s_schemas.put(ct, lengthCheck, url.toURI());
		} catch (URISyntaxException ex) {
			throw new RuntimeException("Could not find schemafile: " + ex.toString(), ex);
		}
	}

	/**
	 * Created on first request and then reused by both the document and node accessors.
	 */
	private ASWriter m_writer;
	private ASReader m_reader;
	/**
	 * Cached validating parser; configured only once, with the content type the resource has on
	 * the first validating call.
	 */
	private SAXParser m_saxParser;

	public ASParser(final StreamResource resource) {
		super(resource);
	}

	@Override
	protected SAXParser getSaxParser() throws ParserConfigurationException, SAXException {
		// Without validation the inherited, non-schema parser is used and the cache below is left
		// empty.
		if (!getReaderOptions().isValidationEnabled()) { // validation disabled
			return super.getSaxParser();
		}

		if (m_saxParser == null) {
			final SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			saxParserFactory.setNamespaceAware(true);
			saxParserFactory.setValidating(true);
			// External general and parameter entities are turned off, so the parser does not fetch
			// external entities while reading a file.
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			m_saxParser = saxParserFactory.newSAXParser();
			// set this for validations
			m_saxParser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaLanguage", "http://www.w3.org/2001/XMLSchema");
			ContentType ct = getResource().getContentType();
			// The same length-check decision is used by write, so reading and writing validate
			// against the same schema variant.
			boolean withLengthCheck = !ShortName.isLengthCheckDisabled(ct);

			m_saxParser.setProperty("http://java.sun.com/xml/jaxp/properties/schemaSource", getXSDSchema(ct, withLengthCheck).toASCIIString());
			LexicalHandler lh = getLexicalHandler();
			if (lh != null) {
				m_saxParser.setProperty("http://xml.org/sax/properties/lexical-handler", lh);
			}

			// Schema violations reach the error handler, which here is the content handler itself,
			// so they end up in the same reporting path as parse problems.
			m_saxParser.getXMLReader().setErrorHandler(getSaxContentHandler());
		}

		return m_saxParser;
	}

	/**
	 * Turns the raw option map into writer options, writes through the superclass, and only then
	 * validates the written result. A failed write stops here, so validation never runs on
	 * incomplete output.
	 */
	public void write(final List<? extends INode> roots, final Map<String, String> options, final DataModel schema, final OperationStatus status) {
		final AscWriterOptions ascWriterOptions = AscWriterOptions.createFromOptionsMap(options, schema);
		super.write(roots, ascWriterOptions, status);
		if (!status.isOk()) {
			return; // stop early
		}

		if (ascWriterOptions.isValidationEnabled()) {
			final ContentType ct = getResource().getContentType();
			final boolean withLengthCheck = !ShortName.isLengthCheckDisabled(ct);
			// Writing still validates when the length check is off, but against the
			// no-length-check schema, and the status gets a warning that short name lengths were
			// not checked.
			if (!withLengthCheck) {
				status.addStatus(ASPathOperationStatus.SHORT_NAME_LENGTH_DISABLED_WARNING());
			}
			validate(getXSDSchema(ct, withLengthCheck), status);
		}
	}

	/**
	 * Unpacks the options into their map and schema model and goes through the map-based write, so
	 * this path also gets validation; that method calls super.write directly, which avoids
	 * re-entering this override.
	 */
	@Override
	public void write(final List<? extends INode> roots, final AbstractWriterOptions options, final OperationStatus status) {
		write(roots, options.getOptionsMap(), options.getSchemaDataModel(), status);
	}

	/**
	 * Looks up the pair (content type, flag) in the static table; an unregistered combination
	 * returns null.
	 */
	public static URI getXSDSchema(final ContentType ct, final boolean withLengthCheck) {
		return s_schemas.get(ct, withLengthCheck);
	}

	/**
	 * No content information is provided; callers get null.
	 */
	public List<String> getContentInformation(String filename, OperationStatus status) {
		return null;
	}

	public IXMLDocumentReader getXMLDocumentReader(OperationStatus status) {
		if (m_reader == null) {
			m_reader = new ASReader(this);
		}

		return m_reader;
	}

	/**
	 * The xmlnode argument is ignored; every node gets the same shared reader as the whole
	 * document.
	 */
	public IXMLNodeReader getXMLNodeReader(XMLNode xmlnode, OperationStatus status) {
		if (m_reader == null) {
			m_reader = new ASReader(this);
		}

		return m_reader;
	}

	public IXMLDocumentWriter getXMLDocumentWriter(OperationStatus status) {
		if (m_writer == null) {
			m_writer = new ASWriter();
		}

		return m_writer;
	}

	/**
	 * The root argument is ignored; node writing and document writing share one ASWriter.
	 */
	public IXMLNodeWriter getXMLNodeWriter(INode root, OperationStatus status) {
		if (m_writer == null) {
			m_writer = new ASWriter();
		}

		return m_writer;
	}

	/**
	 * No tag is treated as intermediate, and no tag is skipped with its content at this level.
	 */
	public boolean isIntermediateTag(String uri, String localName, OperationStatus status) {
		return false;
	}

	public boolean isTagAndContentIgnorable(String uri, String localName, OperationStatus status) {
		return false;
	}

	/**
	 * Converts the option map into reader options for the inherited parse.
	 */
	public List<INode> parse(final Map<String, String> options, final DataModel schema, final IProgressMonitor progressMonitor, final OperationStatus status) {
		AscReaderOptions ascReaderOptions = AscReaderOptions.createFromOptionsMap(options, schema);
		return super.parse(ascReaderOptions, status);
	}

  /**
   * Builds reader options from the new map so the superclass can compare them with the ones used
   * before and decide whether the resource must be parsed again.
   */
  public boolean mustParse(final Map<String, String> newOptions, final DataModel schema, final OperationStatus opStatus) {
    AscReaderOptions newAscReaderOptions = AscReaderOptions.createFromOptionsMap(newOptions, schema);
    return super.mustParse(newAscReaderOptions, opStatus);
  }
}
