/*
 * Writes and reads the VALUE-IREF XML element. For writing, write asks getNodesFromParent which
 * nodes to emit (only the parent itself, since shallWrite accepts every node). doWrite then builds
 * one VALUE-IREF Content from the CONTEXT-ELEMENT-REF and TARGET-REF writers. For reading, the
 * shared INSTANCE answers startElement and startAttribute from two static maps that name the
 * reader for each nested tag or attribute. One OperationStatus is threaded through every call, and
 * any non-ok state ends the current call with null.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.any_instance_ref.TARGET_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated! This is the complex type class for VALUE-IREF
 */
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Stateless shared reader; s_children below registers other node classes by their INSTANCE in
     * the same way, and the protected constructor keeps outside code from making more.
     */
    public static final VALUE_IREF INSTANCE = new VALUE_IREF();
    public static final String TAG = "VALUE-IREF";

    /**
     * Attribute name to reader: S and T are both routed to ASParserFactory.IGNORE_ELEMENT.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Child local name to reader: VARIATION-POINT goes to the ignore reader while the two
     * reference tags get their own readers; any other name is absent and startElement returns null
     * for it.
     */
    private static final Map<String, IGenericReader> s_children;

    static {

        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(4);
        s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
        s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
        s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }

    protected VALUE_IREF() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // ret stays null until a non-empty result arrives, so when nothing is written the caller
        // gets null instead of an empty wrapper.
        Content ret = null;
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {

            Content c = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }

            if ((null == c) || (c.isEmpty())) {
                continue;
            }

            if (ret == null) {
                ret = new Content();
            }
            ret.add(c);
        }

        // VALUE-IREF may occur at most once: if the collected Content has a length above 1, a
        // max-occurrence status naming TAG, the limit 1 and the parent is added, and nothing is
        // returned.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            ret = null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();

        // The only candidate is the parent itself, so VALUE-IREF content is taken from the very
        // node the caller passes in, not from a child node.
        INode[] nodes = new INode[]{parent};

        for (INode n : nodes) {
            if (shallWrite(n, options, status)) {
                ret.add(n);
            }

            // Stops at the first non-ok status; write checks the status right after this call and
            // drops the partial list.
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean shallWrite(INode iNode, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode currentNode, WriterOptions options, OperationStatus status) {

        // Fixed index of -1 for this element, unlike ECUC-LINKER-SYMBOL-DEF-CONDITIONAL, which
        // asks Helper for it.
        int desiredIndex = -1;

        Content ret = new Content(TAG, desiredIndex);

        // The context reference is written before the target reference; a failure in either throws
        // away the whole element by returning null.
        Content CONTEXT_ELEMENT_REF_c = CONTEXT_ELEMENT_REF.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(CONTEXT_ELEMENT_REF_c);

        Content TARGET_REF_c = TARGET_REF.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(TARGET_REF_c);

        // If neither reference produced anything, null is returned so write skips this node.
        if (ret.isEmpty()) {
            ret = null;
        }
        return ret;
    }

    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Lookup by local name; a tag not in s_children yields null.
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name,
                                              XMLNode node,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        return s_attributes.get(name);
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // No value is built when the element closes.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Hands out a copy so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
