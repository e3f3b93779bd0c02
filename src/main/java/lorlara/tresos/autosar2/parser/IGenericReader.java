package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Interface for readers that handle element tags.
 */
public interface IGenericReader {
    /**
     * Creates a reader that handles a new detected element nested within this element.
     */
    IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status);
    /**
     * Informs the reader that an element has ended and returns the element's result.
     */
    Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status);
}
