/*
 * Reads and writes the conditional wrapper element around an ECUC module configuration values
 * reference. On the write side, write collects target nodes through getNodesFromParent, which
 * flattens list nodes by recursion and keeps only children the options accept. doWrite then wraps
 * whatever ECUC_MODULE_CONFIGURATION_VALUES_REF.write produces in one TAG element per node. On the
 * read side, the parser asks the singleton for child or attribute readers by name through two
 * static tables filled in the static block. Every write step checks the shared OperationStatus
 * after each call and stops with null, or with the partial list, once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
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

public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton instance.
     */
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();

    /**
     * This operation is intended for subclasses only.
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL() {
    
    }

    /** The node element tag name {@value} */

    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    /**
     * Attribute readers keyed by attribute name; startAttribute returns null for any name not
     * listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Child readers keyed by local element name; startElement returns null for any name not listed
     * here.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        // Both attributes are routed to the shared ASParserFactory.IGNORE_ELEMENT reader rather
        // than to a dedicated one.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF", ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child is routed to ASParserFactory.VARIATION_NOT_SUPPORTED instead of
        // to a dedicated reader.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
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
        // Stays null until a non-empty entry arrives, so a parent with no writable nodes, or only
        // empty ones, yields null rather than an empty Content. For example, three nodes where
        // only the second produces content give a Content holding one entry; there is no upper
        // bound on the entry count here.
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
        return content;
    }

    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // Children are fetched with the write-all-variants flag from the options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // status may have been changed by the getChildren callback.
            if (!status.isOk()) return children;
            if (!options.shouldBeWritten(child)) continue;

            // List nodes are not written themselves; their children are gathered by recursion, so
            // nested lists flatten into one list in iteration order.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;

            } else {

                // shallWrite returns true, so every non-list child that passed
                // options.shouldBeWritten is kept.
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) return children;
            }
        }

        return children;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        return true;
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The element position comes from the node itself through Helper.getDesiredIndex.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        content.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status));
        if (!status.isOk()) return null;
 
        // A wrapper with no inner content becomes null so that write skips it.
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

    /**
     * Returns null, so this element contributes no value of its own when it ends.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        return null;
    }

    /**
     * Returns a copy, so changes made by callers do not alter the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {

        return new HashMap<String, IGenericReader>(s_children);
    }

}
