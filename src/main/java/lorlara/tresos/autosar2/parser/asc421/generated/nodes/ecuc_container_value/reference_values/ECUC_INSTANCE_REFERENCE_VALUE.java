/*
 * Converts between the XML element ECUC-INSTANCE-REFERENCE-VALUE and a ContainerDataNode of node
 * type INSTANCE, in both directions. To write, write collects matching nodes below a parent
 * through getNodesFromParent and shallWrite. doWrite then builds one tagged Content per node from
 * the INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT and VALUE-IREF writers. To read, the
 * parser asks startElement and startAttribute for handlers, then calls endElement to create the
 * node. Every step checks the shared OperationStatus and stops early, or answers null, once it
 * fails.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.reference_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_abstract_reference_value.VARIATION_POINT;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_indexable_value.INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_instance_reference_value.VALUE_IREF;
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

public class ECUC_INSTANCE_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader; the constructor is protected, so callers use this instance or a subclass.
     */
    public static final ECUC_INSTANCE_REFERENCE_VALUE INSTANCE = new ECUC_INSTANCE_REFERENCE_VALUE();
    public static final String TAG = "ECUC-INSTANCE-REFERENCE-VALUE";
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * Default node type: it selects nodes for writing and is used when a read element has no TYPE
     * attribute.
     */
    public static final String TYPE = "INSTANCE";

    /**
     * S and T both map to the ignore handler, so these attributes are accepted without producing
     * data.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        // Keyed by local element name; each of the five nested elements is handled by the reader
        // of the same-named class.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("VALUE-IREF", VALUE_IREF.INSTANCE);
    }

    protected ECUC_INSTANCE_REFERENCE_VALUE()
    {
    }

    /**
     * Returns null when the status fails or no node gives a non-empty entry; otherwise one Content
     * with an entry per written node, created lazily on the first entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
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

        return content;
    }

    /**
     * List and list-schema children are searched recursively instead of kept, so matches nested in
     * lists come out flattened in traversal order. For example, a list holding two INSTANCE
     * containers and one other node adds two entries. Children refused by shouldBeWritten are
     * skipped with their whole subtree.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                // On failure a partial list comes back, so callers must check the status.
                return children;
            }

            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));

                if (!status.isOk())
                {
                    return children;
                }

                continue;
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
     * The options and status are unused; the test is class plus node type, so a ContainerDataNode
     * of another type is not written here.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // The parts are written in this fixed order, and the first one that fails the status ends
        // the write with null, skipping the later ones.
        content.add(INDEX.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }
        content.add(DEFINITION_REF.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }
        content.add(VARIATION_POINT.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }
        content.add(VALUE_IREF.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }

        // A node that produced no parts gives null, which write skips.
        return content.isEmpty() ? null : content;
    }

    // SUPPRESS UnusedFormalParameter FOR THE NEXT 3 METHODS
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // An element name that is not in the map gives null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node when the element closes. The name comes from NAME, or is null when that
     * attribute is absent; the type comes from TYPE, or falls back to INSTANCE.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        INode node = null;

        String name = null;

        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        try
        {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is read only when the created node is a value node.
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
            // A failing factory or setter becomes a status entry and a null result rather than a
            // thrown exception.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned, so changes by the caller leave the shared map unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
