package lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def.choices.PARAM_CONF_CONTAINER_DEF;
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
 * Reader and writer for the CHOICES element, whose only known child is PARAM-CONF-CONTAINER-DEF.
 * Stateless apart from static tables, so the shared INSTANCE can be used by any parser.
 */
public class CHOICES implements IGenericReader {

    /**
     * Instance for the singleton pattern
     */
    public static final CHOICES INSTANCE = new CHOICES();
    /**
     * Name of the element's schema tag
     */
    public static final String TAG = "CHOICES";
    /**
     * Children of this element
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);

    static {
        s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

    /**
     * Constructor<br>
     * 
     */
    protected CHOICES() {
        super();
    }

    /**
     * Writes the content of this element; at most one occurrence is allowed.
     *
     * @param parent The parent node.
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return The XML content for writing or <code>null</code>.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content content = null;

        // The list holds only the parent itself, so the loop below runs exactly once and writes
        // one CHOICES element for the whole parent.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // All containers found below the parent end up as entries of one CHOICES element, so more
        // than one entry here means the data would need a second CHOICES element, which the
        // one-occurrence limit forbids. The error is raised after the loop, so every entry is
        // built first.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * @param parent The parent node.
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return The nodes to write for this element.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {

        List<INode> children = new ArrayList<INode>();

        // Single-element array keeps the same loop shape as writers that collect many children;
        // shallWrite always returns true here, so the result is always a list holding just the
        // parent.
        for (INode child : new INode[] {parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    /**
     * Determines whether this element shall be written.
     * 
     * @param node The node to write
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return true, because an element without minimum and maximum occurence is always written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return true;

    }

    /**
     * @param node The data to write.
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return The XML content for writing or <code>null</code>.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // no desired index for this element
        int desiredIndex = -1;
        // The element's content
        Content content = new Content(TAG, desiredIndex);

        // The containers are written with the parent node of CHOICES, so they are looked up among
        // that node's children, not below a separate CHOICES node.
        content.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // A CHOICES element with no containers is dropped rather than written as an empty tag.
        return content.isEmpty() ? null : content;
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                  OperationStatus status) {
        // Unknown child tags give null; only PARAM-CONF-CONTAINER-DEF has a reader.
        return s_children.get(xmlNode.getLocalName());
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status) {

        // CHOICES creates no data node of its own; its children are attached by their own readers.
        return null;
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static table.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
