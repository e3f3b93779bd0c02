/*
 * Converts between ECUC-VALUES XML elements and list data nodes in both directions. For writing,
 * write collects the parent's matching children and wraps each in an ECUC-VALUES element filled by
 * ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write. It then rejects the result if more than
 * one non-empty element remains. For reading, startElement hands each known child tag to its
 * registered reader, and endElement builds a ListDataNode whose name comes from MODULE_REFS. Each
 * step checks the shared OperationStatus after every call and stops with null, or with the list
 * gathered so far, once it reports an error.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection.ecuc_values.ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL;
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
 * Generated schema node parser for ECUC-VALUES.
 */
@Customized
public class ECUC_VALUES implements IGenericReader {

    public final static ECUC_VALUES INSTANCE = new ECUC_VALUES();

    public static final String TAG = "ECUC-VALUES";
    public static final Class <? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "";

    /**
     * Maps child tag names to their readers; startElement looks names up here, so any unregistered
     * tag yields null.
     */
    private static final Map <String, IGenericReader> s_children
        = new HashMap <String, IGenericReader> (2);
    static
    {
        // Only one child tag is registered for this element.
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL", ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.INSTANCE);
    }

    protected ECUC_VALUES()
    {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // A failed status is checked before iterating, because the returned list may be partial
        // when collection stopped early.
        List <INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);

            if (!status.isOk())
            {
                return null;
            }

            // Entries that are null or empty are dropped, so a matching child that produced no
            // nested output does not count toward the occurrence limit.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // The element may occur at most once. With two matching children that both produce
        // non-empty output, content holds two entries, an error status is added and nothing is
        // written.
        if (content != null && content.length() > 1)
        {
            // more than 1 node for MAX_OCCURENCE == 1.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List <INode> children = new ArrayList <INode> ();
        // Only direct children are examined. Unlike ECU_EXTRACT_REF, nested lists are not
        // descended into and options.shouldBeWritten is not consulted.
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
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
     * Checks, if the node should be written, based on options and nodetype. Does not check child- or
     * parentnodes.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // A node matches only if it is a ListDataNode whose node type equals the empty string
        // exactly; a null type fails the equals check.
        return (  (node instanceof ListDataNode && "".equals(node.getNodeType())) );
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        Content parentContent = new Content(TAG, -1);
        // The nested writer receives this node as its parent, so the nested elements are drawn
        // from this node's own children.
        Content content = ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.write(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        parentContent.add(content);

        // Returning null for an empty wrapper lets write skip this node rather than emit a bare
        // ECUC-VALUES tag.
        return parentContent.isEmpty() ? null : parentContent;
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(node.getLocalName());
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The node name is resolved through the MODULE_REFS hook rather than read from a NAME
        // attribute.
        String name = MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk())
        {
            return null;
        }
        INode node;
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE; // default node type of this tag
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // The VALUE attribute is applied only when the factory produced a value node;
            // otherwise the created node is returned without a value.
            if (node instanceof IValueNode)
            {
                String value = null;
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
            }
        }
        catch (InvalidOperationException ex)
        {
            // Failures from the factory or setValue are moved into the status, and null is
            // returned so the caller builds no node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = (node);
        return ret;
    }

    
    public Map <String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap <String, IGenericReader> (s_children);
    }

}
