/*
 * Converts between INSTANCE-REFERENCE-VALUE elements and container data nodes whose node type is
 * "INSTANCE". Writing starts at write, which asks getNodesFromParent for the qualifying
 * descendants, flattening list nodes on the way, and passes each one to doWrite. doWrite emits a
 * DEFINITION-REF child and then a VALUE-IREF child. Reading runs through startElement and
 * startAttribute, which look up readers in static tables, and ends in endElement, which creates
 * the container node. All methods report problems through the shared OperationStatus and abandon
 * work once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.container.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.instance_reference_value.VALUE_IREF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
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
 * <code>INSTANCE-REFERENCE-VALUE</code> element parser
 */
public class INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Reader instance used by callers; the class keeps no per-instance state, so all behavior
     * comes from the static tables.
     */
    public final static INSTANCE_REFERENCE_VALUE INSTANCE = new INSTANCE_REFERENCE_VALUE();

    public final static String TAG = "INSTANCE-REFERENCE-VALUE";
    public final static Class<? extends INode> CLASS = ContainerDataNode.class;
    public final static String TYPE = "INSTANCE";
    
    protected INSTANCE_REFERENCE_VALUE()
    {
    }
    
    /**
     * Collects one element per qualifying node into a single Content. The result is null when
     * there is nothing to write or when any step fails, so it is never an empty Content.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        for (INode node : getNodesFromParent(parent, options, status))
        {
            // Covers a failure that happened inside getNodesFromParent, which returns its partial
            // list rather than null.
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
     * Returns a flat list in document order. Children nested in list nodes are pulled up
     * recursively, so [X, L[Y]] becomes [X, Y] when every node passes. A list excluded by
     * shouldBeWritten is not entered at all.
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
            // List nodes are never written themselves; only their qualifying members are kept.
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
        // Requires a ContainerDataNode whose node type equals "INSTANCE"; containers of other
        // types are not selected. The options and status are not used.
        return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int index = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, index);
        content.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
            return null;

        // VALUE-IREF follows DEFINITION-REF, giving the element's child order. Either failing
        // discards the whole element.
        content.add(VALUE_IREF.write(node, options, status));
        if (!status.isOk())
            return null;
        
        // Null here tells write to skip the node.
        return content.isEmpty() ? null : content;
    }
    
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // Only DEFINITION-REF and VALUE-IREF resolve to readers; every other child name yields
        // null.
        return s_children.get(node.getLocalName());
    }
    
    public IXSDAttributeReader startAttribute(String attributeName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // S and T both map to IGNORE_ELEMENT; other attribute names return null.
        return s_attributes.get(attributeName);
    }
    
    /**
     * Builds the container node after the element ends. A missing NAME leaves the name null, and a
     * missing TYPE defaults to "INSTANCE". On an InvalidOperationException or a value-parsing
     * failure, null is returned with the status updated.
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
            // A VALUE attribute is honored only when the created node is a value node.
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
            // Converts the thrown failure into a status entry so the parse continues to report it
            // rather than unwind.
            status.addStatus(exc.getStatus());
            return null;
        }
        return result;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Gives callers their own copy so the static table stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }

    /**
     * Static lookup tables are filled once by the static initializer and shared by all uses of the
     * class.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private final static Map<String, IGenericReader> s_children;
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
}
}
