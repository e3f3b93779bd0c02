/*
 * Reads and writes the SUB-CONTAINERS XML element, which nests CHOICE-CONTAINER-DEF and
 * PARAM-CONF-CONTAINER-DEF elements. When reading, startElement resolves a child's local name to
 * one of two shared readers. When writing, write treats the parent node as the only node, doWrite
 * asks the two child writers for their output on it, and write allows at most one resulting entry.
 * Every step shares one OperationStatus and returns null once that status reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF;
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

public class SUB_CONTAINERS implements IGenericReader {
    
    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();
    public static final String TAG = "SUB-CONTAINERS";
    
    /**
     * Holds only two entries, both set in the static block; after class initialization the table
     * is only read.
     */
    private static final Map<String,IGenericReader> s_children = new HashMap<>( 2 );
    static {
        s_children.put( "CHOICE-CONTAINER-DEF", CHOICE_CONTAINER_DEF.INSTANCE );
        s_children.put( "PARAM-CONF-CONTAINER-DEF", PARAM_CONF_CONTAINER_DEF.INSTANCE );
    }
    
    protected SUB_CONTAINERS(){}

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        // The list holds only the parent, because shallWrite accepts every node.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // A null or empty result means neither child writer produced anything. In that case
            // write returns null while the status stays ok.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // An entry count above one breaks the single-occurrence rule for SUB-CONTAINERS. The
        // violation is reported through status and the whole result is dropped.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Returns the nodes, this object is responsible for. In other words, the <code>parent</code> is 
     * passed to the children writers (including this writer) and they decide, how many and which 
     * nodes of that parent need to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // The one-element array makes the parent the only node considered.
        for (INode child : new INode[] { parent }) {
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
        return true;
    }

    /**
     * Returns <code>null</code> if an error occurred, i.e. if operation status is not ok.
     * <br>Returns <code>null</code> if no content was created, i.e. if all attributes were omitted and all children are empty.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		int desiredIndex = -1;
		Content content = new Content(TAG, desiredIndex);
        // Choice containers are appended before plain containers for the same node, so that is
        // their order inside the element. A failure after either call discards the element.
        content.add(CHOICE_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

		return content.isEmpty() ? null : content;
	}

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Any local name other than the two keys yields null from the map.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    public Map<String,IGenericReader> getChildReaders() {
        return new HashMap<>( s_children );
    }
}
