/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF XML element and its data model node. On the reading
 * side, a parser calls startElement and startAttribute to look up readers for child elements and
 * attributes in two static maps, then calls endElement, which builds the node from the NAME, TYPE
 * and VALUE attributes. On the writing side, write gathers candidate nodes from a parent through
 * getNodesFromParent and shallWrite, and doWrite serializes each node's children in a fixed order
 * before getXSDAttributes supplies the UUID attribute. A single OperationStatus travels through
 * all these calls, and most steps stop and return null or a partial result once it is no longer
 * ok. Decisions about the node type and whether to write a node are delegated to the asc402 hook
 * singleton of the same name.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * The class holds no instance state: reading and writing use only the static maps and constants,
 * so the shared INSTANCE can serve every parse.
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer {

     /* singleton */
    public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();

    /* constants */
    public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
    /**
     * Node class passed to ASDataModelFactory.createNode when reading, and to the hook's
     * shallWrite when deciding which nodes to write.
     */
    public static final Class<? extends INode> CLASS
        = AbstractVariableSchemaNode.class;
    /**
     * Default node type used when the XML element has no TYPE attribute; the same value is passed
     * to shallWrite.
     */
    public static final String TYPE = "LINKER-SYMBOL";

    /* maps */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    /**
     * Keyed by child element local name; startElement returns null for any name not in this map.
     */
    private static final Map<String, IGenericReader> s_children;

    /* static initialization */
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T map to the shared ignore reader rather than being absent, so startAttribute
        // returns a reader for them instead of null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // UUID is the only attribute in this map that is read into the model; getXSDAttributes
        // writes the same attribute back.
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS",
                ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS",
                ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
        // INTRODUCTION is accepted as a child element but mapped to the ignore reader, so it is
        // not read into the model.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so that the shared INSTANCE is the normal entry point while subclasses can still
     * be created.
     */
    protected ECUC_LINKER_SYMBOL_DEF() {
        /* empty constructor */
    }

    /**
     * Returns null both on failure and when no node produces non-empty content; the container is
     * created only when the first non-empty entry appears. For example, with two candidate nodes
     * where doWrite returns null for the first, the result holds one entry.
     */
    public static Content write(
            INode parent,
            WriterOptions options,
            OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failure while collecting nodes discards the whole result, not only the failing node.
        if (!status.isOk()) {
            return null;
        } else {
            for (INode node : nodes) {
                Content entry = doWrite(node, options, status);
                // The status is checked before the entry is used, so a doWrite failure on any node
                // discards the entries already collected.
                if (!status.isOk()) {
                    return null;
                } else if (entry != null && !entry.isEmpty()) {
                    if (content == null) {
                        content = new Content();
                    }
                    content.add(entry);
                }
            }
        }
        return content;
    }

    /**
     * Collects the nodes to write beneath parent, descending through list nodes, so the result is
     * a flat list in traversal order.
     */
    public static List<INode> getNodesFromParent(
            INode parent,
            WriterOptions options,
            OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The writer option decides whether Helper.getChildren includes all variants of the
        // children.
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            } else if (!options.shouldBeWritten(child)) {
                continue;
            } else if (child instanceof ListDataNode
                    || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // Only nodes that pass the hook check are added; the status is checked afterwards
                // because the check can report a failure even when it returns false.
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
     * Returns whether the {@link ECUC_LINKER_SYMBOL_DEF} node should be
     * written for the given data model node or not.
     *
     * @param node the data model node to check
     * @param options the {@link WriterOptions} the writer is currently using
     * @param status the {@link OperationStatus} this method should write
     *               information to in case something goes wrong
     * @return whether the {@link ECUC_LINKER_SYMBOL_DEF} node should be
     *         written for the given data model node or not
     */
    public static boolean shallWrite(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        // Delegates to the asc402 hook with this class's node class and default type, so the hook
        // can match nodes against them.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node,
                CLASS, TYPE, options, status);
    }

    /**
     * Builds the element for one node by calling each child writer in a fixed order, which sets
     * the order of the child elements in the output. Each child's content is added before its
     * status check, but on failure the whole element is discarded by returning null.
     */
    public static Content doWrite(
            INode node,
            WriterOptions options,
            OperationStatus status) {
        // The desired index is stored on the element, so its position can be kept when it is
        // placed among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        Content currentChild;

        currentChild = SHORT_NAME.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = LONG_NAME.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = DESC.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = CATEGORY.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = ADMIN_DATA.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = ANNOTATIONS.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = ECUC_VALIDATION_CONDS.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild = ECUC_COND.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        // Comments are fetched from the asc402 attribute hook before LOWER-MULTIPLICITY is
        // written, and are attached to its content afterwards.
        Comments comments_LOWER_MULTIPLICITY =
            lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options,
                    status);
        // The status is checked right after LOWER_MULTIPLICITY.write, since the result is
        // dereferenced both when comments are present and when default attributes are skipped.
        Content content_LOWER_MULTIPLICITY =
                LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // Pre- and post-comments are attached only when the hook returned comments.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // When the writer options ask to skip default multiplicities, a first value of "0" drops
        // LOWER-MULTIPLICITY. For example, value "0" is omitted and value "1" is written; with the
        // option off, both are written.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            // An empty or null content list leaves the flag false, so the element is still added.
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue =
                            contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // UPPER-MULTIPLICITY is written unconditionally; only the infinite variant below is
        // subject to the default-skip option.
        currentChild = UPPER_MULTIPLICITY.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        Content content_UPPER_MULTIPLICITY_INFINITE =
                UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // With the skip option set, a first value of "1" for UPPER-MULTIPLICITY-INFINITE leaves it
        // out; any other value, or empty content, keeps it.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents =
                            content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultUMValue =
                        contents.get(0).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        // The remaining children follow in a fixed order, each with the same add-then-check
        // pattern as the children above.
        currentChild = SCOPE.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                ORIGIN.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                REQUIRES_INDEX.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                DERIVATION.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                SYMBOLIC_NAME_VALUE.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        currentChild =
                WITH_AUTO.write(node, options, status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        // Variant data is the last child element written.
        currentChild =
                ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options,
                        status);
        content.add(currentChild);
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set after all children and are built from the node alone; null is passed
        // as the value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with nothing in it is reported as null, which makes write skip it.
        return content.isEmpty() ? null : content;
    }

    /**
     * A LinkedHashMap keeps the attributes in insertion order; UUID is the only attribute
     * produced. No UUID value leaves the map empty, and one value is copied in.
     */
    public static Map<String, String> getXSDAttributes(
            INode node,
            String value,
            WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            // More than one UUID value records a max-occurrence violation in the status and
            // returns the map without a UUID.
            if (values.size() > 1) {
                status.addStatus(
                        ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                                "UUID",
                                1,
                                node));
                return attributes;
            } else {
                attributes.put("UUID",
                               values.getValues()[0]);
            }
        }
        return attributes;
    }

    /* IGenericReader */
    @Override
    public IGenericReader startElement(
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Child readers are looked up by local name, so the element's namespace prefix does not
        // affect the lookup.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(
            String attrName,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser,
            XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Builds the data model node once the element is closed; the NAME attribute is optional
        // and leaves the name null when absent.
        Object ret = null;
        INode node;
        String name = null;
        String value = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to the class default, and the hook may then
            // replace the type based on the XML node.
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode,
                    type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // The node is created with the possibly adjusted type; a value is applied only if the
            // created node is a value node and the element has a VALUE attribute.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                            1024,
                            status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // InvalidOperationException from node creation or setValue is turned into a status
            // entry, and null is returned in place of a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Returns a copy, so callers can change the returned map without affecting the static reader
     * map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
