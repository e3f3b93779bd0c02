package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

/** ecuc linker symbol def variants. Automatically generated
 */
public class ECUC_LINKER_SYMBOL_DEF_VARIANTS implements IGenericReader {

    /** Singleton instance.
     */
    public static final ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

    /** The only constructor.
     */
    protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {
        // empty
    }

    /** the element tag
     */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";
    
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
        // Stays null unless the conditional child yields non-empty content, so an empty variants
        // wrapper is never emitted.
        Content content = null;
        // Only the parent itself is processed, since getNodesFromParent iterates a one-element
        // array.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null; 
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // A failure in the nested conditional writer discards everything written so far.
            if (!status.isOk()) return null;
            if (entry != null && !entry.isEmpty()){
               if (content == null) {
                 content = new Content();
               }	
               content.add(entry);
            }	
        }
        // ECUC-LINKER-SYMBOL-DEF-VARIANTS may appear at most once. More than one entry is reported
        // through the status and yields null.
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
        
        // The parent is wrapped in a one-element array, so it is the single candidate considered.
        for (INode child : new INode[]{parent}) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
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
        // -1 passes no explicit position to Content for the wrapper element.
        int desiredIndex = -1;
        final Content content 
             = new Content(TAG,desiredIndex);
        
        // Delegates to the conditional writer with the same node. Its result, possibly null,
        // becomes the only child.
        content.add(ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node,options, status));
        if (!status.isOk()) return null;
        
        // Returns null when the conditional child contributed nothing.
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
        // Dispatch works on the local name; only ECUC-LINKER-SYMBOL-DEF-CONDITIONAL is recognised,
        // and anything else returns null.
        return s_children.get(xmlNode.getLocalName());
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
        // The wrapper yields no value of its own when its end tag is reached.
        return null;
    }


    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
    }

    /** Returns the children readers in a map (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Hands out a copy, so the static table cannot be altered through it.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}

//=== EOF ====
