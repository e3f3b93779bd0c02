/*
 * Reads and writes the AUTOSAR root container. While parsing, startElement hands ADMIN-DATA and
 * AR-PACKAGES children to their readers and skips INTRODUCTION, and endElement builds a
 * ContainerDataNode of type AUTOSAR from the NAME, TYPE and VALUE attributes. For writing, write
 * collects matching nodes with getNodesFromParent, which flattens list nodes and keeps those
 * shallWrite accepts, then doWrite renders each one with its ADMIN-DATA and AR-PACKAGES content
 * and XSD attributes from the asc421 hook. Exactly one non-empty AUTOSAR entry must result, and
 * each step stops once the shared OperationStatus holds an error.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.autosar.AR_PACKAGES;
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

@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance; the protected constructor limits creation to this package and subclasses.
     */
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    public static final String TAG = "AUTOSAR";
    /**
     * CLASS and TYPE are used both to build the parsed node and by shallWrite to pick the nodes to
     * write.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AUTOSAR";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Child tags not listed here get no reader from startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(4);
    static {
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    //remove the default constructor to avoid the creation of new instances.
    protected AUTOSAR()
    {
        super();
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        // The name stays null when the element has no NAME attribute.
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            String type = xmlNode.getAttribute("TYPE");
            // When no TYPE is given, the node type falls back to AUTOSAR.
            if (type == null)
                type = TYPE;
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // VALUE is applied only when the created node is a value node and the attribute is
            // present; a failed setValue returns null with the error left in status.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }

            ret = node;
        } catch (InvalidOperationException ex) {
            // Errors from node creation are added to status and ret stays null.
            status.addStatus(ex.getStatus());
        }

        return ret;
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty entries are left out, so content only gathers AUTOSAR nodes that
            // produced output.
            if ((entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Zero entries add a minimum-occurrence error and more than one a maximum-occurrence
        // error; for example, two AUTOSAR containers under one parent write nothing.
        if ((content == null) || (content.length() < 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(
                                    TYPE, 1, parent));
            return null;
        }
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                    TYPE, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        // Whether Helper returns all variants depends on isWriteAllVariants in the ASC writer
        // options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // On an error the children gathered so far are returned; write checks status before
            // using them.
            if (!status.isOk()) {
                return children;
            }
            // the children to write must be determined by the configured writer options
            if (!options.shouldBeWritten(child))
                continue;

            // List nodes are not written themselves; their children are searched recursively, so
            // AUTOSAR nodes inside lists appear in the flat result in traversal order.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            }
            else
            {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // A node is written only if it is a ContainerDataNode whose node type equals AUTOSAR.
        return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // ADMIN-DATA is added before AR-PACKAGES, which fixes their order in the output.
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(AR_PACKAGES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // write the XSD attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // If the Content reports itself empty, null is returned and write skips the entry.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc421.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    /**
     * Only the map is new; the reader objects in it are the same ones held by s_children.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        //return a copy of the child readers
        return new HashMap<String, IGenericReader>(s_children);
    }
}
