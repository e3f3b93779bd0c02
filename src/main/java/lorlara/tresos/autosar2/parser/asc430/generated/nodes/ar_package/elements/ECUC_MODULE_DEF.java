/*
 * Converts ECUC-MODULE-DEF elements between XML and the data model in both directions. For
 * reading, the parser asks startElement and startAttribute for the reader of each child element or
 * attribute, looked up in two static maps, and then endElement builds a ContainerSchemaNode and
 * hands it to the asc402 customizing hook. For writing, write first gathers the nodes to emit
 * through getNodesFromParent, which descends into list nodes and keeps only those accepted by
 * shallWrite, and then calls doWrite on each. doWrite assembles one Content per node from the
 * child writers, and getXSDAttributes supplies its attributes. The OperationStatus is checked
 * after nearly every step, and write returns null once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Reader for the node type ECUC-MODULE-DEF.
 *
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * Not public, so callers use INSTANCE; all reader state lives in static maps shared by every
     * instance.
     */
    protected ECUC_MODULE_DEF() {
        // empty
    }

    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();

    /**
     * TAG is the element name doWrite emits; CLASS and TYPE are used by endElement to create nodes
     * and by shallWrite to recognise them.
     */
    public static final String TAG = "ECUC-MODULE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE = "MODULE-DEF";

    /**
     * Attribute readers keyed by XML attribute name; startAttribute returns null for any name not
     * registered here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name, filled once in the static block below and
     * read by startElement and getChildReaders.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // S and T are accepted but their content is dropped through the shared ignore reader.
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
        s_children.put("API-SERVICE-PREFIX", API_SERVICE_PREFIX.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-SUPPORT", POST_BUILD_VARIANT_SUPPORT.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

        // These elements are recognised but not read; VARIATION-POINT gets its own reader rather
        // than the ignore reader.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        // Runs after all generated entries are in place, handing the map to the asc402 hook so it
        // can add children it supports.
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
                .addSupportedChildren(s_children);
    }

    /**
     * Writes all module definition nodes found below the given parent.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Created lazily, so a parent that yields no non-empty output returns null rather than an
        // empty Content.
        Content result = null;

        List<INode> childNodes = getNodesFromParent(parent, options, status);

        // A failed status discards everything, including output already built for earlier nodes.
        if (!status.isOk()) { return null; }

        for (INode child : childNodes) {
            Content content = doWrite(child, options, status);

            if (!status.isOk()) { return null; }

            // Null or empty results are skipped; with three nodes where the middle one writes
            // nothing, result holds two entries.
            if (content != null && !content.isEmpty()) {
                if (result == null) {
                    result = new Content();
                }

                result.add(content);
            }
        }

        return result;
    }

    /**
     * Collects the nodes to be written, descending into list nodes.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {
        // Flattens the tree: list nodes are never returned themselves, only the matching nodes
        // found below them.
        List<INode> result = new ArrayList<INode>();

        // get the children of the container
        List<INode> children =
                Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

        if (!status.isOk()) { return result; }

        for (INode child : children) {
            // The writer-options filter is applied before the list check, so a filtered list node
            // hides all of its descendants.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {

                // Recursion shares the same status; on failure the partial list gathered so far is
                // returned, not null.
                result.addAll(getNodesFromParent(child, options, status));

                if (!status.isOk()) { return result; }
            } else {
                // Non-list children are kept only when shallWrite accepts them; the status check
                // follows the same pattern as the list branch.
                if (shallWrite(child, options, status)) {
                    result.add(child);
                }

                if (!status.isOk()) { return result; }
            }
        }

        return result;
    }

    /**
     * Returns whether the node is a module definition container.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Both conditions must hold: a ContainerSchemaNode with any other node type, or a
        // MODULE-DEF type on another node class, is not written.
        return (node instanceof ContainerSchemaNode && TYPE.equals(node.getNodeType()));
    }

    /**
     * Writes a single module definition node.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The index from Helper is given to the Content together with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content result = new Content(TAG, desiredIndex);

        // Each child writer appends in turn, so the order of these calls is the order of the child
        // elements in the output.
        result.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(DESC.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) { return null; }

        // The asc402 hook may supply comments for the lower multiplicity; when it returns non-null
        // they are attached before and after that element.
        Comments lowerMultCommentsDefault =
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                        .getComments(node, options, status);

        Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) { return null; }

        boolean skipLowerMultiplicity = false;

        if (lowerMultCommentsDefault != null) {
            lowerMultiplicityContent.addPreComment(lowerMultCommentsDefault.getPreComment());
            lowerMultiplicityContent.addPostComment(lowerMultCommentsDefault.getPostComment());
        }

        // With default skipping on, a lower multiplicity whose first value is "0" is left out
        // entirely; a value of "1" is still written. Only the first entry is examined.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> lowerMultiplicityList = lowerMultiplicityContent.getContent();

            if (lowerMultiplicityList != null && !lowerMultiplicityList.isEmpty()) {
                String defaultLowerMultiplicity = lowerMultiplicityList.get(0).getValue();

                skipLowerMultiplicity = defaultLowerMultiplicity.equals("0");
            }
        }

        if (!skipLowerMultiplicity) {
            result.add(lowerMultiplicityContent);
        }

        // UPPER-MULTIPLICITY is always added; only the infinite flag below can be skipped.
        result.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) { return null; }

        // With default skipping on, the infinite flag is dropped when its first value is "1"; any
        // other value, or no value, keeps it in the output.
        Content upperMultiplicityContent = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        boolean skipUpperMultiplicity = false;

        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> upperMultiplicityList = upperMultiplicityContent.getContent();

            if (upperMultiplicityList != null && !upperMultiplicityList.isEmpty()) {
                skipUpperMultiplicity = upperMultiplicityList.get(0).getValue().equals("1");
            }
        }

        if (!skipUpperMultiplicity) {
            result.add(upperMultiplicityContent);
            if (!status.isOk()) { return null; }
        }

        result.add(SCOPE.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk()) { return null; }

        result.add(CONTAINERS.write(node, options, status));
        if (!status.isOk()) { return null; }

        // Attributes are set after all children and take no value, as the null argument shows.
        result.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) { return null; }

        // An empty element becomes null so that write leaves it out.
        return (result.isEmpty() ? null : result);
    }

    /**
     * Returns the XML attributes of the node.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {
        // LinkedHashMap keeps the attributes in the order they are put.
        final Map<String, String> result = new LinkedHashMap<String, String>();

        // UUID
        {
            CommentedValues values = UUID.getValues(node, options, status);
            if (!status.isOk()) { return result; }

            // No values means no UUID attribute; more than one records a max-occurrence violation
            // for UUID and returns the map as built so far, which is empty at that point.
            if (values != null) {
                if (values.size() > 0) {
                    if (values.size() > 1) {
                        status.addStatus(ParserOperationStatus
                                .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                        return result;
                    }
                    // Exactly one value remains here, so the first entry is the UUID written.
                    result.put("UUID", values.getValues()[0]);
                }
            }
        }

        return result;
    }

    /**
     * Returns null for any child name not in s_children.
     */
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions parserOptions,
            final OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions parserOptions, final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions parserOptions,
            final OperationStatus status) {
        // NAME is optional and the node is created with a null name when it is absent.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {

            // TYPE falls back to MODULE-DEF when the attribute is missing, so plain module
            // definitions get the type shallWrite checks for.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the factory produced a value node; a failed status aborts
            // with null.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) { return null; }
                }
            }
        } catch (InvalidOperationException e) {
            status.addStatus(e.getStatus());
            return null;
        }
        ret = node;

        // The created node passes through the asc402 hook, and whatever the hook returns is the
        // result given back to the parser.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret,
                xmlNode, parserOptions, status);
    }

    /**
     * Post-parse callback from IParsedPostHook; it delegates to the same asc402 hook with the
     * object built in endElement.
     */
    public void endElement(final Object createdObject, final AbstractReaderOptions parserOptions,
            final OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
                .endElement(createdObject, parserOptions, status);
    }

    /**
     * @return a copy of the child reader map
     */
    public Map<String, IGenericReader> getChildReaders() {
        // A new map is returned, so changes by callers do not affect the shared static readers.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
