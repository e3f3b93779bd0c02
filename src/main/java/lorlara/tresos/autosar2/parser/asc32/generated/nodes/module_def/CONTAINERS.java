/*
 * Maps a data-model node to and from the CONTAINERS XML element, which holds choice and parameter
 * container definitions. On writing, the parent itself is the only candidate node, and doWrite
 * gathers the output of the CHOICE_CONTAINER_DEF and PARAM_CONF_CONTAINER_DEF writers under one
 * CONTAINERS element. An element with no children is dropped. On reading, startElement hands each
 * child element to the reader registered in s_children for its local name, and endElement builds
 * no node of its own. Every write step returns null as soon as status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.module_def.containers.PARAM_CONF_CONTAINER_DEF;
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
 *
 * <p>0 .. 1</p>
 */
public class CONTAINERS implements IGenericReader {
    public static final CONTAINERS INSTANCE = new CONTAINERS();

    public static final String TAG = "CONTAINERS";

    /**
     * Child element names mapped to their shared reader instances; filled once in the static block
     * and only read afterwards.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        s_children.put("CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE);
        s_children.put("PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE);
    }

    protected CONTAINERS() {
    }

    /**
     * Returns null when nothing was written or on any error. More than one CONTAINERS element for
     * a parent is reported as a max-occurrence violation, which keeps the element to at most one
     * per parent.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content content = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (content != null && !content.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(content);
            }
        }

        if ((ret != null) && (ret.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> list = new ArrayList<>();

        // The parent itself is the only candidate, so the children of CONTAINERS are looked up
        // directly on the parent node rather than on a child of it.
        INode nodes[] = {parent};
        for (INode node : nodes) {
            if (shallWrite(node, options, status)) {
                list.add(node);
            }
            if (!status.isOk()) {
                return list;
            }
        }

        return list;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        Content content = new Content(TAG, -1);

        // Choice containers are written before parameter containers, which fixes their order
        // inside the element.
        content.add(CHOICE_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // If neither child writer produced anything, null is returned so write leaves the empty
        // element out.
        return (content.isEmpty()) ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown element names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<>(s_children);
    }

}
