/*
 * Reads and writes the ENUMERATION-PARAM-DEF element. The parser routes child tags and attributes
 * to readers looked up in two static maps. At the closing tag, endElement creates a node of kind
 * CLASS with type ENUMERATION unless TYPE or the customizing hook says otherwise. Because the
 * class also implements IParsedPostHook, a second endElement overload forwards the created object
 * to the hook after parsing. Writing flattens list nodes below a parent, filters them through the
 * hook's shallWrite, and emits each node's children, including LITERALS, in a fixed order plus a
 * UUID attribute. One OperationStatus is shared throughout, and processing stops at the first
 * failure.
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
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
 * The class has no instance fields, so the single INSTANCE is shared by all parses; the protected
 * constructor still allows subclasses.
 */
@Customized
public class ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    public static final ENUMERATION_PARAM_DEF INSTANCE = new ENUMERATION_PARAM_DEF();
    public static final String TAG = "ENUMERATION-PARAM-DEF";
    /**
     * Used both for node creation and for the write filter, so reading and writing agree on the
     * node kind.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default type when the element has no TYPE attribute.
     */
    public static final String TYPE = "ENUMERATION";

    /**
     * Unknown attribute names map to null; S and T are read and discarded.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Readers for each accepted child tag, including LITERALS for the enumeration's literals;
     * ADMIN-DATA is ignored, and unlisted tags give null.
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
        s_children.put("LITERALS", LITERALS.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ENUMERATION_PARAM_DEF() {
        super();
    }

    /**
     * Gives null when nothing is written or when a step fails, so callers cannot tell these two
     * cases apart without checking status. Otherwise one entry is added per node whose content is
     * not empty.
     */
    public static Content write(final INode parent, final WriterOptions options, OperationStatus status) {

        Content content = null;

        // retrieve nodes from parent node
        List<INode> nodes = ENUMERATION_PARAM_DEF.getNodesFromParent(parent, options, status);
        // Any partial list is dropped on failure.
        if (!status.isOk()) {
            return (null);
        }

        // write all nodes
        for (INode node : nodes) {

            Content entry = ENUMERATION_PARAM_DEF.doWrite(node, options, status);
            if (!status.isOk()) {
                return (null);
            }

            // The container is only allocated once a non-empty entry exists.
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
     * Depth-first collection. List nodes are expanded rather than returned, and leaf nodes are
     * kept only if shallWrite accepts them. A failure returns the nodes gathered so far, so status
     * must be checked.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();

        // retrieve all children of parent node
        List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

        for (INode child : nodes) {

            // This also stops the loop at once if getChildren failed.
            if (!status.isOk()) {
                return (children);
            }

            // Excluding a list node also excludes everything nested inside it.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // get all children inside for list nodes
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // Nested lists are flattened into one result list, keeping traversal order.
                children.addAll(ENUMERATION_PARAM_DEF.getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return (children);
                }
            }

            else {
                // Only non-list nodes are tested by shallWrite.
                if (ENUMERATION_PARAM_DEF.shallWrite(child, options, status)) {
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
     * The hook receives CLASS and TYPE together with the node to decide whether to write it.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, OperationStatus status) {
        return (lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status));
    }

    public static Content doWrite(final INode node, final WriterOptions options, OperationStatus status) {

        // The node's desired index is stored with the tag in the produced Content.
        final int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG,desiredIndex);

        // The sequence of writes below fixes the output child order; LITERALS is written last,
        // after DEFAULT-VALUE.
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

        // Enumeration literals are written by their own node writer, so an error there discards
        // the whole element.
        content.add(LITERALS.write(node, options, status));
        if (!status.isOk()) {
            return (null);
        }

        // The UUID attribute is attached only after every child has been written.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return (null);
        }

        // Empty content yields null, so write leaves the node out.
        return (content.isEmpty() ? null : content);
    }

    /**
     * Builds the ordered attribute map, which holds at most UUID. If UUID gives two or more
     * values, a max-occurrence violation is recorded and an empty map is returned.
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
        // Matching uses the local name; a tag that is not listed returns null.
        return (s_children.get(xmlNode.getLocalName()));
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return (s_attributes.get(attrName));
    }

    /**
     * Reads the optional NAME and resolves the type: TYPE if present, otherwise ENUMERATION, then
     * the hook's getNodeType. A VALUE attribute is set only on value nodes. A failure at any point
     * returns null.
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
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if(!status.isOk()) {
                return (null);
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if(node instanceof IValueNode) {
                String value = null;
                if(xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // Without a VALUE attribute the node keeps no value, and this is not treated as an
                // error.
                if(value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if(!status.isOk()) {
                        return (null);
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // An exception from the factory or from setValue is turned into status, and the
            // element yields null.
            status.addStatus(ex.getStatus());
            return (null);
        }
        ret = node;

        // The parser receives the hook's return value, not necessarily the node created here.
        return (lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status));
    }

    /**
     * A copy is returned, so the static map stays unchanged.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return (new HashMap<>(s_children));
    }

    /**
     * This IParsedPostHook overload takes the already created object and passes it to the hook's
     * matching endElement; it returns nothing and reports only through status.
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.endElement(createdObject, options, status);
    }

}
