package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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
 * This class contains constants for a XMLTag. In addition it contains methods to
 * fulfill the generic read/write task for XML files. If the data model is
 * changed once, all the related information at one location are contained here.
 */
public class LITERALS implements IGenericReader {

    /** This is the singleton instance that must be used by the parser. */
    public static final LITERALS INSTANCE = new LITERALS();
    /** The XML tag of the Node. This constant is used to retrieve a reader. */
    public static final String TAG = "LITERALS";

    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            2);
    static {
        s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);

    }

    /**
     * This is the protected constructor which creates the singleton instance.
     */
    protected LITERALS() {
    }

    /**
     * This method must be used to generate the XML representation of the
     * subtree of the given parent data model node. The given data model
     * sub-tree is converted to XML using the content element.
     *
     * @param parent
     *            The parent node of the data model sub-tree that shall be
     *            transformed to XML. The parent is also the origin of the
     *            sub-tree as the name of the parent is not part of the output.
     * @param options
     *            The options that are used to modify the default behavior.
     * @param status
     *            OUT parameter to return an operation status in case of
     *            problems.
     * @return A content object containing the generated XML code (does not
     *         include the parent name).
     */
    public static Content write(final INode parent, WriterOptions options,
            OperationStatus status) {

        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (status.isOk() == false) {
            return null;
        }

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }
            if (entry != null && entry.isEmpty() == false) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // At most one LITERALS element is allowed per parent, and a second entry raises an
        // occurrence error and discards the output.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }

        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The parent itself is the only candidate, so the literal definitions are written beneath
        // this same node.
        for (INode child : new INode[] { parent }) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (status.isOk() == false) {
                return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every node qualifies, and an empty result is filtered out later through isEmpty.
        return true;
    }

    public static Content doWrite(final INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = -1; // means: unknown
        Content content = new Content(TAG, desiredIndex);

        // Comments are fetched through the asc20 ENUMERATION_LITERAL_DEF hook and attached to the
        // literal content written for the same node.
        Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(
                node, options, status);
        Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(
                node, options, status);
        if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
            // Comments are attached only when the literal write returned content.
            content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
            content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
        }
        content.add(content_ECUC_ENUMERATION_LITERAL_DEF);

        // If no literal produced content, the wrapper is empty and null is returned instead of an
        // empty LITERALS element.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // No data node is produced here, and the literal children are handled by their own reader.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers cannot change the shared reader map.
        return new HashMap<String, IGenericReader>(s_children);
    }

}
