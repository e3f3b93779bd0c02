/*
 * Converts between the XML element for an enumeration parameter definition and data-model nodes,
 * in both directions. For reading, the static maps hand out a reader for each known child element
 * and attribute name, and endElement builds the node through the data-model factory. For writing,
 * write collects the matching nodes under a parent and has doWrite render each one as a Content
 * tree with its children in a fixed order. After that, getXSDAttributes adds the UUID attribute.
 * Every step shares one OperationStatus and stops with null, or a partial result, as soon as that
 * status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance. The protected constructor means other code outside the package and
     * subclasses uses this field rather than creating its own.
     */
    public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();

    /**
     * Tag given to every Content that doWrite builds.
     */
    public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";

    /**
     * Node class handed both to the data-model factory in endElement and to the shallWrite hook,
     * so reading and writing agree on the node kind.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * Node type used when the XML element has no TYPE attribute, and the type passed to the
     * shallWrite hook.
     */
    public static final String TYPE = "ENUMERATION";

    /**
     * Attribute readers keyed by attribute name. Names not listed here make startAttribute return
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

    /**
     * Child element readers keyed by local element name. The map is filled once in the static
     * block and only read afterwards, apart from the copy returned by getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are mapped to the factory's ignore reader, so they are recognised but not turned
        // into node data.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);


        // Holds 28 entries. With the default 0.75 load factor, a capacity of 64 resizes only after
        // 48 entries, so filling the map never rehashes.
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
        s_children.put("LITERALS", LITERALS.INSTANCE);
        // These last three names are recognised but routed to the ignore reader instead of a real
        // reader.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

    }




    protected ECUC_ENUMERATION_PARAM_DEF() {
    }

    /**
     * The result stays null until some node yields a non-empty entry. For example, with two nodes
     * where only the second produces output, the result holds one entry. Any failure discards
     * everything collected and returns null.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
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

    /**
     * Flattens list nodes: a ListDataNode or ListSchemaNode is never returned itself, but its
     * children are searched recursively. A child rejected by options.shouldBeWritten is skipped
     * together with its whole subtree. On failure the partial list is returned, so callers must
     * check status, as write does.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // Whether Helper.getChildren should include all variants is taken from the ASC writer
        // options.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            if (!options.shouldBeWritten(child)) continue;
            if (child instanceof ListDataNode || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
            } else if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // Checked again after the branch because shallWrite can also record a failure.
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * The decision is delegated to an external hook, with this class's CLASS and TYPE so the hook
     * can match the node kind.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * The order of the add calls below fixes the order of child elements in the written XML, so
     * moving a line reorders the output. The index from Helper.getDesiredIndex is stored on the
     * Content so the element can be placed among its siblings.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) return null;
        {
            // Comments are fetched from a separate hook before writing, so they can be attached
            // around the lower-multiplicity element.
            Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
            Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
            if (!status.isOk()) return null;
            if (comments_LOWER_MULTIPLICITY != null) {
                content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
                content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
            }
            // When the option to skip default multiplicities is on, the element is dropped if its
            // first value is "0". For example, a lower multiplicity of 0 is omitted while a value
            // of 1 is still written. An element with no inner content is always added.
            boolean skipLowerMultiplicity = false;
            if (options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
                if (contents != null && !contents.isEmpty()) {
                    String defaultLMValue = contents.get(0).getValue();
                    skipLowerMultiplicity = defaultLMValue.equals("0");
                }
            }
            if (!skipLowerMultiplicity) {
                content.add(content_LOWER_MULTIPLICITY);
            }
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        {
            // Same pattern for the infinite upper multiplicity: with the option on, a first value
            // of "1" drops the element, and any other value or empty content keeps it.
            Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
            boolean skipUpperMultiplicity = false;
            if (options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
                if (contents != null && !contents.isEmpty()) {
                    String defaultLMValue = contents.get(0).getValue();
                    skipUpperMultiplicity = defaultLMValue.equals("1");
                }
            }
            if (!skipUpperMultiplicity) {
                content.add(content_UPPER_MULTIPLICITY_INFINITE);
                if (!status.isOk()) return null;
            }
        }
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LITERALS.write(node, options, status));
        if (!status.isOk()) return null;

        // Attributes are set after all children have been added, so a failure while reading the
        // UUID still discards the already built children. The value argument is null because the
        // attribute logic here does not use it.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;


        // An element with nothing in it becomes null, which write then skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Only UUID is written as an attribute. The LinkedHashMap keeps insertion order for the
     * output.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<>();

        {
            CommentedValues values = UUID.getValues(node, options, status);
            if (!status.isOk()) return attributes;
            if (values != null && values.size() > 0) {
                // More than one UUID value records a maximum-occurrence violation and returns the
                // map without UUID. For example, two values give an error status and an empty map.
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return attributes;
                }
                attributes.put("UUID", values.getValues()[0]);
            }
        }

        return attributes;
    }

    /**
     * Returns the reader registered for the child's local name, or null for names not in
     * s_children.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Runs when the element closes. The node name comes from the NAME attribute and stays null
     * without it. The type comes from TYPE, falling back to the TYPE constant, and can then be
     * replaced by the hook. Only value nodes take a VALUE attribute. An InvalidOperationException
     * from the factory or setValue is turned into a status entry and null is returned.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;

        INode node;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The hook sees the chosen type and may return a different one. The status is checked
            // afterwards because the hook can also fail.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) return null;
            // The NAME may be null here. The factory receives CLASS together with the possibly
            // hooked type.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Without a VALUE attribute the node keeps whatever value the factory gave it.
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                            1024,
                            status);
                    if (!status.isOk()) return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }

        // Returns the created node, or null if any earlier step failed.
        ret = node;
        return ret;
    }



    /**
     * Returns a copy, so callers can change the map without altering the shared static readers.
     */
    public Map<String, IGenericReader> getChildReaders(){
        return new HashMap<>(s_children);
    }
}
