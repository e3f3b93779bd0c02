/*
 * Converts DERIVED-STRING-PARAM-DEF XML elements to and from data model nodes of class
 * AbstractVariableSchemaNode with default type STRING. For writing, write collects the nodes to
 * emit below a parent through getNodesFromParent, which flattens list nodes and filters by the
 * options and shallWrite. doWrite then turns each node into one element built from fourteen child
 * writers plus an optional UUID attribute. For reading, startElement and startAttribute hand out
 * child and attribute readers from two static lookup maps, and endElement creates the node from
 * the NAME, TYPE and VALUE attributes. All steps report failure through the shared OperationStatus
 * and most return early once it is not ok; type choice, write filtering and the final read result
 * are delegated to the customizing hook class of the same name.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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
 * Parser for node <DERIVED-STRING-PARAM-DEF>
 * Attributes: UUID
 * Container Node for Class: AbstractVariableSchemaNode
 * Container Node for Type: STRING
 * Children:
 * SHORT-NAME
 * LONG-NAME
 * DESC
 * CATEGORY
 * ADMIN-DATA
 * LOWER-MULTIPLICITY
 * UPPER-MULTIPLICITY
 * CONFIGURATION-CLASS-AFFECTION
 * IMPLEMENTATION-CONFIG-CLASSES
 * ORIGIN
 * SYMBOLIC-NAME-VALUE
 * DEFAULT-VALUE
 * CALCULATION-FORMULA
 * CALCULATION-LANGUAGE
 */
@Customized
public class DERIVED_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
    * Shared reader instance.
    */
    public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();

    /**
    * XML tag of this node.
    */
    public static final String TAG = "DERIVED-STRING-PARAM-DEF";

    /**
    * Data model class of the created node.
    */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
    * Default node type of the created node.
    */
    public static final String TYPE = "STRING";

    /**
    * Map holding attributes keys to instance of readers.
    */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
    * Map holding child nodes keys to instance of readers.
    */
    private static final Map<String, IGenericReader> s_children;

    static {

        // - assign attributes to their readers
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T go to the shared ignore reader, so they are accepted on input but produce
        // nothing; only UUID has a real reader, and any other attribute name makes startAttribute
        // return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // - assign child element to their readers
        s_children = new HashMap<String, IGenericReader>(32);
        // Keys are the XML tag names that startElement matches; each value is that child's shared
        // reader instance, so a tag left out here gets no reader. The map is filled after INSTANCE
        // is constructed, which works because the constructor never reads it.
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
    }

    /**
     * Protected, so instances come only from this package or subclasses; the parser works with the
     * shared INSTANCE.
     */
    protected DERIVED_STRING_PARAM_DEF() {

    }

    /**
     * Returns null rather than an empty Content when no node yields output or when status fails,
     * because the wrapper is only created for the first non-empty entry. For example, two matching
     * nodes where one writes nothing give a Content holding a single DERIVED-STRING-PARAM-DEF
     * entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {

        // - write content
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {

            // - write each node
            Content entry = doWrite(node, options, status);
            // A failure on any node discards the entries already built for earlier nodes, since
            // the whole result becomes null.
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

        // - done
        return content;
    }

    /**
     * Recursively collects the nodes to write in the order Helper.getChildren returns them,
     * descending through list data and list schema nodes so their members come out flattened at
     * one level. The user filter runs before the list check, so a filtered-out list node hides all
     * of its members. On failure the partly filled list is returned, so callers must check status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        // - find children
        List<INode> children = new ArrayList<INode>();
        // The ASC writer options decide whether children of all variants are visited.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }

            // - filter user filtered nodes first
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // - step in, if we have a list node
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // Members of the list node pass through the same filters; the list node itself is
                // never added.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
                continue;
            }

            // - check write condition
            if (shallWrite(child, options, status)) {
                // shallWrite can set status even when it returns false, so status is checked after
                // the decision whatever its result.
                children.add(child);
            }
            if (!status.isOk()) {
                return children;
            }
        }

        // - done
        return children;
    }

    /**
     * The node's class and type constants are passed with the node so the hook can match against
     * them.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        // - delegate
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element at the node's desired index, adding children in a fixed sequence from
     * SHORT-NAME to CALCULATION-LANGUAGE and then the attributes; reordering these calls changes
     * the child sequence handed to Content. A failure in any child writer makes the whole element
     * null, and an element that ends up empty is also returned as null, which write then skips.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // - create content
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // - add SHORT-NAME
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add LONG-NAME
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add DESC
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add CATEGORY
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add ADMIN-DATA
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add LOWER-MULTIPLICITY
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add UPPER-MULTIPLICITY
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add CONFIGURATION-CLASS-AFFECTION
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add IMPLEMENTATION-CONFIG-CLASSES
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add ORIGIN
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add SYMBOLIC-NAME-VALUE
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add DEFAULT-VALUE
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add CALCULATION-FORMULA
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - add CALCULATION-LANGUAGE
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - store attributes
        content.setAttributes(DERIVED_STRING_PARAM_DEF.getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // - done
        return content.isEmpty() ? null : content;
    }

    /**
     * Returns an insertion-ordered map with at most a UUID key. No UUID values give an empty map
     * and one value is stored as is; two or more add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE entry with
     * limit 1 for the node and return the map without UUID, so callers must check status.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {

        // - attributes
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // - read UUID, at most one value allowed
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            } else {
                attributes.put("UUID", values.getValues()[0]);
            }
        }
        // - done
        return attributes;
    }

    /**
     * Picks the reader for a child element by its local name; a tag not registered in s_children
     * yields null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // - return tag reader
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Picks the attribute reader by exact name; names other than S, T and UUID yield null.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // - return attribute reader
        return s_attributes.get(attrName);
    }

    /**
     * Builds the node from the element: the name comes from NAME or stays null, and the type comes
     * from TYPE or the STRING default before the hook may change it. An InvalidOperationException
     * from node creation or setValue becomes a status entry and a null result. On success the
     * hook's endElement receives the node, and its return value is what this method returns.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        // - begin to create node
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        // - create AbstractVariableSchemaNode
        INode node;
        try {

            // - compute node type
            String type = xmlNode.getAttribute("TYPE");
            // Falling back to STRING here means the hook always receives a non-null type.
            if (type == null) {
                type = TYPE;
            }
            // The hook may replace the type and may report failure through status, which is
            // checked before any node is created.
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) {
                return null;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // - set value
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // VALUE is applied only when the factory returned a value node and the attribute
                // is present; otherwise the node keeps no value from this step.
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (InvalidOperationException ex) {
            // The exception's own status is copied into the shared status so the caller sees why
            // creation failed.
            status.addStatus(ex.getStatus());
            return null;
        }

        // - set ret
        ret = node;

        // - done
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a new copy on each call, so callers can change it without touching the shared static
     * map.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
