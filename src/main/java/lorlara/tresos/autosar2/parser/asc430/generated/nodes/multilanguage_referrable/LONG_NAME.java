package lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.multilanguage_long_name.L_4;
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
 * Reader and writer for LONG-NAME, built from L-4 children.
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer
{

    public static final LONG_NAME INSTANCE = new LONG_NAME();
    public static final String TAG = "LONG-NAME";

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    private static final Map<String, IGenericReader> s_children;

    static
    {
        // The S and T attributes are recognized but their values are ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        // L-4 is the only accepted child; any other child name resolves to null.
        s_children.put("L-4", L_4.INSTANCE);

    }

    protected LONG_NAME()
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
        // Null here means no LONG-NAME content at all.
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

        // LONG-NAME may occur at most once per parent; more than one written occurrence is an
        // error.
        if (listOut != null)
        {
            if (listOut.length() > 1)
            {
                // The violation is reported with limit 1 and the parent node, and the whole result
                // is then discarded.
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
        // The parent node itself is the only candidate; no children are searched and no variants
        // are expanded.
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
        // -1 records no preferred position for this element among its siblings.
        int index = -1;
        Content self = new Content(TAG, index);

        Content generatedContent_ = null;

        // L-4 values are read from the same node that owns the long name.
        generatedContent_ = L_4.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        self.add(generatedContent_);
        // Suppresses a LONG-NAME element that has no L-4 entries.
        return self.isEmpty() ? null : self;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A defensive copy keeps the static reader table unchanged.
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
        // No value is produced here; the L-4 readers carry the data.
        return null;
    }
}
