/*
 * Writes and reads the LITERALS wrapper element of an enumeration parameter definition. On write,
 * the parent node itself is the only candidate, and doWrite wraps whatever
 * ENUMERATION_LITERAL_DEF.write produces for that node in a LITERALS element. write then rejects
 * more than one resulting wrapper. On read, the class only routes ENUMERATION-LITERAL-DEF children
 * to their reader through the s_children table and builds no object of its own. Each write step
 * checks the shared OperationStatus and returns null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.enumeration_param_def.literals.ENUMERATION_LITERAL_DEF;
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
    public static final LITERALS INSTANCE = new LITERALS();
   
    public static final String TAG = "LITERALS";

    protected LITERALS() {}

    /**
     * Collects the wrapper for each candidate into one Content. The result is null when nothing
     * non-empty was produced or the status failed. It is also null when more than one entry was
     * collected, because LITERALS may occur at most once.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
       Content content = null;
       List<INode> nodes = getNodesFromParent(parent, options, status);
       if (!status.isOk()) return null;
       
       for (INode node : nodes) {
          Content entry = doWrite(node, options, status);
          if (!status.isOk()) return null;
          if (entry != null && !entry.isEmpty()) {
             if (content == null) {
                content = new Content();
             }
             content.add(entry);
          }
       }
       // Enforces the at-most-one rule for LITERALS. The violation is reported against the parent
       // with limit 1, and nothing is written.
       if (content != null && content.length() > 1) {
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
          return null;
       }
       return content;
    }
    
    /**
     * The only candidate is the parent itself. The wrapper is built around that same node, and
     * ENUMERATION_LITERAL_DEF.write later searches below it for the literals.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
       final List<INode> children = new ArrayList<INode>();
       for (INode child : new INode[] { parent } ) {
          if (shallWrite(child, options, status)) {
             children.add(child);
          }
          // The status is checked after shallWrite, so a failure there returns the list gathered
          // so far, and write then gives up.
          if (!status.isOk()) return children;
       }
       return children;
    }

    /**
     * Always true, so the parent always becomes a candidate.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      return true;
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
    	// Uses a fixed index of -1 rather than a per-node index from Helper.getDesiredIndex.
    	final int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        // The pre and post comments come from the customizing hook class of the same name. They
        // are attached only when both the comments and the literal content exist; when no literals
        // were written, the comments are dropped.
        Comments comments_ENUMERATION_LITERAL_DEF = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
        Content content_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.write(node, options, status);

        if (comments_ENUMERATION_LITERAL_DEF != null && content_ENUMERATION_LITERAL_DEF != null) {
             content_ENUMERATION_LITERAL_DEF.addPreComment(comments_ENUMERATION_LITERAL_DEF.getPreComment());
             content_ENUMERATION_LITERAL_DEF.addPostComment(comments_ENUMERATION_LITERAL_DEF.getPostComment());
        }
        content.add(content_ENUMERATION_LITERAL_DEF);
        // Null when nothing went into the wrapper, so write skips it instead of emitting an empty
        // LITERALS element.
        return content.isEmpty() ? null : content;
    }
    /**
     * Maps the XML local element name to its child reader for reading. ENUMERATION-LITERAL-DEF is
     * the only entry, so startElement returns null for any other name.
     */
    private static final java.util.Map<java.lang.String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);       
    static {
        s_children.put("ENUMERATION-LITERAL-DEF", ENUMERATION_LITERAL_DEF.INSTANCE);
       }
   
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * LITERALS creates no node; the literal nodes come from the child reader.
     */
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

    /**
     * Returns a copy so callers cannot change the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
