package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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
 * Implements the reading behavior for MODULE-REFS nodes.
 * This is a generated class.
 */
@Customized
public class MODULE_REFS implements IGenericReader {
    /**
     * Instance of MODULE_REFS.
     */
    public static final MODULE_REFS INSTANCE = new MODULE_REFS();
    /**
     * Xml tag name this reader/writer is responsible for.
     */
    public static final String TAG = "MODULE-REFS";
    /**
     * DataModel2 Class that will be used to create nodes.
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    /**
     * DataModel2 Type that will be used to create nodes.
     */
    public static final String TYPE = "";
    /**
     * Map of children handled by this reader or null for no children.
     */
    private static final Map<String,IGenericReader> s_children;
    
    static {
    	// MODULE-REF is the only child element; any other tag gets a null reader.
    	s_children = new HashMap<String,IGenericReader>(2);
        s_children.put("MODULE-REF",MODULE_REF.INSTANCE);
    }
    
    /**
     * Default constructor.
     */
    protected MODULE_REFS() {
    }

    /**
     * Entry point for writing.
     *
     * @param parent the parent node of this tag.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the Content instance to write into xml. Generally also
     *         implements the IXMLWriterElement interface which might result in
     *         the tag being written without any data if the data object is
     *         empty.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
		// At most one tag; more than one is reported as an error
        Content data = null;
        // Collection errors abort the write with null.
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode child : children) {
            Content tmpData = doWrite(child, options, status);
            if(!status.isOk()) {
                return null;
            }
            // Null or empty results are dropped, so a parent without matching lists writes nothing
            // at all.
            if (tmpData != null && !tmpData.isEmpty()) {
                if (data == null) {
                    data = new Content();
                }
                data.add(tmpData);
            }
        }
        // MODULE-REFS may occur only once per parent. Two matching list nodes that both produce
        // content are reported as a max-occurrence violation, and nothing is written for this tag.
        if (data != null && data.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MODULE-REFS",
                                                                               1,
                                                                               parent));
            return null;
        }
        return data;
    }
    
    /**
     * Collects the nodes relevant for this writer from the parent node.
     *
     * @param parent the parent node.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the list of nodes directly responsible for this writer. Never
     *         null but may be empty.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status) {
        List<INode> retVals = new ArrayList<INode>();
        // Whether every variant or only the active one is visited is decided by the writer
        // options.
        List<INode> children = Helper.getChildren(parent,
                                                  options.getAscWriterOptions().isWriteAllVariants(),
                                                  status);
        for (INode child : children) {
            // Stops at the first error raised for an earlier child and returns the nodes collected
            // so far.
            if (!status.isOk()) {
                return retVals;
            }
            // Unlike the container writer there is no recursion into lists: the matching list node
            // itself is the node this tag is written for.
            if (shallWrite(child, options, status)) {
                retVals.add(child);
            }
            if (!status.isOk()) {
                return retVals;
            }
        }
        return retVals;
    }

    /**
     * Indicates whether a given node shall be written or not.
     *
     * @param node the node to be checked.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return true in case this node shall be written, false otherwise.
     */
    public static boolean shallWrite(INode node,
                                     WriterOptions options,
                                     OperationStatus status){
		// Only list nodes with the empty type match. A list node carrying any other type belongs
		// to some other tag.
		return (node instanceof ListDataNode 
        		&& TYPE.equals(node.getNodeType()));
    }
    
    /**
     * The actual writer method.
     *
     * @param node the node passed to the writer.
     * @param options the options object providing settings.
     * @param status the OperationStatus instance processing will revert to
     *               during recursion.
     * @return the Content instance to write into xml. Generally also
     *         implements the IXMLWriterElement interface which might result in
     *         the tag being written without any data if the data object is
     *         empty.
     */
    public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus status) {
        // A fixed index of -1 is used instead of a per-node desired index.
        int index = -1;
        Content data = new Content(TAG, index);
        // The MODULE-REF writer gets the list node itself and is expected to emit one entry per
        // element of it.
        data.add(MODULE_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        };
		// A MODULE-REFS with no MODULE-REF content is suppressed rather than written as an empty
		// tag.
		return data.isEmpty() ? null : data;
    }

    /**
     * Delegate for ChildReaders.startElement.
     *
     * @return the matching IGenericReader instance.
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        return (s_children.get(node.getLocalName()));
    }
    
        
    /**
     * Delegate for ChildReaders.endElement.
     *
     * @return the created node, or null on error.
     */
    public Object endElement(IXMLParser parser, XMLNode node,
                             AbstractReaderOptions options,
                             OperationStatus status) {
        INode ret = null;
        // The node name is produced by the shared naming hook instead of a NAME attribute; any
        // error it reports ends reading with null.
        String name = lorlara.tresos.autosar2.parser.asc20.
            customizing.hooks.nodes.MODULE_REFS.INSTANCE.
            	getNodeName(node, options, status);
            if (!status.isOk()) {
                return null;
            }
        try {
            // A TYPE attribute overrides the default empty type. Note that shallWrite only matches
            // the empty type, so a list stored under another type is not written back by this
            // writer.
            String type = node.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Handle VALUE attribute
            if (ret instanceof IValueNode) {
            	String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)ret).setValue(value,
                                               1024,
                                               status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // Node creation failures become a status entry, and the caller gets null.
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }    
    
    /**
     * For a description of parameters see
     * {@link IGenericReader#getChildReaders()}.
     */
    public Map<String,IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
