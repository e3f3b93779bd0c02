/*
 * Converts between the MODULE-REFS XML element and a ListDataNode whose node type equals TYPE. On
 * export, write collects the direct children that are such list nodes, wraps each one's MODULE-REF
 * output in a MODULE-REFS element, and rejects the result with an error if more than one element
 * was produced. On import, MODULE-REF children go to their own reader, and endElement creates the
 * list node with a name obtained from the asc20 MODULE_REFS hook.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_definition_collection;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_definition_collection.module_refs.MODULE_REF;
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
 * class MODULE-REFS, used by the generation package
 */
@Customized
public class MODULE_REFS implements IGenericReader {
    public static final MODULE_REFS INSTANCE = new MODULE_REFS();
    
    /**
     * {@value #TAG}
     */
    public static final String TAG = "MODULE-REFS";
    
    /**
     * The CLASS of the generated Node is {@link #CLASS}
     */
    public static final Class<? extends INode> CLASS = ListDataNode.class;
    /**
     * The TYPE of the generated Node is {@link #TYPE}
     */
    public static final String TYPE = "";
    
    /**
     * Writes the ListDataNode children of the given node to xml <br>
     * at most one MODULE-REFS element is allowed, more set an error status
     * 
     * @param parent the node whose children are to be written to xml
     * @param options writer options
     * @param status state of operation
     * @return xml for the found children or null if none.
     */
    public static Content write (INode parent, WriterOptions options, OperationStatus status)
    {
        // Remains null when no child produced MODULE-REF content, which makes write return null.
        Content content = null;
        final List<INode> childNodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;
        for (INode child : childNodes) {
            Content entry = doWrite(child, options, status);
            if (!status.isOk())
                return null;
            if (entry == null || entry.isEmpty())
                continue; // skip
            if (content == null) // only needed if at least one is set
                content = new Content();
            content.add( entry );
        }
        // Example: two qualifying list children that both produce references give a length of 2,
        // so a max-occurrence error is added and nothing is written. A length of 1 is returned as
        // is.
        if ((content != null) && (content.length() > 1)) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return (content);
    } // write(INode, WriterOptions)
    
    /**
     * Unlike the container writer, this method neither descends into list nodes nor applies
     * options.shouldBeWritten. Only direct children are tested, and an error returns the partial
     * list with the error left in status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        final List<INode> childNodes = new ArrayList<>();
        // go through all children and check for needed nodes
        final List<INode> children = Helper.getChildren(parent,
                                                        options.getAscWriterOptions().isWriteAllVariants(),
                                                        status);
        if (!status.isOk())
            return childNodes;
        for (INode child : children) {
            if (!status.isOk())
                return childNodes;
            if (shallWrite(child, options, status))
                childNodes.add( child );
            if (!status.isOk())
                return childNodes;
        }
        return childNodes;
    } // getNodesFromParent(INode, WriterOptions)
    
    public static boolean shallWrite(INode child, WriterOptions options, OperationStatus status) {
        // The node must be exactly a ListDataNode and its node type must equal TYPE; a null node
        // type fails because equals is called on the constant.
        return (child instanceof ListDataNode) && TYPE.equals(child.getNodeType());
    }
    
    public static Content doWrite(INode child, WriterOptions options, OperationStatus status)
    {
        // Uses a fixed index instead of asking Helper.getDesiredIndex for one.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // All MODULE-REF elements for the list node's entries go inside this single wrapper.
        content.add(MODULE_REF.write(child, options, status));
        if (!status.isOk())
            return null;
        
        // A list with no writable references produces no MODULE-REFS element.
        if (content.isEmpty())
            return null; // skip
        return content;
    } // doWrite(INode, WriterOptions)
    
    /* ---------------------------------
     * Stuff for Import/Parsing
     * --------------------------------- */
    
    protected MODULE_REFS ()
    { /* no external instantiation! */
    }
    
    /**
     * MODULE-REF is the only known child, so any other element gets null from startElement.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(2);
    
    static {
        s_children.put("MODULE-REF", MODULE_REF.INSTANCE);
    }
    
    @Override
    public IGenericReader startElement (XMLNode child, AbstractReaderOptions options, OperationStatus status) {
        return (s_children.get(child.getLocalName()));
    }
    
    @Override
    public Object endElement (IXMLParser parser, XMLNode element, AbstractReaderOptions options, OperationStatus status)
    {
        INode node = null;
        // The node name is supplied by the asc20 hook rather than a NAME attribute, and an error
        // from the hook stops the method before any node is created.
        String nodeName = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.MODULE_REFS.INSTANCE.getNodeName(
            element, options, status);
        if (!status.isOk())
            return null;
        
        try {
            // A missing TYPE attribute falls back to TYPE, which matches the type that shallWrite
            // checks when writing.
            String nodeType = element.getAttribute("TYPE");
            if (nodeType == null)
                nodeType = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(nodeName, CLASS, nodeType);
            
            if (node instanceof IValueNode) {
                String nodeValue = null;
                if (element.hasAttribute("VALUE"))
                    nodeValue = element.getAttribute("VALUE");
                if (nodeValue != null) {
                	((IValueNode) node).setValue( nodeValue, 
                                              1024, status ); // value format flag
                    if( !status.isOk() ) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory failure is copied into status and yields null instead of a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        
        return node;
    }
    
    /**
     * Returns a copy so that callers cannot alter the shared static reader table.
     */
    public Map<String, IGenericReader> getChildReaders ()
    {
        return new HashMap<>(s_children);
    }
}
