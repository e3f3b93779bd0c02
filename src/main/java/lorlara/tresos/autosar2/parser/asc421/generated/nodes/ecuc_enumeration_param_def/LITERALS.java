/*
 * Writes and reads the LITERALS wrapper of an enumeration parameter definition. On writing, the
 * parent node itself is the only candidate. doWrite asks the ENUMERATION_LITERAL_DEF hook for
 * comments and ECUC_ENUMERATION_LITERAL_DEF for the literal elements, attaches the comments around
 * the literal content, and nests that content under a LITERALS element. write then accepts at most
 * one LITERALS entry per parent. On reading, ECUC-ENUMERATION-LITERAL-DEF children are passed to
 * their generated reader, while the wrapper itself yields no node.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader {
    
    /**
     * Shared reader instance; the constructor is protected.
     */
    public static final LITERALS INSTANCE = new LITERALS();

    public static final String TAG = "LITERALS";


    protected LITERALS() {
    }

    /**
     * Gathers the wrapper entries and adds a max-occurrence violation, returning null, if more
     * than one LITERALS element would be produced for the parent.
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
     * Iterating a one-element array means only the parent is ever considered.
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
     * Every node qualifies; the literal writer decides what is actually emitted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
     * The node passed in is the enumeration definition itself, and the same node is handed to both
     * the comment hook and the literal writer.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        Content output = content;
        // Comments are fetched before the literals are written, so they can be attached to the
        // returned content.
        Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
        Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
        if( comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
            // This dereferences the written literal content, so it is only done when
            // ECUC_ENUMERATION_LITERAL_DEF.write returned non-null content.
            content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
            // The post-comment goes after the literal content, mirroring the pre-comment placed
            // before it.
            content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
        }
        output.add(content_ECUC_ENUMERATION_LITERAL_DEF);
        // If the literal writer produced nothing that counts as content, the wrapper is dropped by
        // returning null.
        return (output.isEmpty() ? null : output);
    }

    // -------------------------------------------------
    // IGenericReader interface
    // -------------------------------------------------
    
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
    static {
        // Child literal definitions are parsed by the generated ECUC_ENUMERATION_LITERAL_DEF
        // reader.
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
    }
    
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Elements other than ECUC-ENUMERATION-LITERAL-DEF get no reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The wrapper itself creates no node; any result comes from its child readers.
        return null;
    }

    // -------------------------------------------------
    
    public Map<String, IGenericReader> getChildReaders() {
        // A fresh copy is returned so the static map stays unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
