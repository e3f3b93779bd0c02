/*
 * Reads and writes the ECUC-PARAM-CONF-CONTAINER-DEF XML element of the asc470 format, mapping it
 * to and from a ContainerSchemaNode. Writing starts at write, which asks getNodesFromParent for
 * the nodes to emit: list nodes are flattened recursively, and each remaining node is filtered
 * through shouldBeWritten and shallWrite. doWrite then builds one Content per node by calling the
 * child element writers in a fixed sequence. Reading uses the two static lookup maps to route
 * attributes and child elements to their singleton readers, and endElement creates the node
 * through ASDataModelFactory. Both static maps are filled once in the static initializer, which
 * also passes the children map to the asc31 PARAM_CONF_CONTAINER_DEF hook; every call shares those
 * maps and the OperationStatus passed in, and a failed status makes each method stop early.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc470.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the static tables, so all callers go through INSTANCE on the reader side
 * and through the static methods on the writer side.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Shared singleton. The constructor is protected, so this class does not create further
     * instances, while subclasses still can.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
    /**
     * Node class passed to ASDataModelFactory.createNode in endElement.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Fallback node type used when the XML element carries no TYPE attribute; it is also the type
     * passed to the hook's shallWrite check.
     */
    public static final String TYPE = "IDENTIFIABLE";
    /**
     * Maps XML attribute names to readers. Only UUID is actually read; startAttribute returns null
     * for any name not listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Maps child element local names to readers for startElement; getChildReaders hands out copies
     * of it.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // S and T are mapped to the shared ignore reader rather than left out, so startAttribute
        // returns a reader for them instead of null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.INSTANCE);

        // There are 24 entries below; with the default load factor of 0.75, a capacity of 32 gives
        // a threshold of 24, so the map is filled without a resize.
        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS", lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);

        // attributes and elements we don't support
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // Like SHORT-NAME-FRAGMENTS, these names resolve to the ignore reader instead of null.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);


        // Runs after every put above, so the hook receives the map with all 24 entries. The same
        // map object is used by startElement and copied by getChildReaders, so any entry the hook
        // adds here is seen by both.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Kept non-public so INSTANCE remains the only instance created by this class.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
    }

    /**
     * Returns null when no node yields non-empty content, or on any failure. The container Content
     * is created lazily, so with two nodes where one writes null, the result holds exactly one
     * entry.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // getNodesFromParent may return a partial list on failure; checking status here discards
        // that list instead of writing from it.
        if (!status.isOk()) {
            return null;
        }
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Nodes whose doWrite produced nothing are dropped silently; they are not treated as
            // errors.
            if ((entry != null) && (!entry.isEmpty())) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects writable container nodes below parent, descending through list nodes. Example: a
     * parent holding a ListDataNode with two containers, plus one direct container, yields three
     * nodes, provided all three pass both filters.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The writeAllVariants flag from the ASC writer options decides which children Helper
        // returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            // Status is re-checked each iteration because Helper.getChildren, a recursive call or
            // shallWrite may have failed; whatever was collected so far is returned.
            if (!status.isOk()) {
                return children;
            }
            // This filter runs before the list test, so an excluded list node drops its whole
            // subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are never written themselves; only their non-list descendants are added.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
                // A node is added only if the hook's shallWrite accepts it; status is checked
                // afterwards because that call may fail while returning false.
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
     * Delegates to the asc31 hook, fixing the expected node class to ContainerSchemaNode and the
     * type to IDENTIFIABLE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
    }

    /**
     * Builds one element by calling each child writer against the same node in a fixed sequence.
     * Any failed status returns null, so partially built content is never returned.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper is stored with the TAG so the element can be placed among its
        // siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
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
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // attach the pre/post comments of LOWER-MULTIPLICITY to its written content
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // With no stored comments, the written content is used unchanged.
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // When the option is off, LOWER-MULTIPLICITY is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            // skip LOWER-MULTIPLICITY when it holds the default value "0"
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            // Only the first value is checked: a written "0" is dropped, while "1" or any other
            // value is kept. With no values at all, the content is added anyway.
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }


        // UPPER-MULTIPLICITY itself has no default-value check and is always added when written.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Under the skip option, this element is left out when its first written value equals "1";
        // otherwise it is added.
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if (contents != null && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) {
                return null;
            }
        }
        // The remaining writers run unconditionally in this sequence, each followed by a status
        // check.
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }
        // Parameters, references and nested sub-containers come last; SUB_CONTAINERS recurses into
        // further container definitions.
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
        // now add the attributes to the container
        content.setAttributes(getXSDAttributes(node, null, options, status));
        // Attribute collection may report a UUID occurrence error, which discards the whole
        // element.
        if (!status.isOk()) {
            return null;
        }
        // An element for which Content.isEmpty reports true is returned as null, which write then
        // skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Produces the XML attributes of the element. The LinkedHashMap keeps insertion order, and
     * UUID is the only attribute handled here.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values;
        values = lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable.UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // Zero UUID values leave the map empty with no error. Two values, for example, add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a limit of 1 and return the still-empty map.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    // ********************************************************************************
    // ***                        I  -  Parser Part                                 ***


    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Dispatches on the local name, so namespace prefixes do not matter; unknown elements
        // yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for any attribute name other than S, T or UUID.
        return s_attributes.get(attrName);
    }

    /**
     * Creates the data-model node for a finished XML element. NAME is optional and may stay null;
     * the node class is always ContainerSchemaNode.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        INode node;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            // A missing TYPE attribute falls back to IDENTIFIABLE.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A value is only set when the created node is an IValueNode and the XML element has a
            // VALUE attribute; otherwise the node is returned without one.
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
            // Factory or setValue failures become status entries instead of propagating, and null
            // signals that no node was created.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }

    /**
     * Post-processing of the created node is left entirely to the asc31 hook.
     */
    public void endElement(Object createdObject, final AbstractReaderOptions options, OperationStatus status) {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a copy, so callers can modify their map without affecting the shared static table
     * used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
