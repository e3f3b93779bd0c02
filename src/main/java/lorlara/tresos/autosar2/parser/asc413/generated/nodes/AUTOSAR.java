package lorlara.tresos.autosar2.parser.asc413.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.autosar.AR_PACKAGES;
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
 * Represents the XSD content of AUTOSAR.
 * <p>
 * All children of this class are described in <code>s_children</code>.
 * And all attributes/children of <code>s_children</code> will be added to this nodes
 * {@link ParsedNode#getXSDAttributesMap() userobject as xsdattributes/children}.
 * </p>
 * To customize this use INSTANCE of ...hooks.nodes.AUTOSAR.
 * <br />
 */
@Customized
public class AUTOSAR implements IGenericReader, IXSDAttributeContainer {
    /**
     * Singleton.
     */
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    /**
     * The xml-element name.
     */
    public static final String TAG = "AUTOSAR";

    /**
     * Class the resulting {@link INode} in the DataModel has.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * Type the resulting {@link INode} in the DataModel has.
     */
    public static final String TYPE = "AUTOSAR";

    /**
     * All attributes and xsd-children with their xml-tags for faster access.
     * @see IXSDAttributeContainer#getChildReaders()
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * Static initialization of <code>s_attributes</code>.
     */
    static {
        // Only S and T are known as attributes, and both are ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * List of all children of this class as <code> [xml-tag, readerinstance]</code>.
     * This implies no order of the children!<br>
     * If you expect this nodes to have ordered children, then you have to change the implementation!
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Static initialization of <code>s_children</code>.
     */
    static {
        // HashMap keeps no order, so the order of children in a document is not kept or checked
        // while reading.
        s_children = new HashMap<String, IGenericReader>(4);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        // INTRODUCTION is accepted while reading but dropped; doWrite never writes it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * protected because of extendability.
     */
    protected AUTOSAR() {
    }

    /**
     * Returns a {@link Content} representing this class
     * that contains all values specified by the given {@link INode}.
     * All specified xsd-attributes or -children will be added to this {@link Content}, too.
     * It performs a min/max-check of the child in the context of the given {@link INode}.
     * @param parent        The parent of this node.
     * @param options       Some options to control the behaviour of the parser.
     * @param status        An {@link OperationStatus} to collect errors/warnings.
     * @return The {@link Content} with the nodes, values and attributes (and children). Il founf child is more then max, then <code>null</code> is returned;
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        // Nodes are collected with list nodes flattened, so AUTOSAR nodes nested in lists are also
        // found.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;

            // Empty entries are skipped, so a node that gives no content counts as missing for the
            // checks below.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Exactly one AUTOSAR root is required. Zero written entries is a min-occurrence error and
        // two or more is a max-occurrence error; both return null.
        if (content == null || content.length() < 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Helper functions which returns all children in the given parent for parsing with this class.
     * @param parent The parent to search in.
     * @param options Some options to control the behaviour of the parser.
     * @param status An {@link OperationStatus} to collect errors/warnings.
     * @return A list of all found children.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        // Whether every variant or only the active one is read depends on the writer option.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;

            // Nodes the options exclude are skipped before the list check, so an excluded list
            // hides all of its children.
            if (!options.shouldBeWritten(child))
                continue;

            // List nodes are only containers: their contents are searched recursively and the list
            // itself is never written.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk())
                return children;
        }

        return children;
    }

    /**
     * Returns <code>true</code>, if the given {@link INode} can be written with this class.
     * @param node       The node to check.
     * @param options    Some options to control the behaviour of the parser.
     * @param status     An {@link OperationStatus} to collect errors/warnings.
     * @return <code>true</code>, if the node can be written with this class; <code>false</code>, otherwise.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof ContainerDataNode && TYPE.equals(node.getNodeType()));
    }

    /**
     * Does the write operation for one node.
     * It creates <code>Content</code> with some checks (min/max, type, class), and calls the children to be written into content.
     * @param node          The node to write.
     * @param options       Some options to control the behaviour of the parser.
     * @param status        An {@link OperationStatus} to collect errors/warnings.
     * @return A {@link Content} of the node.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 gives no fixed position to the element.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // ADMIN-DATA is added before AR-PACKAGES; the order of these adds sets the element order
        // in the output.
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(AR_PACKAGES.write(node, options, status));
        if (!status.isOk())
            return null;

        // Attributes are set last; a content holding only attributes may still count as empty
        // below.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;

        // An AUTOSAR element with no children becomes null, which write then reports as a
        // min-occurrence error.
        return (content.isEmpty()) ? null : content;
    }

    /**
     * Returns a map with the values of the xsd-specific attributes.
     * @param node      The {@link INode}, which contains the data to transform into xml.
     * @param value     Possible content, may be null.
     * @param options   Some common options to control I/O-behaviour.
     * @param status    An {@link OperationStatus} to collect errors/warnings.
     * @return a {@link Map} with the complete content of the xsd-attributes as string.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.AUTOSAR.INSTANCE.getXSDAttributes(node, value, options, status);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown child tags give null, so there is no reader for them.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            // A missing TYPE attribute falls back to the AUTOSAR type, so shallWrite accepts the
            // read node when it is written back.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The node name may be null when the element has no NAME attribute.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE is applied only when the created node can hold one; the value is passed with
            // the same 1024 limit used for SHORT-NAME.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Errors during creation go into status and give null, so no partial node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a flatmap of all children of this class.
     * The children will be
     * <pre>
     *    [xmltag,childreader]
     * </pre>
     * Do not change anything in this returned map!<br>
     * If you expect this nodes to have ordered children, then you have to
     * reorder <code>s_children</code> to <code>moCh</code>!
     * @return A flatmap with <code>[xmltag, childreader]</code>.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned, so callers cannot change the shared static s_children.

        return new HashMap<String, IGenericReader>(s_children);
    }
}
