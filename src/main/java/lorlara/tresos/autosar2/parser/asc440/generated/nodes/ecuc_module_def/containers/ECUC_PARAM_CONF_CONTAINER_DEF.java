package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reader and writer for the AUTOSAR element ECUC-PARAM-CONF-CONTAINER-DEF.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * Create one instance of the class since it is a singleton.
     */
    public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();
    /**
     * The tag name is used when writing back the special AUTOSAR xml.
     */
    public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";
    /**
     * Class of the parsed node will be of this type.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * Type of the parsed node will be of this type.
     */
    public static final String TYPE = "IDENTIFIABLE";
    /**
     * Stores the AUTOSAR xml attributes of the node as key-value pair for the
     * XML parser Config. The Attributes are technical attributes of the AUTOSAR
     * xml and must not be confused with AUTOSAR attributes
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Stores the readers for child elements that will be respected during
     * parsing. The key must be the XML tag name of the child element.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        // S and T are accepted while reading but discarded.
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
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
        s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
        s_children.put("REFERENCES", REFERENCES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
        // These child tags are recognised so they do not count as unknown, but their content is
        // ignored.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        
        // The customizing hook may add further child readers to this map. It runs once during
        // class initialisation, after the generated entries, so its entries win on duplicate keys.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Avoid that users of the class can create instances. Use INSTANCE instead.
     */
    protected ECUC_PARAM_CONF_CONTAINER_DEF() {
        super();
    }


    /**
     * Creates AUTOSAR XML content recursively starting with the container
     * nodes. List nodes within are handled through recursion.
     *
     * @param parent
     *            container node
     * @param options
     *            options to control content creation
     * @param status
     *            will contain a reason for a not successful operation
     * @return AUTOSAR XML element content representing the content of the
     *         Node, null if errors occur
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content content = null;
        final List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) { return null; }
        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);
            if (!status.isOk()) { return null; }
            // Entries that come back null or empty are dropped. If no node yields content, the
            // result is null rather than an empty Content, so callers cannot tell "nothing to
            // write" from an error without checking the status.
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
     * Gathers all container nodes in the parent subtree down to one container
     * level.
     *
     * @param parent
     *            container node
     * @return list of container nodes in subtree
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        final List<INode> children = new ArrayList<INode>();
        // The child walk honours the write-all-variants option, so in that mode nodes of every
        // variant are gathered, not only the active one.
        final Iterator<INode> it = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status).iterator();
        while (it.hasNext()) {
            // On a failed status the nodes collected so far are returned, not an empty list;
            // callers must check the status before using the result.
            if (!status.isOk()) { return children; }
            final INode child = it.next();
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // List nodes are not written themselves; they are flattened so that their entries
            // appear as direct siblings in the output, in iteration order. Nested lists are
            // unwrapped by the recursion.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) { return children; }
            } else if (shallWrite(child, options, status)) {
                children.add(child);
            }
            if (!status.isOk()) { return children; }
        }
        return children;
    }

    /**
     * Indicates whether the node shall be written out according to the default
     * validity and the validity configured in options
     *
     * @param node
     *            node to check
     * @param options
     *            context properties
     * @param status
     *            provides details in case of error or limited validity
     * @return <dl>Returns<dd><b>true</b> if node shall be written out.
     *         <dd><b>false</b> if node shall be NOT written out.
     *         </dl>
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    /**
     * Creates AUTOSAR XML content recursively starting with a node. Attributes
     * and child nodes of the node are handled through recursion.
     *
     * @param node
     *            node to be converted
     * @param options
     *            options to control content creation
     * @param status
     *            will contain a reason for a not successful operation
     * @return AUTOSAR XML element content representing the content of the
     *         Node, null if errors occur
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The desired index keeps the element at its recorded position among its siblings when
        // written back.
        final int desiredIndex = Helper.getDesiredIndex(node);
        // Children are added in the fixed order below, which is the element order the written XML
        // follows; reordering these calls changes the output schema order.
        final Content content = new Content(TAG, desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) { return null; }

        // The comment hook comes from the asc402 customizing package, not asc440; the status is
        // checked once after writing the element, which covers both calls.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) { return null; }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // When the option to skip default multiplicities is set, a lower multiplicity whose first
        // value is exactly "0" is left out of the output. The comparison is on the string, so a
        // value written as "00" or " 0" is still written. An element with no values is always
        // kept.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                final String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) { return null; }
        // The status of this write is checked only when the element is actually added, so a
        // failure here while the element is skipped goes unnoticed until the SCOPE check below.
        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Only UPPER-MULTIPLICITY-INFINITE is dropped for the default; UPPER-MULTIPLICITY itself
        // is always added above. The skip applies when its first value is exactly "1".
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) { return null; }
        }
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(DESTINATION_URI_REFS.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(PARAMETERS.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(REFERENCES.write(node, options, status));
        if (!status.isOk()) { return null; }
        content.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk()) { return null; }
        // set the attributes:
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) { return null; }

        // An element with no children and no attributes is suppressed entirely.
        return (content.isEmpty()) ? null : content;
    }

    /**
     * Creates the map of attribute name and value pairs.
     *
     * @param node
     *            node to be converted
     * @param value
     *            value to check if it needs to be written
     * @param options
     *            options to control content creation
     * @param status
     *            will contain a reason for a not successful operation
     * @return Map with elements: key = attribute name, value = attribute value
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options,
            final OperationStatus status) {
        final Map<String, String> attributes = new LinkedHashMap<String, String>();
        final CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) { return attributes; }
        // UUID may occur at most once. Two or more values add a violation to the status and yield
        // an empty attribute map, so no UUID is written.
        if ((values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    // implementation of the IGenericReader interface
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Unknown child tags yield null, and the parser then handles them as unsupported.
        return s_children.get(xmlNode.getLocalName());
    }
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @SuppressWarnings("null")
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        String name = null;
        // NAME and TYPE come from the XML node's attributes; a missing TYPE falls back to
        // IDENTIFIABLE.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // CLASS is ContainerSchemaNode, so this branch runs only if the factory returns a
            // value node; the value is then limited to a length argument of 1024.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) { return null; }
                }
            }
        } catch (final InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return ret;
    }
    @Override
    public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
        // Post-processing after the children have been parsed is delegated to the shared
        // customizing hook.
        PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
    }

    @SuppressWarnings("unchecked")
    public Map<String, IGenericReader> getChildReaders() {
        // A copy is returned so callers cannot change the shared reader table. The cast relies on
        // s_children being created as a HashMap.
        return (Map<String, IGenericReader>)((HashMap<String, IGenericReader>)s_children).clone();
    }

}
