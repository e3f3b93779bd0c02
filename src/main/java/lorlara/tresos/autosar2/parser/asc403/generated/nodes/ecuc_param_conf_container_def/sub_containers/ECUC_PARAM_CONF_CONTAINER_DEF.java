/*
 * Reads and writes ECUC-PARAM-CONF-CONTAINER-DEF elements. When reading, the parser asks
 * startElement and startAttribute for the reader of each child element or attribute, looked up in
 * two static maps. The first endElement then builds a data-model node for the element, and the
 * second hands that node to the PARAM_CONF_CONTAINER_DEF hook. When writing, write gathers the
 * eligible nodes through getNodesFromParent and shallWrite, and doWrite turns each node into
 * Content: child elements in a fixed order, then the UUID attribute. Every step shares one
 * OperationStatus and stops at the first non-ok status.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc403.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * Shared instance. The constructor is protected, and the only state is the two static maps, so
     * one instance serves every element.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
    /**
     * CLASS and TYPE are the node class and default type passed to the factory in endElement;
     * shallWrite passes the same two values as literals.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "IDENTIFIABLE";

    /**
     * Maps XML attribute names to their readers. S and T map to the ignore reader, so they are
     * accepted and discarded, while a name missing from the map makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    /**
     * Maps child element local names to their readers. INTRODUCTION is accepted but ignored.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

        // The hook receives the map only after all the entries above are registered, and it may
        // add further supported children to the same map.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Protected so that the only instance is INSTANCE, apart from subclasses or classes in this
     * package.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
    }

    /**
     * Content is created lazily, so a parent with no eligible nodes, or only nodes that write
     * empty content, yields null rather than an empty Content. For example, if three nodes qualify
     * and one of them writes nothing, the result holds two entries. Any failure returns null and
     * discards entries already built.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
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
     * Walks the children of parent and flattens list nodes. A ListDataNode or ListSchemaNode is
     * never returned itself; its own children are searched recursively instead. The
     * shouldBeWritten filter runs before the list check, so a list that fails it hides all of its
     * descendants. On failure, the nodes collected so far are returned, and callers must check
     * status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {

        List<INode> children = new ArrayList<>();
        // The write-all-variants option decides which children Helper.getChildren yields.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    return children;
                }
            } else {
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
     * Delegates the eligibility decision to the hook, passing the same node class and type this
     * reader creates.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, "IDENTIFIABLE", options, status);
    }

    /**
     * Builds one ECUC-PARAM-CONF-CONTAINER-DEF element. Children are appended in the order of the
     * element's content model, so reordering these blocks reorders the output. The desired index
     * from Helper is stored on the Content. If any writer fails, null is returned.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // SHORT-NAME
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // LONG-NAME
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // DESC
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // CATEGORY
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ADMIN-DATA
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ANNOTATIONS
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // ECUC-COND
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Comments for LOWER-MULTIPLICITY come from a separate hook and are attached before the
        // skip decision, so a skipped element drops its comments with it.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }

        // With the skip option on, the element is left out when its first value is "0". For
        // example, a lower multiplicity of 0 is omitted, while 1 is kept. When the option is off,
        // or the content has no values, the element is always added.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if (contents != null && !contents.isEmpty()) {
                String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // UPPER-MULTIPLICITY
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // UPPER-MULTIPLICITY-INFINITE
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // This flag only decides whether the element is added; its status check runs only when the
        // element is added.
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

        // POST-BUILD-CHANGEABLE
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // MULTIPLE-CONFIGURATION-CONTAINER
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // PARAMETERS
        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // REFERENCES
        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // SUB-CONTAINERS
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) {
            return null;
        }

        // Set attributes
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // check if content is empty and return
        return content.isEmpty() ? null : content;
    }

    /**
     * Collects the XML attributes for the element; only UUID is produced. The LinkedHashMap keeps
     * insertion order. If there are no UUID values, the map is empty. If there is more than one, a
     * max-occurrence violation is added to status and the map is returned without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node,
                                                       String value,
                                                       WriterOptions options,
                                                       OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<>();

        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    /**
     * Looks up the child reader by local name, so the namespace prefix does not matter. An unknown
     * element gives null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * Looks up the attribute reader by name. Returns null for any name other than S, T or UUID.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Creates the node for a finished element. The NAME attribute is optional, so the name may be
     * null. A missing TYPE attribute falls back to TYPE.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
                             AbstractReaderOptions options, OperationStatus status) {

        String name = null;
        INode node;
        Object ret = null;

        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // The value is set only if the factory returned a value node and the element has a
            // VALUE attribute.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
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

        return ret;
    }

    /**
     * Post-processing of the node created above is left entirely to the PARAM_CONF_CONTAINER_DEF
     * hook.
     */
    @Override
    public void endElement(Object createdObject,
                           AbstractReaderOptions options,
                           OperationStatus status) {
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    /**
     * Returns a fresh HashMap of the same entries, so callers can change the result without
     * affecting the shared reader table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<>(s_children);
    }

}
