package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL element; there is one
 * shared stateless instance, and the static maps are filled once in the static block.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{

    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    private static final Map<String, IGenericReader> s_children;

    static
    {
        // The S and T attributes are accepted but ignored, so their values never reach the data
        // model.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child is handed to a reader that marks variation as not supported,
        // rather than being read as content.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);

    }

    /**
     * Protected so that callers go through INSTANCE; subclasses can still extend the reader.
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL()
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
        // Stays null until at least one node yields content, so a caller can tell "nothing
        // written" apart from an empty wrapper.
        Content listOut = null;

        // Find all relevant nodes depending on variant handling and filters.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            // A failed lookup returns null even though getNodesFromParent may have collected some
            // nodes before the failure.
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
                // One failing node drops the whole result, including content already gathered for
                // earlier nodes.
                return null;
            }
            // node was not written -> skip
            if (node_content == null || node_content.isEmpty())
            {
                // Nodes that produce no content are skipped silently and do not count as errors.
                continue;
            }
            // is it the first written element ?
            if (listOut == null)
            {
                listOut = new Content();
            }
            listOut.add(node_content);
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
        // The result is never null; it may be partial when status turns bad partway through.
        List<INode> listOut = new ArrayList<INode>();

        // Get all relevant sub-nodes of the supplied parent.
        // In case of variants all variants are returned as sub-nodes.
        // ===-> for all sub-nodes
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return listOut;
            }

            // Is the input filter valid to the current element ?
            if (!options.shouldBeWritten(node))
            {
                // Filtered-out nodes are dropped before the list check, so a filtered list node
                // hides its whole subtree.
                continue;
            }

            // Is it a ListNode
            if (node instanceof ListDataNode || node instanceof ListSchemaNode)
            {
                // ===-> Recursion !
                listOut.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk())
                {
                    return listOut;
                }
                continue;
            }

            // Is it possible to use this node (Is the filter valid)?
            if (shallWrite(node, options, status))
            {
                // Add the node.
                listOut.add(node);
            }
            if (!status.isOk())
            {
                return listOut;
            }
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
        // Every node that passes the options filter is written; there is no further per-element
        // condition.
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
        // The desired index is kept on the element so the writer can restore the child's position
        // among its siblings.
        int index = Helper.getDesiredIndex(node);
        Content self = new Content(TAG, index);

        Content generatedContent_ = null;

        // The nested REF writer searches below this node; a null or empty result leaves the
        // wrapper empty.
        generatedContent_ = ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        self.add(generatedContent_);
        // A wrapper without a REF child is suppressed, so no empty conditional element is emitted.
        return self.isEmpty() ? null : self;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot change the shared reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown child elements get null, which leaves them to the parser's default handling.
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(name);
    }

    /**
     * This element yields no value of its own; its data is carried by its child readers.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }
}
