package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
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
 * Reader and writer for the ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL element; a single
 * shared instance is used, and all writer methods are static.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer
{

    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    /**
     * Both attribute names map to the ignore reader, so S and T attributes are accepted on input
     * but not turned into data.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // Only the two child tags listed here are recognised; startElement returns null for any
        // other local name.
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child is routed to the not-supported reader rather than parsed.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL()
    {
        // no code necessary
    }

    /**
     * Creates the content for the given node. This
     * writes a node from the data model to xml
     * 
     * @param node the node to write
     * @param options writer options
     * @param status operation status to control cancelation
     * @return the created xml content
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        Content currentContent;
        // Collects the data nodes to write, flattening list nodes; unlike DESC and LONG-NAME this
        // element may occur many times, so no maximum occurrence check follows.
        List<INode> nodes = getNodesFromParent(node, options, status);
        if (!status.isOk())
        {
            // got error while creating child nodes
            return null;
        }
        for (INode current : nodes)
        {
            currentContent = doWrite(current, options, status);
            // Any failure aborts the whole element and discards content already built for earlier
            // nodes.
            if (!status.isOk())
            {
                // got error while creating current node
                return null;
            }
            // Nodes that produce no content are skipped, so the result stays null when nothing was
            // written, letting the parent omit the element.
            if (currentContent != null && !currentContent.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(currentContent);
            }
        }
        return content;
    }

    /**
     * Get the list of nodes of the correct type to write from the parent
     * 
     * @param parent the parent to write
     * @param options options for writing
     * @param status operation status to control canceling
     * @return the list of correct nodes
     */
    @SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> result = new ArrayList<INode>();
        // Whether all variants are included depends on the writer option isWriteAllVariants.
        List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children)
        {
            // The status is checked before each child so that a cancellation or earlier error
            // stops the walk early; the partial result is returned, and write then discards it
            // because the status is not ok.
            if (!status.isOk())
            {
                // error while processing parent of nodes to write
                return result;
            }

            if (options.shouldBeWritten(child))
            {
                // List nodes are containers, not elements of their own, so their children are
                // collected in place, which keeps list order in the output.
                if (child instanceof ListDataNode || child instanceof ListSchemaNode)
                {
                    // this is no data node itself, so it is safe to call this method recursively
                    result.addAll(getNodesFromParent(child, options, status));
                    if (!status.isOk())
                    {
                        // error while processing children
                        return result;
                    }
                }
                else
                {
                    if (shallWrite(child, options, status))
                    {
                        result.add(child);
                    }
                    if (!status.isOk())
                    {
                        // error while processing shallWrite()
                        return result;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks whether the node shall be writen. Default implementation returns
     * true.
     * 
     * @param node
     * @param options
     * @param status operation status to control canceling
     * @return if the node shall be writen
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Hook point; returning false here would drop the node from the output without an error.
        return true;
    }

    /**
     * Creates the content for the current node.
     * 
     * @param currentNode the node to be written
     * @param options the writer options
     * @param status operation status to control cancelation
     * @return the current xml content
     */
    public static Content doWrite(INode currentNode, WriterOptions options, OperationStatus status)
    {
        // The desired index from the node is passed on so the content keeps its intended position
        // among siblings.
        int desireIdx = Helper.getDesiredIndex(currentNode);
        Content currentContent = new Content(TAG, desireIdx);
        Content child;

        // The child writer receives the same node, not a child of it; the nested reference is
        // written from this node's data.
        child = ECUC_MODULE_CONFIGURATION_VALUES_REF.write(currentNode, options, status);
        currentContent.add(child);
        if (!status.isOk())
        {
            // problem in child
            return null;
        }
        // An element whose child produced nothing is returned as null so that no empty tag is
        // written.
        return currentContent.isEmpty() ? null : currentContent;
    }

    
    /**
     * Called whenever an element is triggered by an XMLParser. Gets the child
     * element with local name as tag.
     * 
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions,
     *      OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Called whenever an attribute is triggered by an XMLParser.
     * 
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode,
     *      AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Called whenever the element has been parsed by the triggering XMLParser.
     * 
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading this element produces no value of its own; its children are handled by their own
        // readers.
        
        return null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so that callers cannot change the shared static child map.
        return (Map<String, IGenericReader>) ((HashMap) s_children).clone();
    }
}
