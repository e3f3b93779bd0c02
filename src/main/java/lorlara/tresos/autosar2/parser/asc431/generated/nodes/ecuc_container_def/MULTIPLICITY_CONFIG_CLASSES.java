/*
 * Handles the MULTIPLICITY-CONFIG-CLASSES wrapper of a container definition for both parsing and
 * writing. When reading, it only routes ECUC-MULTIPLICITY-CONFIGURATION-CLASS children to their
 * reader, and endElement contributes nothing. When writing, the parent node stands in for the
 * wrapper, doWrite collects every configuration-class entry that
 * ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write returns under one wrapper tag, and write allows at
 * most one wrapper. The OperationStatus passed through is checked after each call, and output is
 * abandoned as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def.multiplicity_config_classes.ECUC_MULTIPLICITY_CONFIGURATION_CLASS;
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

@SuppressWarnings("deprecation")
public class MULTIPLICITY_CONFIG_CLASSES implements IGenericReader {
    
    public static final MULTIPLICITY_CONFIG_CLASSES INSTANCE = new MULTIPLICITY_CONFIG_CLASSES();
    
    public static final String TAG = "MULTIPLICITY-CONFIG-CLASSES"; 
    
    /**
     * Holds the single child name to reader mapping that startElement consults; it is never
     * modified after class initialisation.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
    
    // child registration
    static { 
        
        s_children.put("ECUC-MULTIPLICITY-CONFIGURATION-CLASS", ECUC_MULTIPLICITY_CONFIGURATION_CLASS.INSTANCE); 
    }
    
    protected MULTIPLICITY_CONFIG_CLASSES() { }
    
    /**
     * Builds a list of wrappers and returns null when every entry was empty or when the status
     * failed.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }
        
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) { return null; }
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        
        // Allows at most one wrapper. Because the candidate list only ever holds the parent, this
        // check only matters if the node selection changes; a violation is logged against the
        // parent and the result is discarded.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MULTIPLICITY-CONFIG-CLASSES", 1, parent));
            return null;
        }
        
        return content;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        
        // The only candidate is the parent itself, so the wrapper is never looked up as a separate
        // child node.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) { return children; }
        }
        
        return children;
    }
    
    @SuppressWarnings("unused")
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Unconditionally true, so the parent is always a candidate.
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // -1 means the wrapper takes no index from the node.
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);
        // The nested write can return several configuration-class entries, and all of them are
        // added under this one wrapper.
        content.add(ECUC_MULTIPLICITY_CONFIGURATION_CLASS.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        // An empty wrapper is turned into null so that write skips it instead of emitting an empty
        // element.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Child names that are not registered produce null.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Hands out a copy; the static map itself stays private.
        return new HashMap<>(s_children);
    }

}
