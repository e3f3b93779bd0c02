/*
 * Reads and writes PARAM-CONF-CONTAINER-DEF elements that appear inside a CHOICES element. While
 * reading, startElement and startAttribute look up a reader for each child tag and attribute in
 * the two static maps, endElement turns the finished element into a new data node, and the
 * post-hook endElement passes that node on to the customizing hook. While writing, write gathers
 * the nodes from getNodesFromParent, which flattens list nodes and filters through shouldBeWritten
 * and shallWrite, then doWrite emits each node's child elements in a fixed order followed by its
 * UUID attribute. Every step shares one OperationStatus, and the first failure makes the calling
 * method return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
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
 * Reader and writer for the PARAM-CONF-CONTAINER-DEF element inside CHOICES.
 */
@Customized
public class PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer,
        IParsedPostHook {

    /**
     * Instance for the singleton pattern
     */
    public static final PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();
    /**
     * Name of the element's schema tag
     */
    public static final String TAG = "PARAM-CONF-CONTAINER-DEF";

    /**
     * class for creation of data node
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Type to create for data node
     */
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * XSD-attributes of this element
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);

    static {
        // S and T are mapped to the ignore reader, so startAttribute still returns a reader for
        // them; any attribute name other than S, T and UUID gets null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); // attribute S is ignored
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); // attribute T is ignored
        // The same UUID handler also supplies the value that getXSDAttributes writes back out.
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Children of this element
     */
    private static final Map<String,IGenericReader> s_children;

    static {
        s_children = new HashMap<String,IGenericReader>(16);
        // Tags are matched by local name; each reader here handles one child of this element while
        // reading.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // ADMIN-DATA is accepted while reading but goes to the ignore reader, and doWrite never
        // writes it, so it does not survive a read and write round trip.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
        // added support for additional children from the customizing hook
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Constructor<br> 
     */
    protected PARAM_CONF_CONTAINER_DEF() {
        super();
    }

    /**
     * Writes all occurrences of this element below the given parent.
     *
     * @param parent The parent node.
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return The XML content for writing or <code>null</code>.
     */
    @SuppressWarnings("unused")
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // Content stays null until the first non-empty entry, so a parent with no matching nodes
        // yields null rather than an empty Content.
        Content content = null;

        // A failure while collecting nodes ends the write before any element is built.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }

        for (INode node : nodes) {
            // Each collected node becomes its own PARAM-CONF-CONTAINER-DEF element; one failure
            // drops all entries already built and returns null.
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // doWrite returns null for an element with nothing in it, and such entries are
            // skipped. Unlike the CHOICES writer, no upper bound is checked, so any number of
            // entries may be added.
            if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }

        // Holds one entry per written node, in the order getNodesFromParent returned them.
        return content;
    }

    /**
     * @param parent The parent node.
     * @param options WriterOptions specifying formatting information.
     * @param status The status that indicates whether the operation was successful.
     * @return The nodes to write for this element; list nodes are expanded recursively.
     */
    @SuppressWarnings("unused")
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        // Is returned as it stands on failure, so callers must check status rather than rely on
        // the list.
        List<INode> children = new ArrayList<INode>();

        // The status check at the top of the loop body catches a failure reported by
        // Helper.getChildren before its first child is used.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // ignore unwanted children
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // List nodes are never written themselves; their children are collected by recursion
            // with the same filters. Example: a parent holding list L with containers A and B,
            // then container C, yields [A, B, C] when all three pass shallWrite.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {

                // Only non-list nodes go through shallWrite, which decides per node whether it
                // belongs to this element.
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

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericChoiceWriter#shallWrite(lorlara.tresos.datamodel2.data.node.INode,
     *      lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // The decision comes from the customizing hook, which gets this element's CLASS and TYPE
        // along with the node.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericChoiceWriter#doWrite(lorlara.tresos.datamodel2.data.node.INode,
     *      lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    @SuppressWarnings("unused")
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // get desired index from parent
        int desiredIndex = Helper.getDesiredIndex(node);
        // The element's content
        Content content = new Content(TAG, desiredIndex);

        // Children are written in this fixed order, which sets their order in the output:
        // SHORT-NAME, CATEGORY, DESC, LONG-NAME, the two multiplicities, POST-BUILD-CHANGEABLE,
        // PARAMETERS, REFERENCES, then SUB-CONTAINERS.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(LONG_NAME.write(node, options, status));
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

        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Attributes are collected after all children; if more than one UUID value is found the
        // status fails here and the whole element is dropped.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Null tells write to skip this node.
        return content.isEmpty() ? null : content;
    }

    /**
     * 
     * For detailed information, see IXSDAttributeContainer#getXSDAttributes
     * 
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#getXSDAttributes(lorlara.tresos.datamodel2.data.node.INode,
     *      java.lang.String, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    public static Map<String,String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        // LinkedHashMap keeps attributes in insertion order for output.
        Map<String,String> attributes = new LinkedHashMap<String,String>();

        CommentedValues values;

        // A failure while reading UUID values returns the map as it stands, without UUID.
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // Null or no values means no UUID attribute is written. Two or more values record a
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with limit 1, and doWrite then returns null for
        // this node.
        if (values != null && values.size() > 0) {
            if(values.size()>1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // Exactly one value is present at this point.
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                  OperationStatus status) {
        // The lookup uses the local name only, so a namespace prefix does not matter; an unknown
        // tag yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options, OperationStatus status) {
        // Yields the ignore reader for S and T, the UUID reader for UUID, and null for any other
        // name.
        return s_attributes.get(attrName);
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, 
     *      lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     *      lorlara.tresos.lib2.util.OperationStatus)
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                           OperationStatus status) {

        // Stays null on every failure path, so the parser gets no node for a broken element.
        Object ret = null;

        String name = null;

        // NAME is optional; without it createNode receives a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {

            // fall back to the default type if none is given
            String type = xmlNode.getAttribute("TYPE");
            // An element without a TYPE attribute falls back to IDENTIFIABLE, while CLASS is
            // always ContainerSchemaNode.
            if (type == null) {
                type = TYPE;
            }

            // create node of specified type
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // The VALUE attribute is used only when the created node is an IValueNode; for other
            // nodes it is ignored.
            if (node instanceof IValueNode) {

                String value = null;

                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                // not mandatory!
                if (value != null) {

                    ((IValueNode) node).setValue(value, 1024, status);
                    // A rejected value returns null instead of a node whose value was not set.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // The exception's status is merged into the shared status so the caller sees why node
            // creation failed.
            status.addStatus(ex.getStatus());
            return null;
        }

        // The new node is returned to the parser as this element's result.
        ret = node;
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook#endElement(java.lang.Object, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    public void endElement(Object createdObject, AbstractReaderOptions options,
            OperationStatus status) {

        // Runs after the node exists and hands it to the customizing hook, which may process it
        // further.
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * For detailed information, see IGenericReader#getChildReaders
     * 
     * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
     */
    public Map<String,IGenericReader> getChildReaders() {
        // Returns a copy so callers can change the map without altering the shared static table
        // used by startElement.
        return new HashMap<String,IGenericReader>(s_children);
    }
}
