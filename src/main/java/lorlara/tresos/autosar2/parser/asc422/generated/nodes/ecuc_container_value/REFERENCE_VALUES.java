/*
 * Writes a data-model node as a REFERENCE-VALUES XML element, and during reading dispatches its
 * children to the matching readers. write() gets the candidate nodes from getNodesFromParent,
 * turns each into an element with doWrite and checks the single-occurrence rule. It then passes
 * the result to an external sort hook. doWrite collects the output of the instance-reference and
 * plain-reference writers for the same node. Each step consults the shared OperationStatus and
 * gives up with null once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.reference_values.ECUC_INSTANCE_REFERENCE_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.reference_values.ECUC_REFERENCE_VALUE;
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
 * Tag: REFERENCE-VALUES
 * 
 */
@Customized
public class REFERENCE_VALUES implements IGenericReader {

    public static final REFERENCE_VALUES INSTANCE = new REFERENCE_VALUES();

    public static final String TAG = "REFERENCE-VALUES";

    /**
     * Lookup table from child tag name to its singleton reader; it is populated in the static
     * block and not changed afterwards.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);

    static
    {
        s_children.put("ECUC-INSTANCE-REFERENCE-VALUE", ECUC_INSTANCE_REFERENCE_VALUE.INSTANCE);
        s_children.put("ECUC-REFERENCE-VALUE", ECUC_REFERENCE_VALUE.INSTANCE);
    }

    protected REFERENCE_VALUES() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // If selecting nodes failed, nothing is written and the partial list is discarded.
        if (!status.isOk()) { return null; }

        // main loop
        {
            for (INode node : nodes) {
                Content entry = doWrite(node, options, status);
                if (!status.isOk()) { return null; }
                // Entries that are null or empty add nothing; the outer Content exists only once a
                // real entry arrives, so an empty result stays null.
                if (entry != null && !entry.isEmpty()) {
                    if (content == null) {
                        content = new Content();
                    }
                    content.add(entry);
                }
            }
        }
        // At most one REFERENCE-VALUES element is allowed. Since only the parent can be selected,
        // one entry at most is added. Anything longer records a max-occurrence violation and
        // returns null.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // sorting
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.nodes.REFERENCE_VALUES.INSTANCE
                .sort(content, options, status);
    }

    /**
         * Hook method to get the list of actual REFERENCE_VALUES from its parent.
         */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {
        // The parent is the single candidate, giving a list of zero or one nodes; shallWrite
        // always accepts it here.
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
         * Checks whether to write REFERENCE_VALUES associated with given node.
         */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
         * Actual writing routine for REFERENCE_VALUES.
         */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex;
        // A fixed -1 index is handed to the tag's Content as is.
        desiredIndex = -1;
        // TAG
        Content content = new Content(TAG, desiredIndex);
        // ECUC-INSTANCE-REFERENCE-VALUE
        content.add(ECUC_INSTANCE_REFERENCE_VALUE.write(node, options, status));
        // The instance-reference value is written before the plain reference value, which fixes
        // their order in the output. A failure after either child returns null and loses what was
        // collected.
        if (!status.isOk()) { return null; }
        // ECUC-REFERENCE-VALUE
        content.add(ECUC_REFERENCE_VALUE.write(node, options, status));
        // Content that stayed empty after both children becomes null, so the caller leaves the tag
        // out.
        if (!status.isOk()) { return null; }

        // return
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Dispatches by local name to the matching child reader, or null when the name is not
        // registered.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Closing this element yields no object.
        return null;
    }

    /**
         * @return newly created map with all child readers
         */
    public Map<String, IGenericReader> getChildReaders() {
        // Hands out a fresh map copy; edits to it do not reach s_children.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
