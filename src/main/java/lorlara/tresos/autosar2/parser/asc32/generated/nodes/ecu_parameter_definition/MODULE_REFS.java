package lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_parameter_definition;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.ecu_parameter_definition.module_refs.MODULE_REF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for reading/writing <code>MODULE_REFS</code> nodes and their children from/to ECU-C file.
 */
@Customized
public class MODULE_REFS implements IGenericReader {

    /** singleton to save memory */
    public static final MODULE_REFS INSTANCE = new MODULE_REFS();
    /** XML-tag of the node */
    public static final String TAG = "MODULE-REFS";
    /** class of corresponding DataModel2.0 node */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    /** type of corresponding DataModel2.0 node */
    public static final String TYPE = "";
    
    
    /** cache for all the different possible children for this node */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

    // initialization of children map for this class
    static {
        // MODULE-REF is the only child element this reader recognises; startElement returns null
        // for any other tag.
        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
    }

    /** protected constructor, only singleton-instance must be available */
    protected MODULE_REFS() {
        super();
    }

    /**
     * Writes the given node with all required child-nodes to the given writer. The values of the node will be used as
     * content. Nothing will be written, if this method is called with a node of different nature, or with no given node
     * but a parent, that does not contain the node/nodes, that are meant to be written here.
     * 
     * @param parent
     *            the parent to retrieve to-be-written nodes from or the to-be-written node directly
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a XML-{@code Content} representing the given node or null, if nothing should be written here
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if (entry != null && !entry.isEmpty()) {
                // Stays null until the first non-empty entry, so a parent without a matching list
                // yields null.
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        // check for optional nodes and return null, if more than one of these is returned in one content
        if (content !=null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-REFS",1, parent));
            return null;
        }
        return content;
    }
    
    /**
     * Use the given parent-node to query all children and check their validity to be written by this operation and
     * return them as list.
     * 
     * @param parent
     *            the parent to retrieve to-be-written nodes from or the to-be-written node directly
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a List of {@link INode}s, that shall be written to ECU-C file
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Unlike MODULE_REF, this loop does not flatten list nodes, because the list node itself
        // is what gets written here.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            // check validity of node to be written
            if (shallWrite(child, options, status)) children.add(child);
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * Check, if the given node shall be written to the given writer.
     * 
     * @param node
     *            the node to be written
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return true, if the given node shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // The type must equal the empty TYPE, so only untyped list nodes qualify; typed lists are
        // left to other writers.
        return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
    }

    /**
     * Writes the given node with all required child-nodes to the given writer. The values of the node will be used as
     * content. Nothing will be written, if this method is called with a node of different nature.
     * 
     * @param node
     *            the node to be written
     * @param options
     *            the options needed for the writing
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a XML-{@code Content} representing the given node or null, if nothing should be written here
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // handle index
        int desiredIndex = -1;
        // create a new content for the node
        Content content = new Content(TAG, desiredIndex);
        // write all children of this node
        content.add(MODULE_REF.write(node, options, status));
        // MODULE_REF.write returns null when there is nothing to write; the empty check below then
        // drops this wrapper.
        if (!status.isOk()) return null;
        // if no childnodes exist, then do not write this node
        return content.isEmpty() ? null : content;
    }

    /**
     * ECU-C reader method for new elements. For performance reasons, the options are not null-checked.
     * 
     * @param xmlNode
     *            the current XML-Node
     * @param options
     *            the options needed for the reading
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return a new set of child handlers, or {@code null} if no handlers are needed
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * ECU-C parser method, when a new element is completed. For performance reasons, the options are not null-checked.
     * 
     * @param parser
     *            the parser where the construction request came, can be null
     * @param xmlNode
     *            the current XML-node
     * @param options
     *            the options needed for the reading
     * @param status
     *            the {@link OperationStatus} of the overall operation that can be filled with internal information
     * @return the new created node or creation-data
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        // The node name comes from the asc20 hook, not from a NAME attribute as in MODULE_REF.
        String name = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(xmlNode, options, status);
        if (!status.isOk()) return null;
        // create node of correct class and type
        INode node;
        try {
            // read TYPE. If TYPE is no defined take the TYPE from this class.
            String type = xmlNode.getAttribute("TYPE");
            // Without a TYPE attribute the empty default type is used, which is also the type
            // shallWrite expects when writing back.
            if (type == null) type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // checks, if it is clear, that this node is a Value-Node and if it should have an value.
            if (node instanceof IValueNode) {
                // get value from xsd-attribute <code>VALUE</code>, if existing
                String value = null;
                // Only a VALUE attribute is used here; the element's text content is ignored,
                // unlike in MODULE_REF.
                if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
                // set parsed value to node if XML element has a content
                if (value !=null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * {@inheritDoc}
     */
    public Map<String, IGenericReader> getChildReaders() {
        // return clone of the map to enable later changings with this set...
        return new HashMap<String, IGenericReader>(s_children);
    }

}
