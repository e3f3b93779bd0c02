/*
 * Reads and writes the ECUC-ENUMERATION-PARAM-DEF XML element. On the reading side, startElement
 * and startAttribute look up readers for nested tags and attributes in two static maps, and
 * endElement turns the finished element into a data-model node. On the writing side, write first
 * gathers the nodes to emit with getNodesFromParent, which flattens list nodes and filters through
 * shallWrite. It then calls doWrite on each node, which builds the child elements in a fixed
 * sequence and adds the UUID attribute through getXSDAttributes. One OperationStatus is passed
 * through all of these calls, and a failure recorded in it makes the writing methods stop and
 * return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Shared, stateless reader registered through the singleton INSTANCE; all per-call state travels
 * in the options and status arguments.
 */
@Customized
public class ECUC_ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * The single shared instance; the protected constructor keeps other code from creating more
     * outside this package and subclasses.
     */
    public static final ECUC_ENUMERATION_PARAM_DEF INSTANCE = new ECUC_ENUMERATION_PARAM_DEF();

    /**
     * The XML tag name.
     */
    public static final String TAG = "ECUC-ENUMERATION-PARAM-DEF";

    /**
     * The class of the node.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;

    /**
     * The type of the node.
     */
    public static final String TYPE = "ENUMERATION";

    /**
     * Attribute readers keyed by attribute name: S and T are accepted but ignored, and UUID gets
     * its own reader. Any other attribute name yields null from startAttribute.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Child-element readers keyed by XML local name. Tags missing from this map make startElement
     * return null.
     */
    private final static Map<String, IGenericReader> s_children;

    static {
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);

        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);

        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("LITERALS", LITERALS.INSTANCE);

        // INTRODUCTION is recognised but its content is discarded on reading, and doWrite never
        // emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    protected ECUC_ENUMERATION_PARAM_DEF() {
    }

    /**
     * Returns null when no node produced non-empty content, so callers can tell "nothing to write"
     * from an empty wrapper. For example, with two nodes where the first gives content and the
     * second returns null, the result holds one entry. Any status failure aborts the whole call
     * with null, even if earlier entries were already built.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
            return null;

        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            else if (entry != null && !entry.isEmpty()) {
                if (content == null) {
                    // The container is created lazily so that it exists only when at least one
                    // entry is added.
                    content = new Content();
                }

                content.add(entry);
            }
        }

        return content;
    }

    /**
     * Walks the parent's children depth-first and returns the nodes to be written, in encounter
     * order. List nodes are never returned themselves; their children are collected recursively
     * instead. The shouldBeWritten filter runs before the list check, so a list that is filtered
     * out hides all of its descendants. On failure, the nodes collected so far are returned, so
     * callers must check the status rather than the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<>();
        // The writeAllVariants flag from the ASC writer options is passed to Helper.getChildren,
        // which decides how variant children are enumerated.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                // The recursive call shares the same status, which is checked right after it
                // returns.
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else {
                if (shallWrite(child, options, status)) {
                    children.add(child);
                }
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    /**
     * Defers the decision to the asc402 hook for this element. It passes this class's node CLASS
     * and TYPE so the hook can match nodes against them.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {

        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one ECUC-ENUMERATION-PARAM-DEF element for a node by calling each child writer in a
     * fixed sequence. It returns null on any status failure or when the result is empty. The
     * multiplicity elements get special handling: the hook's comments can be attached to them, and
     * they can be dropped when they hold default values.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex;
        Content content;

        // The index from Helper is stored with the tag in the Content so the element keeps its
        // intended position.
        desiredIndex = Helper.getDesiredIndex(node);

        content = new Content(TAG, desiredIndex);

        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk())
            return null;

        // Fetched from the asc402 hook before the element is written, so the comments can be
        // attached to the lower-multiplicity content afterwards.
        Comments comments_LOWER_MULTIPLICITY =
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                        .getComments(node, options, status);

        // The hook comments for the lower multiplicity are fetched before this element is written
        // so they can be attached to it as pre- and post-comments.
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
            return null;

        // A null result from the hook means no comments, and the element is then left unchanged.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // When the option to skip default multiplicities is on, the element is omitted if its
        // first value is "0". For example, "0" is dropped and "1" is kept. A skipped element also
        // loses any hook comments attached above. An element with no values is always kept.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {

            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();

            if (contents != null && !contents.isEmpty()) {

                String defaultLMValue = contents.get(0).getValue();

                // The comparison is on the string form, so "0" matches but "00" or " 0" do not.
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;

        // Its status is not checked here. The check at the add below runs only when the element is
        // kept.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {

            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();

            if (contents != null && !contents.isEmpty()) {

                // With the skip option on, a first value of "1" drops this element. Any other
                // value, or no value at all, keeps it.
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk())
                return null;
        }

        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;

        content.add(LITERALS.write(node, options, status));
        if (!status.isOk())
            return null;

        // Attributes are set after all children are added. The value argument is null because this
        // element has no text value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // An empty element maps to null, which lets write() leave it out.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the XML attributes for the element; UUID is currently the only one. If the node
     * yields more than one UUID, a max-occurrence violation is added to the status and the map is
     * returned without UUID. With no UUID values, the map stays empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
            OperationStatus status) {
        // create a LinkedHashMap so that the attributes are always in the same order
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }

        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            // Exactly one value exists at this point, so index 0 is the UUID.
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The lookup uses the local name, so a namespace prefix on the tag does not affect which
        // reader is chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Lookup by the raw attribute name; names not registered in s_attributes give null.
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node once the element has been read. The optional NAME attribute supplies the
     * node name and may be null. The TYPE attribute falls back to ENUMERATION, and the asc402 hook
     * may then replace it. If the created node holds a value and a VALUE attribute is present,
     * that value is set. Failures from the hook, from setValue or from an
     * InvalidOperationException during creation lead to a null result, with the details recorded
     * in the status.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;

            // The hook sees the type already resolved, either the TYPE attribute or the default,
            // and its result is what the factory uses.
            type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_ENUMERATION_PARAM_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
                return null;

            // Nodes are created with CLASS, so only creations that return a value node go through
            // the VALUE handling below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // read an initial value
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

        } catch (InvalidOperationException ex) {
            // The exception's status is merged into the caller's status instead of propagating, so
            // parsing can report it normally.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;

        return ret;
    }

    /**
     * Returns a copy, so callers can change the returned map without altering the shared static
     * table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }
}
