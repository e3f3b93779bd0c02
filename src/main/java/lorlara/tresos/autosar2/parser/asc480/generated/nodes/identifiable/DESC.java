/*
 * Reads and writes the DESC element, whose only child reader is L_2. write takes the given parent
 * as its single candidate, because getNodesFromParent wraps it in a one-element array. doWrite
 * places that node in a DESC element with index -1 holding whatever L_2.write returns, and write
 * rejects a result longer than one. Reading uses static name tables for child and attribute
 * readers, and endElement hands off to the asc21 DESC hook singleton. The shared OperationStatus
 * is checked after each call, and a failure turns the result into null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.multi_language_overview_paragraph.L_2;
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
public class DESC implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton instance.
     */
    public static final DESC INSTANCE = new DESC();

    /**
     * This operation is intended for subclasses only.
     */
    protected DESC() {
    
    }

    /** The node element tag name {@value} */

    public static final String TAG = "DESC";

    /**
     * Attribute readers keyed by attribute name; unlisted names give null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Child readers keyed by local element name; unlisted names give null from startElement.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        // L-2 is the only child element with a reader.
        s_children.put("L-2", L_2.INSTANCE);
    }

    /**
     * Write the AUTOSAR element TAG from the provided INode data nodes.
     * 
     * @param parent
     *            the node data from the data model
     * 
     * @param status
     *            the write operation status
     * 
     * @return the written Content
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null until a non-empty entry arrives, so nothing writable yields null rather than
        // an empty Content.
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
        // At most one DESC may be written: if content.length() exceeds 1, a max-occurrence
        // violation naming TAG and the parent is added to status and null is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The loop runs over a one-element array holding parent, so no children are walked and the
        // result holds at most that node.
        for (INode child : new INode[]{parent}) {
 
                // shallWrite returns true, so parent is added unless the status check below has
                // already ended the loop.
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) return children;
        }

        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        return true;
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // -1 is passed as the desired index instead of asking the node through
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);

        // L_2.write receives the same node that was given to DESC, not a child of it.
        content.add(L_2.write(node, options, status));
        if (!status.isOk()) return null;
 
        // An element with no inner content becomes null so that write skips it.
        return content.isEmpty() ? null : content;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        // ret stays null, so the asc21 hook receives null as its first argument, and its return
        // value becomes this method's result.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.DESC.INSTANCE.endElement(ret, xmlNode,
                options, status);
    }

    /**
     * Returns a copy, so changes made by callers do not alter the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {

        return new HashMap<String, IGenericReader>(s_children);
    }

}
