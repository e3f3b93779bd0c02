package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

/** ecuc linker symbol def conditional. Automatically generated
 */
public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /** Singleton instance.
     */
    public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

    /** The only constructor.
     */
    protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
        // empty
    }

    /** the element tag
     */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";
    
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
        // Unlike the wrapper writers, there is no maximum-occurrence check here; whatever
        // non-empty entries are produced are returned.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // The node list holds only the parent, so this check just guards against a failure in
        // shallWrite.
        if (!status.isOk()) return null; 
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // An error from any attribute writer discards the entry and all content, returning
            // null.
            if (!status.isOk()) return null;
            if (entry != null && !entry.isEmpty()){
               if (content == null) {
                 content = new Content();
               }	
               content.add(entry);
            }	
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
        // Unlike the wrapper writers, this element carries a position taken from the node through
        // Helper, which decides where it is placed among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        final Content content 
             = new Content(TAG,desiredIndex);
        
        // These four writes run in a fixed order, DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH,
        // REGULAR-EXPRESSION, and this sets the element order in the output. Each is followed by a
        // status check, so the first failure stops the remaining writes.
        content.add(DEFAULT_VALUE.write(node,options, status));
        if (!status.isOk()) return null;
        
        content.add(MAX_LENGTH.write(node,options, status));
        if (!status.isOk()) return null;
        
        content.add(MIN_LENGTH.write(node,options, status));
        if (!status.isOk()) return null;
        
        content.add(REGULAR_EXPRESSION.write(node,options, status));
        if (!status.isOk()) return null;
        
        // If none of the four attributes produced anything, the conditional element is omitted by
        // returning null.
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
        // Maps the child's local name to its attribute reader; names missing from the table yield
        // null.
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
        // S and T are accepted and ignored; any other attribute name yields null.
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
        // The attribute child readers carry the values; the conditional element itself returns
        // nothing.
        return null;
    }


    private static final Map<String, IXSDAttributeReader> s_attributes;  
    
    private static final Map<String, IGenericReader> s_children;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        // Capacity 8 holds the five entries below within the default load factor, so the map does
        // not need to rehash.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // VARIATION-POINT is routed to a reader that marks variation as unsupported instead of
        // ignoring it silently as VALUE-IREF does.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /** Returns the children readers in a map (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a defensive copy of the static reader table.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}

//=== EOF ====
