package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * This class contains constants for a XMLTag. In addition it contains methods to
 * fulfill the generic read/write task for XML files. If the data model is
 * changed once, all the related information at one location are contained here.
 */
public class ECUC_QUERYS implements IGenericReader {

    /** This is the singleton instance that must be used by the parser. */
    public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
    /** The XML tag of the Node. This constant is used to retrieve a reader. */
    public static final String TAG = "ECUC-QUERYS";

    /**
     * ECUC-QUERY children are mapped to a reader that reports variation as not supported, so their
     * content is not read into the model.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);
    static {
        s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);

    }

    /**
     * This is the protected constructor which creates the singleton instance.
     */
    protected ECUC_QUERYS() {
    }

    /**
     * This method must be used to generate the XML representation of the
     * subtree of the given parent data model node. The given data model
     * sub-tree is converted to XML using the content element.
     *
     * @param parent
     *            The parent node of the data model sub-tree that shall be
     *            transformed to XML. The parent is also the origin of the
     *            sub-tree as the name of the parent is not part of the output.
     * @param options
     *            The options that are used to modify the default behavior.
     * @param status
     *            OUT parameter to return an operation status in case of
     *            problems.
     * @return A content object containing the generated XML code (does not
     *         include the parent name).
     */
    public static Content write(final INode parent, WriterOptions options,
            OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }
            if (entry != null && entry.isEmpty() == false) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Only one ECUC-QUERYS element may be written per parent, and more than one entry raises
        // an occurrence error and discards the output.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The parent itself is the only candidate, since this container has no separate data node
        // of its own.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (status.isOk() == false) {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every node qualifies, so writing is decided only by whether doWrite produces content.
        return true;
    }

    public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
        // Nothing is added to the element, so this always returns null and write always yields
        // null.
        int desiredIndex = -1; // means: unknown
        Content content = new Content(TAG, desiredIndex);
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Child elements not in s_children get no reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No data node is produced for this container, so its children are not collected into a
        // node here.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared reader map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
