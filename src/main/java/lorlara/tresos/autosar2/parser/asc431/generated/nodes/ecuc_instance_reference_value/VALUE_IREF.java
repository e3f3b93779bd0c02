package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.any_instance_ref.TARGET_REF;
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

/** value instance reference. Automatically generated
 */
public class VALUE_IREF implements IGenericReader, IXSDAttributeContainer {

    /** Singleton instance.
     */
    public static final VALUE_IREF INSTANCE = new VALUE_IREF();

    /** The only constructor.
     */
    protected VALUE_IREF() {
        // empty
    }

    /** the element tag
     */
    public static final String TAG = "VALUE-IREF";
    
    /** Writes nodes to content.
     * 
     * @param parent The node to be written.
     * 
     * @param options The writer instance.
     *  
     * @param status The operation status.
     * 
     * @return Content or null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until some node yields non-empty content, so a parent with nothing to write
        // returns null rather than an empty wrapper.
        Content content = null;
        // The list holds at most the parent itself, because getNodesFromParent iterates a
        // one-element array.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null; 
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // Any failure reported by a nested writer aborts the whole write with null; partial
            // content is never returned.
            if (!status.isOk()) return null;
            if (entry != null && !entry.isEmpty()){
               if (content == null) {
                 content = new Content();
               }	
               content.add(entry);
            }	
        }
        // VALUE-IREF may occur at most once per parent. With a single-node list this can only trip
        // if content ever gains more than one entry, in which case the status records the
        // violation and nothing is written.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1, parent));
            return null;            
        }
        return content;
    }

    /** Gets all nodes to be written.
     * 
     * @param parent - the parent
     * @param options - the writer options
     * @param status - the operation status
     * @return list of nodes to be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        
        // A one-element array wrapping the parent, so the parent node itself is the only candidate
        // and no child traversal happens.
        for (INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // Stops collecting as soon as the status reports a failure; callers check the status
            // before using the list.
            if (!status.isOk()) break;
        }
        return children;
    }

    /** Checks whether a child shall be considered for writing
     * @param node the child 
     * @param options the writer options.
     * @param status operation status.
     * @return always true.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }
    
    /** Writes exactly one node.
     * 
     * @param node The node.
     * 
     * @param options The writer instance.
     *  
     * @param status The operation status.
     * 
     * @return Content or null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // -1 passes no explicit position to Content, unlike the conditional writer, which asks
        // Helper for one.
        int desiredIndex = -1;
        final Content content 
             = new Content(TAG,desiredIndex);
        
        // Order matters: CONTEXT-ELEMENT-REF is added before TARGET-REF, which fixes the order of
        // the two elements in the output.
        content.add(CONTEXT_ELEMENT_REF.write(node,options, status));
        if (!status.isOk()) return null;
        
        content.add(TARGET_REF.write(node,options, status));
        if (!status.isOk()) return null;
        
        // Returns null when neither reference produced content, so the caller drops an empty
        // VALUE-IREF element.
        return content.isEmpty() ? null : content;
    }

    /** startElement
     * @param xmlNode xml node
     * @param options reader options
     * @param status operation status
     * @return reader
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
         final OperationStatus status) {
        // Looks up the reader by local name only, so namespace prefixes do not affect the match.
        // Unknown child names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    /** startAttribute
     * @param attrName attribute name
     * @param xmlNode xml node
     * @param options reader options
     * @param status operation status
     * @return reader
     */
    public IXSDAttributeReader startAttribute(final String attrName,
        final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown attribute names yield null. S and T map to the ignoring reader.
        return s_attributes.get(attrName);
    }


    /** endElement
     * @param parser used parser
     * @param xmlNode xml node
     * @param options reader options
     * @param status operation status
     * @return node or null
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
         final AbstractReaderOptions options, final OperationStatus status) {
        // Reading this element produces no node value of its own; the child readers do the work.
        return null;
    }


    private static final Map<String, IXSDAttributeReader> s_attributes;  
    
    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        s_children = new HashMap<String, IGenericReader>(4);
        s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
        s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
        // VARIATION-POINT is read and discarded here, whereas the conditional linker symbol reader
        // maps it to VARIATION_NOT_SUPPORTED.
        s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
    }

    /** Returns the children readers in a map (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers can modify the map without changing the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}

//=== EOF ====
