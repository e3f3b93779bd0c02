/*
 * Reads and writes the root AUTOSAR element. write asks getNodesFromParent for candidate nodes: it
 * walks the parent's children, flattens list nodes, and keeps ContainerDataNodes of type
 * "AUTOSAR". doWrite turns each candidate into an AUTOSAR tag holding ADMIN-DATA, then
 * AR-PACKAGES, plus XSD attributes from the asc440 hook. write then requires exactly one non-empty
 * result. When reading, startElement dispatches child tags through s_children and endElement
 * builds a ContainerDataNode from the NAME, TYPE and VALUE attributes. Both static maps are filled
 * once and only read afterwards.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.autosar.AR_PACKAGES;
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
public class AUTOSAR
    implements IGenericReader, IXSDAttributeContainer
{
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    public final static String TAG = "AUTOSAR";

    /**
     * endElement passes this class to the factory, so every node it builds is requested as a
     * ContainerDataNode.
     */
    public final static Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * Used both as the node type that shallWrite matches and as the fallback when the XML has no
     * TYPE attribute.
     */
    public final static String TYPE = "AUTOSAR";

    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * ADMIN-DATA and AR-PACKAGES get real readers, FILE-INFO-COMMENT and INTRODUCTION are skipped,
     * and any other tag gets null from startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap(8);

    static {
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Being protected, the constructor keeps callers outside the package and subclasses on the
     * shared INSTANCE.
     */
    protected AUTOSAR()
    {
    }

    /**
     * Entries that come back null or empty are skipped and do not count toward the occurrence
     * check. Exactly one written entry is required, so two matching containers under one parent
     * that both produce output give a max-occurrence error and return null.
     */
    public static Content write(INode parent, final WriterOptions options,
        final OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }

        // content is created only on the first real entry, so null here means no candidate
        // produced any output.
        if ((content == null) || (content.length() < 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Collects candidates depth-first in child order, recursing through list nodes so that
     * containers wrapped in lists are returned flat. On a failed status it returns the partial
     * list, which write discards after its own status check.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
        final OperationStatus status)
    {
        final List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent,
            options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (status.isOk() == false) {
                return children;
            }
            // This filter runs before the list check, so an excluded list node hides everything
            // inside it.
            if (options.shouldBeWritten(child) == false) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (status.isOk() == false) {
                    return children;
                }
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (status.isOk() == false) {
                return children;
            }
        }
        return children;
    }

    /**
     * Accepts only a ContainerDataNode whose node type is "AUTOSAR"; the options and status do not
     * affect the result.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
        final OperationStatus status)
    {
        return ((node instanceof ContainerDataNode) && (TYPE.equals(node.getNodeType())));
    }

    /**
     * Children are added in the order ADMIN-DATA then AR-PACKAGES, which becomes their order in
     * the output. Each child write is followed by a status check, so a failing child stops the
     * rest.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        content.add(ADMIN_DATA.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(AR_PACKAGES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // Returns null instead of an empty tag, which lets write skip nodes that produced nothing.
        return content.isEmpty() ? null : content;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value,
        WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.AUTOSAR.INSTANCE
            .getXSDAttributes(node, value, options, status);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node from three XML attributes: NAME (may be null), TYPE (falls back to
     * "AUTOSAR"), and VALUE, which is applied only when the created node is an IValueNode. A
     * factory failure or a failed setValue returns null, with the failure recorded in the status.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // An absent TYPE attribute reads as null here and falls back to the default type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (status.isOk() == false) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
