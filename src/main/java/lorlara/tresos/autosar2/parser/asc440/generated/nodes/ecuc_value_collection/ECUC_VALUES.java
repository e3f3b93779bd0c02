/*
 * Converts between the ECUC-VALUES XML element and ListDataNode nodes whose node type is the empty
 * TYPE, in both directions. For writing, write gathers the matching direct children of a parent
 * through getNodesFromParent and shallWrite. It renders each one with doWrite, which hands the
 * element body to ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write, and it rejects output
 * with a length above one. For reading, the shared INSTANCE is the reader: startElement passes the
 * one known child tag to its reader, and endElement builds the list node, taking its name from the
 * MODULE_REFS hook. Each step checks the shared OperationStatus and stops once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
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

/**
 * Text: <i>n/a</i>
 *
 * NodeType: {@link ListDataNode} - <code>Type: ""</code>
 */
@Customized
@SuppressWarnings("unused")
public class ECUC_VALUES implements IGenericReader
{
    /**
     * Shared reader and writer instance; the constructor is protected, so callers use this field.
     */
    public static final ECUC_VALUES  INSTANCE                     = new ECUC_VALUES();
    public static final String       TAG                          = "ECUC-VALUES";
    public static final Class<? extends INode>
                                     CLASS                        = ListDataNode.class;
    public static final String       TYPE                         = "";

    /**
     * Maps a child tag's local name to its reader; it is filled once in the static block, looked
     * up by startElement and copied by getChildReaders.
     */
    private static final Map<String, IGenericReader>
                                     s_children                   = new HashMap<String, IGenericReader>(2);
    static
    {
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL"
            , ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_VALUES()
    {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until some node yields a non-empty entry, so a parent without matching
        // children returns null and no element is written.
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
            if (entry == null || entry.isEmpty())
            {
                continue;
            }
            if (content == null)
            {
                content = new Content();
            }
            content.add(entry);
        }

        // At most one ECUC-VALUES element per parent: if two qualifying list nodes each produce
        // non-empty content, length is 2, a max-occurrence violation is added to status and
        // nothing is returned.
        if ((content != null) && (content.length() > 1))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-VALUES", 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // Only direct children are examined: nested lists are not descended and
        // options.shouldBeWritten is not consulted here, unlike in ECU_EXTRACT_REF.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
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

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Matches on both node class and node type, so a ListDataNode with any other type is not
        // written by this class.
        return (node instanceof ListDataNode) && "".equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content("ECUC-VALUES", desiredIndex);

        content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // An element with no body is dropped (null), which write then skips.
        return (content.isEmpty()) ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown tags get a null reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The node name comes from the MODULE_REFS hook rather than from a NAME attribute.
        String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk())
        {
            return null;
        }
        INode node;
        try
        {
            // A missing TYPE attribute falls back to the same empty type that shallWrite matches
            // on.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = "";
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is applied only if the factory returns an IValueNode, and only from a VALUE
            // attribute; element text is not read here.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Failures from node creation or from setting the value are turned into status
            // entries, and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
