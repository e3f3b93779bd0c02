/*
 * Reads and writes the SUB-CONTAINERS element, which nests container values inside a container.
 * write sends the parent through getNodesFromParent, and doWrite wraps the output of the
 * ECUC_CONTAINER_VALUE writer in a SUB-CONTAINERS tag. write then enforces a single occurrence and
 * returns the result of the asc413 sort hook rather than the asc403 hook. Reading maps the
 * ECUC-CONTAINER-VALUE local name to that class's shared reader.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_container_value.sub_containers.ECUC_CONTAINER_VALUE;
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
public class SUB_CONTAINERS implements IGenericReader {

    /**
     * INSTANCE is created before s_children is filled, which works only because the constructor
     * below is empty.
     */
    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    public static final String TAG = "SUB-CONTAINERS";

    protected SUB_CONTAINERS() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;
        // status is checked here and after each node, so an error reported by a child writer ends
        // the whole write with null.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content single = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (single == null || single.isEmpty()) {
                continue;
            }
            if (ret == null) {
                ret = new Content();
            }
            ret.add(single);
        }
        // ret receives at most one doWrite result per node, and the parent is the only node. If
        // its length still exceeds 1, a max-occurrence violation naming the parent is recorded and
        // null is returned.
        if (ret != null && ret.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.SUB_CONTAINERS.INSTANCE.sort(ret, options,
                status);
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();
        for (INode node : new INode[] { parent }) {
            if (shallWrite(node, options, status)) {
                ret.add(node);
            }
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return true;
    }

    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);
        Content tmp = null;

        // Every nested container value comes from this one call. A failure here leaves status not
        // ok, and the method returns null.
        tmp = ECUC_CONTAINER_VALUE.write(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(tmp);

        return content.isEmpty() ? null : content;
    }

    /**
     * The initial capacity of 2 holds the single entry. After static initialization the map is
     * only read.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }

    @Override
    public IGenericReader startElement(XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(self.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode self, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
