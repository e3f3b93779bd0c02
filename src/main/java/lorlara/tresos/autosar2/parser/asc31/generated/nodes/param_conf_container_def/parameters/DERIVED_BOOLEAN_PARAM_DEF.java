package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.boolean_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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
 * Reader and writer for DERIVED-BOOLEAN-PARAM-DEF; identical to the plain boolean definition
 * except for the two extra children CALCULATION-FORMULA and CALCULATION-LANGUAGE, which are read
 * and written after DEFAULT-VALUE.
 */
@Customized
public class DERIVED_BOOLEAN_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
    public static final DERIVED_BOOLEAN_PARAM_DEF INSTANCE = new DERIVED_BOOLEAN_PARAM_DEF();

    public static final String TAG = "DERIVED-BOOLEAN-PARAM-DEF";

    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    public static final String TYPE = "BOOLEAN";

    protected DERIVED_BOOLEAN_PARAM_DEF() {
    }

    private static final java.util.Map<java.lang.String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        // S and T are accepted and ignored; UUID is the only attribute that is actually read.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final java.util.Map<java.lang.String, IGenericReader> s_children;
    static {
        s_children = new HashMap<java.lang.String, IGenericReader>(32);

        //--------------------------------------------------[Start Elements]--------------------------------------------------
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        //--------------------------------------------------[End Elements]----------------------------------------------------
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // A null reader is returned for element names not in the table, leaving unknown children
        // to the parser.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final java.lang.String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The write method returns a content list with all written children.
     * @param parent The parent node whose children nodes will be written.
     * @param options The parser writer options.
     * @param status Contains/Return the operation status.
     * @return the list of contents or null in case of errors.
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        Content content = null;
        // A collection failure discards the whole result, even when a prefix of nodes was
        // gathered.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Empty entries are skipped, and the result stays null when no node produced content.
            if ((entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * The getNodesFromParent method returns a node list with all children to be written, descending
     *         recursively into list nodes.
     * @param parent The parent node whose children nodes will be written.
     * @param options The parser writer options.
     * @param status Contains/Return the operation status.
     * @return the list of nodes collected so far, also in case of errors.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        final List<INode> children = new ArrayList<>();
        // Status is checked at the start of each pass, so a failure from getChildren or an earlier
        // child ends the walk with a partial list.
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // Rejection by the writer options happens before the list check, so a rejected list
            // drops all of its descendants.
            if (!options.shouldBeWritten(child)) {
                continue;
            }else if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            }else{
                 // The hook is asked with class AbstractVariableSchemaNode and type BOOLEAN, so it
                 // filters on the same identity used when reading.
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
     * Decides whether a node shall be written, delegating to the DERIVED-BOOLEAN-PARAM-DEF hook with
     * node class AbstractVariableSchemaNode and node type BOOLEAN.
     * @param node the node which shall be written to the file
     * @param options additional options
     * @param status contains a status object after execution
     * @return true if this element shall be written to the file
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * The doWrite method writes the node to an Content.
     * @param node The node to write.
     * @param options The parser writer options.
     * @param status Contains/Return the operation status.
     * @return the content or null in case of errors.
     */
    public static Content doWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        final int desiredIndex = Helper.getDesiredIndex(node);
        // The desired index keeps the element's position among siblings when written.
        final Content content = new Content(TAG, desiredIndex);

        //------------------------------[Start Elements]----------------------------------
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
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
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
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The formula and language children exist only for the derived definition; the plain
        // boolean writer has no counterpart.
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        //------------------------------[End Elements]----------------------------------

        //------------------------------[Start Attributes]------------------------------
        content.setAttributes(DERIVED_BOOLEAN_PARAM_DEF.getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        //------------------------------[End Attributes]--------------------------------

        return (content.isEmpty() == true) ? null : content;
    }

    /**
     * The getXSDAttributes method returns a map with attributes
     * @param node The dataMode node.
     * @param value The value in case of introduced value tags.
     * @param options The parser writer options.
     * @param status Contains/Return the operation status.
     * @return attribute/value map.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        // Insertion order is kept so attributes are emitted in a fixed order.
        final Map<String, String> attributes = new LinkedHashMap<>();
        final CommentedValues values;
        //------------------------------[Start Attributes]------------------------------
        //---UUID----
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            // More than one UUID is a max-occurrence violation; the error is recorded and the map
            // returned without any UUID.
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        //------------------------------[End Attributes]--------------------------------

        return attributes;
    }

    /**
     * The endElement method for the node creation, use DERIVED-BOOLEAN-PARAM-DEF hook for further
     * customization.
     * @param parser The parser associated with this creation process.
     * @param element The element to be created.
     * @param options The parser options.
     * @param status Contains/Return the operation status.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode element,
            final AbstractReaderOptions options, final OperationStatus status) {
        // first the node is created, then handed to the hook
        Object ret = null;
        String name = null;
        String value = null;
        String type;
        INode node;

        if (element.hasAttribute("NAME")) {
            name = element.getAttribute("NAME");
        }
        try {
            type = element.getAttribute("TYPE");
            // A missing TYPE attribute falls back to BOOLEAN, so the node is created as a boolean
            // even for derived definitions.
            if (type == null) {
                type = TYPE;
            }
            // check if the Node-Type has to be modified
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE
                    .getNodeType(element, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                if (element.hasAttribute("VALUE")) {
                    value = element.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // Creation failures become status entries, and the element produces no node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        // template hook for finishing creation of node
        ret = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_BOOLEAN_PARAM_DEF.INSTANCE
                .endElement(ret, element, options, status);
        return ret;

    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so the shared static table cannot be modified through it.
        return new HashMap<>(s_children);
    }
}
