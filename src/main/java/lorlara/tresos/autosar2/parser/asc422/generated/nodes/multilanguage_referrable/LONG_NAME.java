package lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.multilanguage_long_name.L_4;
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
 * Reader and writer for LONG-NAME; writing allows at most one occurrence, and reading yields no
 * value of its own.
 */
public class LONG_NAME implements IGenericReader, IXSDAttributeContainer
{

    public static final LONG_NAME INSTANCE = new LONG_NAME();
    public static final String TAG = "LONG-NAME";

    /**
     * S and T attributes are accepted but ignored when reading.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("L-4", L_4.INSTANCE);
    }

    protected LONG_NAME()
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
        List<INode> nodes = getNodesFromParent(node, options, status);
        if (!status.isOk())
        {
            // got error while creating child nodes
            return null;
        }
        for (INode current : nodes)
        {
            currentContent = doWrite(current, options, status);
            if (!status.isOk())
            {
                // got error while creating current node
                return null;
            }
            if (currentContent != null && !currentContent.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(currentContent);
            }
        }
        // LONG-NAME may occur at most once; two or more pieces of content are reported as a
        // violation and null is returned.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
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
        // The parent itself is the only node written here; the text content comes from the L-4
        // writer on the same node.
        INode[] children = new INode[] {parent};
        for (INode child : children)
        {
            if (shallWrite(child, options, status))
            {
                result.add(child);
            }
            // An error raised in shallWrite stops processing before the node is used.
            if (!status.isOk())
            {
                // error while processing shallWrite()
                return result;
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
        // An index of -1 passes no desired position from the data model.
        int desireIdx = -1;
        Content currentContent = new Content(TAG, desireIdx);
        Content child;

        child = L_4.write(currentNode, options, status);
        currentContent.add(child);
        if (!status.isOk())
        {
            // problem in child
            return null;
        }
        // If L-4 produced nothing, null is returned so that no empty LONG-NAME tag is written.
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
        // Reading this element returns null; the L-4 children carry the data.
        
        return null;
    }

    @SuppressWarnings("unchecked")
    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so that callers cannot change the shared static map.
        return (Map<String, IGenericReader>) ((HashMap) s_children).clone();
    }
}
