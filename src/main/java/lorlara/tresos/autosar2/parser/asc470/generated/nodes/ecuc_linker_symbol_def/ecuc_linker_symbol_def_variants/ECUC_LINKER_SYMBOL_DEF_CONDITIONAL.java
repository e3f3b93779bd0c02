/*
 * Writes and reads the ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element, which carries four
 * string-parameter children: DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION. write
 * takes the parent node as the only candidate and calls doWrite. doWrite writes the four children
 * from that same node in a fixed order and takes the element's position from
 * Helper.getDesiredIndex. Unlike its VARIANTS wrapper, write applies no occurrence cap. On
 * reading, startElement and startAttribute resolve readers from two static maps. A shared
 * OperationStatus aborts any step with null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Generated! This is the complex type class for ECUC-LINKER-SYMBOL-DEF-CONDITIONAL
 */
public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader; ECUC-LINKER-SYMBOL-DEF-VARIANTS registers this instance under its tag.
     */
    public static final ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";

    /**
     * S and T attributes are mapped to the ignore reader; other attribute names are absent and
     * resolve to null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * VARIATION-POINT is routed to ASParserFactory.VARIATION_NOT_SUPPORTED here, not to the ignore
     * reader that VALUE-IREF uses for the same tag.
     */
    private static final Map<String, IGenericReader> s_children;

    static {

        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {
    }

    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // Null until a non-empty doWrite result arrives, so a node with no parameter content makes
        // write return null.
        Content ret = null;
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode child : children) {

            Content c = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Null or empty output from doWrite is skipped rather than added as an empty tag.
            if ((null == c) || (c.isEmpty())) {
                continue;
            }

            if (ret == null) {
                ret = new Content();
            }
            ret.add(c);
        }

        // No maximum-occurrence check is made here; every non-empty result is kept, and the
        // VARIANTS wrapper applies the one-occurrence limit.
        return ret;
    }

    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> ret = new ArrayList<INode>();

        // The conditional data is taken from the same node the VARIANTS writer passed down, not
        // from a separate child node.
        INode[] nodes = new INode[]{parent};

        for (INode n : nodes) {
            if (shallWrite(n, options, status)) {
                ret.add(n);
            }

            // Ends the scan on a non-ok status; write then returns null without calling doWrite.
            if (!status.isOk()) {
                return ret;
            }
        }
        return ret;
    }

    public static boolean shallWrite(INode iNode, WriterOptions options, OperationStatus status) {
        // Always true, so the single candidate is never filtered out.
        return true;
    }

    public static Content doWrite(INode currentNode, WriterOptions options, OperationStatus status) {

        // Unlike the wrappers, which pass -1, this element gets its index from the node through
        // Helper.
        int desiredIndex = Helper.getDesiredIndex(currentNode);

        Content ret = new Content(TAG, desiredIndex);

        // The children are written in this order: default value, maximum length, minimum length,
        // regular expression. The first one that leaves the status non-ok stops the rest and
        // discards the element.
        Content DEFAULT_VALUE_c = DEFAULT_VALUE.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(DEFAULT_VALUE_c);

        // Same pattern as the default value: on a non-ok status the partial element is dropped,
        // otherwise the result is added.
        Content MAX_LENGTH_c = MAX_LENGTH.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(MAX_LENGTH_c);

        // Minimum length is written after maximum length, following the order of the calls in this
        // method.
        Content MIN_LENGTH_c = MIN_LENGTH.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(MIN_LENGTH_c);

        // Regular expression is written last; a failure here still discards the three children
        // already added.
        Content REGULAR_EXPRESSION_c = REGULAR_EXPRESSION.write(currentNode, options, status);
        if (!status.isOk()) {
            return null;
        }
        ret.add(REGULAR_EXPRESSION_c);

        // If none of the four children produced content, null is returned so write skips the node.
        if (ret.isEmpty()) {
            ret = null;
        }
        return ret;
    }

    public IGenericReader startElement(XMLNode node,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        // Resolves a nested tag by local name; tags missing from s_children give null.
        return s_children.get(node.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name,
                                              XMLNode node,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        // Only S and T resolve; any other attribute name returns null.
        return s_attributes.get(name);
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
            OperationStatus status) {
        // Closing the element produces no value.
        return null;
    }

    public Map<String, IGenericReader> getChildReaders() {
        // A fresh copy each call, so callers cannot modify the static child map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
