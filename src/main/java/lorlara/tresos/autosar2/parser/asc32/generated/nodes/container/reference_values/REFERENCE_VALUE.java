/*
 * Converts between REFERENCE-VALUE elements and reference data nodes of node type "REFERENCE".
 * When writing, write walks the parent's descendants through getNodesFromParent, keeps those
 * accepted by shallWrite, and has doWrite produce a DEFINITION-REF child followed by a VALUE-REF
 * child for each. When reading, startElement and startAttribute pick readers from static maps, and
 * endElement builds the reference node. Before the value is set, it passes through a customization
 * hook. Each method shares the caller's OperationStatus and returns early once it signals failure.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.values.reference_value.VALUE_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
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
 * <code>REFERENCE-VALUE</code> element parser, value reading <b>customized</b>
 */
@Customized public class REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader; the empty protected constructor means the static maps are the only state.
     */
    public final static REFERENCE_VALUE INSTANCE = new REFERENCE_VALUE();

    public final static String TAG = "REFERENCE-VALUE";
    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;
    public final static String TYPE = "REFERENCE";
    
    protected REFERENCE_VALUE()
    {
    }
    
    /**
     * Merges the elements of all qualifying nodes. Null is returned when none produce output or
     * when status fails, so an empty Content never comes back.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        for (INode node : getNodesFromParent(parent, options, status))
        {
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
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();
        // The ASC writer option decides whether children of all variants are visited.
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
                return nodes;
            if (!options.shouldBeWritten(node))
                continue;
            if ((node instanceof ListDataNode) || (node instanceof ListSchemaNode))
            {
                // Recurses into list nodes so their members appear in place: [R1, L[R2, R3]]
                // yields [R1, R2, R3] if all qualify. The status check afterward stops the walk
                // after a failing subtree.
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
        // Both the class and the node type must match; a ReferenceDataNode of another type is not
        // written. The options and status are unused.
        return (node instanceof ReferenceDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int index = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, index);
        // DEFINITION-REF is written first and VALUE-REF second, which sets the child order.
        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(VALUE_REF.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // An empty element is turned into null so write leaves it out.
        return content.isEmpty() ? null : content;
    }
    
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Only DEFINITION-REF and VALUE-REF child names map to readers; any other name yields
        // null.
        return s_children.get(node.getLocalName());
    }
    
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // S and T are mapped to IGNORE_ELEMENT; unlisted attributes give null.
        return s_attributes.get(attributeName);
    }
    
    /**
     * Creates the reference node when the element closes. NAME may be absent, leaving the name
     * null, and TYPE defaults to "REFERENCE". Null is returned if the factory throws
     * InvalidOperationException, the hook fails, or setting the value fails.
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
            if (result instanceof IValueNode)
            {
                String value = null;
                if (node.hasAttribute("VALUE"))
                    value = node.getAttribute("VALUE");
                // The hook runs for every value node, even when no VALUE attribute was present.
                // Its returned string replaces the attribute value and may be null.
                value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.REFERENCE_VALUE.INSTANCE.getValue(node, value, options, status);
                // A hook failure aborts node creation before any value is set.
                if (!status.isOk())
                    return null;
                // A null value from the hook leaves the node without a value.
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
            // The exception's status is copied into the caller's status and null signals the
            // failure.
            status.addStatus(exc.getStatus());
            return null;
        }
        return result;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new map so the shared child table cannot be modified through it.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Maps are created once and filled in the static block, and every caller of the class reads
     * from them.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private final static Map<String, IGenericReader> s_children;
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
}
}
