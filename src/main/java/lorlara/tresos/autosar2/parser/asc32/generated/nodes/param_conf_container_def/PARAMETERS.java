/*
 * Reads and writes the PARAMETERS element of a container definition by handing each
 * parameter-definition child to its own reader or writer. On reading, the parser asks startElement
 * for a reader for each child element and gets it from a static table keyed by the element's local
 * name, while endElement yields no value. On writing, write takes the given parent node as its
 * only candidate, doWrite asks each parameter-kind writer in a fixed order to render that node,
 * and the pieces go into one PARAMETERS element. One OperationStatus is shared by every call, and
 * any non-ok status stops the walk and yields null.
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

/**
 * Holds no per-instance state; all lookups go through the static table, so the single INSTANCE can
 * serve every parse.
 */
public class PARAMETERS implements IGenericReader{

    /** XML Tag represented by this reader */
    public static final String TAG = "PARAMETERS";

    /** Child Readers */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);

    /**
     * s_children is already assigned when this runs, because static initializers run in textual
     * order; the static block below fills it just afterwards.
     */
    public static final PARAMETERS INSTANCE = new PARAMETERS();

    static {
        // init child readers
        // all possible children
        
        s_children.put("BOOLEAN-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF.INSTANCE);
        
        // Keys must equal the local names the parser reports, because startElement looks them up
        // as they are. Twelve entries fit the initial capacity of 16 without a resize: at the
        // default 0.75 load factor the threshold is 12.
        s_children.put("DERIVED-BOOLEAN-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE);
        
        s_children.put("DERIVED-ENUMERATION-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF.INSTANCE);
        
        s_children.put("DERIVED-FLOAT-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF.INSTANCE);
        
        s_children.put("DERIVED-INTEGER-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF.INSTANCE);
        
        s_children.put("DERIVED-STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF.INSTANCE);
        
        s_children.put("ENUMERATION-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF.INSTANCE);
        
        s_children.put("FLOAT-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF.INSTANCE);
        
        s_children.put("FUNCTION-NAME-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF.INSTANCE);
        
        s_children.put("INTEGER-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF.INSTANCE);
        
        s_children.put("LINKER-SYMBOL-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF.INSTANCE);
        
        s_children.put("STRING-PARAM-DEF", lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF.INSTANCE);
        
    }

    /**
     * Hidden internal constructor
     */
    protected PARAMETERS() {
        super();
    }

    /**
     * Returns null in three cases: there is nothing to write, the status goes bad, or more than
     * one PARAMETERS element would result for the parent.
     */
    public static Content write(INode p_parent, WriterOptions p_options, OperationStatus p_status) {

        Content content = null;

        // The status is checked right after collecting, because the collection can record an error
        // and still return a list.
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

            // Null or empty pieces are dropped, so a parent with no parameters produces no
            // PARAMETERS element and content stays null.
            if ((childData != null) && (! childData.isEmpty())) {
                if (content == null) {
                    // The wrapper is created only for the first real piece, which lets write
                    // return null rather than an empty wrapper.
                    content = new Content();
                }
                content.add(childData);
            }
        }

        

        //check if occurrence attribute is violated
        if ((content != null) && (content.length() > 1)) {
            
            // The limit passed with the error is one occurrence. Because getNodesFromParent gives
            // at most one node, the loop above adds at most one piece here.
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

        // The loop runs over a one-element array that holds only the parent, so the list ends with
        // zero or one node, and the status is checked after the shallWrite call.
        for (INode child : new INode[]{p_parent}) {

            if (shallWrite(child, p_options, p_status)) {
                nodes.add(child);
            }

            // If shallWrite records an error, the nodes gathered so far are returned; write
            // detects the failure through the shared status, not through the list.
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
        // Each child writer's result is appended in the call order below, so that order, not the
        // order of s_children, fixes the sequence of parameter kinds inside the element.
        Content content = new Content(TAG, desiredIndex);

        
        // get subcontainer/parameter node(s) and generate Content

        
        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.BOOLEAN_PARAM_DEF.write(p_node, p_options, p_status));
        // Every writer gets the same node and status. Checking after each call stops at the first
        // failure and throws away the partial content by returning null.
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_BOOLEAN_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_ENUMERATION_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_FLOAT_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_INTEGER_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.DERIVED_STRING_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.ENUMERATION_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.FLOAT_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.FUNCTION_NAME_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.INTEGER_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.LINKER_SYMBOL_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        
        content.add(lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters.STRING_PARAM_DEF.write(p_node, p_options, p_status));
        if (! p_status.isOk()) {
            return null;
        }
        

        // A node with no parameters of any kind yields null, which write then skips.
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
        // No value is built from this element; its children are handled by their own readers.
        return null;
    }

    /**
     * Returns a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Builds a new HashMap on each call, so a caller can change the result without touching
        // the shared table; the reader values are the same shared instances.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
