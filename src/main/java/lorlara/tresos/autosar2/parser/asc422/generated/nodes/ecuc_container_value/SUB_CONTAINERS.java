/*
 * Emits a data-model node as a SUB-CONTAINERS XML element, and when reading, routes its
 * ECUC-CONTAINER-VALUE children to their reader. write() gets candidate nodes from
 * getNodesFromParent, has doWrite produce the element and enforces a single occurrence. It then
 * sorts through an external hook. doWrite delegates the element's whole body to the
 * container-value writer. Every call is followed by a check of the shared OperationStatus, and a
 * failure ends the write with null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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
 * Tag: SUB-CONTAINERS
 * 
 */
@Customized
public class SUB_CONTAINERS implements IGenericReader {

    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    public static final String TAG = "SUB-CONTAINERS";

    /**
     * Single-entry table that sends ECUC-CONTAINER-VALUE children to their reader; it is set up
     * once in the static block.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);

    static
    {
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    protected SUB_CONTAINERS() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Node selection failing stops the write before any element is built.
        if (!status.isOk()) { return null; }

        // main loop
        {
            for (INode node : nodes) {
                Content entry = doWrite(node, options, status);
                if (!status.isOk()) { return null; }
                // Empty or null results are dropped, and the collecting Content is only created
                // for the first real entry.
                if (entry != null && !entry.isEmpty()) {
                    if (content == null) {
                        content = new Content();
                    }
                    content.add(entry);
                }
            }
        }
        // SUB-CONTAINERS may occur once. With only the parent as candidate, at most one entry is
        // added. A longer result is flagged as a max-occurrence violation and yields null.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        // sorting
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE
                .sort(content, options, status);
    }

    /**
         * Hook method to get the list of actual SUB_CONTAINERS from its parent.
         */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
            OperationStatus status) {
        // The list holds the parent if shallWrite accepts it, which it always does here, so it
        // normally has one element.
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
         * Checks whether to write SUB_CONTAINERS associated with given node.
         */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
         * Actual writing routine for SUB_CONTAINERS.
         */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex;
        // The desired index is fixed at -1 and passed straight to the tag's Content.
        desiredIndex = -1;
        // TAG
        Content content = new Content(TAG, desiredIndex);
        // ECUC-CONTAINER-VALUE
        content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        // A failure in the container-value writer discards the element; if it wrote nothing, the
        // empty element becomes null.
        if (!status.isOk()) { return null; }

        // return
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Any child name other than ECUC-CONTAINER-VALUE finds no reader and returns null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // No value is built when this element ends.
        return null;
    }

    /**
         * @return newly created map with all child readers
         */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so the shared table cannot be altered by callers.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
