/*
 * Reads and writes the LONG-NAME element, whose only child reader is L_4. write treats the given
 * parent as the single candidate node, because getNodesFromParent wraps it in a one-element array.
 * doWrite puts it into a LONG-NAME element at index -1 filled by L_4.write, and write rejects a
 * result longer than one. Reading goes through static tables that map child element and attribute
 * names to readers, and endElement returns no value. Each write step checks the shared
 * OperationStatus and returns null on failure.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.multilanguage_long_name.L_4;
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

public class LONG_NAME implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton instance.
     */
    public static final LONG_NAME INSTANCE = new LONG_NAME();

    /**
     * This operation is intended for subclasses only.
     */
    protected LONG_NAME() {
    
    }

    /** The node element tag name {@value} */

    public static final String TAG = "LONG-NAME";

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
        // L-4 is the only child element with a reader.
        s_children.put("L-4", L_4.INSTANCE);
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
        // Stays null until a non-empty entry arrives, so a parent yielding nothing produces null
        // rather than an empty Content.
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
        // Only one LONG-NAME is allowed: if content.length() exceeds 1, a max-occurrence violation
        // naming TAG and the parent is recorded in status and null is returned.
        if (content != null && content.length() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
            return null;
        }
        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Iterates over a one-element array holding parent, so no children are walked and at most
        // that node is returned.
        for (INode child : new INode[]{parent}) {
 
                // shallWrite returns true, so parent is always added.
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

        // L_4.write receives the same node LONG_NAME was given, not a child of it.
        content.add(L_4.write(node, options, status));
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

        // Returns null, so this element contributes no value of its own when it ends.
        return null;
    }

    /**
     * Returns a copy, so changes made by callers do not alter the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {

        return new HashMap<String, IGenericReader>(s_children);
    }

}
