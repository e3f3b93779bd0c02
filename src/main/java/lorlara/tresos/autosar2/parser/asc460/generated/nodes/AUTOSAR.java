/*
 * Reads and writes the root AUTOSAR element as a container node. Writing starts at write, which
 * gathers candidates through getNodesFromParent; that method flattens list nodes recursively and
 * keeps only AUTOSAR-typed containers. doWrite renders each candidate into ADMIN-DATA and
 * AR-PACKAGES children plus XSD attributes from the asc460 hook, and exactly one non-empty result
 * must remain. When reading, child tags are mapped to their readers through s_children, and
 * endElement builds the node from the NAME, TYPE and VALUE attributes. Each step checks the shared
 * OperationStatus and stops once it fails.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.autosar.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
 * Parser + Writer for node AUTOSAR
 * 
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer
{
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    public static final String TAG = "AUTOSAR";
    /**
     * Node class passed to createNode in endElement and tested against in shallWrite.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    /**
     * Default node type when the element has no TYPE attribute, and the type that shallWrite
     * requires.
     */
    public static final String TYPE = "AUTOSAR";

    /**
     * The map containing the attribute parsers. The key is the name of the tag,
     * the value is the attribute parser to be used to parse the the contents of
     * the tag.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The map containing the child parsers. They key is the name of the tag,
     * the value is the node parser to be used to parse the contents of the tag.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
    static
    {
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected, so instances come only from INSTANCE, subclasses or classes in the same package.
     */
    protected AUTOSAR()
    {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // Nodes whose doWrite returns null or empty content are skipped and do not count toward
        // the occurrence checks below.
        for (INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }

        // If no node produced content, a min-occurrence violation is reported against the parent.
        if (content == null || content.length() < 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // For example, two AUTOSAR containers that both produce content give length 2 and a
        // max-occurrence violation, so nothing is written.
        if (content != null && content.length() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // On failure the children gathered so far are returned, so callers must check status
            // before using the list, as write does.
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
                // the node is not marked for writing
                continue;

            // if we find an abstract object, add all that need writing to the
            // list
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                // List nodes are never written themselves. Their children pass through the same
                // shouldBeWritten and shallWrite filters by recursion, so nested lists flatten
                // into one list.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else
            {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Only a ContainerDataNode whose node type equals AUTOSAR qualifies; status is not changed
        // here.
        boolean result = (node instanceof ContainerDataNode
                          && INSTANCE.TYPE.equals(node.getNodeType()));
        // node itself cannot determine that he is never to be written in this
        // version or in this format, so no further validation needed.
        return result;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // ADMIN-DATA is added before AR-PACKAGES, which fixes their order inside the element.
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(AR_PACKAGES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // Attributes are set after the children, with a null value because the container carries
        // no text.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // When isEmpty reports true, null is returned and write leaves this node out.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc460.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // hook up the tag to it's child parse methods.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // hook up the attrib name to the according parser to parse the
        // attribute value.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        INode ret = null;
        String name = null;
        // Without a NAME attribute the name stays null and is passed to createNode as it is.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        try
        {
            String type = xmlNode.getAttribute("TYPE");
            // A TYPE attribute on the element takes precedence; without one the node gets the
            // default AUTOSAR type.
            if (type == null)
            {
                type = TYPE;
            }
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE attribute is applied only when the created node is an IValueNode; otherwise
            // it is ignored.
            if (ret instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)ret).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }

        } catch (InvalidOperationException ex)
        {
            // Failures thrown while the node is created or its value is set go into status, and
            // the caller gets null.
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    /**
     * @return A defensive copy of the internal child generic reader map.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Changes the caller makes to the returned map leave s_children, and so startElement,
        // unaffected.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
