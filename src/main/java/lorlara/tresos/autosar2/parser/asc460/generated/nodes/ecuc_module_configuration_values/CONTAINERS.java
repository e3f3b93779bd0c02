/*
 * Connects a configuration node to a single CONTAINERS XML element. On write, the parent itself is
 * the only candidate node, and doWrite wraps the ECUC-CONTAINER-VALUE elements that
 * ECUC_CONTAINER_VALUE.write builds from it under a CONTAINERS tag. write rejects more than one
 * such element and then hands the result to a sort hook. On read, startElement passes each
 * ECUC-CONTAINER-VALUE child element to that class's shared instance, and endElement creates no
 * node of its own.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
public class CONTAINERS implements IGenericReader {

    public static final CONTAINERS INSTANCE = new CONTAINERS();

    public static final String TAG = "CONTAINERS";

    /**
     * Maps XML local names of child elements to their readers; the static block registers exactly
     * one entry, for ECUC-CONTAINER-VALUE.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
    
    static {
        s_children.put("ECUC-CONTAINER-VALUE", ECUC_CONTAINER_VALUE.INSTANCE);
    }
    
    /**
     * Constructor is protected; callers use the shared INSTANCE.
     */
    protected CONTAINERS() {
    }
        
    public static Content write(INode parent, WriterOptions options, 
                                OperationStatus status) {

        Content content = null;

        // The list holds at most the parent node itself, so the loop below runs at most once.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
        
            // Empty entries are skipped, so when nothing is written content stays null and null is
            // what reaches the sort call.
            if (entry == null || entry.isEmpty()) {
                continue;
            }

            if (content == null) {
                content = new Content();
            }
        
            content.add(entry);
        }

        // More than one entry counts as a max-occurrence violation, which is reported against the
        // parent and makes write return null.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        // The collected content, which may be null, goes through the sort of the asc413 CONTAINERS
        // hook with the same options and status, and its result is returned.
        return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, 
                                                 OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // Iterates a one-element array so the parent is its own only candidate; the CONTAINERS
        // element is written for the parent node, not for its children.
        for (INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every node is accepted, so the parent is always a candidate.
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // A desired index of -1 is passed for the CONTAINERS element.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        // Adds the ECUC-CONTAINER-VALUE entries that ECUC_CONTAINER_VALUE.write builds from the
        // node's container children.
        content.add(ECUC_CONTAINER_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        
        // An element without content becomes null, which write then skips.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, 
                                       OperationStatus status) {
        // Unknown element names yield null from the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status) {
        // Reading a CONTAINERS element yields no object; the nested container readers build the
        // data.
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot change the shared static map.
        return new HashMap<>(s_children);
    }
}
