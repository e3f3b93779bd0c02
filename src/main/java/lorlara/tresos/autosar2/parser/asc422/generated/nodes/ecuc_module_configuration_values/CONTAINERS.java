/*
 * Writes and reads the CONTAINERS wrapper element of a module configuration. On write,
 * getNodesFromParent offers only the parent node itself, and shallWrite accepts it without
 * condition. doWrite then wraps whatever ECUC_CONTAINER_VALUE.write builds from that node inside a
 * CONTAINERS tag. write allows at most one such element and passes the result to the asc413 sort
 * hook. On read, startElement routes only ECUC-CONTAINER-VALUE children to their reader, and
 * endElement creates no node. write, getNodesFromParent and doWrite check the shared
 * OperationStatus after each call and return null or a partial list once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
public class CONTAINERS implements IGenericReader
{
    /**
     * Shared instance used as the reader object; the write side is static and needs no instance.
     */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    public static final String TAG = "CONTAINERS";


    /**
     * Maps a child element's local name to its reader; startElement looks names up here, so any
     * child other than ECUC-CONTAINER-VALUE gets null.
     */
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    /** Protected constructor */
    protected CONTAINERS()
    {
    }

    public static Content write(final INode         parent,
                                final WriterOptions options,
                                final OperationStatus status)
    {
        Content ret = null;
        // getNodesFromParent only ever offers the parent itself, so this list holds at most one
        // node.
        List<INode> nodes = getNodesFromParent( parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // Null or empty entries are dropped, so a parent with no container values makes write
            // return null instead of an empty CONTAINERS element.
            if (entry != null && !entry.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(entry);
            }
        }

        // Enforces a maximum of one CONTAINERS element per parent; exceeding it records a
        // max-occurrence violation and writes nothing.
        if (ret != null && ret.length() > 1)
        {
            status.addStatus(ParserOperationStatus
                             .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        
        // The asc413 hook decides the final order and also receives null when nothing was written.
        ret = lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(ret, options, status);

        return ret;
    }

    public static List<INode> getNodesFromParent(final INode parent,
                                                 final WriterOptions options,
                                                 final OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // The parent is the sole candidate, so the CONTAINERS element is built from the same node
        // whose children ECUC_CONTAINER_VALUE later gathers.
        INode[] children = new INode[] 
                                      {
                parent
                };
        for (INode child : children)
        {
            if ( shallWrite(child, options, status))
            {
                nodes.add(child);
            }
            if (!status.isOk())
            {
                return nodes;
            }
        }
        return nodes;

    }

    public static boolean shallWrite(final INode node,
                                   final WriterOptions options,
                                   final OperationStatus status)
    {
        return true;
    }

    public static Content doWrite(final INode node, 
                                      final WriterOptions options, 
                                      final OperationStatus status)
    {
        int desiredIndex = -1;

        // Uses a fixed desiredIndex of -1, unlike ECUC_CONTAINER_VALUE, which asks Helper for one
        // per node.
        Content ret = new Content( TAG, desiredIndex);
        ret.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // Returning null for an empty wrapper lets write skip it.
        return ret.isEmpty() ? null : ret;
    }
     //-----------------------
    //    Reader
    //-----------------------
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus operationStatus)
    {

        // The wrapper yields no data node of its own; only its ECUC-CONTAINER-VALUE children,
        // routed through startElement, carry data.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
