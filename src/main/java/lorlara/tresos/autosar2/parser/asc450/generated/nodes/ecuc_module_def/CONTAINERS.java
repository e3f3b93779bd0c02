package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * DOM parser for the ECUC_MODULE_DEF_CHOICES-#chooses <CONTAINERS>-element/-node
 */
public class CONTAINERS implements IGenericReader {
    /**
     * THE instance of this reader class
     */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    /**
     * The XML tag
     */
    public static final String TAG = "CONTAINERS";

    /**
     * Known sub elements of type <CONTAINERS>
     */
    private final static Map<String, IGenericReader> s_children;

    static {
        // Sized above the two child readers registered below.
        int map_size = 2;
        s_children = new HashMap<String, IGenericReader>(map_size);
        // Only these two child tags are read; any other child tag gets no reader from
        // startElement.
        s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
        s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

    /**
     * Singleton constructor
     */
    protected CONTAINERS() {
        // empty
    }

    /**
     * Helper method creating xml for a node including its child nodes. This is
     * called on the parent node whose attributes and value should be written.
     * @param parent the parent
     * @param options other options
     * @param status to set and get errors
     * @return xml as a content object (or null if nothing is written, also sets
     *         restriction errors, convention errors)
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        Content content = null;

        // The parent is always the single candidate, because shallWrite accepts every node.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // An empty CONTAINERS element, with no container definitions, is not written.
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // Since at most one node is ever a candidate, this occurrence check can only fire if
        // doWrite's result is counted as more than one entry.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Get the nodes that should be written as <linkplain #write(INode,
     * IWriterOptions, OperationStatus)>CONTAINERS</linkplain>.
     * Only <code>parent</code> itself is checked.
     * @param parent the node to be checked
     * @param options the options
     * @param status to set and get errors
     * @return a list of {@link INode}s to be written as <CONTAINERS>.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        {
            INode[] nodes = new INode[] { parent };
            for (INode node : nodes) {
                if (shallWrite(node, options, status)) {
                    children.add(node);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }
        return children;
    }

    /**
     * Check if <code>node</code> is to be written as
     * element <CONTAINERS>
     * given the parsers options <code>options</code>.
     * <p>
     * </p>
     * This method always returns <code>true</code>.
     * @param node the node to be checked
     * @param options the options
     * @param status to set and get errors
     * @return <code>true</code> if the node is to be written as element <CONTAINERS>.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // Every node is accepted; whether anything appears is decided by doWrite, which drops an
        // empty result.
        return true;
    }

    /**
     * Helper writing the xml for one <linkplain #write(INode, IWriterOptions,
     * OperationStatus) CONTAINERS</linkplain> . Note: shallWrite(node, options, status) is expected to be TRUE.
     * @param node the node to be written as <CONTAINERS>
     * @param options the options
     * @param status to set and get errors
     * @return xml as a content object (or null if nothing is written, also sets
     *         restriction errors, convention errors)
     */
    public static Content doWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // Choice containers are written before parameter containers, which fixes their order in
        // the output.
        content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
        // A failure in the first child writer stops before the second is run.
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Null is returned when neither child writer produced any content.
        return content.isEmpty() ? null : content;
    }

    /**
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions,
     *      OperationStatus)
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * @see IGenericReader#endElement(IXMLParser, XMLNode,
     *      AbstractReaderOptions, OperationStatus)
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // This wrapper creates no model node of its own; its child readers produce the nodes.
        return null;
    }

    /**
     * Returns a copy of the known sub element readers, keyed by tag.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Callers get a copy, so changes to it leave the shared reader table untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
