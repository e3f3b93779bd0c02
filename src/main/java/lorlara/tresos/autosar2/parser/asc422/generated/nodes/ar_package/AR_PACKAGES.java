/*
 * Converts between the AR-PACKAGES XML element and a ListDataNode of node type TOP-LEVEL-PACKAGES.
 * On writing, write gathers the parent's qualifying children through getNodesFromParent and
 * shallWrite, and doWrite turns each child into one AR-PACKAGES element whose entries come from
 * AR_PACKAGE.write. On reading, startElement routes AR-PACKAGE child elements to AR_PACKAGE's
 * reader, and endElement builds the list node. Every step shares one OperationStatus and returns
 * early once it stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.ar_packages.AR_PACKAGE;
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

/** Reads and writes the AR-PACKAGE elements under AR-PACKAGES */
public class AR_PACKAGES implements IGenericReader {

    /**
     * Shared stateless instance; the protected constructor keeps other code from creating more.
     */
    public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

    protected AR_PACKAGES() {
    } /* singleton */

    public static final String TAG = "AR-PACKAGES";

    public static final Class<? extends INode> CLASS = ListDataNode.class;

    public static final String TYPE = "TOP-LEVEL-PACKAGES";

    /**
     * Holds child element readers keyed by tag name. Only AR-PACKAGE is registered, so
     * startElement returns null for any other child tag.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        s_children.put(AR_PACKAGE.TAG, AR_PACKAGE.INSTANCE);
    } // Initializer

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        // A failure while collecting makes write return null and discards any nodes found so far.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Lists that produce no packages are skipped, so they do not count toward the limit
            // checked below.
            if ((entry == null) || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        // At most one AR-PACKAGES element is allowed per parent. For example, two
        // TOP-LEVEL-PACKAGES lists that both hold packages give a length of 2, which adds a
        // max-occurrence violation to status and returns null.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<>();

        // On each iteration, status is checked both before and after shallWrite, and the partial
        // list is returned as soon as it is not ok.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }

        return children;
    }

    /**
     * Only the class and the node type decide a match.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
                return ((node instanceof ListDataNode) &&
                                TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // No DesiredIndex for this case
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // The list node is passed to AR_PACKAGE as the parent, so each package inside it becomes
        // an AR-PACKAGE entry of this element.
        Content c = AR_PACKAGE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(c);

        // An empty list returns null rather than an empty tag, so write leaves it out.
        return content.isEmpty() ? null : content;
    }

    @Override
        public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {

        Object ret = null;

        // NAME is optional and left null when it is absent. A missing TYPE attribute falls back to
        // TOP-LEVEL-PACKAGES.
        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        INode newNode;
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            newNode = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is copied only when the created node accepts one and the element has a VALUE
            // attribute.
            if (newNode instanceof IValueNode) {
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) newNode).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }

        ret = newNode;
        return ret;
    }

    /**
     * Returns a copy, so callers cannot alter the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
