/*
 * Converts between the AR-PACKAGES XML element and list nodes of type TOP-LEVEL-PACKAGES, in both
 * directions. On writing, write gathers matching list children of a parent through
 * getNodesFromParent and shallWrite. It wraps each one in an AR-PACKAGES element through doWrite,
 * which hands the package bodies to AR_PACKAGE, and it rejects more than one such element per
 * parent. On reading, the shared INSTANCE passes AR-PACKAGE children to the AR_PACKAGE reader
 * through startElement and builds the list node in endElement.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AR_PACKAGES
        implements IGenericReader
{
    public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();
    public static final String TAG = "AR-PACKAGES";
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "TOP-LEVEL-PACKAGES";

    /**
     * Child element readers keyed by local tag name; only AR-PACKAGE is registered, so
     * startElement returns null for any other child tag.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put(AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE);
    }

    protected AR_PACKAGES()
    {}

    public static Content write(
            INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        // Stays null until a non-empty entry arrives, so a parent with no matching children yields
        // null rather than an empty element.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry == null || entry.isEmpty())
                continue;
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // This tag may appear at most once under a parent: a length above 1 records a
        // max-occurrence violation and discards all output.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(
            INode parent,
            WriterOptions options,
            OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Helper.getChildren may already have recorded a failure; the children collected so
            // far are returned, and callers check status before using them.
            if (!status.isOk())
                return children;
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk())
                return children;
        }
        return children;
    }

    public static boolean shallWrite(
            INode node,
            WriterOptions options,
            OperationStatus status)
    {
        // Only a ListDataNode whose node type is exactly TOP-LEVEL-PACKAGES qualifies; options and
        // status are not consulted.
        return node instanceof ListDataNode
                && TYPE.equals(node.getNodeType());
    }

    public static Content doWrite(
            INode node,
            WriterOptions options,
            OperationStatus status)
    {
        // A fixed index of -1 is passed, unlike AR_PACKAGE.doWrite, which asks Helper for an index
        // derived from the node.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        content.add(AR_PACKAGE.write(node, options, status));
        if (!status.isOk())
            return null;
        // An element with nothing inside is returned as null so that write skips it.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(
            IXMLParser parser,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME"))
            name = xmlNode.getAttribute("NAME");
        INode node;
        try {
            // A TYPE attribute on the element overrides the default node type; without it,
            // TOP-LEVEL-PACKAGES is used, and a missing NAME gives the factory a null name.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory returned a value node; if setting it fails,
            // null is returned and the failure stays in status.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                    value = xmlNode.getAttribute("VALUE");
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                            1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        } catch (InvalidOperationException ex) {
            // Factory or value errors are turned into status entries, and null is returned instead
            // of a node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned, so callers that change the map cannot alter the shared static
        // registry.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
