package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser for ECUC-LINKER-SYMBOL-DEF.
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader,
                                               IXSDAttributeContainer {

    /**
     * The singleton instance of ECUC_LINKER_SYMBOL_DEF.
     */
    public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();

    /**
     * The tag of ECUC_LINKER_SYMBOL_DEF.
     */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";

    /**
     * The class of ECUC_LINKER_SYMBOL_DEF.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * The type of ECUC_LINKER_SYMBOL_DEF.
     */
    public static final String TYPE = "LINKER-SYMBOL";

    /**
     * The ECUC_LINKER_SYMBOL_DEF attribute map
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    /**
     * The ECUC_LINKER_SYMBOL_DEF child map
     */
    private static final Map<String, IGenericReader> s_children;

    // static block to initialize maps
    static {
        // Attributes "S" and "T" are accepted but their content is discarded.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Child element names map to their readers; startElement returns null for any name not
        // listed here.
        s_children = new HashMap<>(64);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);

        // elements that are accepted but ignored
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Constructor is protected; use {@link #INSTANCE}.
     */
    protected ECUC_LINKER_SYMBOL_DEF() {
    }

    /**
     * Writes the node to the given content.
     *
     * @param parent The parent node to write.
     * @param options The writer options.
     * @param status The operation status.
     * @return The new create content or null if a problem occurred.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        Content entry;

        // Gathers the nodes first so a status failure during collection stops writing before any
        // entry is produced.
        List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            entry = doWrite(node, options, status);

            if (!status.isOk()) {
                return null;
            }

            // Null or empty entries are skipped; if every node yields nothing, write returns null
            // rather than an empty Content.
            if (entry == null || entry.isEmpty()) {
                continue;
            }

            // Content is created lazily so that a parent with no writable nodes returns null.
            if (content == null) {
                content = new Content();
            }

            content.add(entry);
        }

        return content;
    }

    /**
     * Returns the list with the real nodes of the given parent. List nodes
     * among the children are queried recursively.
     *
     * @param parent The parent node to query.
     * @param options The writer options.
     * @param status The operation status.
     * @return A list with the real node of the given parent.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // Whether all variants are returned depends on the writer option; each child is checked
        // against the writer's filter before anything else.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {

            // On failure the nodes gathered so far are returned; callers must check status rather
            // than trust the list.
            if (!status.isOk()) {
                return children;
            }

            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are only containers: they are flattened recursively and never passed to
            // shallWrite themselves. Children of a list pass shouldBeWritten again at each level.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));

                if (!status.isOk()) {
                    return children;
                }
            } else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }

                if (!status.isOk()) {
                    return children;
                }
            }
        }

        return children;
    }

    /**
     * Customizing hook for a simple check if this
     * node shall be written or ignored.
     * @param node the node to check
     * @param options the Writer options
     * @param status operation status
     * @return true if the node shall be written and false if it shall be ignored
     */
    public static boolean shallWrite(INode node, WriterOptions options,
                                     OperationStatus status) {
        // Delegates to the hook with this class's CLASS and TYPE, so the decision can depend on
        // the node's expected schema type.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.
               shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Writes the node to the given content.
     *
     * @param node The child node to write.
     * @param options The writer options.
     * @param status The operation status.
     * @return The new create content or null if a problem occurred.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        Content entry;
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Children are appended in a fixed order; reordering these blocks changes the element
        // order in the written XML. Each failure aborts the whole entry with null.
        entry = SHORT_NAME.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = LONG_NAME.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = DESC.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = CATEGORY.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ADMIN_DATA.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ANNOTATIONS.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ECUC_VALIDATION_CONDS.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ECUC_COND.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        // skip the lower multiplicity if it has the default value
        Comments comments_LOWER_MULTIPLICITY =  lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY =  LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        // The hook may return null comments.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        boolean skipLowerMultiplicity = false;

        // With default-skipping enabled, a lower multiplicity whose first value is exactly the
        // string "0" is dropped from the output; any other text, including "00" or " 0", is kept.
        if ( options.isSkipDefaultMultiplicityAttributes() ) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

            // An element with no inner content is never skipped, so an empty LOWER-MULTIPLICITY
            // still reaches the output when the option is off or no value exists.
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();

                if (defaultLMValue.equals("0")) {
                    skipLowerMultiplicity = true;
                }
            }
        }

        if ( !skipLowerMultiplicity ) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        entry = UPPER_MULTIPLICITY.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        // skip the upper multiplicity infinite element if its value is "1"
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;

        // Mirrors the lower multiplicity rule: only the exact string "1" counts as the default for
        // the infinite flag, and only when default-skipping is on.
        if ( options.isSkipDefaultMultiplicityAttributes() ) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals(
                "1");
            }
        }

        // The status check sits inside this branch, so when the element is skipped a failed write
        // of UPPER-MULTIPLICITY-INFINITE is not reported until the next check after SCOPE.
        if ( !skipUpperMultiplicity ) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        entry = SCOPE.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ORIGIN.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = POST_BUILD_VARIANT_VALUE.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = REQUIRES_INDEX.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = VALUE_CONFIG_CLASSES.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = DERIVATION.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = SYMBOLIC_NAME_VALUE.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = WITH_AUTO.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        entry = ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status);
        content.add(entry);

        if (!status.isOk()) {
            return null;
        }

        // Add attributes
        content.setAttributes(ECUC_LINKER_SYMBOL_DEF.getXSDAttributes(node, null, options, status));

        if (!status.isOk()) {
            return null;
        }

        // An entry with no children and no attributes yields null, which write() then skips
        // instead of emitting an empty tag.
        return content.isEmpty() ? null : content;
    }

    /**
     * Creates the XSD attributes of the given node.
     *
     * @param node The node to query.
     * @param value Not used.
     * @param options The writer options.
     * @param status The operation status.
     * @return The XSD attributes by name.
     */
    public static Map<String,
                               String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // Insertion order is kept so attributes are written in the order they are added.
        Map<String, String> attributes = new LinkedHashMap<>();
        CommentedValues values;

        values = UUID.getValues(node, options, status);

        if (!status.isOk()) {
            return attributes;
        }

        // At most one UUID is allowed; two or more values record a max-occurrence violation and
        // return with no UUID set.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }

            // Only the first value is used; its comments in CommentedValues are not carried over.
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * Given an XML node and the Reader options,
     * return an instance of {@link IGenericReader}
     * that will handle that XML node when the
     * parser starts to deal with it.
     * Or return null if no handling is required
     *
     * @param xmlNode the currently handled node
     * @param options the parser options
     * @return null if none is known for the given XML node
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Lookup is by local name, so the namespace prefix of the element is ignored.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Given an XML attribute and the Reader options,
     * return an instance of {@link IXSDAttributeReader}
     * that will handle the content of the attribute
     * when the parser starts to deal with it.
     * Or return null if no handling is required
     *
     * @param attrName the currently handled attribute name
     * @param xmlNode the currently handled node
     * @param options the parser options
     * @return null if none is known for the given XML node
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Is called after this instance
     * of IGenericReader has fully handled an XMLNode.
     *
     * @param parser the parser used for parsing
     * @return the created node, or null if a problem occurred
     */
    @SuppressWarnings ("PMD.UnusedFormalParameter")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;

        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;

        try {
            String type = xmlNode.getAttribute("TYPE");
            // Falls back to TYPE when the element has no TYPE attribute; the hook may still
            // replace the result.
            if (type == null) {
                type = TYPE;
            }

            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.
                           getNodeType(xmlNode, type, options, status);
            // The hook reports errors through status instead of throwing, so status must be
            // checked before creating the node.
            if (!status.isOk()) { // Hook has thrown an error
                return null;
            }

            // createNode may throw InvalidOperationException; its status is copied into the
            // caller's status and null is returned.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is only applied when the created node is a value node; for other
            // node types it is ignored.
            if (node instanceof IValueNode) {
                String value = null;

                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                // The value is set with 1024 as the second argument; a failed set discards the
                // node and returns null.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);

                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }

    /**
     * Returns the child readers of the current node.
     *
     * @return a copy of the mapping: node name-node parser
     */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so callers cannot alter the shared static reader map used by every
        // instance.
        return new HashMap<>(s_children);
    }
}
