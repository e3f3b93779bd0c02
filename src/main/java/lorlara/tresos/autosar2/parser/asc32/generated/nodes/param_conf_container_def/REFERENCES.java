/*
 * Reads and writes the REFERENCES element of a container definition by handing each
 * reference-definition child to its own reader or writer. On reading, startElement picks a child
 * reader by local tag name from a static table; that table holds five known kinds plus whatever a
 * customizing hook adds when the class loads. On writing, write uses the parent node itself as its
 * only candidate, doWrite calls the five reference writers in a fixed order on it, and the results
 * go into one REFERENCES element. A shared OperationStatus carries failures, and any non-ok status
 * makes the methods return null.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
public class REFERENCES implements IGenericReader{

    /** XML Tag represented by this reader */
    public static final String TAG = "REFERENCES";

    /** Child Readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(8);

    public static final REFERENCES INSTANCE = new REFERENCES();

    static {
        // init child readers
        // all possible children
        // known children
        s_children.put("CHOICE-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.INSTANCE);
        // With capacity 8 the table holds six entries before it resizes at the default 0.75 load
        // factor; the five known tags fit, and entries the hook adds may grow it.
        s_children.put("FOREIGN-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF.INSTANCE);
        s_children.put("INSTANCE-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF.INSTANCE);
        s_children.put("REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF.INSTANCE);
        s_children.put("SYMBOLIC-NAME-REFERENCE-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF.INSTANCE);

        
        // Passes the live map to the hook, so any readers it puts there can be reached through
        // startElement. It runs after the five known entries, so a put under one of those names
        // would replace that entry. doWrite still writes only the five known kinds.
        lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);
        
    }

    /**
     * Hidden internal constructor
     */
    protected REFERENCES() {
        super();
    }

    /**
     * Returns null when nothing is written, when the status fails, or when more than one
     * REFERENCES element would result for the parent.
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

            // Null or empty results are skipped, so a container without references emits no
            // REFERENCES element.
            if ((childData != null) && (! childData.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(childData);
            }
        }

        

        //check if occurrence attribute is violated
        if ((content != null) && (content.length() > 1)) {
            
            // The error carries a limit of one. Since getNodesFromParent gives at most one node,
            // the loop adds at most one piece.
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

        // The one-element array holds only the parent, so the list has zero or one node.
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

        
        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.CHOICE_REFERENCE_PARAM_DEF.write(p_node, p_options, p_status));
        // Each reference writer runs on the same node; the first failure returns null and drops
        // everything added before it.
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.FOREIGN_REFERENCE_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.INSTANCE_REFERENCE_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.REFERENCE_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        // The call order here fixes the order of reference kinds in the written element.
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.references.SYMBOLIC_NAME_REFERENCE_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        // Returns null when none of the five writers produced anything, and write then skips it.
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
        // Returns a new HashMap, including any hook-added entries, so the caller cannot change the
        // shared table through it.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
