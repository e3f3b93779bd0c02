/*
 * Reads and writes the DESTINATION-URI-REFS XML wrapper element. When writing, write takes the
 * parent node itself as the only candidate. For that node, doWrite wraps whatever
 * DESTINATION_URI_REF.write produces in a DESTINATION-URI-REFS Content, and write then checks that
 * at most one such wrapper was collected. When reading, the shared INSTANCE hands the parser the
 * reader registered for each child tag and yields no object of its own at element end. One
 * OperationStatus is passed through every writer call, and the writers return null as soon as it
 * reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
 * XML parser implementation for DESTINATION-URI-REFS.
 */
public class DESTINATION_URI_REFS implements IGenericReader {

    /** Instance for use with child.startElement(...). */
    public static final DESTINATION_URI_REFS   INSTANCE           = new DESTINATION_URI_REFS();
    
    /** XML tag name of the element. */
    public static final String TAG = "DESTINATION-URI-REFS";

    /** List of allowed child tags with their reader classes. */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        // DESTINATION-URI-REF is the only registered child tag, so startElement returns null for
        // any other tag name.
        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);
    };

    /** Do not use this constructor. Use the INSTANCE field to parse an element. */
    protected DESTINATION_URI_REFS() {}

    // Writer 
            
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // This stays null until a non-empty entry arrives, so write returns null when nothing is
        // produced.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);

        // Writing stops before any element is built if collecting the nodes failed.
        if(!status.isOk()) {
            return null;
        } 

        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // A failing child write aborts the whole element, and the entries gathered so far are
            // discarded.
            if(!status.isOk()) {
                return null;
            }
            // Null or empty entries are skipped, so no empty DESTINATION-URI-REFS element is
            // emitted.
            if((entry != null) && !entry.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // The element may occur at most once. If the collected content is longer than one, a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with maximum 1 is recorded against the parent,
        // and nothing is written.
        if((content != null) && (content.length() > 1)) {
            // multiplicity 0..1 violated
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * The candidate array holds only the parent, filtered through shallWrite, so the list has zero
     * or one entry.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
            
        for (INode child : new INode[] {parent}) {
            if(shallWrite(child, options, status)){
                children.add(child);
            }
            // On error, the list collected so far is returned; write then sees the failed status
            // and returns null.
            if(!status.isOk()) {
                return children;
            }
        }
        

        return children;
    }

    /**
     * This accepts every node, so the parent always becomes the single candidate.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // No index is looked up for the node here; the element is created with the fixed value -1.
        int desiredIndex  = -1;
        Content content   = new Content(TAG, desiredIndex);

        content.add(DESTINATION_URI_REF.write(node, options, status));

        if(!status.isOk()) {
            return null;
        }

        // Returning null for an empty wrapper lets write skip it.
        return content.isEmpty() ? null : content;
    }

    // Reader

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The child reader is looked up by the tag's local name, and unregistered tags get null.
        return s_children.get(xmlNode.getLocalName());
    }

    /** Override this. */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The wrapper produces no result object of its own when its end tag is reached.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned, so callers that change the map leave the static registry intact.
        return new HashMap<>(s_children);
    }
}
