/*
 * Converts between PARAM-CONF-CONTAINER-DEF XML elements and ContainerSchemaNode objects. For
 * writing, write gets its candidate nodes from getNodesFromParent, which expands list nodes and
 * filters through options and the customizing hook, and then doWrite serializes each node's
 * children in schema order plus a UUID attribute. For reading, startElement and startAttribute
 * look up readers in static tables that the customizing hook may extend, and endElement(XMLNode)
 * builds a bare node. The separate post-parse endElement(Object) overload then hands that node to
 * the hook. One OperationStatus is threaded through every call, and a failure makes the current
 * method return at once.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Generated class for automatic ASC parsing.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Single shared instance used by the parser; the protected constructor keeps outside code from
     * creating more.
     */
    public static final PARAM_CONF_CONTAINER_DEF    INSTANCE                = new PARAM_CONF_CONTAINER_DEF();
    public static final String                      TAG                     = "PARAM-CONF-CONTAINER-DEF";
    public static final Class<? extends INode>      CLASS                   = ContainerSchemaNode.class;
    public static final String                      TYPE                    = "IDENTIFIABLE";

    /**
     * Maps XML attribute names to readers: S and T are ignored, UUID is parsed, and any other name
     * gives null in startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Maps child tag names to their readers. Besides the identifiable and multiplicity entries, it
     * covers configuration flags, parameters, references and nested sub-containers.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    static {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // Runs once during class initialization, after the fixed entries, so the customizing hook
        // can add tags or replace any of the entries above.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    protected PARAM_CONF_CONTAINER_DEF() {
    }

    /**
     * Gathers the output of every qualifying node under one Content. If no node produces a
     * non-empty entry, the result is null. A failure while collecting returns null, and a failure
     * while writing also returns null and throws away what was built.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return content;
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
     * Walks the parent's children, where the writer options decide whether every variant is
     * visited. List data and list schema nodes are not written themselves: their qualifying
     * children are spliced in at the list's position. A parent with a container list of three
     * entries therefore yields those three containers. Because options.shouldBeWritten runs first,
     * excluding a list also excludes everything in it.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            if (!options.shouldBeWritten(child)) continue;
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                // list nodes are virtual and do not shall be written directly but their children do
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
                continue;
            }
            if (shallWrite(child, options, status)) {
                children.add(child);
            }
            // The status is checked after shallWrite because the hook may report an error even
            // when it returns false.
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * The hook decides with this class's node class and the default type "IDENTIFIABLE".
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Serializes one container. Each child writer's result is added in the order the schema
     * elements must appear, ending with parameters, references and sub-containers. The first
     * failing step returns null for the whole element, so no half-written container is emitted.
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
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) return null;
        // The UUID attribute is attached last, and any error it reports still drops the element.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        // An empty element is returned as null, so write leaves it out.
        return (content.isEmpty())?null:content;
    }

    /**
     * Emits at most one attribute, UUID. A node with no UUID values gives an empty map. Two values
     * produce a max-occurrence error in the status and an empty map. A single value is stored
     * under "UUID". LinkedHashMap keeps the attributes in insertion order.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) return attributes;
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Returns null for tags that are not in the child table, including any the hook did not
        // add.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Builds the container node when the closing tag is reached. NAME is read only if it is
     * present. A missing TYPE defaults to "IDENTIFIABLE". A VALUE is applied only when the factory
     * returns a value node. Creation or value errors are recorded in the status and give null.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        String type;
        try {
            type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return ret;
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return ret;
        }
        ret = node;
        // Unlike the choice-container reader, this returns the node without calling the hook; the
        // hook runs later through the post-parse overload below.
        return ret;
    }

    /**
     * Post-parse callback that passes the finished object to the customizing hook. Here the hook
     * gets no XML node and cannot replace the result.
     */
    @Override
    public void endElement(Object createdObject,
            AbstractReaderOptions options, OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a copy of the child table, including any entries the hook added, so callers cannot
     * change the shared map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
