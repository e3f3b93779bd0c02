/*
 * Converts between CHOICE-CONTAINER-DEF XML elements and ChoiceSchemaNode objects in both
 * directions. On output, write gathers the nodes under a parent through getNodesFromParent, which
 * flattens list nodes and asks the customizing hook via shallWrite, and then doWrite turns each
 * node into one Content element with a UUID attribute. On input, the parser drives the shared
 * INSTANCE: startElement and startAttribute pick readers from two static tables, and endElement
 * builds the node and passes it to the customizing hook. Each method reports through the shared
 * OperationStatus, and the callers stop at the first failure.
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
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
public class CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; because the constructor is protected, parsing code works through
     * this single object.
     */
    public static final CHOICE_CONTAINER_DEF        INSTANCE                = new CHOICE_CONTAINER_DEF();
    public static final String                      TAG                     = "CHOICE-CONTAINER-DEF";
    public static final Class<? extends INode>      CLASS                   = ChoiceSchemaNode.class;
    public static final String                      TYPE                    = "IDENTIFIABLE";

    /**
     * Attribute readers keyed by XML attribute name: S and T map to the ignore reader, UUID to its
     * own reader, and startAttribute yields null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Child element readers keyed by local tag name; startElement returns null for any tag that is
     * missing here.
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
        s_children.put("CHOICES", CHOICES.INSTANCE);
    }

    protected CHOICE_CONTAINER_DEF() {
    }

    /**
     * Returns null when no collected node yields a non-empty entry; otherwise it returns one
     * wrapper Content holding each non-empty entry in node order. A status failure inside doWrite
     * discards the entries gathered so far.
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
     * Recursion makes list nodes transparent, so a list holding two choice containers contributes
     * those two nodes and not itself. The options filter runs before the list check, so a list
     * rejected by options also hides its children. On failure the partial list is returned, and
     * write checks the status before it uses the list.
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
            if (!status.isOk()) return children;
        }
        return children;
    }

    /**
     * Delegates the decision to the customizing hook, passing this class's node class and default
     * type so the hook can match nodes against them.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Child writers run in a fixed order, and that order sets the order of sub-elements in the
     * output. Any failed step drops the whole element by returning null. The desired index from
     * Helper is stored in the Content so the element can be placed among its siblings.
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
        content.add(CHOICES.write(node, options, status));
        if (!status.isOk()) return null;
        // Attributes are set after all children, so a UUID error aborts the element even when
        // every child wrote successfully.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        // An element with nothing inside becomes null, and write then skips it.
        return (content.isEmpty())?null:content;
    }

    /**
     * Builds the attribute map, and UUID is the only attribute it emits. With no values the map
     * stays empty. With two or more values a max-occurrence error goes into the status and an
     * empty map is returned. With exactly one value it is stored under "UUID".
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
        // A null result means this reader has no handler for the tag.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node when the element closes. NAME is optional, so the node may be created
     * without a name. TYPE falls back to "IDENTIFIABLE" when it is absent. A VALUE attribute is
     * applied only if the created node accepts values. Both a failed setValue and an
     * InvalidOperationException return null, with the status recording why.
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
        // The hook receives the new node along with the XML node, and its return value, not the
        // raw node, is the result of the element.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so callers can change the result without touching the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
