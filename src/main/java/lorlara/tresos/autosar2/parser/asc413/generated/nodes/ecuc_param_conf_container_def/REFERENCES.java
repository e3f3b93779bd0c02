/*
 * Writes and reads the REFERENCES wrapper, which groups five kinds of reference definition:
 * choice, foreign, instance, plain and symbolic-name. Writing follows the same path as the sibling
 * wrappers. write takes the parent as its only node, doWrite calls the five reference writers in a
 * fixed order under a REFERENCES tag, and more than one resulting entry is reported as a
 * max-occurrence violation. Reading uses a static child map that is passed to a customizing hook
 * after the five generated entries are in. The set of readable children can therefore differ from
 * the set that doWrite writes.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class REFERENCES implements IGenericReader {
    public static final REFERENCES INSTANCE = new REFERENCES();
    public static final String TAG = "REFERENCES";

    /**
     * Capacity 8 at a load factor of 0.75 holds six entries before resizing. Five are registered
     * here, and the hook may add more.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);

    static {
        s_children.put("ECUC-CHOICE-REFERENCE-DEF", ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-FOREIGN-REFERENCE-DEF", ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-INSTANCE-REFERENCE-DEF", ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-REFERENCE-DEF", ECUC_REFERENCE_DEF.INSTANCE);
        s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF", ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);
        // Runs after the five generated entries, so the hook sees them. Anything it registers in
        // the map becomes readable through startElement, but doWrite calls no writer for such
        // additions.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
    }

    protected REFERENCES() {
        super();
    }

    /**
     * Example: for parent P the list is [P]. If no reference writer yields content, doWrite
     * returns null and write returns null, so no empty REFERENCES element is written.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            // create entry
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            // add entry (if valid)
            if ((entry != null) && !entry.isEmpty()) {
                // create wrapper
                if (content == null) {
                    content = new Content();
                }

                // add single entry
                content.add(entry);
            }
        }

        // check max occurence of this element
        if ((content != null) && (content.length() > 1)) {
            // The element is allowed once per parent. A larger result is reported against the
            // parent and discarded.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    /**
     * Only the parent is considered, so every reference kind is drawn from the node passed in.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final INode[] candidates = new INode[] {parent};

        List<INode> children = new ArrayList<INode>();
        for (INode child : candidates) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            if (!status.isOk()) return children;
        }

        return children;
    }

    /**
     * Accepts every node, so options never filter this element out.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // No desired index is taken from the node; the wrapper is created with -1.
        final int desiredIndex = -1;

        // create this node
        Content content = new Content(TAG, desiredIndex);

        // create child nodes
        content.add(ECUC_CHOICE_REFERENCE_DEF.write(node, options, status));
        // The status is checked after each writer, so the first failure ends the element and skips
        // the remaining kinds. The reference kinds appear in the output in this fixed order.
        if (!status.isOk())
            return null;
        content.add(ECUC_FOREIGN_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_INSTANCE_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node, options, status));
        if (!status.isOk())
            return null;

        // Returns null when none of the five writers added content.
        return content.isEmpty() ? null : content;
    }

    //================================================================
    // Implementation of IGenericReader
    //----------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup also covers any children the hook registered; unregistered tags get null.
        return s_children.get(xmlNode.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // The wrapper yields no object when it closes.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy that includes any hook-registered readers, so callers cannot alter the
        // shared map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
