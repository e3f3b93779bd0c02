// Stand-in for the host tool's class of this name: reads an XML resource with SAX, making one
// XMLNode per element and handing the elements to the document reader of the parser; writes node
// trees through the document writer of the parser; validates a written file against an XSD.
package lorlara.tresos.datamodel2.parser.impl.xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.runtime.IStatus;
import org.xml.sax.Attributes;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;
import org.xml.sax.helpers.DefaultHandler;

import lorlara.tresos.datamodel2.data.DataModel;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.datamodel2.utility.AbstractParserOptions;
import lorlara.tresos.datamodel2.utility.AbstractWriterOptions;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.XMLUtils;

public abstract class AbstractXMLParser implements IXMLParser, IReader, IWriter {

	/** Status codes of the problems this parser reports itself (parameters: file:line, message). */
	public static final String CODE_XML_ERROR = "XML_ERROR";
	public static final String CODE_XML_WARNING = "XML_WARNING";
	public static final String CODE_XML_READ_ERROR = "XML_READ_ERROR";
	public static final String CODE_XML_WRITE_ERROR = "XML_WRITE_ERROR";

	private static final String LEXICAL_HANDLER = "http://xml.org/sax/properties/lexical-handler";

	/** XSDs compiled for validate(), by their URI. */
	private static final Map<URI, Schema> s_schemas = new ConcurrentHashMap<URI, Schema>();

	private final StreamResource m_resource;
	private AbstractParserOptions m_readerOptions;
	private AbstractWriterOptions m_writerOptions;
	private SAXParser m_defaultSaxParser;
	private ContentHandler m_handler;

	protected AbstractXMLParser(StreamResource resource) {
		m_resource = resource;
	}

	@Override
	public StreamResource getResource() {
		return m_resource;
	}

	@Override
	public AbstractParserOptions getReaderOptions() {
		return m_readerOptions;
	}

	@Override
	public AbstractWriterOptions getWriterOptions() {
		return m_writerOptions;
	}

	@Override
	public String getFile() {
		return m_resource.getPath().toString();
	}

	@Override
	public int getLine() {
		Locator locator = m_handler == null ? null : m_handler.m_locator;
		return locator == null ? -1 : locator.getLineNumber();
	}

	/** The reader that gets the elements of the document while it is parsed. */
	public abstract IXMLDocumentReader getXMLDocumentReader(OperationStatus status);

	/** The writer that writes the node trees. */
	public abstract IXMLDocumentWriter getXMLDocumentWriter(OperationStatus status);

	/** The SAX parser to read with: a plain, namespace aware one (made once per parser). */
	protected SAXParser getSaxParser() throws ParserConfigurationException, SAXException {
		if (m_defaultSaxParser == null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			m_defaultSaxParser = factory.newSAXParser();
		}
		return m_defaultSaxParser;
	}

	/**
	 * The SAX handler of this parser (one per parser, reused by every parse): it builds the XML
	 * nodes and drives the document reader; as error handler it turns the problems the SAX parser
	 * reports (validation errors and warnings included) into statuses.
	 */
	protected DefaultHandler getSaxContentHandler() {
		if (m_handler == null) {
			m_handler = new ContentHandler();
		}
		return m_handler;
	}

	/** A handler for comments, CDATA sections and the like; none here. */
	protected LexicalHandler getLexicalHandler() {
		return null;
	}

	// ---- reading ----

	/**
	 * Reads the resource. Stops at the first error (reported by the SAX parser, or added by the
	 * document reader) or exception; the status tells.
	 *
	 * @return the results of the root element that are nodes (never null)
	 */
	public List<INode> parse(AbstractParserOptions options, OperationStatus status) {
		m_readerOptions = options;
		ContentHandler handler = (ContentHandler) getSaxContentHandler();
		List<INode> roots = new ArrayList<INode>();
		handler.start(status, roots);
		try (InputStream in = m_resource.getInputStream()) {
			SAXParser saxParser = getSaxParser();
			LexicalHandler lexicalHandler = getLexicalHandler();
			if (lexicalHandler != null) {
				saxParser.setProperty(LEXICAL_HANDLER, lexicalHandler);
			}
			InputSource source = new InputSource(in);
			source.setSystemId(m_resource.getPath().toUri().toString());
			saxParser.parse(source, handler);
		} catch (StopParsing e) {
			// the error is in the status already
		} catch (SAXParseException e) {
			if (!handler.m_fatalReported) {
				status.addStatus(newStatus(CODE_XML_ERROR, IStatus.ERROR, fileAndLine(e), e.getMessage(), null));
			}
		} catch (SAXException | ParserConfigurationException | IOException e) {
			status.addStatus(newStatus(CODE_XML_READ_ERROR, IStatus.ERROR, fileAndLine(), describe(e), e));
		} catch (RuntimeException e) {
			status.addStatus(newStatus(CODE_XML_READ_ERROR, IStatus.ERROR, fileAndLine(), describe(e), e));
		} finally {
			handler.stop();
		}
		return roots;
	}

