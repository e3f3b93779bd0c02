/*
 * Converts a data-model node into a PARAMETER-VALUES XML element, and when reading, passes that
 * element's children on to their readers. On the writing side, write() asks getNodesFromParent for
 * the nodes to emit and builds one element per node with doWrite. It then rejects repeated
 * occurrences and hands the result to an external sort hook. doWrite fills the element by calling
 * the write method of three value-kind writers on the same node. Every step checks the shared
 * OperationStatus and returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.parameter_values.ECUC_ADD_INFO_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.parameter_values.ECUC_NUMERICAL_PARAM_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.parameter_values.ECUC_TEXTUAL_PARAM_VALUE;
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

/**
 * Tag: PARAMETER-VALUES
 * 
 */
@Customized
public class PARAMETER_VALUES implements IGenericReader {

    public static final PARAMETER_VALUES INSTANCE = new PARAMETER_VALUES();

    public static final String TAG = "PARAMETER-VALUES";

    /**
     * Maps a child element's local name to the singleton reader for it; it is filled once in the
     * static block and afterwards only read or copied.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            4);

    static
    {
        s_children.put("ECUC-ADD-INFO-PARAM-VALUE", ECUC_ADD_INFO_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-NUMERICAL-PARAM-VALUE", ECUC_NUMERICAL_PARAM_VALUE.INSTANCE);
        s_children.put("ECUC-TEXTUAL-PARAM-VALUE", ECUC_TEXTUAL_PARAM_VALUE.INSTANCE);
    }

    /**
     * The constructor is protected, so outside this package and its subclasses the class is
     * reached through INSTANCE.
     */
    protected PARAMETER_VALUES() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failed status from node selection aborts the whole write with null, even if nodes were
        // already collected.
        if (!status.isOk()) { return null; }

        // main loop
        {
            for (INode node : nodes) {
                Content entry = doWrite(node, options, status);
                if (!status.isOk()) { return null; }
                // Null or empty entries are skipped, and the wrapper is created lazily, so a
                // parent with nothing to write leaves content null.
                if (entry != null && !entry.isEmpty()) {
                    if (content == null) {
                        content = new Content();
                    }
                    content.add(entry);
                }
            }
        }
        // The element may appear at most once. The node list holds at most the parent, so the loop
        // adds at most one entry. A longer result is reported as a max-occurrence violation
        // against the parent, and nothing is written.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // sorting
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.PARAMETER_VALUES.INSTANCE
                .sort(content, options, status);
    }

    /**
         * Hook method to get the list of actual PARAMETER_VALUES from its parent.
         */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {
        // The only candidate is the parent itself, so the result is either a one-element list or
        // an empty one; a failed status returns the list built so far.
        List<INode> children = new ArrayList<INode>();
        // content decision
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) { return children; }
        }
        return children;
    }

    /**
         * Checks whether to write PARAMETER_VALUES associated with given node.
         */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
         * Actual writing routine for PARAMETER_VALUES.
         */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index stays at -1 and is passed unchanged to the Content created for the tag.
        int desiredIndex;
        desiredIndex = -1;
        // TAG
        Content content = new Content(TAG, desiredIndex);
        // ECUC-ADD-INFO-PARAM-VALUE
        content.add(ECUC_ADD_INFO_PARAM_VALUE.write(node, options, status));
        // The child writers run on the same node in a fixed order (ECUC-ADD-INFO, then NUMERICAL,
        // then TEXTUAL), and that is the order their output is appended. The first failure returns
        // null and drops the entries already added.
        if (!status.isOk()) { return null; }
        // ECUC-NUMERICAL-PARAM-VALUE
        content.add(ECUC_NUMERICAL_PARAM_VALUE.write(node, options, status));
        if (!status.isOk()) { return null; }
        // ECUC-TEXTUAL-PARAM-VALUE
        content.add(ECUC_TEXTUAL_PARAM_VALUE.write(node, options, status));
        // An element that received no child content yields null, so write() skips it instead of
        // emitting an empty tag.
        if (!status.isOk()) { return null; }

        // return
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Returns the reader registered for the child's local name; names not in the table get
        // null from the map.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // The element produces no value of its own when it closes; its children's readers do the
        // work.
        return null;
    }

    /**
         * @return newly created map with all child readers
         */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers may change it without touching the shared table.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
