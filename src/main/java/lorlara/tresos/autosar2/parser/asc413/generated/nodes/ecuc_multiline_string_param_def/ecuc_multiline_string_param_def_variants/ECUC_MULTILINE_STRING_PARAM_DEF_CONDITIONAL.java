/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element, delegating to writers
 * and readers for DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. write turns the
 * parent node into at most one entry through doWrite. doWrite calls the four child writers in a
 * fixed order and places the element at the node's desired index. Reading goes through the same
 * INSTANCE: startElement and startAttribute look up readers in two static maps. The S and T
 * attributes go to the factory's ignore reader, and VARIATION-POINT goes to its reader for
 * unsupported variation. Errors travel in the shared OperationStatus, and write and doWrite return
 * null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";

    /**
     * Attribute name to reader. Both registered names map to ASParserFactory.IGNORE_ELEMENT, so
     * they are recognised but handled by the ignore reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        // Capacity 8 at the default load factor of 0.75 holds six entries before resizing, and
        // five are registered.
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        // VARIATION-POINT is recognised while reading but has no writer in doWrite, so it is never
        // emitted from here.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL() {
        super();
    }

    /**
     * Unlike the wrapper classes, no max-occurrence check follows the loop and the result is
     * returned as built. Because the only candidate is the parent, it holds at most one entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            // create entry
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            // add entry (if valid)
            if ((entry != null) && !entry.isEmpty()) {
                // create wrapper
                if (content == null) {
                    content = new Content();
                }

                // add single entry
                content.add(entry);
            }
        }


        return content;
    }

    /**
     * Only the parent node is a candidate, so the element is built from the same node that the
     * enclosing wrapper received.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        final INode[] candidates = new INode[] {parent};

        List<INode> children = new ArrayList<INode>();
        for (INode child : candidates) {
            if (shallWrite(child, options, status)) {
                children.add(child);
            }

            if (!status.isOk()) return children;
        }

        return children;
    }

    /**
     * Accepts every node, so no option suppresses the element here. An element without child
     * content is still dropped later by doWrite.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Unlike the wrappers, which pass -1, this element takes its desired index from
        // the node.
        final int desiredIndex = Helper.getDesiredIndex(node);

        // create this node
        Content content = new Content(TAG, desiredIndex);

        // create child nodes
        content.add(DEFAULT_VALUE.write(node, options, status));
        // The writers run in the order their children should appear in the output. Each result is
        // checked at once, so the first failure skips the remaining writers and discards the
        // element.
        if (!status.isOk())
            return null;
        content.add(MAX_LENGTH.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MIN_LENGTH.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(REGULAR_EXPRESSION.write(node, options, status));
        if (!status.isOk())
            return null;

        // Null when none of the four writers contributed content, so write adds no entry for this
        // node.
        return content.isEmpty() ? null : content;
    }

    //================================================================
    // Implementation of IGenericReader
    //----------------------------------------------------------------

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unregistered child names get null from the lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only S and T are registered; any other attribute name gets null from the lookup.
        return s_attributes.get(attrName);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // No value is built from this element when it closes.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy of the child map, so changes made by the caller do not reach the shared
        // static readers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
