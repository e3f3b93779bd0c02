/*
 * Converts the MODULE-REFS list of a definition collection between the data model and XML. write
 * picks the direct children that are ListDataNodes of this class's type and wraps each one's
 * MODULE_REF output in a MODULE-REFS element. More than one resulting element is reported as a
 * max-occurrence violation. On reading, MODULE-REF is the only known child, and endElement creates
 * a ListDataNode named by the asc20 MODULE_REFS hook. Errors go into the shared OperationStatus
 * and stop further processing.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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

@Customized
public class MODULE_REFS implements IGenericReader {

    public static final MODULE_REFS INSTANCE = new MODULE_REFS();

	public static final String TAG = "MODULE-REFS";

    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "";

    protected MODULE_REFS() {
    }

    /**
     * Each matching list node that produces non-empty content adds one entry to c. If two list
     * nodes both hold references, c.length() is 2, so a violation naming the parent is recorded
     * and null is returned instead of two elements.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content c = null;
        List<INode> l = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }
        for (INode n : l) {
            Content c2 = doWrite(n, options, status);
            if (!status.isOk()) { return null; }
            if (c2 != null && !c2.isEmpty()) {
                if (c == null) {
                    c = new Content();
                }
                c.add(c2);
            }
        }

        if (c != null && c.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return c;
    }

    /**
     * Unlike the container writer, this neither descends into list nodes nor applies
     * options.shouldBeWritten; only the parent's direct children are checked.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        List<INode> l = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) return ret;
        for (INode n : l) {
            if (!status.isOk()) return ret;

            if (shallWrite(n, options, status)) {
                ret.add(n);
            }
            if (!status.isOk()) return ret;
        }
        return ret;
    }

    /**
     * The instanceof test also turns away a null node. The node type must then equal TYPE exactly;
     * a null node type fails equals and gives false.
     */
    public static boolean shallWrite(INode n, WriterOptions options, OperationStatus status) {
        boolean b = (n instanceof ListDataNode && CLASS.isAssignableFrom(n.getClass()));
        if (!b) return false;
        b &= TYPE.equals(n.getNodeType());
        return b;
    }

    /**
     * The index passed to Content is fixed at -1 rather than taken from Helper. If MODULE_REF
     * contributes nothing the method returns null, so write leaves out empty lists.
     */
    public static Content doWrite(INode n, WriterOptions options, OperationStatus status) {
        int i = -1;
        Content c = new Content(TAG, i);
        Content c2;
        c2 = MODULE_REF.write(n, options, status);
        c.add(c2);
        if (!status.isOk()) return null;

        return c.isEmpty() ? null : c;
    }

    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /**
     * The node name comes from the asc20 hook, and a failure there stops before any node is
     * created. TYPE falls back to this class's TYPE, and VALUE is applied only to value nodes.
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(node, options, status);
        if (!status.isOk()) return null;
        INode n = null;
        try {
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            n = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (n instanceof IValueNode) {
                String v = null;
                if (node.hasAttribute("VALUE")) {
                    v = node.getAttribute("VALUE");
                }
                if (v != null) {
                    ((IValueNode)n).setValue(v, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
            ret = n;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    /**
     * MODULE-REF is the only registered child; startElement returns null for any other name.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
    }

	/**
	 * Returns a copy, so a caller changing the map cannot alter the shared static table.
	 */
	public Map<String, IGenericReader> getChildReaders() {
		return new HashMap<String, IGenericReader>(s_children);
	}
}
