/*
 * Reads and writes the MODULE-REFS element, a list wrapper whose only child tag is MODULE-REF. On
 * writing, getNodesFromParent picks the parent's direct ListDataNode children whose node type
 * equals TYPE. doWrite wraps each one's MODULE-REF output in a MODULE-REFS element, and write
 * rejects more than one such element. On reading, startElement hands MODULE-REF tags to their
 * reader, and endElement creates a ListDataNode named by the customizing hook. Errors travel
 * through the shared OperationStatus and stop processing at the first status that is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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
    
    public final static MODULE_REFS INSTANCE = new MODULE_REFS();

    //constant elements
    public static final String TAG = "MODULE-REFS";
    /**
     * CLASS and TYPE are used both by the match in shallWrite and as the node class and default
     * type in endElement.
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    public static final String TYPE = "";

    // Static Initializer

    // children
    private static final Map<String, IGenericReader> s_children;

    static {
        //children
        s_children = new HashMap<String, IGenericReader>(2);

        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
    
        }

    // Static Operations

    /**
     * Constructor
     */
    protected MODULE_REFS() {
        // nothing to do
    }

    /**
     * Emits at most one MODULE-REFS element, and returns null when no node produces output, with
     * no error in that case.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content temp = doWrite(node, options, status);
            // ABORT CONDITION
            if (!status.isOk()) {
                return null;
            }
            if ((temp != null) && (!temp.isEmpty())) {
                // lazy creation
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(temp);
            }
        }
        // check upper bound [0..1]
        int count = (ret == null ? 0 : ret.length());

        if (count > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-REFS",
                                                                                    1, parent));
            return null;
        }

        return ret;
    }

    /**
     * Unlike the container reader, this neither descends into nested lists nor consults
     * options.shouldBeWritten; only direct children accepted by shallWrite are taken.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();

        List<INode> children =
            Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return ret;
        }
        for (INode node : children) {
            if (shallWrite(node, options, status)) {
                ret.add(node);
            }
            // ABORT CONDITION
            if (!status.isOk()) {
                return ret;
            }
        }

        return ret;
    }

    /**
     * A pure class-and-type test that never adds a status entry.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        boolean ret = false;

        ret = ((node instanceof ListDataNode) && (TYPE.equals(node.getNodeType())));
        return ret;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        Content ret = null;

        // The wrapper always gets the fixed index -1 instead of a position derived from the node.
        int desiredIndex = -1;
        ret = new Content(TAG, desiredIndex);
        // content
        ret.add(MODULE_REF.write(node, options, status));
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }

        // A wrapper with no MODULE-REF output becomes null, so it is neither emitted nor counted
        // toward the upper bound in write.
        ret = ret.isEmpty() ? null : ret;
        return ret;
    }

    /*IGenericReader*/    
    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options,
                                       OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    /*IGenericReader*/    
    /**
     * {@inheritDoc}
     */
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
                             OperationStatus status) {

        Object ret = null;
        INode n = null;
        // The name comes from the customizing hook, and its status is checked before any node is
        // created.
        String nodeName =
            lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(node,
                                                                                                           options,
                                                                                                           status);
        // ABORT CONDITION
        if (!status.isOk()) {
            return null;
        }
        try {
            // When the element has no TYPE attribute, the node gets TYPE, which keeps it matching
            // shallWrite on a later write.
            String value = node.getAttribute("TYPE");
            value = value == null ? TYPE : value;
            n = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, value);
            if (n instanceof IValueNode) {
                String val = null;
                if (node.hasAttribute("VALUE")) {
                    // VALUE should be stored
                    val = node.getAttribute("VALUE");
                }
                if (val != null) {
                    ((IValueNode)n).setValue(val, 1024, status);
                    // ABORT CONDITION
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            // A factory failure is recorded in the status, and null is returned instead of a node.
            status.addStatus(e.getStatus());
            return null;
        }
        ret = n;
        return ret;
    } 

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
