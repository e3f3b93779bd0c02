/*
 * Converts between the XML element for a multiline string parameter definition and schema nodes of
 * the data model, in both directions. For output, write asks getNodesFromParent for the matching
 * nodes under a parent, flattening any list nodes on the way, and doWrite turns each node into a
 * Content tree by calling the child writers in a fixed order and then attaching the UUID
 * attribute. For input, the parser asks startElement and startAttribute for readers from two
 * static tables, and endElement builds the node from the element's NAME, TYPE and VALUE
 * attributes. Every method reports problems through the shared OperationStatus and stops as soon
 * as it is no longer ok, returning null or the partial result.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no instance state, since all lookups go through the static tables, so the single INSTANCE
 * can serve every element being read.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();

    /**
     * Element name given to each Content that doWrite creates.
     */
    public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";

    /**
     * Node class handed to the factory in endElement; shallWrite also requires nodes to be of this
     * type before they are written.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * Node type that shallWrite matches on output, and the default type in endElement when the
     * element has no TYPE attribute.
     */
    public static final String TYPE = "MULTILINE-STRING";

    /**
     * Maps attribute names to readers; S and T are accepted but mapped to the ignore reader, and
     * only UUID gets a real reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Maps child element local names to readers; it is filled once in the static block below and
     * read by startElement and getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(64);
        s_children.put("SHORT-NAME",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put(
                "LONG-NAME",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put(
                "DESC",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put(
                "CATEGORY",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put(
                "ADMIN-DATA",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put(
                "ANNOTATIONS",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put(
                "ECUC-VALIDATION-CONDS",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put(
                "ECUC-COND",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put(
                "LOWER-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put(
                "UPPER-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put(
                "UPPER-MULTIPLICITY-INFINITE",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put(
                "SCOPE",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put(
                "CONFIGURATION-CLASS-AFFECTION",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put(
                "IMPLEMENTATION-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put(
                "MULTIPLICITY-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
        s_children.put(
                "POST-BUILD-VARIANT-MULTIPLICITY",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put(
                "POST-BUILD-VARIANT-VALUE",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put(
                "REQUIRES-INDEX",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
        s_children.put(
                "VALUE-CONFIG-CLASSES",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put(
                "DERIVATION",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def.DERIVATION.INSTANCE);
        s_children.put(
                "SYMBOLIC-NAME-VALUE",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put(
                "WITH-AUTO",
                lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE);
        s_children.put(
                "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS",
                lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
        // These three children get the shared ignore reader, so startElement returns a reader for
        // them instead of null.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so that outside the package and subclasses the shared INSTANCE is used rather than
     * new readers.
     */
    protected ECUC_MULTILINE_STRING_PARAM_DEF() {
    }

    /*----------------------------------------------------------------------*/
    /* WRITER METHODS */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Content stays null until a non-empty entry arrives, so a parent with no matching nodes
        // yields null rather than an empty Content. Any failure returns null and drops the entries
        // already gathered.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for a node that produced nothing, and such entries are skipped
            // rather than added.
            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Descends recursively into list nodes and returns their matching children in place of the
     * list, so nested lists are flattened in depth-first order. The isWriteAllVariants option
     * decides which children Helper hands back. On failure the nodes gathered so far are returned,
     * so callers must check the status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // The filter runs before the list check, so a list node that should not be written
            // hides its whole subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // Lists are never returned themselves; only their leaf descendants that pass
            // shallWrite are collected.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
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
     * Matches only nodes of CLASS whose node type equals TYPE, for example a variable schema node
     * of type MULTILINE-STRING; the options and status arguments are not consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (node instanceof AbstractVariableSchemaNode)
                && (TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper.getDesiredIndex is stored on the new Content together with TAG.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // The order of the add calls below fixes the order of the child elements in the output.
        // The status is checked after each one, so the first failure aborts the whole element with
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

        // Comments for LOWER-MULTIPLICITY come from a hook class in the asc402 customizing
        // package. When it returns any, they become the pre- and post-comments of the written
        // element.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // a lower multiplicity of "0" may be omitted as default
        boolean skipLowerMultiplicity = false;
        // Only the first child content's value is checked. For example, with the skip option on
        // and a written value of "0", the element is left out. A value of "1", or the option
        // turned off, keeps it.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && (!contents.isEmpty())) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // When the skip option is on and the first value of this content is "1", the element is
        // left out. Otherwise it is added after UPPER-MULTIPLICITY, and the status is checked only
        // in that branch.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // an upper multiplicity value of "1" may be omitted as default
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && (!contents.isEmpty())) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }

        // The remaining children follow in schema order with the same abort-on-failure check after
        // each write.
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

        // The variants child is written last among the children, after WITH-AUTO.
        content.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // Attributes are set after every child has been added; the value argument is null because
        // getXSDAttributes reads only the node.
        content.setAttributes(getXSDAttributes(node, null, options, status));

        if (!status.isOk()) {
            return null;
        }

        // An element with no content is reported as null, so write leaves it out of the parent
        // output.
        return (content.isEmpty() ? null : content);
    }

    /**
     * Builds an insertion-ordered attribute map holding at most UUID. More than one UUID value
     * adds a max-occurrence violation to the status and returns the map without UUID. A status
     * failure while reading the values returns the map as it stands. The value parameter is not
     * used.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        {
            CommentedValues values = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID
                    .getValues(node, options, status);
            if (!status.isOk()) {
                return attributes;
            }
            // Null or empty values simply leave UUID out; this is not an error.
            if ((values != null) && (values.size() > 0)) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus
                            .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                }
                attributes.put("UUID", values.getValues()[0]);
            }
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Looks up by local name, so the namespace prefix of the element does not matter. An
        // unmapped name yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Same lookup for attributes, keyed by the raw attribute name; names not in the table
        // yield null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options,
            OperationStatus status) {
        // Creates the schema node when the element closes. The NAME attribute becomes the node
        // name, or null when absent. TYPE picks the node type. A VALUE attribute is applied only
        // if the factory returns a value node.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // For example, an element without a TYPE attribute creates a node of type
            // MULTILINE-STRING, and one with TYPE set uses that string instead.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // The value is set only when the attribute is present. A failure from setValue
                // reported through the status returns null instead of a half-initialised node.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // A factory or setValue failure that is thrown is moved into the status, and null is
            // returned instead of a node.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        return ret;
    }

    /*----------------------------------------------------------------------*/
    /* OTHER METHODS */
    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy, so callers may change the map without altering the shared static table
        // used by startElement.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
