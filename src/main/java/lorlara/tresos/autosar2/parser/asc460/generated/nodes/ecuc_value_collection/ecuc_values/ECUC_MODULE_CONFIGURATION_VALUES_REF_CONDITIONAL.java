package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generated Class.
 *
 * <p/>
 * Corresponds to:
 * <pre>
 * elementReader ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL
 * {@code [
 * ECUC_MODULE_CONFIGURATION_VALUES_REF
 * >ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL
 * ]}
 * </pre>
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /** Singleton like instance. */
    public static final  ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

    /** Name of the connected Element. */
    public static final  String                                            TAG      = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    /**
     * Attribute readers keyed by XML attribute name; both S and T are accepted but ignored, so
     * their values never reach the data model.
     */
    private static final Map<String, IXSDAttributeReader>                  s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Child element readers keyed by local name; any child name not listed here makes startElement
     * return null.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child is mapped to the not-supported reader rather than dropped
        // silently.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /** Default Constructor. */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
    }

    /**
    * Writes ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.
    *
    * @param parent
    *         The parent node within the DataModel2.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return The content of this node.
    */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until some node yields non-empty content, so a parent with nothing to write
        // returns null rather than an empty Content.
        Content result = null;
        for (INode node : getNodesFromParent(parent, options, status)) {
            // The status is checked before each node because getNodesFromParent may have stopped
            // early and returned a partial list after a failure.
            if (!status.isOk()) {
                return null;
            }
    
            Content content = doWrite(node, options, status);
            // Any failure inside doWrite discards everything gathered so far; no partial result is
            // returned.
            if (!status.isOk()) {
                return null;
            }
        
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }
                result.add(content);
            }
        }
        return result;
    }

    /**
    * @param parent
    *         The parent node within the DataModel2.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return All {@link INode}s that shall be written.
    */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();
        // The isWriteAllVariants option is passed through to Helper.getChildren, which decides
        // which child nodes are returned.
        for (INode node : Helper.getChildren(parent, options.getAscWriterOptions()
                                                            .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return nodes;
            }
            if (options.shouldBeWritten(node)) {
                // List nodes are not written themselves; the method recurses into them so that
                // their elements are flattened into the result.
                if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
                    // The recursive call may fail part-way, so the status is checked straight
                    // after the partial list is merged.
                    nodes.addAll(getNodesFromParent(node, options, status));
                    if (!status.isOk()) {
                        return nodes;
                    }
                } else if (shallWrite(node, options, status)) {
                    nodes.add(node);
                    if (!status.isOk()) {
                        return nodes;
                    }
                }
            }
        }
        return nodes;
    }

    /**
    * Checks whether the {@link INode} shall be written or not.
    *
    * @param node
    *     The {@link INode} that contains the data of this Reference.
    * @param options
    *     The {@link WriterOptions} given without any changes.
    * @param status
    *     A status Object where the Status can be written to.
    * @return Whether the {@link INode} shall be written or not.
    */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return true;
    }

    /**
    * Writes ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL.
    *
    * @param node
    *         The {@link INode} within the DataModel2 that has to be written.
    * @param options
    *         The {@link WriterOptions} given without any changes.
    * @param status
    *         A status Object where the Status can be written to.
    * @return The content of this node.
    */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index from the data node is carried into the Content, unlike DESC and
        // LONG-NAME, which always use -1.
        int idx = Helper.getDesiredIndex(node);
        Content res = new Content(TAG, idx);
        res.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // A wrapper whose referenced child produced nothing is dropped, so no empty element is
        // emitted.
        return res.isEmpty() ? null : res;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for unknown child names, leaving the caller to handle them.
        return s_children.get(node.getLocalName());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * @return A copy of the internal Map of child readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot alter the shared static map used by every instance.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
