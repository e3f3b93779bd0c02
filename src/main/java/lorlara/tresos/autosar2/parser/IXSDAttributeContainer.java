package lorlara.tresos.autosar2.parser;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;

/**
 * Interface for readers that handle attributes.
 */
public interface IXSDAttributeContainer extends IGenericReader {
    /**
     * Creates a reader (tree node) that handles a new detected attribute within this node.
     */
    IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status);
}
