/*
 * Creates ASParser instances as both reader and writer for stream resources that canHandle
 * accepts. It also exposes shared element handlers for the XML reading framework, one per way of
 * treating an element: skip it quietly, report it as an unknown tag, or report variation or
 * indexed references as unsupported. The handlers hold no fields, so one public instance of each
 * serves every parse.
 */
package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.parser.AbstractASParserFactory;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.IReader;
import lorlara.tresos.datamodel2.parser.IWriter;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.resource.AbstractResource;
import lorlara.tresos.datamodel2.resource.StreamResource;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

public class ASParserFactory extends AbstractASParserFactory {
	public static final IgnoreTagAndContent      IGNORE_ELEMENT             = new IgnoreTagAndContent();
	public static final IGenericReader           TAG_NOT_ALLOWED_ELEMENT    = new TagNotAllowed();
	public static final VariationNotSupported    VARIATION_NOT_SUPPORTED    = new VariationNotSupported();
	public static final IndexedRefNotSupported   INDEXED_REF_NOT_SUPPORTED  = new IndexedRefNotSupported();

	public ASParserFactory() {}

	/**
	 * Non-stream resources and resources this factory cannot handle both yield null, with no
	 * error.
	 */
	public IReader createReader(AbstractResource resource) throws InvalidOperationException {
		if (resource instanceof StreamResource && canHandle(resource)) {
			return new ASParser((StreamResource)resource);
		}

		return null;
	}

	/**
	 * Unlike createReader, a resource that is not a StreamResource is treated as a caller error
	 * and throws. A stream resource this factory cannot handle still just gets null.
	 */
	public IWriter createWriter(AbstractResource resource) throws InvalidOperationException {
		if (!(resource instanceof StreamResource)) {
			throw new IllegalArgumentException("Parameter resource must be a StreamResource");
		} else if (!canHandle(resource)) {
			return null;
		}

		return new ASParser((StreamResource) resource);
	}

	/**
	 * Drops an element, and its attributes through endAttribute, without adding any status entry.
	 */
	private static class IgnoreTagAndContent implements IGenericReader, IXSDAttributeReader {
		public IgnoreTagAndContent() {}

		public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			return null;
		}

		public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			return null;
		}

		public Object endAttribute(String uri, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			return null;
		}
	}

	/**
	 * startElement and endElement each add an UNKNOWN_TAG entry named after the element's local
	 * name, so one element gets a report from each call that is made. It handles no attributes.
	 */
	private static class TagNotAllowed implements IGenericReader {
		public TagNotAllowed() {}

		public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(NodeOperationStatus.UNKNOWN_TAG(node.getLocalName()));
			return null;
		}

		public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(NodeOperationStatus.UNKNOWN_TAG(node.getLocalName()));
			return null;
		}
	}

	/**
	 * Reports VARIATION_NOT_SUPPORTED, with the local name of the node, from start, end and
	 * attribute callbacks alike, so an element can add several entries.
	 */
	private static class VariationNotSupported implements IGenericReader, IXSDAttributeReader {
		public VariationNotSupported() {}

		public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.VARIATION_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}

		public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.VARIATION_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}

		public Object endAttribute(String uri, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.VARIATION_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}
	}

	/**
	 * Same pattern as VariationNotSupported, but each callback adds INDEXED_REF_NOT_SUPPORTED with
	 * the local name of the node.
	 */
	private static class IndexedRefNotSupported implements IGenericReader, IXSDAttributeReader {
		public IndexedRefNotSupported() {}

		public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.INDEXED_REF_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}

		public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.INDEXED_REF_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}

		public Object endAttribute(String uri, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
			status.addStatus(ParserOperationStatus.INDEXED_REF_NOT_SUPPORTED(node.getLocalName()));
			return null;
		}
	}
}
