/*
 * Reads and writes the DERIVED-STRING-PARAM-DEF element. When reading, the XML parser asks
 * INSTANCE, through startElement and startAttribute, which reader handles each child tag or
 * attribute, using two static lookup maps. At the closing tag, endElement builds a data-model node
 * of kind CLASS, whose type defaults to STRING, and hands it to a customizing hook. When writing,
 * write gathers the matching nodes below a parent through getNodesFromParent, which flattens list
 * nodes and filters each node through shallWrite. doWrite then turns each node into child elements
 * in a fixed order and adds the UUID attribute. All steps share one OperationStatus and stop at
 * the first status that is not ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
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
 * The class keeps no instance fields, so the single INSTANCE can serve every element being parsed;
 * the constructor is protected rather than private, so subclasses can still be created.
 */
@Customized
public class DERIVED_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();
    public static final String TAG = "DERIVED-STRING-PARAM-DEF";
    /**
     * CLASS and TYPE are passed both to the node factory when reading and to the customizing
     * shallWrite when writing, so both directions use the same node kind.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Type used when the XML node carries no TYPE attribute; the customizing getNodeType may still
     * replace it.
     */
    public static final String TYPE = "STRING";

    /**
     * Attribute readers keyed by attribute name; S and T are accepted but discarded, and any name
     * missing here makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child-element readers keyed by local tag name; ADMIN-DATA is consumed and dropped. The
     * capacity of 32 holds the 14 entries without a rehash, because its resize threshold is 24 at
     * the default load factor.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(32);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    protected DERIVED_STRING_PARAM_DEF() {
        super();
    }

    /**
     * Returns null when no node yields output or when any step fails; otherwise returns a
     * container Content holding one entry per written node. For example, with two matching nodes
     * where one produces empty content, the result holds a single entry.
     */
    public static Content write(final INode parent, final WriterOptions options, OperationStatus status) {

        Content content = null;

        // retrieve nodes from parent node
        List<INode> nodes = DERIVED_STRING_PARAM_DEF.getNodesFromParent(parent, options, status);
        // A failed collection discards the partial list instead of writing part of it.
        if (!status.isOk()) {
            return (null);
        }

        // write all nodes
        for (INode node : nodes) {

            Content entry = DERIVED_STRING_PARAM_DEF.doWrite(node, options, status);
            if (!status.isOk()) {
                return (null);
            }

            // The wrapper Content is created lazily, so it stays null when every entry is null or
            // empty.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }

        }

        return (content);
    }

    /**
     * Walks the children depth first. A list node is never returned itself, but its children are
     * checked recursively, so nodes nested in lists appear in traversal order. On failure the
     * nodes collected so far are returned, and callers must check status.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // retrieve all children of parent node
        List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

        for (INode child : nodes) {

            // Checking at the top of each pass also catches a failure left by getChildren before
            // the first child is handled.
            if (!status.isOk()) {
                return (children);
            }

            // A node that options exclude is skipped together with everything below it, including
            // the contents of an excluded list.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // get all children inside for list nodes
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // The recursion shares the same status, so a failure deep inside a nested list
                // stops every level.
                children.addAll(DERIVED_STRING_PARAM_DEF.getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return (children);
                }
            }

            else {
                // Only non-list nodes reach the shallWrite filter.
                if (DERIVED_STRING_PARAM_DEF.shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk()) {
                    return (children);
                }
            }

        }

        return (children);
    }

    /**
     * The decision is left to the customizing hook, which receives CLASS and TYPE so it can
     * compare them with the node.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, OperationStatus status) {
        return (lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status));
    }

    public static Content doWrite(final INode node, final WriterOptions options, OperationStatus status) {

        // The node's desired index travels with the tag in the Content that is produced.
        final int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG,desiredIndex);

        // The order of these calls fixes the order of child elements in the output, no matter what
        // order they were read in; reordering them changes the written XML.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        // Attributes are set after all children, and a failure here still throws away the whole
        // element.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return (null);
        }

        // An element that reports itself empty is dropped, so write skips it.
        return (content.isEmpty() ? null : content);
    }

    /**
     * Only UUID is emitted. A LinkedHashMap keeps attributes in insertion order. If UUID yields
     * more than one value, for example two, a max-occurrence violation is recorded and the map
     * comes back without UUID.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, OperationStatus status) {

        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = null;

        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return (attributes);
        }
        if(values != null && values.size()>0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return (attributes);
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return (attributes);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Only the local name is looked up, so a namespace prefix on the tag does not affect the
        // match; an unknown tag gives null.
        return (s_children.get(xmlNode.getLocalName()));
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return (s_attributes.get(attrName));
    }

    /**
     * NAME is optional and is passed as null when absent. TYPE falls back to STRING, then the hook
     * may change it before the factory creates the node. A VALUE attribute is applied only when
     * the created node is an IValueNode.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;

        String name = null;
        if(xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;

        try {
            String type = xmlNode.getAttribute("TYPE");
            if(type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if(!status.isOk()) {
                return (null);
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // A missing VALUE attribute leaves the node without a value and is not an error.
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return (null);
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // An InvalidOperationException from the factory or from setValue becomes a status
            // entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return (null);
        }
        ret = node;

        // The hook has the final say: whatever it returns, possibly a different object, is what
        // the parser receives.
        return (lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status));
    }

    /**
     * Returns a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return (new HashMap<>(s_children));
    }

}
