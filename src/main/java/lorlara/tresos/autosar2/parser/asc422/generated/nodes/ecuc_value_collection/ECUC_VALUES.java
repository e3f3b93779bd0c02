/*
 * Serializes and parses the ECUC-VALUES element of an ECU configuration value collection. On
 * write, write gathers the parent's list nodes that match TYPE through getNodesFromParent and
 * shallWrite. doWrite then wraps each node in an ECUC-VALUES element holding whatever the
 * module-configuration-reference writer emits for it, and at most one such element may result. On
 * read, the parser asks startElement for the reader of each child element and calls endElement to
 * build the list node for the element itself. Each step reports failure through the shared
 * OperationStatus and stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class ECUC_VALUES implements IGenericReader
{
    public final static String TAG = "ECUC-VALUES";

    public final static Class<? extends INode> CLASS = ListDataNode.class;

    public final static String TYPE = "";

    public final static ECUC_VALUES INSTANCE = new ECUC_VALUES();

    /**
     * Maps child element local names to their readers. It is filled once in the static block and
     * only read afterwards, so startElement and getChildReaders see the same single entry.
     */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);

    static
    {
        s_children.put(
                "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL",
                ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_VALUES()
    {

    }
    
    /**
     * Returns null when no node yields output, so callers treat an absent element and an empty one
     * alike; a failure while gathering or writing also yields null.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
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
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Only one ECUC-VALUES element is allowed, so two non-empty entries, for example from two
        // matching list children, become a max-occurrence error instead of output.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus
                    .VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }
    
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // Helper.getChildren supplies the children, with isWriteAllVariants passed to it. Unlike
        // the reference writers, this method does not descend into nested lists.
        for (INode child : Helper.getChildren(parent, options
                .getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }
            if (shallWrite(child, options, status))
            {
                children.add(child);
            }
            if (!status.isOk())
            {
                return children;
            }
        }
        return children;
    }
    
    /**
     * Selects nodes by both class and node type, so a ListDataNode whose type differs from TYPE is
     * skipped; options and status are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status)
    {
        return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status)
    {
        
        // The -1 passed with the tag is handed to Content unchanged.
        Content content = new Content(TAG, -1);
        
        Content child = ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL
                .write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        content.add(child);
        
        // An element that gained no child content is dropped by returning null, which write then
        // skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * {@inheritDoc}
     * 
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any local name other than the one registered child.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * {@inheritDoc}
     * 
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser,
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     *      lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The node name comes from the MODULE_REFS hook rather than from a NAME attribute, and a
        // failing status there stops before any node is created.
        String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options,
                status);
        if (!status.isOk())
        {
            return null;
        }
        INode node = null;
        try
        {
            String value;
            // A TYPE attribute on the element overrides the default node type passed to the
            // factory.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A node that does not carry a value is returned as built, without reading VALUE.
            if (!(node instanceof IValueNode))
            {
                ret = node;
                return ret;
            }
            value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
                value = xmlNode.getAttribute("VALUE");
            }
            if (value != null)
            {
                ((IValueNode) node).setValue(value, 1024, status);
                if (!status.isOk())
                {
                    return null;
                }
            }
            ret = node;
        }
        catch (InvalidOperationException ex)
        {
            // The status carried by a factory or setValue exception is merged into the caller's
            // status, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so that callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
