// Stand-in for the host tool's interface of this name: receives the elements of a document
// while the XML parser reads it.
package lorlara.tresos.datamodel2.parser.impl.xml;

import lorlara.tresos.lib2.util.OperationStatus;

public interface IXMLDocumentReader {

	void startDocument(IXMLParser parser, OperationStatus status);

	/** @param rootNode the root element of the document (null for a document without one) */
	void endDocument(IXMLParser parser, XMLNode rootNode, OperationStatus status);

	/** An element starts; its attributes are known, its text and children are not yet. */
	void startElement(IXMLParser parser, XMLNode xmlNode, OperationStatus status);

	/**
	 * An element ends; returns the results made from it (added to the children of the parent
	 * element), or null.
	 */
	Object[] endElement(IXMLParser parser, XMLNode xmlNode, OperationStatus status);

	/**
	 * Asked before startElement: true when the element and everything inside it are to be kept
	 * as XML only, without startElement/endElement calls.
	 */
	boolean isElementAndContentIgnorable(AbstractXMLParser parser, XMLNode xmlNode, OperationStatus status);
}
