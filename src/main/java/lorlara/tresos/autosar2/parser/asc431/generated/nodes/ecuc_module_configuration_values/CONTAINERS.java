/*
 * Writes and reads the CONTAINERS element of a module configuration. When writing, write takes the
 * parent node itself as its only candidate. doWrite then wraps everything
 * ECUC_CONTAINER_VALUE.write produces for that node in one CONTAINERS element, and the result
 * passes through a sort hook before it is returned. When reading, the element only routes
 * ECUC-CONTAINER-VALUE children to their reader and yields no node of its own. Every step checks
 * the shared OperationStatus and returns null as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE;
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
public class CONTAINERS
    implements IGenericReader
{
    /** singleton */
    public static final CONTAINERS INSTANCE = new CONTAINERS();
    
    /** node tag */
    public static final String TAG = "CONTAINERS";
    
    /**
     * protected c'tor
     */
    protected CONTAINERS() {
    }

    //
    // write support
    //
    
    /**
     * write node
     * 
     * @param parent
     * @param options
     * @param status
     * @return content
     */
    public static Content write(
       INode parent, 
       WriterOptions options,
       OperationStatus status)
    {       
        // Stays null until a non-empty entry is found, so a parent without containers gives null
        // rather than an empty Content.
        Content content = null;
        
        List<INode> nodes = getNodesFromParent(
            parent, 
            options, 
            status);
        
        if( ! status.isOk()) {
            return null;
        }
        
        for( INode node : nodes) {
            Content entry = doWrite(
                node, 
                options, 
                status);
            
            if( ! status.isOk()) {
                return null;
            }
            
            if(entry == null || entry.isEmpty()) {
                continue;
            }
            
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }

        
        // CONTAINERS may occur once per parent; if more than one entry was collected, the
        // violation is recorded against the parent and nothing is written.
        if ( ( content != null) && (content.length() > 1)) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 
                    1, 
                    parent));
            return null;
        }
        else
        {
            // The collected content, which may still be null, is handed to the CONTAINERS sort
            // hook, and the hook's return value becomes the result.
            return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(
                content, options, status);
        }
    }
    
    /**
     * get list of children
     * 
     * @param parent
     * @param options
     * @param status
     * @return children
     */
    public static List<INode> getNodesFromParent(
        INode parent,
        WriterOptions options,
        OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();

        // The parent itself is the only candidate: the loop runs exactly once and, since
        // shallWrite accepts everything, the returned list always holds the parent.
        for( INode child : new INode[] { parent} ) {
            
            if( shallWrite( 
                child, 
                options, 
                status)) {
                
                children.add(child);
            }

            if( ! status.isOk() ) {
                break;
            }
        }
        return children;
    }
    
    /**
     * whether node will be written
     * 
     * @param node
     * @param options
     * @param status
     * @return true if node will be written out
     */
    public static boolean shallWrite(INode node, 
        WriterOptions options,
        OperationStatus status)
    {
           // Every node is accepted; the choice of which children become containers is made in
           // ECUC_CONTAINER_VALUE.getNodesFromParent.
           return true;
    }
    
    /**
     * write node
     * 
     * @param node
     * @param options
     * @param status
     * @return node content
     */
    public static Content doWrite(
        INode node,
        WriterOptions options,
        OperationStatus status)
    {   
        // -1 is passed as desired index, unlike container values, which take theirs from
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        Content content = new Content (
            TAG,
            desiredIndex);
        
        // - CONTAINER choice

        content.add(
            ECUC_CONTAINER_VALUE.write(
                node,
                options,
                status));
        
        if( ! status.isOk()) {
            return null;
        }


        // With no container written, null is returned, so write skips this node.
        return content.isEmpty() ? null : content;
    }
    //
    // read support
    //
    
    /** all children readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
        2);
    
    // 'static' init
    static {
        
        // - CONTAINER choice
        s_children.put(
            ECUC_CONTAINER_VALUE.TAG,
            ECUC_CONTAINER_VALUE.INSTANCE);
        

    }
    
    @Override
    public IGenericReader startElement(
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // Looks up the reader by local name; only ECUC-CONTAINER-VALUE is registered, so any other
        // child tag yields null.
        return s_children.get(xmlNode.getLocalName());
    }
    
    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // we do not expect content
        // The container nodes are produced by the child readers, so this element contributes no
        // node of its own.
        return null;
    }
    
    /**
     * get all children readers
     * 
     * @return children readers
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new map, so callers can change it without altering the shared static registry.
        return new HashMap<String, IGenericReader>(s_children);
    }
    
}
