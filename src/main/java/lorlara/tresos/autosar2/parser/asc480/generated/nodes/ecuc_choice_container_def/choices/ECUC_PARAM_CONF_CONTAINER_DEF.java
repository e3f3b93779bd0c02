/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element and maps it to
 * ContainerSchemaNode nodes of the data model. On reading, the parser asks the shared instance for
 * a reader for each child element and attribute; these come from two static lookup tables.
 * endElement then builds the node from the NAME, TYPE and VALUE attributes, and the created object
 * is passed to the customizing hook. On writing, write gathers the eligible nodes under a parent,
 * flattening list nodes on the way, and doWrite emits each part in a fixed order. Every step
 * checks the shared OperationStatus, and any failure aborts with null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Holds no instance state: the readers, tag and type it uses are static, so the single INSTANCE
 * can serve every element of this kind.
 */
@SuppressWarnings("javadoc")
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Shared instance handed to the parser; the constructor is protected, so callers use this
     * rather than creating their own.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    /**
     * Element name used as the tag of each Content built in doWrite.
     */
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

    /**
     * Node class handed to createNode in endElement and to the hook's shallWrite check.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    /**
     * Default node type, used when the XML has no TYPE attribute and when asking the hook whether
     * a node should be written.
     */
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Maps each XML attribute name to its reader; startAttribute looks names up here, so an
     * attribute missing from the map gets a null reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    /**
     * Maps each child element's local name to its reader; it is filled once in the static block
     * and read by startElement and getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are mapped to the ignore reader, so they are accepted but produce no data.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(64);
        s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
        s_children.put("DESC", lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS.INSTANCE);
        // These three child elements are known to the reader but are skipped through the ignore
        // reader.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        // The table is passed to the hook only after all entries above are in place, so the hook
        // sees the full set of standard children.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Protected so that outside code goes through INSTANCE or a subclass.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
    }

    /**
     * Returns null, not an empty Content, when no node yields output. For example, with three
     * nodes where the second writes empty, the result holds two entries. A failed status at any
     * point discards the entries already gathered and returns null.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        // The status is checked after this call because getNodesFromParent returns a partial list
        // on failure, not null.
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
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
     * Walks the parent's children, choosing all variants or not from the writer options, and
     * returns the nodes this element should write. List nodes are opened recursively, so the nodes
     * inside them appear in the result in traversal order.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // The filter runs before the list check, so an excluded list node also excludes every
            // node inside it.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // A list node is only a holder of entries: its members are collected, and the list
            // itself is never written as an element.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // shallWrite can record an error while returning false, so the status is checked
                // whether or not the child was added.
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
     * Delegates the decision to the customizing hook, passing this element's node class and
     * default type so the hook can match the node against them.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
    }

    /**
     * Builds one element for the node; the child contents are added in the order of the write
     * calls below, which sets their order in the output. Each writer receives the same node and
     * decides for itself what to emit.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The desired index is stored in the Content, which can keep the element's position among
        // its siblings.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // lower multiplicity carries hook comments and may be skipped when it has the default value "0"
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        final Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options,
                status);
        if (!status.isOk()) {
            return null;
        }
        // The hook may return no comments; when it does, its pre and post comments are attached
        // even if the element is skipped just below, in which case they are dropped along with it.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // The element is omitted only when the option is on and its first value is exactly "0"; a
        // value of "1", or no value at all, keeps it.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                // Only the first value is compared; any further values do not affect the choice.
                final String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // upper multiplicity infinite may be skipped when it has the value "1"
        final Content content_UPPER_MULTIPLICITY_INFINITE = lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Same choice as for the lower bound, but keyed on "1": with the option on, a value of "0"
        // is still written.
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                final String defaultUMValue = contents.get(0).getValue();
                skipUpperMultiplicity = defaultUMValue.equals("1");
            }
        }
        // The status after the infinite-multiplicity write is checked only on this path, that is,
        // when the element is kept.
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.ORIGIN.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def.REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // From here the container-specific parts follow the general definition attributes, so they
        // come after SCOPE and the multiplicity entries in the output.
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Parameters, references and sub-containers are written last, after every scalar part of
        // the definition.
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.PARAMETERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.REFERENCES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Attributes are set after all children are written; null is passed as the value because
        // this element carries no text value.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An empty element becomes null, which write then leaves out of its combined result.
        return content.isEmpty() ? null : content;
    }

    /**
     * Builds the attribute map for the element; the LinkedHashMap keeps the order in which the
     * attributes are put. UUID may occur at most once. With two UUID values, a max-occurrence
     * error naming UUID is added to the status and an empty map is returned. With no values, the
     * map is also empty.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final CommentedValues values = lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    /**
     * Looks up the child reader by local name only, so namespace prefixes do not affect the match;
     * an unlisted name returns null.
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Returns the reader registered for the attribute name, or null for names not in the table.
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node once the element has closed: the name comes from NAME, or stays null if
     * that attribute is absent, and the type comes from TYPE or falls back to the default. VALUE
     * is applied only when the created node holds a value. A failure either returns null with the
     * error kept in the status, or, for an InvalidOperationException, copies the exception's
     * status first.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        final INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // Can throw InvalidOperationException, which the catch below turns into a status entry
            // and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                // A VALUE attribute that is absent leaves the node's value untouched rather than
                // setting it to null.
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Post-parse step called with the object returned by the other endElement; all further
     * handling of the node belongs to the hook.
     */
    @Override
    public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
        // delegate to the customizing hook
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a new HashMap copied from the table, so callers can change the result without
     * altering the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }

}