	/**
	 * True when reading with the new options may give another result than the last parse (always
	 * before the first parse).
	 */
	public boolean mustParse(AbstractParserOptions newOptions, OperationStatus status) {
		return m_readerOptions == null || newOptions == null || newOptions.differsForReading(m_readerOptions);
	}

	/** The SAX handler that builds the XMLNodes and drives the document reader. */
	private final class ContentHandler extends DefaultHandler {

		private OperationStatus m_status;
		private List<INode> m_roots;
		private IXMLDocumentReader m_reader;
		private Locator m_locator;
		private XMLNode m_current;
		private XMLNode m_root;
		/** Depth inside an element whose content is kept as XML only (0: outside). */
		private int m_ignoreDepth;
		private boolean m_fatalReported;

		void start(OperationStatus status, List<INode> roots) {
			m_status = status;
			m_roots = roots;
			m_reader = null;
			m_locator = null;
			m_current = null;
			m_root = null;
			m_ignoreDepth = 0;
			m_fatalReported = false;
		}

		void stop() {
			m_status = null;
			m_roots = null;
			m_reader = null;
			m_locator = null;
			m_current = null;
			m_root = null;
		}

		private void check() throws StopParsing {
			if (!m_status.isOk()) {
				throw new StopParsing();
			}
		}

		@Override
		public void setDocumentLocator(Locator locator) {
			m_locator = locator;
		}

		@Override
		public void startDocument() throws SAXException {
			m_reader = getXMLDocumentReader(m_status);
			check();
			m_reader.startDocument(AbstractXMLParser.this, m_status);
			check();
		}

		@Override
		public void endDocument() throws SAXException {
			m_reader.endDocument(AbstractXMLParser.this, m_root, m_status);
			check();
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			Map<String, String> attrs = new LinkedHashMap<String, String>();
			for (int i = 0; i < attributes.getLength(); i++) {
				attrs.put(attributes.getQName(i), attributes.getValue(i));
			}
			int line = m_locator == null ? -1 : m_locator.getLineNumber();
			XMLNode node = new XMLNode(m_current, uri, localName, qName, attrs, getFile(), line);
			if (m_root == null) {
				m_root = node;
			}
			m_current = node;
			if (m_ignoreDepth > 0) {
				m_ignoreDepth++;
				return;
			}
			if (m_reader.isElementAndContentIgnorable(AbstractXMLParser.this, node, m_status)) {
				check();
				m_ignoreDepth = 1;
				return;
			}
			check();
			m_reader.startElement(AbstractXMLParser.this, node, m_status);
			check();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			if (m_current != null) {
				m_current.appendText(new String(ch, start, length));
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			XMLNode node = m_current;
			m_current = node.getParent();
			if (m_ignoreDepth > 0) {
				m_ignoreDepth--;
				return;
			}
			Object[] results = m_reader.endElement(AbstractXMLParser.this, node, m_status);
			check();
			if (results == null) {
				return;
			}
			for (Object result : results) {
				if (result == null) {
					continue;
				}
				if (m_current != null) {
					m_current.addChild(result);
				} else if (result instanceof INode) {
					m_roots.add((INode) result);
				}
			}
		}

		@Override
		public void warning(SAXParseException e) {
			m_status.addStatus(newStatus(CODE_XML_WARNING, IStatus.WARNING, fileAndLine(e), e.getMessage(), null));
		}

		@Override
		public void error(SAXParseException e) {
			m_status.addStatus(newStatus(CODE_XML_ERROR, IStatus.ERROR, fileAndLine(e), e.getMessage(), null));
		}

		@Override
		public void fatalError(SAXParseException e) throws SAXException {
			m_status.addStatus(newStatus(CODE_XML_ERROR, IStatus.ERROR, fileAndLine(e), e.getMessage(), null));
			m_fatalReported = true;
			throw e;
		}
	}

	/** Thrown to end a parse that has an error in its status. */
	private static final class StopParsing extends SAXException {
		private static final long serialVersionUID = 1L;
	}

