package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Interface for attribute readers (tree nodes) .
 */
public interface IXSDAttributeReader {
    /**
     * Informs the reader that an attribute has ended and returns the attributes result.
     */
    Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status);
}
