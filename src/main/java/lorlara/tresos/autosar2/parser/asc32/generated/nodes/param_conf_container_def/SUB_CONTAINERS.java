/*
 * Reads and writes the SUB-CONTAINERS element of a container definition by handing each nested
 * choice or parameter-configuration container to its own reader or writer. startElement maps a
 * child element's local name to one of two child readers in a static table, and endElement yields
 * no value. write takes the given parent node as its only candidate, doWrite calls the two
 * sub-container writers in a fixed order, and the results go into one SUB-CONTAINERS element. A
 * shared OperationStatus stops the work at the first failure, and null is returned.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

public class SUB_CONTAINERS implements IGenericReader{

    /** XML Tag represented by this reader */
    public static final String TAG = "SUB-CONTAINERS";

    /** Child Readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);

    public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

    static {
        // init child readers
        // all possible children
        
        s_children.put("CHOICE-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF.INSTANCE);
        
        // Initial capacity 2 gives a threshold of 1 (2 × 0.75, truncated), so this second put
        // grows the table to 4, a one-time cost at class load.
        s_children.put("PARAM-CONF-CONTAINER-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF.INSTANCE);
        
    }

    /**
     * Hidden internal constructor
     */
    protected SUB_CONTAINERS() {
        super();
    }

    /**
     * Returns null if there are no sub-containers, the status fails, or more than one
     * SUB-CONTAINERS element would result.
     */
    public static Content write(INode p_parent, WriterOptions p_options, OperationStatus p_status) {

        Content content = null;

        List<INode> children = getNodesFromParent(p_parent, p_options, p_status);
        if (!p_status.isOk()) {
            return null;
        }

        for (INode child : children) {
            // getting data
            Content childData = doWrite(child, p_options, p_status);

            
            if (!p_status.isOk()) {
                return null;
            }

            // Null or empty pieces are skipped, so a container without sub-containers writes no
            // SUB-CONTAINERS element.
            if ((childData != null) && (! childData.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(childData);
            }
        }

        

        //check if occurrence attribute is violated
        if ((content != null) && (content.length() > 1)) {
            
            p_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, p_parent));
            return null;
        }

        return content;
    }

    /**
     * Collects the nodes to write; only the parent node itself is considered.
     */
    public static List<INode> getNodesFromParent(
        INode p_parent, WriterOptions p_options, OperationStatus p_status) {

        List<INode> nodes = new ArrayList<INode>();

        // The only candidate is the parent itself, so at most one node is collected.
        for (INode child : new INode[]{p_parent}) {

            if (shallWrite(child, p_options, p_status)) {
                nodes.add(child);
            }

            if (!p_status.isOk()) {
                return nodes;
            }
        }

        return nodes;
    }

    /**
     * Decides whether the given node is written; always true.
     */
    public static boolean shallWrite(@SuppressWarnings("unused") INode p_node,
        @SuppressWarnings("unused") WriterOptions p_options,
        @SuppressWarnings("unused") OperationStatus p_status) {

        return true;
    }

    /**
     * does write the current node to content
     * @param p_node
     * @param p_options
     * @param p_status
     * @return the content, or null if it is empty or an error occurred
     */
    public static Content doWrite(INode p_node, WriterOptions p_options, OperationStatus p_status) {

        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        
        // get subcontainer/parameter node(s) and generate Content

        
        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers.CHOICE_CONTAINER_DEF.write(p_node, p_options, p_status));
        // A failure in the choice-container writer returns null before the second writer runs.
        if (! p_status.isOk()) {
            return null;
        }
        

        
        // Running after the choice writer puts any parameter-configuration containers after the
        // choice containers in the output.
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.sub_containers.PARAM_CONF_CONTAINER_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        // Returns null when neither writer produced anything.
        return content.isEmpty() ? null : content;
    }

    /**
     *
     * {@inheritDoc}
     */
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions p_options, @SuppressWarnings("unused") OperationStatus p_status) {

        // search and return child reader
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     *
     * {@inheritDoc}
     */
    
    @Override
    public Object endElement(@SuppressWarnings("unused") IXMLParser p_parser, @SuppressWarnings("unused") XMLNode xmlNode, @SuppressWarnings("unused") AbstractReaderOptions p_options, @SuppressWarnings("unused") OperationStatus p_status) {

        // default implementation delivers null
        return null;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a new map, so callers cannot add or remove readers in the shared table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
