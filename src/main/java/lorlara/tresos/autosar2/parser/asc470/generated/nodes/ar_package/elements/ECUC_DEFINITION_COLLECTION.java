package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************************
 * Read and Write Support.
 ******************************************************************************/
// Declare as customized element
@Customized
public class ECUC_DEFINITION_COLLECTION implements IGenericReader, IXSDAttributeContainer {

    /**
     * Static instance
     */
    public final static ECUC_DEFINITION_COLLECTION INSTANCE = new ECUC_DEFINITION_COLLECTION();

    /**
     * predefined Tag
     */
    public static final String TAG = "ECUC-DEFINITION-COLLECTION";

    /**
     * predefined node Class
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * predefined node Type
     */
    public static final String TYPE = "AR-ELEMENT";


    /**
     * Mapping of XSD Tag -> Reader
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap <String, IXSDAttributeReader>(4);

    /**
     * Mapping of XSD Tag -> Reader
     */
    private static final Map<String, IGenericReader> s_children;

    /**
     * Statics
     */
    static {

        // Attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // Attributes S and T map to the ignore reader, so they are accepted on read but produce
        // nothing; only UUID is written back by getXSDAttributes.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.INSTANCE);

        // Children
        s_children = new HashMap <String, IGenericReader>(16);
        // Keys are XML local names; startElement looks them up verbatim, so a tag missing here
        // makes the lookup return null for that child.
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("MODULE-REFS", lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_definition_collection.MODULE_REFS.INSTANCE);
        // These schema elements are recognised only so that reading does not treat them as
        // unknown; their content is dropped and never written back.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // VARIATION-POINT gets a dedicated reader rather than the ignore reader, so its presence
        // is handled as unsupported and not silently dropped.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * cannot be instantiated
     */
    protected ECUC_DEFINITION_COLLECTION() {// prevent construction
    }


    /**
     * Write functionality.
     * 
     * @param parent parent node, whose childs should be written
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return the content or null
     */
    public static lorlara.tresos.lib2.util.xml.Content write(INode parent, WriterOptions options, OperationStatus status) {
        lorlara.tresos.lib2.util.xml.Content content = null;


        // Collection may stop early on error; the partial list is discarded here, so a failure
        // yields null rather than a partially written collection.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            // Entries are written in the order getNodesFromParent returned them, and the first
            // failing node aborts the whole write with null.
            lorlara.tresos.lib2.util.xml.Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Empty or null entries are skipped, and the result container is created lazily, so a
            // parent with nothing to write returns null, not an empty Content.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new lorlara.tresos.lib2.util.xml.Content();
                }
                content.add(entry);
            }
        }


        return content;
    }

    /**
     * Get all child nodes, which should be written during writing. Children may be grouped into
     * ListNode in AS2. This method collects these child nodes not only from real children but also from
     * eventually existing ListDataNodes of the parent container.
     * 
     * @param parent the parent, whose children should be collected
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return List<INode> all nodes in the parent container which shall be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();

        // Whether all variants or only the current one are visited comes from the ASC writer
        // options; status is checked per child because the helper may report errors while
        // iterating.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions()
                .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Children excluded by the writer options are skipped before the list check, so an
            // excluded list node also hides every entry inside it.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are only grouping wrappers: their entries are flattened into this result,
            // recursively, and the list node itself is never written.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // Recursively add child nodes from this list to the list of nodes
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // Status is checked after shallWrite even when it returned false, because the
                // check itself may report an error.
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return children;
                }
            }

        } // for all children


        return children;
    }

    /**
     * Check whether the specified node shall be written by this writer.
     * 
     * @param node the node to check
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return true if the node shall be written
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Selection is delegated to the customizing hook with this writer's node class and type,
        // so which containers count as a definition collection is decided there.
        return ECU_PARAMETER_DEFINITION.INSTANCE.shallWrite(node, ContainerDataNode.class, "AR-ELEMENT", options, status);
    }

    /**
     * Write the specified node.
     * 
     * @param node the node to write
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return Content or null
     */
    public static lorlara.tresos.lib2.util.xml.Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // Explicit or implicit index?
        int desiredIndex = Helper.getDesiredIndex(node);
        // The desired index lets the enclosing Content place this element at its explicit position
        // rather than in append order.
        lorlara.tresos.lib2.util.xml.Content content = new lorlara.tresos.lib2.util.xml.Content(TAG, desiredIndex);

        // Children are added in schema sequence order (SHORT-NAME first, MODULE-REFS last);
        // reordering these calls reorders the XML output.
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_definition_collection.MODULE_REFS.write(
                node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Write attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }


        // A node whose children and attributes all produced nothing is reported as null, which the
        // caller then skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * @param node the node whose attributes are collected
     * @param value not used
     * @param options WriterOptions
     * @param status status object for errors and warnings
     * @return Map<String, String> attribute -> value
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {

        // LinkedHashMap keeps the insertion order of attributes in the output.
        final Map<String, String> attributes = new LinkedHashMap <String, String>();
        CommentedValues values = null;


        values = lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // UUID may occur at most once; a second value raises a max-occurrence status and returns
        // the map without UUID instead of choosing one.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }


    /**
     * Read functionality. Delegates to s_children mapping to get the registered reader for the tag.
     * {@inheritDoc}
     */
    @Override public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Read functionality. Delegates to s_attributes mapping to get the registered reader for the tag.
     * {@inheritDoc}
     */
    @Override public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        return s_attributes.get(attrName);
    }

    /**
     * Read functionality.
     * {@inheritDoc}
     */
    @Override public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {

        // The NAME attribute is optional; createNode receives null when it is absent.
        Object ret = null;


        // Prepare parameters
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        // ################################
        // Stage 1: Create current node
        // ################################
        final INode node;

        // Generate an AS Data Node
        try {
            // An explicit TYPE attribute on the XML node overrides the default element type.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take the VALUE attribute; the 1024 is passed straight to setValue
            // and a failure there aborts node creation.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // Factory failures become status entries and a null result, not exceptions to the
            // parser.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        // ################################
        // Stage 2: Transform customized elements
        // ################################

        // Return result
        return ECU_PARAMETER_DEFINITION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Return a copy of the child reader map.
     */
    public Map<String, IGenericReader> getChildReaders() {

        // A copy is returned so callers cannot alter the shared static reader table.
        return new HashMap <String, IGenericReader>(s_children);
    }
}
