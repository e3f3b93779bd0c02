/*
 * Serializes and parses the ECU-EXTRACT-REF element, a reference whose text is a slash-separated
 * path and which may carry a DEST attribute. On write, getNodesFromParent walks the parent's
 * children, descending into list data and list schema nodes, to collect reference nodes of type
 * ECU_EXTRACT. doWrite turns each node into an element, taking DEST from getXSDAttributes and the
 * text from getValue, which asks the 4.0.2 hook and then checks the result with verifyValue. write
 * allows at most one resulting element. On read, the element has no child elements; startAttribute
 * picks attribute readers, and endElement builds the reference node from NAME, TYPE, and VALUE or
 * the element text.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_value_collection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_value_collection.ecu_extract_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class ECU_EXTRACT_REF implements IGenericReader, IXSDAttributeContainer
{
    public final static String TAG = "ECU-EXTRACT-REF";

    public final static Class<? extends INode> CLASS = ReferenceDataNode.class;

    public final static String TYPE = "ECU_EXTRACT";

    /**
     * The pattern is an optional leading slash followed by slash-separated segments, each a letter
     * and then up to 1024 letters, digits or underscores. For example, "/Ext/Ecu_1" fits as a
     * slash, segment Ext, then the segment Ecu_1.
     */
    public final static Restriction RESTRICTION = new Restriction("",
            "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
            -1);

    public final static ECU_EXTRACT_REF INSTANCE = new ECU_EXTRACT_REF();

    /**
     * Holds attribute readers keyed by XML attribute name. DEST has its own reader, S, T and BASE
     * map to the ignore reader, and INDEX maps to the reader for unsupported indexed references.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            8);

    static
    {
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX",
                ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    protected ECU_EXTRACT_REF()
    {

    }
    
    /**
     * Returns null when nothing is produced or the status fails, and reports a max-occurrence
     * error when more than one element results.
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
        // For example, two ECU_EXTRACT reference nodes found under different nested lists of the
        // same parent give two entries and therefore the error.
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
        for (INode child : Helper.getChildren(parent, options
                .getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return children;
            }
            // Children rejected by the options are skipped before any type check, so a rejected
            // list node hides everything below it.
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            // List nodes are flattened: their matching descendants are added at this level in
            // traversal order, and the list node itself is never added.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) 
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else if (shallWrite(child, options, status)) 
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
     * Only reference nodes whose node type equals ECU_EXTRACT are written.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status)
    {
        return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
    }
    
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status)
    {
        
        Content content = new Content(TAG, -1);
        
        // Attributes are computed first, so a failure there abandons the element before the value
        // is fetched.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }
        
        CommentedValue value = getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // A null value leaves the element without text, and whether it is kept then depends on
        // content.isEmpty() with the attributes alone.
        if (value != null)
        {
            content.setValue(value.getValue());
        }
        
        return content.isEmpty() ? null : content;
    }
    
    public static CommentedValue getValue(INode node, WriterOptions options,
            OperationStatus status)
    {
        // the reference value is produced by the 4.0.2 customizing hook
        CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE
                .getValue(node, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // The node's own name is reported as the attribute name in a restriction violation.
        verifyValue(node, node.getName(), value != null ? value.getValue() : null,
                options, status);
        if (!status.isOk())
        {
            return null;
        }
        return value;
    }
    
    /**
     * Skips the check for a null value or when validation is off. A mismatch only adds a
     * restriction status, and callers see it by testing the status afterwards.
     */
    public static void verifyValue(INode node, String attribName, String value,
            WriterOptions options, OperationStatus status)
    {
        if (value == null )
        {
            return;
        }
    
        if (!options.isValidationEnabled())
        {
            return;
        }
    
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
                    attribName, value, RESTRICTION.toString()));
        }
    
    }
    
    public static Map<String, String> getXSDAttributes(INode node,
            String value, WriterOptions options, OperationStatus status)
    {
        // LinkedHashMap keeps the attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
    
        CommentedValues values = DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            return attributes;
        }
        // No DEST values leaves the map empty, and exactly one becomes the attribute. More than
        // one is a max-occurrence error, and the map is returned without DEST.
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            attributes.put("DEST", values.getValues()[0]);
        }
     
        return attributes;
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
        // The element has no child elements to read, so every child gets null.
        return null;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown attribute names yield null.
        return s_attributes.get(attrName);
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
        String name = null;
        // The node name is the NAME attribute when present and null otherwise.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try
        {
            String value;
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (!(node instanceof IValueNode))
            {
                ret = node;
                return ret;
            }
            value = null;
            // An explicit VALUE attribute takes precedence over the element's text content.
            if (xmlNode.hasAttribute("VALUE"))
            {
                value = xmlNode.getAttribute("VALUE");
            }
            else
            {
                value = xmlNode.getContent();
            }
            // Either source goes through the 4.0.2 hook, which may change it, before it is stored;
            // a failing status there discards the node.
            value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECU_EXTRACT_REF.INSTANCE
                    .getValue(xmlNode, value, options, status);
            if (!status.isOk())
            {
                return null;
            }         
            // A null from the hook leaves the node without a value, but the node is still
            // returned.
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

}
