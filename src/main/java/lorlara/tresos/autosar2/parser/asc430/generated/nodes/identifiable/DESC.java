package lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.multi_language_overview_paragraph.L_2;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Reader and writer for DESC; at end of element, reading is handed to a customized hook.
 */
@Customized
public class DESC implements IGenericReader, IXSDAttributeContainer
{

    public static final DESC INSTANCE = new DESC();
    public static final String TAG = "DESC";

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    private static final Map<String, IGenericReader> s_children;

    static
    {
        // The S and T attributes are accepted and ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        // L-2 is the only child that is read; other children get null from startElement.
        s_children.put("L-2", L_2.INSTANCE);

    }

    protected DESC()
    {
    }

    /**
     * Writes all occurrences for this node (and for variants) to a List.
     *
     * @param parent :
     *            The PARENT_NODE in which to look for sub-nodes.
     * @param options
     *            The WriterOptions are customizing the writing process.
     * @param status
     *            The operation status.
     * @return the written content, or null if nothing was written or an error occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Null means nothing was written; it is never an empty Content.
        Content listOut = null;

        // Find all relevant nodes depending on variant handling and filters.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // ===-> for all nodes
        for (INode singleNode : nodes)
        {
            // write the node inclusive its sub elements:
            Content node_content = doWrite(singleNode, options, status);
            // an error occur?
            if (!status.isOk())
            {
                return null;
            }
            // node was not written -> skip
            if (node_content == null || node_content.isEmpty())
            {
                continue;
            }
            // is it the first written element ?
            if (listOut == null)
            {
                listOut = new Content();
            }
            listOut.add(node_content);
        }

        // The schema allows at most one DESC, so a second written occurrence is reported as an
        // error.
        if (listOut != null)
        {
            if (listOut.length() > 1)
            {
                // Reports the maximum of 1 against the parent node and discards all content, so
                // nothing partial is written.
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
                return null;
            }
        }

        return listOut;
    }

    /**
     * This method uses the parent node to find sub nodes, which should be written.
     *
     * @param parent
     *            : Is the potential parent node.
     * @param options
     *            : Is the WriterOption.
     * @param status
     *            : Is the operation status.
     * @return : return the nodes, which should be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        // Only the parent itself is a candidate: DESC content sits directly on the owning node,
        // with no child lookup or variant expansion.
        List<INode> listOut = new ArrayList<INode>();

        // Is it possible to use this node (Is the filter valid)?
        if (shallWrite(parent, options, status))
        {
            listOut.add(parent);
        }
        if (!status.isOk())
        {
            return listOut;
        }

        return listOut;
    }

    /**
     * Checks whether this element should be written.
     *
     * @param node
     *            which will be written.
     * @param options
     *            The WriterOptions are customizing the writing process.
     * @param status
     *            The operation status.
     * @return true if the node should be written.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return true;
    }

    /**
     * Uses a CONTENT_NODE and transforms the contents to the ARXML version.
     *
     * @param node
     *            The CONTENT_NODE.
     * @param options
     *            The WriterOptions are customizing the writing process.
     * @param status
     *            The operation status.
     * @return the written content, or null if it is empty or an error occurred.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // An index of -1 means no desired position is recorded, unlike elements that use
        // Helper.getDesiredIndex.
        int index = -1;
        Content self = new Content(TAG, index);

        Content generatedContent_ = null;

        // L-2 entries are written from the same node that owns the description.
        generatedContent_ = L_2.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        self.add(generatedContent_);
        // If there are no L-2 entries, null is returned, so an empty DESC is never written.
        return self.isEmpty() ? null : self;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so the shared map stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(name);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The value is built by the asc21 customizing hook, starting from a null accumulator; the
        // result depends on that hook.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
