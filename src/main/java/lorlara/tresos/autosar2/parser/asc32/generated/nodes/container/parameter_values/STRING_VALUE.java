/*
 * Converts between STRING-VALUE parameter elements and variable data nodes of node type "STRING".
 * For writing, write gathers matching descendants of a parent through getNodesFromParent and
 * shallWrite, then has doWrite build one element per node with a DEFINITION-REF child followed by
 * a VALUE child. For reading, startElement and startAttribute hand out readers from two static
 * maps, and endElement creates the data node from the element's attributes. One OperationStatus is
 * threaded through every call, and each step returns as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.parameter_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.parameter_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.values.string_value.VALUE;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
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
 * <code>STRING-VALUE</code> element parser
 */
public class STRING_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader; the constructor touches no fields, so creating it before the static
     * maps below are initialized causes no problem.
     */
    public final static STRING_VALUE INSTANCE = new STRING_VALUE();

    public final static String TAG = "STRING-VALUE";
    public final static Class<? extends INode> CLASS = VariableDataNode.class;
    public final static String TYPE = "STRING";
    
    protected STRING_VALUE()
    {
    }
    
    /**
     * Yields null, not an empty Content, when no node produces output or when status fails.
     * Callers must handle null. Elements are appended in the order getNodesFromParent returned the
     * nodes.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        for (INode node : getNodesFromParent(parent, options, status))
        {
            // getNodesFromParent may fail yet return a partial list; this check makes the loop
            // stop on its first pass in that case.
            if (!status.isOk())
                return null;
            Content xmlNode = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if ((xmlNode != null) && !xmlNode.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(xmlNode);
            }
        }
        return content;
    }
    
    /**
     * Depth-first walk that flattens list nodes. For children [A, L[B, C]] that all pass the
     * filters, the result is [A, B, C]. shouldBeWritten is tested before the list check, so an
     * excluded list drops its whole subtree. On failure, the nodes gathered so far are returned.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
                return nodes;
            if (!options.shouldBeWritten(node))
                continue;
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode))
            {
                nodes.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk())
                    return nodes;
            }
            else 
            {
                if (shallWrite(node, options, status))
                    nodes.add(node);
                if (!status.isOk())
                    return nodes;
            }
        }
        return nodes;
    }
    
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Both the Java class and the node type string must match, so a VariableDataNode of
        // another type is skipped. The options and status are not consulted.
        return (node instanceof VariableDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int index = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, index);
        // DEFINITION-REF is added before VALUE, which fixes the child order in the written
        // element.
        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // An element without content comes back as null, and write then adds nothing for it.
        return content.isEmpty() ? null : content;
    }
    
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Names not in s_children give null; only DEFINITION-REF and VALUE have readers.
        return s_children.get(node.getLocalName());
    }
    
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attributeName);
    }
    
    /**
     * Runs when the element closes. NAME is optional and stays null when absent, and a missing
     * TYPE falls back to "STRING". Returns null if creation throws InvalidOperationException or
     * value parsing fails.
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        INode result = null;
        String nodeName = null;
        if (node.hasAttribute("NAME"))
            nodeName = node.getAttribute("NAME");
        try
        {
            String nodeType = node.getAttribute("TYPE");
            if (nodeType == null)
                nodeType = TYPE;
            result = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
            // The VALUE attribute is applied only when the factory returns a value node; any other
            // node is returned without a value.
            if (result instanceof IValueNode)
            {
                String value = null;
                if (node.hasAttribute("VALUE"))
                    value = node.getAttribute("VALUE");
                if (value != null)
                {
                    // parse value string to VT_... depending on node type
                    ((IValueNode)result).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        }
        catch (InvalidOperationException exc)
        {
            // The failure is merged into the caller's status instead of being rethrown.
            status.addStatus(exc.getStatus());
            return null;
        }
        return result;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private final static Map<String, IGenericReader> s_children;
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("VALUE", VALUE.INSTANCE);
}
}
