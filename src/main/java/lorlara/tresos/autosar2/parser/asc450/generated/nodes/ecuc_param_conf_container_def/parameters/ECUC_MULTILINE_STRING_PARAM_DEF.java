/*
 * Converts between the ECUC-MULTILINE-STRING-PARAM-DEF XML element and nodes of the data model, in
 * both directions. For reading, the parser asks startElement and startAttribute for a reader per
 * child tag or attribute from two static lookup maps, then calls endElement to build a node from
 * the element's NAME, TYPE and VALUE attributes. For writing, write collects matching nodes
 * through getNodesFromParent and shallWrite, then has doWrite build one element per node by
 * calling each child writer in a fixed order and adding attributes from getXSDAttributes. One
 * OperationStatus is threaded through every call, and each step checks it after each call and
 * stops early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Parse generator for XSD element ECUC-MULTILINE-STRING-PARAM-DEF
 * from parent element ECUC-PARAM-CONF-CONTAINER-DEF
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    /**
     * Static instance.
     */
    public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE =
        new ECUC_MULTILINE_STRING_PARAM_DEF();
    /**
     * The corresponding XSD element tag
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
    /**
     * The used schema node class
     */
    public static final Class<?extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * The type of the node
     */
    public static final String TYPE = "MULTILINE-STRING";

    /**
     * Attribute readers keyed by XML attribute name, filled once in the static block and looked up
     * by startAttribute; a name not in the map yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T are mapped to the ignore reader, so they are accepted on input but not taken
        // into the node; only UUID gets a reader of its own.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by local tag name; startElement returns the entry, or null for a
     * tag not listed, and getChildReaders hands out a copy.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(64);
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
        s_children.put(
            "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put(
            "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put(
            "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put(
            "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put(
            "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS",
            ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);

        // These three tags are recognised but mapped to the ignore reader, so their content is
        // dropped on reading, and doWrite never writes them.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
    * Protected Constructor.
    */
    protected ECUC_MULTILINE_STRING_PARAM_DEF() {
    }

    /**
     * Write an XSD element from the node hierarchy.
     * @param parent the parent node of the potential node for this tag in the hierarchy.
     * @param options the writer options
     * @param status the operation status
     * @return the content of this element, or null if none.
     */
    public static Content write(
        INode parent,
        WriterOptions options,
        OperationStatus status) {

        // Stays null until the first non-empty entry, so a parent with no matching nodes, or only
        // empty ones, yields null rather than an empty Content.
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any error returns null, so a partial list from getNodesFromParent is never written.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            // An error while writing any one node discards all entries built so far, not just that
            // node's.
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for an element without content; such entries are skipped so no
            // empty tags are emitted.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        return content;
    }

    /**
     * Creates a list of corresponding elements from the node hierarchy.
     * @param parent see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param options see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param status see {@link #write(INode, WriterOptions, OperationStatus)}
     * @return the list of collected elements.
     */
    public static List<INode> getNodesFromParent(
        INode parent,
        WriterOptions options, OperationStatus status) {

        // Result keeps the order in which Helper.getChildren delivers the children, with list
        // contents spliced in at the list's position.
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants flag from the writer options is handed to Helper.getChildren,
        // which decides which children are returned.
        for (INode child :
            Helper.getChildren(
                parent,
                options.getAscWriterOptions().isWriteAllVariants(),
                status)) {
            // Checked at the top of each pass, so an error raised by getChildren or an earlier
            // pass returns the children gathered so far; callers must test the status before using
            // the list.
            if (!status.isOk()) {
                return children;
            }

            // The options filter runs before the list check, so a list node excluded here drops
            // its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // Recursion flattens lists at any depth: a list holding a list that holds two matching
            // nodes adds those two nodes, in order, to this level's result.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // list nodes are not written themselves; their children are collected
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }
            // Nodes that are neither lists nor matching nodes are skipped without error.
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }
        return children;
    }

    /**
     * Checks whether the node matches the schema/data node criteria to be written by this class
     * @param node see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param options see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param status see {@link #write(INode, WriterOptions, OperationStatus)}
     * @return true, if node matches this classes criteria of schema/data collection
     */
    public static boolean shallWrite(
        INode node, WriterOptions options, OperationStatus status) {
        // Both the class and the node type must match: a node of the same class whose getNodeType
        // returns another type string is not written by this element.
        return node instanceof AbstractVariableSchemaNode
            && TYPE.equals(node.getNodeType());
    }

    /**
     * Creates the content of this node and its children hierarchy.
     * @param node see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param options see {@link #write(INode, WriterOptions, OperationStatus)}
     * @param status see {@link #write(INode, WriterOptions, OperationStatus)}
     * @return the content of the node.
     */
    public static Content doWrite(
        INode node, WriterOptions options, OperationStatus status) {

        // The index from Helper.getDesiredIndex is handed to the new Content together with the
        // tag.
        Content content = new Content(TAG, Helper.getDesiredIndex(node));

        // The order of the add calls sets the order of child elements in the output; each result
        // is added before the status is tested, and an error anywhere makes the whole element
        // null.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Comments for the lower multiplicity are fetched from a customizing hook before that
        // element is written, so they can be attached to its content.
        Comments comments_LOWER_MULTIPLICITY =
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks
                .attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);

        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }

        if (comments_LOWER_MULTIPLICITY != null) {
            // The hook's pre and post comments are attached around the lower multiplicity element.
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // Decides whether the lower multiplicity element is left out as a default value.
        boolean skipLowerMultiplicity = false;

        // Without this option the element is always added.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

            // Only the first child's value is tested: with the option set, a first value of "0"
            // leaves the element out, while "1" keeps it.
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // Written without any default check, unlike the lower and infinite-upper elements around
        // it.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // The infinite-upper content is built before the decision whether to include it.
        Content content_UPPER_MULTIPLICITY_INFINITE =
                UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        boolean skipUpperMultiplicity = false;

        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

            if (contents != null && !contents.isEmpty()) {
                // With the option set, the first child value of the infinite-upper content is
                // compared with "1"; a match leaves that element out, any other value keeps it.
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        // The remaining children follow in a fixed sequence, each followed by a status check.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(
                node,
                options,
                status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are set last, after all children; null is passed as the old value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with nothing in it comes back as null, which write then skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Returns the values from the datamodel for the XSD element attributes.
     * @param node the node to get the value from
     * @param value the old content (or null)
     * @param options the writer options
     * @param status the operation status
     * @return the attribute map; empty if no attribute shall be written.
     */
    public static Map<String, String> getXSDAttributes(
        INode node, String value, WriterOptions options, OperationStatus status) {

        // LinkedHashMap keeps the attributes in insertion order for output.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // Values come from the UUID reader, which is also the reader registered for input.
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // No values leaves the map empty and no UUID attribute is written; exactly one is stored.
        if (values != null && values.size() > 0) {
            // Two or more values add a maximum-occurrence violation for UUID with a limit of 1 and
            // return the map without any UUID.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * Called by the parser for each child tag; the local name, without a namespace prefix, is the
     * key into the children map.
     */
    @Override
    public IGenericReader startElement(
        XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // find for all child tags the reader for that child
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Called by the parser for each attribute of this element; a null return means no reader is
     * registered for that name.
     */
    @Override
    public IXSDAttributeReader startAttribute(
        String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // find for all attributes the reader for that attribute
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(
        IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Called at the closing tag; builds the node for this element and returns it, or null on
        // error.
        Object ret = null;
        String name = null;
        // NAME is optional; when it is absent, null is passed to the factory as the name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A TYPE attribute overrides the default; without it the node gets the same type that
            // shallWrite checks for on output, MULTILINE-STRING.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            // The factory may throw InvalidOperationException, which is caught below and turned
            // into a status entry.
            node = ASDataModelFactory.INSTANCE.createNode(
                    name, CLASS, type);

            // Only value nodes get a value; for any other node kind the VALUE attribute is
            // ignored.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                // A missing VALUE attribute leaves the node's value unset.
                if (value != null) {
                    ((IValueNode) node).setValue(
                        value,
                        1024,
                        status);

                    // If setting the value fails, the node built so far is dropped and null is
                    // returned.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

        } catch (InvalidOperationException ex) {
            // The exception's status is merged into the shared status, and null tells the caller
            // no node was built.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }

    /**
     * Returns the children readers.
     * @return the children readers.
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A new map is returned on each call, so adding or removing entries in it leaves the
        // static reader table untouched.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
