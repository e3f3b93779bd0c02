/*
 * Reads and writes the MULTIPLICITY-CONFIG-CLASSES wrapper element, which holds
 * ECUC-MULTIPLICITY-CONFIGURATION-CLASS children. On writing, the parent node is the sole
 * candidate. doWrite puts whatever ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write yields for it
 * inside one MULTIPLICITY-CONFIG-CLASSES Content, and write enforces a maximum of one wrapper. On
 * reading, INSTANCE returns the child reader for the one registered tag and produces nothing
 * itself at element end. Every writer step checks the shared OperationStatus and returns null once
 * it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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
 * XML parser implementation for MULTIPLICITY-CONFIG-CLASSES.
 */
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {

    /** Instance for use with child.startElement(...). */
    public static final MULTIPLICITY_CONFIG_CLASSES   INSTANCE           = new MULTIPLICITY_CONFIG_CLASSES();
    
    /** XML tag name of the element. */
    public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES";

    /** List of allowed child tags with their reader classes. */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    static {
        // The child is registered through its own TAG constant, so a tag name change in that class
        // is followed automatically here.
        s_children.put(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.TAG, ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE);
    };

    /** Do not use this constructor. Use the INSTANCE field to parse an element. */
    protected MULTIPLICITY_CONFIG_CLASSES() {}

    // Writer 
            
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // This stays null unless a non-empty entry is produced, which makes the whole wrapper
        // optional in the output.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);

        // The method bails out before building anything if node collection reported an error.
        if(!status.isOk()) {
            return null;
        } 

        for(INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // Any error from a child write discards the entries built so far.
            if(!status.isOk()) {
                return null;
            }
            // Entries that came back null or empty are dropped.
            if((entry != null) && !entry.isEmpty()) {
                if(content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Multiplicity is 0..1. If the collected content has a length above one, the error names
        // TAG, limit 1 and the parent, and null is returned.
        if((content != null) && (content.length() > 1)) {
            // multiplicity 0..1 violated
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * The only candidate is the parent node itself, so the result has zero or one element,
     * depending on shallWrite.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
            
        for (INode child : new INode[] {parent}) {
            if(shallWrite(child, options, status)){
                children.add(child);
            }
            // The partial list is returned on error, and write detects the failure through the
            // same status.
            if(!status.isOk()) {
                return children;
            }
        }
        

        return children;
    }

    /**
     * This accepts every node unconditionally.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The wrapper is always created with the fixed index -1, and no per-node index is looked
        // up.
        int desiredIndex  = -1;
        Content content   = new Content(TAG, desiredIndex);

        // All matching configuration-class elements under the node are written into this single
        // wrapper.
        content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));

        if(!status.isOk()) {
            return null;
        }

        // If no configuration class was written, the wrapper is dropped by returning null.
        return content.isEmpty() ? null : content;
    }

    // Reader

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Lookup uses the local tag name, and tags not in the map yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    /** Override this. */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This wrapper contributes no object when its end tag is reached.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A fresh copy keeps the static child registry unmodified by callers.
        return new HashMap<>(s_children);
    }
}
