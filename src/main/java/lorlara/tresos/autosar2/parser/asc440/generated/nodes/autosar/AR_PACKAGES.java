package lorlara.tresos.autosar2.parser.asc440.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.autosar.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for AR-PACKAGES, mapped to a list node of type TOP-LEVEL-PACKAGES. Its only
 * child element is AR-PACKAGE.
 */
public class AR_PACKAGES implements IGenericReader
{
    public final static AR_PACKAGES INSTANCE = new AR_PACKAGES();

    public final static String TAG = "AR-PACKAGES";
    public final static Class<? extends INode> CLASS = ListDataNode.class;
    public final static String TYPE = "TOP-LEVEL-PACKAGES";

    private final static Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);

    static
    {
        s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
    }

    protected AR_PACKAGES()
    {
    }

    /**
     * Collects all child nodes of parent that shall be written
     * and writes each of them. At most one element is allowed.
     * @param parent
     * @param status
     * @return A content object or null (query status for errors...)
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // The result is null when nothing was written.
        Content ret = null;
        List<INode> childList = getNodesFromParent(parent,options,status);
        if(!status.isOk())
        {
            return null;
        }
        Content childContent;
        for (INode current : childList)
        {
            childContent = doWrite(current,options,status);
            if(!status.isOk())
            {
                return null;
            }
            if(childContent != null && !childContent.isEmpty())
            {
                if(ret == null)
                {
                    ret = new Content();
                }
                ret.add(childContent);
            }
        }
        // Each parent may hold only one AR-PACKAGES element. For example, two matching list nodes
        // give length 2, so an error is recorded and nothing is returned.
        if(ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("AR-PACKAGES", 1, parent));
            return null;
        }
        return ret;
    }

    /**
     * Iterates over the direct children of a given parent and returns a
     * list of all nodes that shall be written.
     *
     * @param parent The parent node
     * @param status A status object to store occurring errors
     * @return A list of nodes that shall be written.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        // Unlike container writers, this only looks at direct children and does not recurse into
        // list nodes.
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = Helper.getChildren(parent,
                                                  options.getAscWriterOptions().isWriteAllVariants(),
                                                  status);
        for(INode current : children)
        {
            // On an error, the partial list is returned. Callers must check the status.
            if(!status.isOk())
            {
                return ret;
            }
            if (shallWrite(current, options, status))
            {
                ret.add(current);
            }
            if (!status.isOk())
            {
                return ret;
            }
        }
        return ret;
    }

    /**
     * Checks whether the node is a list node of the top level packages type.
     * @param node Current node
     * @param status A status object to store occurring errors
     * @return True if the node shall be written.
     */
    public static boolean shallWrite(INode node,
                                     WriterOptions options,
                                     OperationStatus status)
    {
        // Both the class and the node type must match. A ListDataNode with any other type is not
        // written here.
        return node instanceof ListDataNode
                && TYPE.equals(node.getNodeType());
    }

    /**
     * Constructs an XSD element containing the values described in
     * an underlying node.
     *
     * @param node Source node
     * @param status Storage for occurring errors
     * @return The xsd element
     */
    public static Content doWrite(INode node,
                                  WriterOptions options,
                                  OperationStatus status)
    {
        // Construct the return object
        int index = -1;
        // An index of -1 means no position is requested among siblings.
        Content ret = new Content(TAG, index);
        // Writes the packages held by the list node itself, so the node acts as the parent for
        // AR-PACKAGE.
        Content tmp = AR_PACKAGE.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(tmp);
        // Now return the final content
        return ret.isEmpty() ? null : ret;
    }

    // Implementation of IGenericReader

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    // Implementation of IGenericReader

    /**
     * Creates the node for the finished element.
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to TOP-LEVEL-PACKAGES, which is what shallWrite
            // checks for when writing.
            if(type == null){type = TYPE;}
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A list node is normally not a value node, so VALUE is only used if the factory
            // returns one.
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null)
                {
                    ((IValueNode)node).setValue(value,1024,status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // The factory error is recorded in the status, and null signals that no node was
            // created.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // No hook runs here; the node is returned as created.
        return ret;
    }

    public Map<String,IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }

}
