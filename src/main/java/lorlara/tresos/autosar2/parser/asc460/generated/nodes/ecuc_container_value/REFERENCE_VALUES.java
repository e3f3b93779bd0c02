package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
public class REFERENCE_VALUES implements IGenericReader

{

    public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

    public static final String TAG = "REFERENCE-VALUES";

    /**
     * Holds the readers for the two reference kinds, keyed by XML local name.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static
    {
        // Only these two local names are recognised below REFERENCE-VALUES.
        s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
        s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
    }

    protected REFERENCE_VALUES()
    {
    }

    /**
     * Writes the REFERENCE_VALUES child nodes of given ecuc_container_value
     * (base class IdentifiableNode) to given content object.
     * 
     * @param parent
     *            the parent node of the REFERENCE_VALUES child nodes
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
            // A null or empty result from doWrite adds nothing, so a parent without references
            // leaves c null.
            if ((temp != null) && (!temp.isEmpty()))
            {
                if (c == null)
                {
                    c = new Content();
                }
                c.add(temp);
            }
        }

        // More than one collected element breaks the limit of one REFERENCE-VALUES element per
        // parent; the status is recorded and the write yields null.
        if ((c != null) && (c.length() > 1))
        {
            operationStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // The sort hook comes from the asc403 customizing package and also receives a null c when
        // nothing was collected.
        c = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE.sort(c, options,
                operationStatus);

        return c;
    }

    /**
     * Is used to select all child nodes which shall be written.<br>
     * 
     * @param parent
     *            the parent node of the REFERENCE_VALUES child nodes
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
        // The element is kept only if at least one reference writer contributed content.
        Content con = new Content(TAG, -1);
        Content temp = null;
        // Instance references are added before plain references, and this order carries into the
        // output.
        temp = ECUC_INSTANCE_REFERENCE_VALUE.write(node, opt, operationStatus);
        if (!operationStatus.isOk())
        {
            return null;
        }
        else
        {
            con.add(temp);
        }
        temp = ECUC_REFERENCE_VALUE.write(node, opt, operationStatus);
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
        // Returns null for local names other than the two reference tags.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading this wrapper produces no object of its own; its values come from the child
        // readers.
        return null;
    }

    /**
     * Returns a copy of the map of child readers of class REFERENCE_VALUES
     * 
     * @return Map containing child readers
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Callers get a new map, so changing it leaves the shared static map untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
