/*
 * Writes and reads the AFFECTED-REFS wrapper element, which holds AFFECTED-REF children.
 * getNodesFromParent offers the parent itself as the only candidate, shallWrite accepts it, and
 * doWrite nests whatever AFFECTED_REF.write produces under one AFFECTED-REFS tag. write then
 * allows at most one such element. When reading, startElement hands AFFECTED-REF to its reader,
 * and endElement returns null, so this element produces no value of its own.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_configuration_class_affection.affected_refs.AFFECTED_REF;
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

public class AFFECTED_REFS implements IGenericReader {
    public static final AFFECTED_REFS   INSTANCE = new AFFECTED_REFS();

    public static final String TAG = "AFFECTED-REFS";

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    static {
        s_children.put("AFFECTED-REF", AFFECTED_REF.INSTANCE);
    }

    protected AFFECTED_REFS() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content result = null;

        List<INode> list = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        Content child = null;
        for (INode n : list) {
            child = AFFECTED_REFS.doWrite(n, options, status);
            if (!status.isOk())
                return null;

            if (child != null && !child.isEmpty()) {
                if (result == null)
                    result = new Content();
                result.add(child);
            }
        }

        // More than one entry breaks the single-occurrence limit. In that case the status receives
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with the tag, the limit 1 and the parent, and write
        // returns null.
        if (result != null && result.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;

        }

        return result;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> list = new ArrayList<INode>();
        // The parent node is its own only candidate, so the list holds the parent when shallWrite
        // accepts it and nothing otherwise.
        final INode[] arr = new INode[] {parent};

        for (INode n : arr) {
            if (shallWrite(n, options, status)) {
                list.add(n);
            }
            // The status is checked after each candidate, so a failure reported by shallWrite
            // stops the scan and returns the nodes gathered up to that point.
            if (!status.isOk())
                return list;
        }
        return list;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Passes index -1 to Content instead of a value from Helper.getDesiredIndex, which the two
        // configuration-class writers use.
        int idx = -1;
        Content content = new Content(TAG, idx);

        Content child = AFFECTED_REF.write(node, options, status);
        if (!status.isOk())
            return null;
        content.add(child);

        // Returns null when AFFECTED_REF produced nothing, so write leaves out the empty wrapper.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(node.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
