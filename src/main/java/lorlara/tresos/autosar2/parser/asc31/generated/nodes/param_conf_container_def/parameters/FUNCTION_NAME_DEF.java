package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.string_param_def.DEFAULT_VALUE;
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

@SuppressWarnings("unused")
@Customized
public class FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; the protected constructor keeps other code on this instance.
     */
    public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();
    public static final String TAG = "FUNCTION-NAME-DEF";
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Default node type when the element carries no TYPE attribute, also used to select nodes for
     * writing.
     */
    public static final String TYPE = "FUNCTION-NAME";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        // S and T are read and discarded, so they are never written back.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * DEFAULT-VALUE is read with the string parameter reader; no MAX or MIN child is recognised.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<>(16);
    static {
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
    }

    protected FUNCTION_NAME_DEF() {

        // do nothing
    }

    /**
     * Returns null when nothing matched or when status turned not ok.
     */
    public static Content write(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        Content ret = null;
        Content c;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode child : nodes) {
            c = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (c != null && !c.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(c);
            }
        }
        return ret;
    }

    /**
     * List and list schema nodes are flattened recursively; only their descendants are candidates
     * for writing.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        List<INode> ret = new ArrayList<>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                // Partial results are returned on error; callers must check status.
                return ret;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {

                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return ret;
                }
            } else {

                if (shallWrite(child, options, status)) {
                    ret.add(child);
                }
                if (!status.isOk()) {
                    return ret;
                }
            }
        }
        return ret;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options,
                                            final OperationStatus status) {
        // Selection is delegated to the asc21 hook with this class's CLASS and TYPE.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.shallWrite(node,
                CLASS, TYPE, options, status);
    }

    public static Content doWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The index taken from the node keeps the element at its intended position among siblings.
        int idx = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, idx);

        // Child order here fixes the element order in the output; DEFAULT-VALUE is always last.
        ret.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An element with nothing inside and no attributes is dropped.
        if (ret.isEmpty()) {

            ret = null;
        }
        return ret;
    }

    /**
     * The value argument is not used. More than one UUID value adds an error status and no UUID is
     * returned.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<>();
        // S and T attribute ignored

        CommentedValues attributeValues;

        attributeValues = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return ret;
        }
        if (attributeValues != null && attributeValues.size() > 0) {
            if (attributeValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", attributeValues.getValues()[0]);
        }

        return ret;
    }

    /**
     * internal callback routine, called by XMLParser will
     * return a user-defined reader for a child of this IXMLValueType.
     *
     * @param xmlNode the data the XMLParser has parsed until now.
     * @return null if reading is to be forwarded and declared finished; generic reader for anything
     * else.
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Unrecognised child tags return null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * called on start of parsing of an attribute.
     *
     * @param xmlNode the data the XMLParser has parsed until now.
     * @return null if data is to be ignored; an IXSDAttributeReader otherwise.
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // Any attribute other than S, T or UUID yields null and is ignored.
        return s_attributes.get(attrName);
    }

    /**
     * method to be called on end of parsing of the IXMLValueType.
     *
     * @param xmlNode the data the XMLParser has parsed until now.
     * @return the object that this IXMLValueType created as result of parsing; null on error.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        INode ret = null;

        // get name and value attributes for a variable
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            // TYPE from the element wins over the default; the hook may still change it.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            // the type is needed because there can be different subclasses of IVariableNode
            // that we have chosen in the schema, that correspond to the different possibilities
            // that are specified with the 'type' attribute.
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.getNodeType(
                    xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // create variable node
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // The VALUE attribute is applied only when the created node holds a value.
            if (ret instanceof IValueNode) {

                // if a value attribute is given, set it
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null) {
                    ((IValueNode) ret).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException e) {
            // Exceptions from creating the node or setting the value become status entries and
            // null is returned.
            status.addStatus(e.getStatus());
            return null;
        }
        // The asc21 hook gets the possibly null node and decides the final result.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Returns a copy so the shared child reader map stays unchanged.
        return new HashMap<>(s_children);
    }
}
