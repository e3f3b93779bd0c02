package lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.multilanguage_long_name.L_4;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class implementation for element LONG-NAME.
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

    public static final LONG_NAME INSTANCE = new LONG_NAME();

    public static final String TAG = "LONG-NAME";

    /**
     * Singleton against external creation.
     */
    protected LONG_NAME() { }

    /**
     * @param parent The parent of nodes to be serialized.
     * @param options The WriterOptions for this serialization.
     * @param status The OperationStatus for this serialization.
     * @return Content or null on error.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Mirrors DESC: a single LONG-NAME element built from the parent's own data.
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            } else if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // A maximum of one occurrence is enforced; more than one entry records an error and yields
        // null.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Returns all nodes from parent which are to be serialized into this element.
     * @param parent The node in which we search for children.
     * @return the collected nodes.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // Only the parent is examined, so at most one node is ever written.
        for (INode child : new INode[] {parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        } // for
        return children;
    }

    /**
     * Checks if the current node shall be written or not.
     * @return true if shall be written, false otherwise.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Always true; emptiness is left to doWrite.
        return true;
    }

    /**
     * Writes the given Node into the given parent, using the supplied options and operation status.
     * @param node The node to write.
     * @param options The writer options.
     * @param status The operation status.
     * @return the content for the given node.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Fixed index of -1, not derived from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // The body consists of the L-4 entries written from the node; none means no LONG-NAME
        // element.
        content.add(L_4.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty element is returned as null so write skips it.
        return (content.isEmpty()) ? null : content;
    }

    /*{{{ generated block_1 */

    /**
     * Map containing the attribute readers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // The S and T attributes are read and ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Map containing the child elements.
     */
    private static final Map<String, IGenericReader> s_children;

    /*}}}*/

    /*{{{ generated block_2 */

    static {
        // 1 elements will be filled

        s_children = new HashMap<String, IGenericReader>(2);
        // L-4 is the only child reader; other names resolve to null.
        s_children.put("L-4", L_4.INSTANCE);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /*}}}*/

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // No value is produced on reading; unlike DESC, no customizing hook is applied.
        return null;
    }

    /**
     * Returns a copy of the child element readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so the static map stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
