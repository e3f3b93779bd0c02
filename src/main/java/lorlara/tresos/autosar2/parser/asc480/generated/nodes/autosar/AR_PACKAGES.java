/*
 * Converts the AR-PACKAGES element, the list holding the top-level packages, between XML and the
 * data model. write selects the parent's direct list-data children of type TOP-LEVEL-PACKAGES. It
 * wraps the output of AR_PACKAGE for each one in an AR-PACKAGES element and rejects more than one
 * such element per parent. On read, startElement sends AR-PACKAGE children to the AR_PACKAGE
 * reader, and endElement creates the list node.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.autosar.ar_packages.AR_PACKAGE;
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

/**
 * AR_PACKAGES top level container<br>
 */

public class AR_PACKAGES implements IGenericReader {

    //--- public read interface ---------------------------------------------------------------------

    public static final AR_PACKAGES INSTANCE = new AR_PACKAGES();

    public static final String TAG = "AR-PACKAGES";
    /**
     * CLASS and TYPE are both used to create nodes on read and to filter nodes on write.
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "TOP-LEVEL-PACKAGES";

    /**
     * The protected constructor keeps INSTANCE the shared object while still allowing subclasses.
     */
    protected AR_PACKAGES() {
        // empty constructor, singleton pattern
    }

    //-----------------------------------------------------------------------------------------------

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // result stays null unless some child produced non-empty content.
        Content result = null;
        List<INode> validNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode child : validNodes) {
            Content content = doWrite(child, options, status);
            if (!status.isOk()) return null;
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(content);
            }
        }
        // Only one AR-PACKAGES element is allowed per parent: if two TOP-LEVEL-PACKAGES lists each
        // write packages, the length is 2, an error is added and nothing is returned.
        if ((result != null) && (result.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(AR_PACKAGES.TAG, 1, parent));
            return null;
        }
        return result;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> result = new ArrayList<INode>();
        List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) return result;
        // Unlike element writers, there is no shouldBeWritten filter and no recursion, so only
        // direct children are considered.
        for (INode node : nodes) {
            if (shallWrite(node, options, status)) {
                result.add(node);
            }
            if (!status.isOk()) return result;
        }
        return result;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Both the node class and the node type must match; a list of any other type is skipped.
        if (node instanceof ListDataNode) {
            if (TYPE.equals(node.getNodeType())) {
                return true;
            }
        }
        return false;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        String name = TAG;
        // A fixed order of -1 is used here instead of an index from Helper.
        int order = -1;
        Content content = new Content(name, order);
        content.add(AR_PACKAGE.write(node, options, status));
        if (!status.isOk()) return null;

        // When AR_PACKAGE writes nothing, the result is null, so write skips this list.
        return content.isEmpty() ? null : content;
    }

    //--- implementation of internal read interface -------------------------------------------------

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("AR-PACKAGE", AR_PACKAGE.INSTANCE);
    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // AR-PACKAGE is the only known child; any other name gives null.
        return s_children.get(node.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        INode tmp = null;
        String name = null;
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // Creates a ListDataNode, whose name may be null when the NAME attribute is absent.
            tmp = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (tmp instanceof IValueNode) {
                String val = null;
                if (node.hasAttribute("VALUE")) {
                    val = node.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode) tmp).setValue(val, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory failure is moved into status and the element yields null.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = tmp;
        // No customizing hook runs here; the created node is returned directly.
        return ret;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
