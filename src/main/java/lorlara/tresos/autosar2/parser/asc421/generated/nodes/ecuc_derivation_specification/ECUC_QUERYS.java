/*
 * Handles the ECUC-QUERYS wrapper element of a derivation specification. On writing, the parent
 * node itself is the only candidate, and doWrite builds a bare ECUC-QUERYS Content with no
 * attributes, value or children, so the element is emitted only if Content does not count it as
 * empty. On reading, nested ECUC-QUERY elements are routed to the factory's reader for unsupported
 * variation content. endElement produces no node.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader {
    
    /**
     * Shared reader instance; the constructor is protected.
     */
    public static final ECUC_QUERYS INSTANCE = new ECUC_QUERYS();

    public static final String TAG = "ECUC-QUERYS";


    protected ECUC_QUERYS() {
    }

    /**
     * Collects the written entries and enforces that the tag occurs at most once under the parent,
     * adding a max-occurrence violation and returning null otherwise.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        Content entry = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if( !status.isOk()) {
            return null;
        }
        for( INode node : nodes ) {
            entry = doWrite(node, options, status);
            if( !status.isOk()) {
                return null;
            }
            if( entry != null && !entry.isEmpty()) {
                if( content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }    
        if( content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    /**
     * The loop runs over a one-element array holding the parent, so the result has at most one
     * node.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for( INode child : new INode[] { parent }) {
            if( shallWrite(child, options, status)) {
                children.add(child);
            }
            if( !status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Every node is accepted; filtering is left to the caller.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // An index of -1 is passed because no desired index is taken from the node here.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        Content output = content;
        return (output.isEmpty() ? null : output);
    }

    // -------------------------------------------------
    // IGenericReader interface
    // -------------------------------------------------
    
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        // ECUC-QUERY children are not parsed into nodes; they go to the factory's
        // variation-not-supported reader.
        s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown child elements yield no reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The wrapper contributes no node of its own.
        return null;
    }

    // -------------------------------------------------
    
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared child map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
