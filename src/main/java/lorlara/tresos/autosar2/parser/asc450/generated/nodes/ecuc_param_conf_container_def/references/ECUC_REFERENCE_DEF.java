/*
 * Converts between the ECUC-REFERENCE-DEF XML element and a ReferenceSchemaNode in the data model,
 * in both directions. When reading, the parser asks the shared INSTANCE which reader handles each
 * child element and attribute, looking them up in two static tables, and endElement then builds
 * the node and passes it to the REFERENCE_DEF hook to finish. When writing, write gathers the
 * matching nodes under a parent through getNodesFromParent, which flattens list nodes, and doWrite
 * turns each node into one element: its children in a fixed order, then its UUID attribute. The
 * steps share one OperationStatus, and most of them return null or a partial result as soon as it
 * reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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

/*
 ********************************** !!! WARNING !!! ****************************
 *                                                                             *
 * This file is generated. Do not change it!                                   *
 *                                                                             *
 ********************************** !!! WARNING !!! ****************************
 */

@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the constructor is protected, so this is the normal way to obtain
     * one.
     */
    public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();

    /**
     * Element name given to each entry that doWrite builds.
     */
    public static final String TAG = "ECUC-REFERENCE-DEF";

    /**
     * Node class passed to ASDataModelFactory.createNode when an element is read.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * Default node type, used when the element has no TYPE attribute and also passed to the
     * shallWrite hook.
     */
    public static final String TYPE = "REFERENCE";

    /**
     * Maps XML attribute names to their readers; S and T are accepted but discarded, and only UUID
     * is actually read. startAttribute returns null for any name not in this map.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps child element names to their readers. The last three entries are recognised but
     * ignored. startElement returns null for names not listed, and getChildReaders hands out a
     * copy of this table.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
    static {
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
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected, so code outside the package and its subclasses goes through INSTANCE.
     */
    protected ECUC_REFERENCE_DEF() {
        // nothing to do
    }

    /**
     * Writes every matching node under parent and collects the results into one container. The
     * container is created only when the first non-empty entry appears. The method returns null
     * both on failure and when nothing was written, so callers must check status to tell these
     * cases apart.
     */
    public static Content write(
        final INode parent,
        final WriterOptions options,
        final OperationStatus status)
    {
        Content content = null;

        // Node selection is done in full before any writing starts; if it fails, nothing is
        // emitted.
        final List<INode> nodes = getNodesFromParent(parent, options, status);

        if (!status.isOk()) {
            return null;
        }

        for (final INode node : nodes) {
            final Content entry = doWrite(node, options, status);

            if (!status.isOk()) {
                return null;
            }

            // Null or empty entries are dropped, so a parent with no writable nodes yields null
            // rather than an empty container.
            if ( (entry != null) && !entry.isEmpty()) {
                if (content == null) {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Recursively collects the nodes to write. List nodes, whether data or schema, are never
     * written themselves; instead their children are visited, so nested lists are flattened in
     * traversal order. For example, a parent holding one reference plus a list of two references
     * yields three nodes. On failure, the nodes gathered so far are returned, so the caller must
     * check status.
     */
    public static List<INode> getNodesFromParent(
        final INode parent,
        final WriterOptions options,
        final OperationStatus status)
    {
        final List<INode> children = new ArrayList<INode>();
        // The writer option isWriteAllVariants is passed to Helper.getChildren and decides which
        // children are visited.
        for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions()
            .isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return children;
            }
            // This filter runs before the list check, so a rejected list node skips its whole
            // subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            // Other node kinds go through shallWrite, and only those it accepts are collected.
            if ( (child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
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

    public static boolean shallWrite(
        final INode node,
        final WriterOptions options,
        final OperationStatus status)
    {
        // Delegates the decision to the shared REFERENCE_DEF hook, passing the reference node
        // class and TYPE so the hook can match this element kind.
        return REFERENCE_DEF.INSTANCE.shallWrite(
            node,
            ReferenceSchemaNode.class,
            TYPE,
            options,
            status);
    }

    /**
     * Builds one element for node. The order of the add calls below sets the order of the child
     * elements in the output, so reordering them changes the written XML. Each child writer is
     * checked against status right after it runs, and a failure abandons the whole element.
     */
    public static Content doWrite(
        final INode node,
        final WriterOptions options,
        final OperationStatus status)
    {
        // The desired index from Helper is stored with the entry so it keeps its position among
        // its siblings.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content content = new Content(TAG, desiredIndex);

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

        // Comments for the lower multiplicity come from the asc402 hook and are attached to the
        // written value as pre- and post-comments, so a comment placed around it survives a round
        // trip.
        final Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks
            .attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
            node,
            options,
            status);

        // No status check separates getComments from this write, so the check that follows covers
        // a failure in either call.
        final Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());

        }

        // Missing default-value is 0
        boolean skipLowerMultiplicity = false;
        // When the option is on, only the first written value is inspected; if it is exactly "0"
        // the whole lower-multiplicity content is left out. For example, "0" is skipped while "1"
        // is written.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            if ( (contents != null) && !contents.isEmpty()) {
                final String defaultLMValue = contents.get(0).getValue();
                skipLowerMultiplicity = defaultLMValue.equals("0");
            }
        }
        if (!skipLowerMultiplicity) {
            content.add(content_LOWER_MULTIPLICITY);
        }

        // UPPER-MULTIPLICITY is always written; only the infinite variant below can be skipped.
        content.add(UPPER_MULTIPLICITY.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        final Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(
            node,
            options,
            status);

        // Missing default-value is 1
        boolean skipUpperMultiplicity = false;
        // With the option on, the UPPER-MULTIPLICITY-INFINITE content is dropped when its first
        // value equals "1". Otherwise it is added and status is checked.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ( (contents != null) && !contents.isEmpty()) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);

            if (!status.isOk()) {
                return null;
            }
        }

        content.add(SCOPE.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(ORIGIN.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(REQUIRES_INDEX.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(VALUE_CONFIG_CLASSES.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        content.add(DESTINATION_REF.write(node, options, status));

        if (!status.isOk()) {
            return null;
        }

        // Attributes are set last from the same node, with no separate value passed in.
        content.setAttributes(getXSDAttributes(node, null, options, status));

        if (!status.isOk()) {
            return null;
        }

        // An element with nothing in it becomes null, which write then drops.
        if (content.isEmpty()) {
            return null;
        }

        return content;
    }

    /**
     * Builds the XML attributes for node, and only UUID is produced. A single UUID value gives one
     * entry, for example a single value "a" gives {UUID=a}. More than one value records a
     * max-occurrence violation and returns an empty map. No values, or a failed lookup, also
     * returns an empty map.
     */
    public static Map<String, String> getXSDAttributes(
        final INode node,
        final String value,
        final WriterOptions options,
        final OperationStatus status)
    {
        // LinkedHashMap keeps the attributes in the order they are inserted.
        final Map<String, String> attributes = new LinkedHashMap<String, String>();

        final CommentedValues values = UUID.getValues(node, options, status);

        if (!status.isOk()) {
            return attributes;
        }
        if ( (values != null) && (values.size() > 0)) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    "UUID",
                    1,
                    node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Looks up the child's local name, so namespace prefixes do not affect the match; unknown
        // children get null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Looks up the raw attribute name in s_attributes.
        return s_attributes.get(attrName);
    }

    /**
     * Builds the data-model node once the element has been parsed. The NAME attribute is optional,
     * and a missing one gives a null name. TYPE falls back to the default and may then be changed
     * by the hook. An InvalidOperationException from creating the node or setting its value is
     * moved into status and the method returns null.
     */
    @Override
    public Object endElement(
        final IXMLParser parser,
        final XMLNode xmlNode,
        final AbstractReaderOptions options,
        final OperationStatus status)
    {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The REFERENCE_DEF hook may change the type based on the element, for example
            // overriding the TYPE attribute or the default.
            type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);

            if (!status.isOk()) {
                return null;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // A VALUE attribute is applied only when the created node holds values and the
            // attribute is present; otherwise the node keeps its unset value.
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

        } catch (final InvalidOperationException ex) {
            // The exception's own status is copied into status so the failure reaches the caller
            // without being rethrown.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        // The hook gets the created node and decides what is finally returned to the parser.
        return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy of the child table, so callers can change the map without changing the shared
     * reader.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
