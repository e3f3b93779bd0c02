package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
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
 * Class implementation for element ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader instance; the reader maps are static, so every use of this class sees
     * the same child and attribute readers.
     */
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    /**
     * Singleton against external creation.
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() { }

    /**
     * @param parent The parent of nodes to be serialized.
     * @param options The WriterOptions for this serialization.
     * @param status The OperationStatus for this serialization.
     * @return Content or null on error.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        // Collection may stop early on a failed status, so the status is checked before any node
        // is serialized.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Each collected node becomes its own element; there is no upper bound on occurrences
        // here, unlike DESC and LONG-NAME.
        for (INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            } else if (entry != null && !entry.isEmpty()) {
                // The container is created lazily, so a parent with no writable nodes yields null
                // rather than an empty Content.
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        // Null here means either nothing to write or an error; callers must consult the status to
        // tell them apart.
        return content;
    }

    /**
     * Returns all nodes from parent which are to be serialized into this element.
     * @param parent The node in which we search for children.
     * @return the collected nodes.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // Whether all variants are included is taken from the writer options, so the same parent
        // can yield different children per run.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            } else if (!options.shouldBeWritten(child)) {
                continue;
            } else if (!((child instanceof ListDataNode) || (child instanceof ListSchemaNode))) {
                // identifiable
                if (shallWrite(child, options, status)) {
                    // shallWrite always returns true, so every non-list child that passes the
                    // options filter is collected.
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // This one is a proxy node and needs some special treatment. 
                children.addAll(getNodesFromParent(child, options, status));
                // On a failed status the partial list is returned; write checks the status and
                // discards it.
                if (!status.isOk()) {
                    return children;
                }
            } 
        } // for
        return children;
    }

    /**
     * Checks if the current node shall be written or not.
     * @return true if shall be written, false otherwise.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return true;
    }

    /**
     * Writes the given Node into the given parent, using the supplied options and operation status.
     * @param node The node to write.
     * @param options The writer options.
     * @param status The operation status.
     * @return the content for the given node.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Position comes from the node, so sibling elements can be ordered by it when the document
        // is assembled.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // The element body is produced entirely by the nested reference writer for the same node.
        content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element whose reference wrote nothing is dropped, which write also filters out.
        return (content.isEmpty()) ? null : content;
    }

    /*{{{ generated block_1 */

    /**
     * Map containing the attribute readers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // The S and T attributes are accepted on read and ignored.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Map containing the child elements.
     */
    private static final Map<String, IGenericReader> s_children;

    /*}}}*/

    /*{{{ generated block_2 */

    static {
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child maps to a reader for unsupported variation, not to the normal
        // child readers.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown child names yield null from the map lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    /*}}}*/

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /* (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
     * lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, 
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, 
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Reading this element produces no value of its own.
        return null;
    }

    /**
     * Returns a copy of the child element readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot alter the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
