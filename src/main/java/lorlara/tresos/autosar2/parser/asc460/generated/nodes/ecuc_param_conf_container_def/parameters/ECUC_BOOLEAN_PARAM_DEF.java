/*
 * Reads and writes boolean ECUC parameter definitions between XML elements and data model nodes
 * through one shared instance. On reading, the parser asks startElement and startAttribute for
 * sub-readers, looked up by name in two static maps, and then calls endElement to build the node
 * from the element's NAME, TYPE and VALUE attributes. On writing, write gathers candidate nodes
 * with getNodesFromParent, which flattens list nodes and filters with shallWrite, and then renders
 * each one through doWrite. Every step shares one OperationStatus and stops, usually returning
 * null, as soon as it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class reads and writes BOOLEAN nodes from/to ECUC-BOOLEAN-PARAM-DEF xml elements.
 */
@Customized
public class ECUC_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * A singleton of this class exists.
     */
    public static final ECUC_BOOLEAN_PARAM_DEF INSTANCE = new ECUC_BOOLEAN_PARAM_DEF();

    /**
     * The xml tag of this class is: {@value #TAG}.
     */
    public static final String TAG = "ECUC-BOOLEAN-PARAM-DEF";

    /**
     * Corresponding data model class.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Data model type of the nodes of class {@link #CLASS}.
     */
    public static final String TYPE = "BOOLEAN";

    /**
     * Maps XML attribute names to their readers; S and T are accepted but ignored, UUID is read,
     * and any other name yields null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    /**
     * Maps child element local names to their readers; it is filled once in the static block and
     * only read afterwards, and getChildReaders hands out copies.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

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
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        // These three tags are mapped to the ignore reader, so they are recognised when reading
        // but their content is not taken into the model.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Constructs an instance of {@code ECUC_BOOLEAN_PARAM_DEF}.
     */
    protected ECUC_BOOLEAN_PARAM_DEF() {
        // avoid external instances.
    }

    /**
     * Writes all nodes as xml elements with name {@link #TAG} which are
     * accessible from {@code parent}'s perspective.
     *
     * @param parent the given parent node.
     * @param options the given writer options.
     * @param status the operation status to report success of failure.
     *
     * @return the xml elements which should be written into the xml file.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        // Stays null until at least one node produces a non-empty element, so a parent without
        // matching nodes yields null rather than an empty Content.
        Content content = null;
        List<INode> nodes = ECUC_BOOLEAN_PARAM_DEF.getNodesFromParent(parent, options, status);
        // Collecting nodes can fail part way; any failure discards everything and returns null,
        // both here and in the loop below.
        if (status.isOk() == false) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = ECUC_BOOLEAN_PARAM_DEF.doWrite(node, options, status);
            if (status.isOk() == false) {
                return null;
            }
            // doWrite returns null for an element with nothing in it; such nodes are dropped
            // instead of being written as empty tags.
            if (entry == null || entry.isEmpty()) {
                continue;
            }
            if (content == null) {
                content = new Content();
            }
            content.add(entry);
        }
        return content;
    }

    /**
     * Returns list of all nodes of type {@link #CLASS} which are accessible
     * from {@code parent}'s perspective and should be written using customized
     * criteria which can be defined in
     * {@link #shallWrite(INode, WriterOptions, OperationStatus)}.
     *
     * @param parent the given parent node.
     * @param options the given writer options.
     * @param status the operation status to report success of failure.
     *
     * @return list of nodes which should be written.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        // Results are appended in the order Helper returns the children, with nested list members
        // inserted at the list's position, so the written element order follows the model order.
        List<INode> children = new ArrayList<>();
        // The write-all-variants option from the ASC writer options is passed through, so it
        // decides which children Helper returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (status.isOk() == false) {
                return children;
            }
            if (options.shouldBeWritten(child) == false) {
                continue;
            }
            // List nodes only group other nodes: their members are collected recursively and added
            // flat, and the list node itself is never tested with shallWrite or written.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(ECUC_BOOLEAN_PARAM_DEF.getNodesFromParent(child, options, status));
                if (status.isOk() == false) {
                    return children;
                }
            } else if (ECUC_BOOLEAN_PARAM_DEF.shallWrite(child, options, status)) {
                children.add(child);
            }
            // shallWrite may report a failure through status; the partial list is returned and the
            // caller's status check discards it.
            if (status.isOk() == false) {
                return children;
            }
        }
        return children;
    }

    /**
     * Returns {@code true} if the given {@code node} shall be written.
     *
     * @param node the given node.
     * @param options the given writer options.
     * @param status the operation status to report success of failure.
     *
     * @return {@code true} if the given {@code node} shall be written.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        // Delegates the decision to the customizing hook, passing this class's data model class
        // and BOOLEAN type so the hook can match nodes against them.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Writes the given {@code node} as xml element with name {@link #TAG}.
     * <p>
     * Creates an xml element with name {@link #TAG} and writes all
     * children using their corresponding class-specific
     * {@code write(INode parent, WriterOptions options, OperationStatus
     * status)} method implementation.
     *
     * @param node the given node.
     * @param options the given writer options.
     * @param status the operation status to report success of failure.
     *
     * @return the xml representation of the given {@code node}.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index is stored on the element, presumably for placing it among its siblings
        // when the parent content is assembled.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are added in a fixed sequence, which is the order they appear inside the
        // element; after each writer call the status is checked and any failure abandons the whole
        // element.
        content.add(SHORT_NAME.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ANNOTATIONS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // add comments to the LowerMultiplicity
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (status.isOk() == false) {
            return null;
        }
        // A null result from the hook means no comments; otherwise both the pre and the post
        // comment go onto the lower multiplicity element.
        if(comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        } 
        boolean skipLowerMultiplicity = false;
        // With the skip-default-multiplicity option on, the lower multiplicity is left out when
        // its first value is "0"; for example a value of "0" is dropped, while "1" is written,
        // together with any comments attached above.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = (defaultLMValue.equals("0"));
            }
        }
        
        // When the lower multiplicity is skipped, the comments attached to it are dropped as well.
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        // The upper multiplicity is always written; the skip option acts only on the lower
        // multiplicity and on the infinite flag.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // Under the same option, the infinite-upper-multiplicity element is dropped when its first
        // value is "1"; any other value, or an element without values, is kept.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = (contents.get(0).getValue().equals("1"));
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (status.isOk() == false) {
                return null;
            }
        }
        content.add(SCOPE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(ORIGIN.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(DERIVATION.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(WITH_AUTO.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // Attributes are set only after all child elements have been added; null is passed as the
        // value because getXSDAttributes ignores that argument.
        content.setAttributes(ECUC_BOOLEAN_PARAM_DEF.getXSDAttributes(node, null, options, status));
        if (status.isOk() == false) {
            return null;
        }
        // An empty element becomes null so that write can skip it.
        return content.isEmpty() ? null : content;
    }

    /**
     * Writes all attributes of the given {@code node}. Only the attribute
     * &quot;UUID&quot; is written; the parameter {@code value} is ignored.
     *
     * @param node the xml element.
     * @param value unused.
     * @param options the given writer options.
     * @param status the operation status to report success of failure.
     *
     * @return map of all written attribute / value pairs.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // Insertion order is kept, although only one key is ever put.
        Map<String, String> attributes = new LinkedHashMap<>();
        // A failure while reading the UUID values returns an empty map; doWrite then sees the
        // failed status and drops the element.
        CommentedValues values = UUID.getValues(node, options, status);
        if (status.isOk() == false) {
            return attributes;
        }
        // UUID may occur at most once; for example, two values add a maximum-occurrence violation
        // to status and return an empty map, while no value at all simply writes no attribute.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // Exactly one value is present here and it becomes the UUID attribute.
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Looks up the child reader by the element's local name, so namespace prefixes do not matter;
     * unknown names return null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns the reader for a known attribute name, or null for any name missing from the
     * attribute map.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the data model node once the element is closed. The name comes from the NAME
     * attribute and stays null if that attribute is absent. The type defaults to BOOLEAN, can be
     * replaced by a TYPE attribute, and is then passed to the customizing hook for a final choice.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = ECUC_BOOLEAN_PARAM_DEF.TYPE;
            }
            // The hook may change the type or report a failure; a failure returns null before any
            // node is created.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (status.isOk() == false) {
                return null;
            }
            // The factory creates a node of the AbstractVariableSchemaNode class with the chosen
            // type; it can throw InvalidOperationException, which is handled below.
            node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_BOOLEAN_PARAM_DEF.CLASS, type);
            // A value is set only when the created node accepts values and the element has a VALUE
            // attribute; otherwise the node keeps its initial value.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (status.isOk() == false) {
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
     * Returns a copy, so callers can change the returned map without affecting the shared lookup
     * used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
