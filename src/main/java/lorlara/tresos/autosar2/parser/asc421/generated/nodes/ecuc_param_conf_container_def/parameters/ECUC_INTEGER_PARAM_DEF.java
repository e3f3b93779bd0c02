/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element in both directions. When reading, the
 * parser calls startElement and startAttribute to get the sub-reader for each child element or
 * attribute from two static tables, and endElement to build the data-model node from the element's
 * NAME, TYPE and VALUE attributes. When writing, write asks getNodesFromParent for the nodes to
 * emit, flattening list nodes and filtering through shallWrite, then calls doWrite on each one to
 * emit the child elements in a fixed order, followed by the UUID attribute. One OperationStatus is
 * passed through all calls; most steps check it and stop by returning null or a partial result
 * once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * One shared instance serves as the reader for this element, and static methods do the writing;
 * both use the same static tables of child and attribute readers.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader,
        IXSDAttributeContainer {
    /**
     * Instance handed to the parser as the reader for this element; the constructor is protected,
     * so other instances come only from this class, its package or subclasses.
     */
    public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

    /**
     * XML element name that doWrite uses as the tag of the Content it builds.
     */
    public static final String TAG = "ECUC-INTEGER-PARAM-DEF";
    /**
     * Node class passed to both the shallWrite hook and ASDataModelFactory.createNode, so reading
     * and writing agree on the node kind.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Type name handed to the shallWrite hook; endElement uses its own "INTEGER" literal as the
     * read default, so changing this constant does not change that default.
     */
    public static final String TYPE = "INTEGER";
    ///////////////////////////
    // Member attributes (attributes and elements)

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    static {
        // S and T are mapped to IGNORE_ELEMENT, so they are accepted on read and dropped;
        // getXSDAttributes writes only UUID, so they never appear on output.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // Any attribute name missing from this table makes startAttribute return null.
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child element readers keyed by XML local name; startElement returns the entry directly, so
     * an unknown child name yields a null reader.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(
            64);
    static {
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
        s_children.put("UPPER-MULTIPLICITY-INFINITE",
                UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION",
                CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES",
                IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES",
                MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY",
                POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE",
                POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children
                .put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        // INTRODUCTION is accepted on read and discarded; doWrite has no INTRODUCTION step, so it
        // is never written back.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    ///////////////////////////

    /**
     * Constructor.
     * 
     */
    protected ECUC_INTEGER_PARAM_DEF() {
    }

    /**
     * Write the XML content for this node (based on children).
     * 
     * @param parent
     * @param options
     * @param status
     * @return the content, or null if nothing written
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        // Stays null until the first non-empty entry, so a null return means nothing was written;
        // for example, two nodes whose doWrite both return null give null here, not an empty
        // Content.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // If collecting the nodes failed, the partial list from getNodesFromParent is thrown away.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            // Each node becomes one ECUC-INTEGER-PARAM-DEF element; the first failure returns null
            // and drops the entries already collected.
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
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
     * Collect the child nodes of the parent that are written as this XML
     * element.
     * 
     * @param parent
     * @param options
     * @param status
     * @return the list of nodes (list and list schema nodes are replaced by
     *         their matching children)
     */
    public static List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The writer option isWriteAllVariants controls which children Helper.getChildren returns,
        // and so whether variant children are visited.
        for (INode child : Helper.getChildren(parent, options
                .getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // This filter runs before the list check, so a list node rejected here is skipped
            // along with all of its children.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are not written themselves; the recursion replaces them with their own
            // qualifying children. For example, a parent holding list L with children a and b
            // gives [a, b] if shallWrite accepts both, and nested lists are flattened the same
            // way.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }
            // Only nodes that the customizing hook accepts are kept. On failure the list built so
            // far is returned, and the caller detects this through status.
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
     * Delegates the decision to the asc402 customizing hook for this element, passing CLASS and
     * TYPE so the hook can match the node kind.
     */
    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Write the content for this Node
     * 
     * @param node
     *            the node
     * @param options
     * @return the content, or null if nothing written
     */
    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The desired index is stored in the Content so the element can be placed by position
        // among its siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // child nodes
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

        // Comments for LOWER-MULTIPLICITY come from the asc402 attribute hook before the element
        // is written, so they can be attached to its Content.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                .getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node,
                options, status);
        if (!status.isOk()) {
            return null;
        }
        // The hook's pre and post comments go on the LOWER-MULTIPLICITY content itself, so they
        // are dropped along with it when that element is skipped below.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // When the writer option to skip default multiplicities is on, a LOWER-MULTIPLICITY whose
        // first value is "0" is left out; for example, "0" is omitted and "1" is written. With the
        // option off, it is always written.
        boolean skipLowerMultiplicity = false; // skip for 0-X means yes
        if(options.isSkipDefaultMultiplicityAttributes()) {
        // if default, then do not write
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                // Only the first inner content entry is examined; a null or empty content list
                // means the element is kept.
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if( ! skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Uses the same skip option, but tests the first value of the UPPER-MULTIPLICITY-INFINITE
        // content against "1"; the UPPER-MULTIPLICITY element written above is never skipped.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE
                .write(node, options, status);
        boolean skipUpperMultiplicity = false; // skip for X-1 means yes
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // if default, then do not write
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        // The status check for this step runs only when the element is added; when it is skipped,
        // the next status check is the one after SCOPE.
        if( ! skipUpperMultiplicity ) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }
        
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
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options,
                status));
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
        // DEFAULT-VALUE, MAX and MIN, the integer-specific children, are written last, after all
        // the common definition and parameter children.
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MAX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set after all children; getXSDAttributes receives a null value argument
        // here.
        content.add(MIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // write attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // A node whose Content reports empty yields null, which makes write leave it out of the
        // result.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the XML attributes for one node; a LinkedHashMap keeps insertion order, and UUID is
     * the only attribute produced.
     */
    public static Map<String, String> getXSDAttributes(INode node,
            String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values;

        // If reading the UUID values fails, an empty map is returned; doWrite then checks status
        // and discards the element.
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // Zero values means no UUID attribute. More than one value is reported as
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1; for example, two UUIDs record that
        // status and return the map without UUID.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // COMMENT: comments in attribs need customizing
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    ///////////////////////////
    // SAX methods

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // The parser descends into a child element with the reader mapped to its local name; a
        // null return means no reader is registered for that name.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Looks up the attribute reader by exact attribute name in s_attributes.
        return s_attributes.get(attrName);
    }

    /**
     * Called when the element closes; it creates the node from the element's own attributes and
     * returns it to the parser, or returns null on failure.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        // name is optional
        String name = null;
        // NAME is optional; when it is absent, createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            // node type (from the TYPE attribute or the default, then customized)
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to "INTEGER" before the hook is consulted, so
            // the hook always receives a non-null type.
            if (type == null) {
                type = "INTEGER";
            }
            // The asc402 customizing hook may replace the type, and its result is what createNode
            // uses; a status failure here stops the read with null.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }

            // Node creation uses CLASS together with the resolved type; an
            // InvalidOperationException thrown here or by setValue is handled in the catch below.
            INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS,
                    type);
            // set value (if specified)
            if (node instanceof IValueNode) {
                // A value is set only when the created node is an IValueNode and the element
                // carries a VALUE attribute; otherwise the node keeps whatever value it was
                // created with.
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                            1024, status);
                    // If setting the value fails, null is returned and the node is not handed to
                    // the parser.
                    if (!status.isOk()) {
                        return null;
                    }

                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            // The exception's status is merged into the shared status, so the caller sees the
            // cause through status rather than through an exception.
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;

    }

    /**
     * Returns a copy of the child reader table, so callers that modify the result do not change
     * s_children.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
