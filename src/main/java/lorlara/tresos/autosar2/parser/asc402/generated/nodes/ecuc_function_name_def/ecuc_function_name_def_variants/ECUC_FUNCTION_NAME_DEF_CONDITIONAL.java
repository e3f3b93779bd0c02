package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_function_name_def.ecuc_function_name_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Reader and writer for the ECUC-FUNCTION-NAME-DEF-CONDITIONAL element; one shared instance, the
 * constructor is protected so subclasses can still extend it.
 */
public class ECUC_FUNCTION_NAME_DEF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_FUNCTION_NAME_DEF_CONDITIONAL INSTANCE = new ECUC_FUNCTION_NAME_DEF_CONDITIONAL();
    public static final String TAG = "ECUC-FUNCTION-NAME-DEF-CONDITIONAL";

    protected ECUC_FUNCTION_NAME_DEF_CONDITIONAL() {}

    /**
     * Attributes S and T are accepted but ignored; any other attribute name maps to null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<> (2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Child tags and their readers; VARIATION-POINT is routed to a reader that marks variation as
     * unsupported.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(8);
    static {
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
        s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
        s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /**
     * Writes the containers contents to a Content object.
     *
     * @param parent  parent node for the container element defined by this include file
     * @param options options that might alter the way the containers contents are written
     * @param status  operation status for status or error report
     *
     * @return a Content object with all the contents written or null in case of failure (check the operation status)
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until a non-empty entry is found, so a parent with nothing to write yields
        // null rather than an empty Content.
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;

            if (entry != null && !entry.isEmpty()) {
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collates the nodes from the parent for writing.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // Iterates over just the parent itself, so the parent node is the one and only candidate;
        // no child traversal or list flattening happens here.
        for (INode child : new INode[]{parent}) {    // for all parents

            if (shallWrite(child, options, status)) children.add(child);
            if (!status.isOk()) return children;

        } // for all parents

        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Every node is accepted; filtering, if any, happens in the attribute writers.
        return true;
    }

    /**
     * Writes the contents of the given node to a Content object.
     *
     * @param node    node for the container element defined by this include file
     * @param options options that might alter the way the containers contents are written
     * @param status  operation status for status or error report
     *
     * @return the written Content, or null if empty or in case of failure
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Unlike the reference writers, this element keeps the node's own desired index for
        // ordering.
        int desiredIndex = Helper.getDesiredIndex(node);

        Content content = new Content(ECUC_FUNCTION_NAME_DEF_CONDITIONAL.TAG, desiredIndex);

        // Children are written in a fixed order (default value, max length, min length, regular
        // expression); the first failing status aborts and discards everything written so far.
        content.add(DEFAULT_VALUE.write(node, options, status)); if (!status.isOk()) return null;
        content.add(MAX_LENGTH.write(node, options, status)); if (!status.isOk()) return null;
        content.add(MIN_LENGTH.write(node, options, status)); if (!status.isOk()) return null;
        content.add(REGULAR_EXPRESSION.write(node, options, status)); if (!status.isOk()) return null;

        // A node whose four children all wrote nothing produces null, which write then skips.
        return content.isEmpty() ? null : content;
    }

    /* (non-Javadoc)
     * @see IGenericReader#startElement(XMLNode , AbstractReaderOptions, OperationStatus )
     */
    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status
    ) {
        // Unknown child tags return null from the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    /* (non-Javadoc)
     * @see IXSDAttributeContainer#startAttribute(String , XMLNode , AbstractReaderOptions , OperationStatus )
     */
    @Override
    public IXSDAttributeReader startAttribute(
            String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status
    ) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see IGenericReader#endElement(IXMLParser , XMLNode , AbstractReaderOptions, OperationStatus )
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status
    ) {
        // No data node is built for this element on read; its children carry the results.
        return null;
    }

    public Map<String,IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot alter the shared child table.
        return new HashMap<>(s_children);
    }
}
