package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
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
 * Class implementing ASC:FUNCTION-NAME-DEF node.
 */
@Customized
public class FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * singleton - an instance valid for element current node
     */
    public static final FUNCTION_NAME_DEF INSTANCE = new FUNCTION_NAME_DEF();

    /**
     * the tag name corresponding to this node object, value is "FUNCTION-NAME-DEF"
     */
    public static final String TAG = "FUNCTION-NAME-DEF";
    /**
     * the class corresponding to this node object, value is AbstractVariableSchemaNode.class
     */
    public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode.class;
    /**
     * the type of the node associated with to this node object, value is FUNCTION-NAME
     */
    public static final String TYPE = "FUNCTION-NAME";

    /**
     * all attributes valid for this node, indexed by attribute names
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // "S" and "T" are accepted but ignored, and UUID is the only attribute that is read; any
        // other name yields no reader.
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.INSTANCE);
    }
    /**
     * all elements valid for this node, indexed by element names
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // Only these element names are read inside FUNCTION-NAME-DEF; startElement returns null
        // for any others.
        s_children = new HashMap<String, IGenericReader>(16);
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE.INSTANCE);
        // DEFAULT-VALUE uses the string_param_def reader, so the default is handled as a string,
        // and there is no MIN or MAX here.
        s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def.DEFAULT_VALUE.INSTANCE);
    }

    /**
     * constructs a reader instance for the type associated with the XML node
     */
    protected FUNCTION_NAME_DEF() {
    }

    /**
     * Writes all the nodes starting from <code>parent</code>.
     * @param parent - the parent node
     * @param options - the writer options
     * @param status - the status
     * @return the content containing the nodes that should be written from parent
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null unless some node yields non-empty content, so the result is either null or a
        // wrapper that holds at least one entry.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any failure makes the whole call return null, and partial output is dropped.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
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
     * Gets the nodes which should be written taking into account variant matching, (possible) multiple nodes occurrences etc.
     * @param parent - the parent node
     * @param options - the writer options
     * @param status - the status
     * @return a list representing all nodes which should be written based on an analysis starting from <code>parent</code>.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The writer option decides whether all variants are visited or only the matching ones.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // A rejected child is skipped entirely, and if it is a list none of its contents are
            // examined.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are expanded recursively, so only non-list nodes end up in the result.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // Even when shallWrite sets an error, a node it accepted has already been added,
                // but the caller checks the status and drops the list.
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
     * Checks whether a node of type or which could generate nodes of type associated to this reader may be written or not,
     * taking into account variant matching, (possible) multiple nodes occurrences etc, with the hook.
     * @param node - a node which might be considered for being written, may be a list of this type i.e. found in a structure
     *     schema
     * @param options - the writer options
     * @param status - the status
     * @return <code>true</code> if the node should be written, <code>false</code> otherwise
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Filtering is done by the asc21 hook, using CLASS and the type "FUNCTION-NAME".
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Writes the current node supposing checks were already done, just writes contents - elements and attributes. The type is
     * considered to match the reader type.
     * @param node - the current node
     * @param options - the writer options
     * @param status - the status
     * @return the corresponding content
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The index is stored with the Content to keep the element's intended position among its
        // siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // The child elements are written in schema order, and reordering these calls changes the
        // element order in the XML.
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // The default is written through the string_param_def writer, which matches the reader
        // used when parsing.
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def.DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes come last; the null value argument is not used by getXSDAttributes.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // If nothing was produced the result is null, so write leaves the node out.
        return content.isEmpty() ? null : content;
    }

    /**
     * Gets the map containing all XSD attributes of the current node.
     * @param node - current node
     * @param value - unused
     * @param options - the writer options
     * @param status - the status
     * @return the map containing all XSD attributes of the current node.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        // Insertion order is kept so the attributes are written in the same order each time.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // At most one UUID is allowed; two or more record a violation and no UUID is written.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /** {@inheritDoc} */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // A null return means the element is not handled by this reader.
        return s_children.get(xmlNode.getLocalName());
    }

    /** {@inheritDoc} */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unlisted attribute names have no reader.
        return s_attributes.get(attrName);
    }

    /** {@inheritDoc} */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // Without a TYPE attribute the type defaults to "FUNCTION-NAME", and the hook may then
            // change it.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // If creation throws, the catch records the status and endElement returns null.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // VALUE is set only on value nodes and only when the attribute exists.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The asc21 hook gets the last say over the created node before it is returned.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FUNCTION_NAME_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /** {@inheritDoc} */
    public Map<String, IGenericReader> getChildReaders() {
        // A defensive copy keeps the static map from being changed through this call.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
