/*
 * Reads and writes the DESTINATION-URI-REFS wrapper element of a container definition. When
 * reading, startElement hands each DESTINATION-URI-REF child to its registered reader, and
 * endElement adds no value of its own. When writing, write treats the parent node itself as the
 * only candidate and wraps whatever DESTINATION_URI_REF.write produces under the wrapper tag.
 * Every step checks the shared OperationStatus and returns null once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_def.destination_uri_refs.DESTINATION_URI_REF;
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
public class DESTINATION_URI_REFS implements IGenericReader {
    
    /**
     * Shared, stateless instance; because the constructor is protected, other code reaches the
     * reader through this singleton.
     */
    public static final DESTINATION_URI_REFS INSTANCE = new DESTINATION_URI_REFS();
    
    public static final String TAG = "DESTINATION-URI-REFS"; 
    
    /**
     * Maps child local names to their readers; it is filled once in the static block and only read
     * afterwards.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
    
    // child registration
    static { 
        
        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE); 
    }
    
    protected DESTINATION_URI_REFS() { }
    
    /**
     * Returns null both when nothing was produced and when the status fails, so callers must check
     * the status to tell the two apart.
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
        
        // getNodesFromParent yields at most one node, and this still enforces a single occurrence:
        // a longer result records VIOLATED_MAX_OCCURENCE_ATTRIBUTE against the parent and drops
        // all output.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DESTINATION-URI-REFS", 1, parent));
            return null;
        }
        
        return content;
    }
    
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        
        // Loops over a one-element array holding only the parent, so the wrapper maps onto the
        // parent node itself and the list holds zero or one node.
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
        // Every node qualifies, so getNodesFromParent always returns the parent while the status
        // stays ok.
        return true;
    }
    
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Passes -1 rather than a position taken from the node, unlike the Helper lookup used for
        // configuration-class entries.
        int desiredIndex = -1;
        
        Content content = new Content(TAG, desiredIndex);
        content.add(DESTINATION_URI_REF.write(node, options, status));
        if (!status.isOk()) { return null; }
        
        // A wrapper with no child content becomes null, so write leaves it out.
        return content.isEmpty() ? null : content;
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any element name that was not registered.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared registry.
        return new HashMap<>(s_children);
    }

}
