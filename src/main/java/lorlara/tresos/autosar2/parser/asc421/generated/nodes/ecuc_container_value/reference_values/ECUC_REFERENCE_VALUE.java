/*
 * Converts between the XML element ECUC-REFERENCE-VALUE and a ReferenceDataNode of node type
 * REFERENCE, in both directions. To write, write collects matching nodes below a parent through
 * getNodesFromParent and shallWrite. doWrite then emits one tagged Content per node, made from the
 * INDEX, DEFINITION-REF, ANNOTATIONS, VARIATION-POINT and VALUE-REF writers. To read, startElement
 * and startAttribute supply handlers for nested elements and attributes. endElement then creates
 * the node and passes it to a customizing hook, whose answer becomes the result. The shared
 * OperationStatus carries failures, and each step returns early or null once it is not ok.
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
import lorlara.tresos.autosar2.parser.asc421.generated.values.ecuc_reference_value.VALUE_REF;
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

@Customized
public class ECUC_REFERENCE_VALUE implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared reader; because the constructor is protected, outside code relies on this instance or
     * a subclass.
     */
    public static final ECUC_REFERENCE_VALUE INSTANCE = new ECUC_REFERENCE_VALUE();
    public static final String TAG = "ECUC-REFERENCE-VALUE";
    public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
    /**
     * Default node type, used to pick nodes for writing and for a read element that has no TYPE
     * attribute.
     */
    public static final String TYPE = "REFERENCE";

    /**
     * S and T are mapped to the ignore handler, so they are accepted and yield no data.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
        // Lookup by local element name; VALUE-REF is the entry specific to this element, and the
        // other four are shared with the instance-reference variant.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("INDEX", INDEX.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("VARIATION-POINT", VARIATION_POINT.INSTANCE);
        s_children.put("VALUE-REF", VALUE_REF.INSTANCE);
    }

    protected ECUC_REFERENCE_VALUE()
    {
    }

    /**
     * Gives null if the status fails or if no node yields a non-empty entry. Otherwise it gives a
     * single Content holding one entry per node, which is allocated only when the first entry
     * appears.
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
     * List and list-schema nodes are descended into rather than collected, so references inside
     * nested lists end up in one flat list in traversal order. Example: a parent with one
     * REFERENCE node and a list holding two more gives three entries. Children that
     * shouldBeWritten rejects are skipped together with everything below them.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                // A partial list is returned on failure, so the caller's status check decides
                // whether it is used.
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
     * Neither options nor status is consulted: only a ReferenceDataNode whose node type equals
     * REFERENCE qualifies.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return node instanceof ReferenceDataNode && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The index from Helper goes into the Content together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Parts are added in a fixed sequence; as soon as one fails the status, the method returns
        // null and the rest are not written.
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
        content.add(VALUE_REF.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }

        // An entry with no parts becomes null, and write leaves it out.
        return content.isEmpty() ? null : content;
    }

    // SUPPRESS UnusedFormalParameter FOR THE NEXT 3 METHODS
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Unknown element names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * The name comes from the NAME attribute, or is null without it; the node type comes from
     * TYPE, or is REFERENCE when TYPE is missing.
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

            // The VALUE attribute is only consulted when the factory returned a value node.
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
            // Exceptions from creating the node or setting its value are recorded in the status,
            // and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
        }

        // endElement returns the hook's result rather than node itself, and the hook is only
        // reached when creation and value setting both succeeded.
        ret = node;
        // hand the created node to the customizing hook for post-processing
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_REFERENCE_VALUE.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // Callers get a copy, so editing it cannot change the shared reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
