package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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

@Customized
public class SUB_CONTAINERS implements IGenericReader

{

    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    public static final String TAG = "SUB-CONTAINERS";

    /**
     * Holds a single entry, for nested container values.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static
    {
        // Only ECUC-CONTAINER-VALUE is recognised, which lets containers nest inside containers.
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    protected SUB_CONTAINERS()
    {
    }

    /**
     * Writes the SUB_CONTAINERS child nodes of given ecuc_container_value (base
     * class IdentifiableNode) to given content object.
     * 
     * @param parent
     *            the parent node of the SUB_CONTAINERS child nodes
     * @param operationStatus
     *            opstatus
     * @return contents of child nodes or <code>null</code> in case of errors
     */
    @SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus operationStatus)
    {
        Content c = null;

        // The list holds at most the parent itself, since the candidate array has exactly one
        // element.
        List<INode> list = getNodesFromParent(parent, options, operationStatus);
        if (!operationStatus.isOk())
        {
            return null;
        }

        for (INode node : list)
        {
            Content temp = doWrite(node, options, operationStatus);
            if (!operationStatus.isOk())
            {
                return null;
            }
            // A null or empty result adds nothing, so a container without sub-containers leaves c
            // null.
            if ((temp != null) && (!temp.isEmpty()))
            {
                if (c == null)
                {
                    c = new Content();
                }
                c.add(temp);
            }
        }

        // More than one collected element breaks the limit of one SUB-CONTAINERS element per
        // parent; the status is recorded and null is returned.
        if ((c != null) && (c.length() > 1))
        {
            operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // Unlike the other two wrappers, the sort hook here comes from the asc413 customizing
        // package; it also receives a null c.
        c = lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(c, options,
                operationStatus);

        return c;
    }

    /**
     * Is used to select all child nodes which shall be written.<br>
     * 
     * @param parent
     *            the parent node of the SUB_CONTAINERS child nodes
     * @param operationStatus
     *            opstatus
     * @return a list of nodes to be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus operationStatus)
    {
        List<INode> list = new ArrayList<INode>();
        // The single-element array keeps the loop shape of readers that pick several children, but
        // only the parent is ever tested.
        for (INode child : new INode[]
        { parent })
        {
            if (shallWrite(child, options, operationStatus))
            {
                list.add(child);
            }
            // Stops at the first failing status and hands back what was gathered so far; write
            // checks the status itself.
            if (!operationStatus.isOk())
            {
                return list;
            }

        }
        return list;
    }

    /**
     * This method returns true, if this node shall be written.
     * 
     * @param node
     *            current node to write
     * @param opt
     *            writer options
     * @return true if this node shall be written, false otherwise
     */
    public static boolean shallWrite(INode node, WriterOptions opt, OperationStatus operationStatus)
    {
        return true;
    }

    /**
     * Write a node to a content.
     * 
     * @param node
     *            node is the Identifiable Node to be written
     * @param opt
     *            writer options
     * @param operationStatus
     *            operation status
     * @return created content for this node or null
     */
    public static Content doWrite(final INode node, final WriterOptions opt, final OperationStatus operationStatus)
    {
        // The element is dropped when the nested container writer adds nothing.
        Content con = new Content(TAG, -1);
        Content temp = null;
        temp = ECUC_CONTAINER_VALUE.write(node, opt, operationStatus);
        if (!operationStatus.isOk())
        {
            return null;
        }
        else
        {
            con.add(temp);
        }
        return (con.isEmpty() ? null : con);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any local name other than ECUC-CONTAINER-VALUE.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading this wrapper produces no object of its own; nested containers come from the
        // child reader.
        return null;
    }

    /**
     * Returns a copy of the map of child readers of class SUB_CONTAINERS
     * 
     * @return Map containing child readers
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Callers get a new map, so changing it leaves the shared static map untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
