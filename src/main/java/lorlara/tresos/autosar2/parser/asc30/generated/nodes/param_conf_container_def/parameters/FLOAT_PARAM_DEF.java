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
 * Class implementing ASC:FLOAT-PARAM-DEF node.
 */
@Customized
public class FLOAT_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * singleton - an instance valid for element current node
     */
    public static final FLOAT_PARAM_DEF INSTANCE = new FLOAT_PARAM_DEF();

    /**
     * the tag name corresponding to this node object, value is "FLOAT-PARAM-DEF"
     */
    public static final String TAG = "FLOAT-PARAM-DEF";
    /**
     * the class corresponding to this node object, value is AbstractVariableSchemaNode.class
     */
    public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode.class;
    /**
     * the type of the node associated with to this node object, value is FLOAT
     */
    public static final String TYPE = "FLOAT";

    /**
     * all attributes valid for this node, indexed by attribute names
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // Attributes not in this map fall outside this reader; "S" and "T" are accepted but mapped
        // to a reader that ignores them, so they never reach the built node.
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
        // Element names not in this map make startElement return null, so the mapped set decides
        // which children of FLOAT-PARAM-DEF are read.
        s_children = new HashMap<String, IGenericReader>(32);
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
        // DEFAULT-VALUE, MAX and MIN use the float_param_def readers, which sets this element
        // apart from the other parameter definitions.
        s_children.put("DEFAULT-VALUE", lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MAX.INSTANCE);
        s_children.put("MIN", lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MIN.INSTANCE);
    }

    /**
     * constructs a reader instance for the type associated with the XML node
     */
    protected FLOAT_PARAM_DEF() {
    }

    /**
     * Writes all the nodes starting from <code>parent</code>.
     * @param parent - the parent node
     * @param options - the writer options
     * @param status - the status
     * @return the content containing the nodes that should be written from parent
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null until at least one node yields non-empty content, so a parent with nothing to
        // write gives null rather than an empty wrapper.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // A failed status aborts the whole write with null; a partial result is never returned to
        // the caller.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty entries are skipped so they add no empty FLOAT-PARAM-DEF elements to
            // the output.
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
        // Whether all variants or only the matching ones are visited follows the writer option
        // passed on to Helper.getChildren.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // On failure the nodes gathered so far are returned, but callers check the status and
            // discard them.
            if (!status.isOk()) {
                return children;
            }
            // Children rejected by the options are skipped before the list check, so a rejected
            // list node is not descended into either.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are flattened by recursion, so nested lists contribute their leaf nodes
            // in iteration order.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // The status is checked after the add, so a node accepted in the same call that
                // set an error is still in the returned list.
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
        // The decision is delegated to the asc21 hook with this reader's CLASS and TYPE, so that
        // hook defines the filtering.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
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
        // The desired index goes into the Content so the element can be placed at its intended
        // position among siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are added in the order the schema lists them; changing this order changes the
        // element order in the written XML.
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
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MAX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc30.generated.attribs.float_param_def.MIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set only after every child element has been written, and the value
        // argument is passed as null because it is not used.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // A node that produced no children and no attributes yields null, which write then drops.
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
        // A LinkedHashMap keeps attribute insertion order, so the output order is stable.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // An absent or empty UUID writes no attribute; more than one value is reported as a
        // max-occurrence violation and leaves the map empty.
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
        // Unknown element names give null, which is how the parser learns that the child is not
        // handled here.
        return s_children.get(xmlNode.getLocalName());
    }

    /** {@inheritDoc} */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /** {@inheritDoc} */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        // NAME is optional; without it the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A missing TYPE attribute falls back to "FLOAT" before the hook gets the chance to
            // override it.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            // The factory may throw InvalidOperationException, which the catch below turns into a
            // status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // VALUE is applied only to value nodes, and only when the attribute is present.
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
        // The created node is returned only after the asc21 hook's endElement has processed it, so
        // that hook can replace or adjust it.
        ret = node;
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FLOAT_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /** {@inheritDoc} */
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared static map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
