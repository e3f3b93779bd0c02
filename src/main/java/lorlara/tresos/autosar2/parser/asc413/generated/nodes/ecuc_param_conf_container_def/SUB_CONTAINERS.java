package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * This type is not explicitly an Element or Attribute, but container for ECUC-CHOICE-CONTAINER-DEF or ECUC-PARAM-CONF-CONTAINER-DEF.
 * 
 * Reader / writer class for node type <i>SUB_CONTAINERS</i> in version <i>4.1.3</i>.
 */
public class SUB_CONTAINERS implements IGenericReader {
    public final static SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    public final static String TAG = "SUB-CONTAINERS";
    
    //***************************************************************************************************
    // writer methods
    /**
     * Write nodes to xml using SUB_CONTAINERS element.
     * 
     * @param parent !=null
     * @param options writer options, !=null
     * @param status result of writing
     * @return content, may be null; null on write error or when more than one element would be written
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if(!status.isOk()){
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if(!status.isOk()){
                return null;
            }
            if(entry != null && !entry.isEmpty()){
                if(content == null){
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Because the parent itself is the only candidate node, a second entry can never be
        // produced here. The check still enforces the rule that SUB-CONTAINERS occurs at most
        // once, returning null with a status entry.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * Return nodes in parent model element that are to represent the model value of the asc type <i>SUB_CONTAINERS</i>
     * @param parent !=null
     * @param options writer options, !=null
     * @return list of nodes, use {@link #doWrite} on each of them to write them (as <SUB-CONTAINERS/>)
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status ){
        List<INode> children = new ArrayList<INode>();
        // The parent is wrapped in a one-element array so the loop keeps the same shape as the
        // other readers. SUB-CONTAINERS has no model node of its own and is written from the
        // parent container directly.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }   
            if(!status.isOk()){
                return children;
            }
        }
        return children;
    }
    
    /**
     * Check if a given node is to be represented by an ASC type <i>SUB_CONTAINERS</i>
     * @param node !=null
     * @return true if should be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Always true, so write and doWrite are always attempted for the parent. An empty result
        // is dropped later in doWrite.
        return true;
    }


    /**
     * Generate the <PRE>&lt;SUB-CONTAINERS&gt;</PRE> element
     * @param node 
     * @param status result of writing
     * @return content, null if none or on error
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is passed to Content instead of Helper.getDesiredIndex, since this
        // wrapper has no node whose position could be queried.
        int desiredIndex = -1;
        Content content = new Content("SUB-CONTAINERS", desiredIndex);
        
        // Choice containers are written before parameter containers, so that order appears in the
        // output. Each write that fails returns null at once, discarding the partly built element.
        content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
        if(!status.isOk()){
            return null;
        }
        // A SUB-CONTAINERS element with no child containers is not emitted at all.
        return content.isEmpty() ? null : content;
    }



    //***************************************************************************************************
    // reader methods
    protected SUB_CONTAINERS() {
        super();
    }
    private final static Map<String, IGenericReader> s_children;
    static {
        s_children = new HashMap<String, IGenericReader>(2);
        
        s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
        
        s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
        
    }    

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only the two container tags are dispatched. Any other local name yields null from the
        // map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Nothing is built when this element closes; the child readers produce the model nodes.
        
        return null;
    }
    
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