	// ---- writing ----

	/**
	 * Writes the node trees to the resource: the preamble, the node trees (all handed to the
	 * document writer at once), the postamble, with Unix line ends. The file is written only when
	 * there is no error.
	 */
	public void write(List<? extends INode> roots, AbstractWriterOptions options, OperationStatus status) {
		m_writerOptions = options;
		IXMLDocumentWriter writer = getXMLDocumentWriter(status);
		if (!status.isOk()) {
			return;
		}
		List<INode> nodes = roots == null ? new ArrayList<INode>() : new ArrayList<INode>(roots);
		DataModel dataModel = nodes.isEmpty() ? null : nodes.get(0).getDataModel();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		LineWriter lineWriter = new LineWriter(buffer, true);
		writer.writePreamble(dataModel, this, lineWriter, status);
		if (!status.isOk()) {
			return;
		}
		writer.writeNodeTree(this, lineWriter, nodes, status);
		if (!status.isOk()) {
			return;
		}
		writer.writePostamble(this, lineWriter, status);
		if (!status.isOk()) {
			return;
		}
		try {
			lineWriter.flush();
		} catch (IOException e) {
			status.addStatus(newStatus(CODE_XML_WRITE_ERROR, IStatus.ERROR, getFile(), describe(e), e));
			return;
		}
		try (OutputStream out = m_resource.getOutputStream()) {
			buffer.writeTo(out);
		} catch (IOException e) {
			status.addStatus(newStatus(CODE_XML_WRITE_ERROR, IStatus.ERROR, getFile(), describe(e), e));
		}
	}

	/**
	 * Validates the file of the resource against the XSD; each problem found becomes a warning or
	 * an error status.
	 */
	public void validate(URI xsd, OperationStatus status) {
		final OperationStatus target = status;
		Schema schema = s_schemas.get(xsd);
		if (schema == null) {
			try {
				SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
				schema = factory.newSchema(new StreamSource(xsd.toString()));
			} catch (SAXException e) {
				status.addStatus(newStatus(CODE_XML_READ_ERROR, IStatus.ERROR, xsd.toString(), describe(e), e));
				return;
			}
			s_schemas.put(xsd, schema);
		}
		Validator validator = schema.newValidator();
		validator.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
				target.addStatus(newStatus(CODE_XML_WARNING, IStatus.WARNING, fileAndLine(e), e.getMessage(), null));
			}

			public void error(SAXParseException e) {
				target.addStatus(newStatus(CODE_XML_ERROR, IStatus.ERROR, fileAndLine(e), e.getMessage(), null));
			}

			public void fatalError(SAXParseException e) throws SAXException {
				target.addStatus(newStatus(CODE_XML_ERROR, IStatus.ERROR, fileAndLine(e), e.getMessage(), null));
				throw e;
			}
		});
		try (InputStream in = m_resource.getInputStream()) {
			validator.validate(new StreamSource(in, m_resource.getPath().toUri().toString()));
		} catch (SAXParseException e) {
			// reported by the error handler
		} catch (SAXException | IOException e) {
			status.addStatus(newStatus(CODE_XML_READ_ERROR, IStatus.ERROR, getFile(), describe(e), e));
		}
	}

	/**
	 * A formula as read with {@link XMLNode#getMixedContent()} (text and the elements inside) in the
	 * form to write it back as the content of its element: well-formed XML content stays as it is,
	 * other text is escaped.
	 */
	public static String formulaToArxmlFormat(String formula) {
		if (formula == null) {
			return null;
		}
		return XMLUtils.toElementContent(formula);
	}

	// ---- statuses ----

	private String fileAndLine() {
		int line = getLine();
		return line < 0 ? getFile() : getFile() + ":" + line;
	}

	private String fileAndLine(SAXParseException e) {
		String file = e.getSystemId();
		if (file == null || file.equals(m_resource.getPath().toUri().toString())) {
			file = getFile();
		}
		return file + ":" + e.getLineNumber() + ":" + e.getColumnNumber();
	}

	private static String describe(Throwable t) {
		String message = t.getMessage();
		return message == null ? t.getClass().getSimpleName() : t.getClass().getSimpleName() + ": " + message;
	}

	private static OperationStatus newStatus(String code, int severity, String where, String message, Throwable cause) {
		OperationStatus status = new OperationStatus(code, severity, new Object[] { where, message }, false);
		if (cause != null) {
			status.setStackTrace(cause.getStackTrace());
		}
		return status;
	}
}
