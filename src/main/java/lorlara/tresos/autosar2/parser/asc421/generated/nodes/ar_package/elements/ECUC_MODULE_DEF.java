/*
 * Maps the ECUC-MODULE-DEF XML element to and from data model nodes, with the reader side and the
 * writer side sharing the static lookup tables defined here. When reading, child and attribute
 * names are looked up in those tables; at element end a ContainerSchemaNode is created and handed
 * to the asc402 customizing hook, whose result is returned. When writing, write gathers matching
 * nodes through getNodesFromParent, which recurses through list nodes and filters with shallWrite.
 * doWrite then builds each element's children in a fixed sequence, optionally drops default
 * multiplicity values, and finally attaches the UUID attribute. Every step records errors in the
 * shared OperationStatus and checks it before going on, returning null on failure.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no per-parse state apart from the static tables, so the single INSTANCE is shared by every
 * parse; the protected constructor still permits subclasses.
 */
@Customized
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
    /**
     * singleton instance
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();
    /**
     * tag representation in data model tree
     */
    public static final String TAG = "ECUC-MODULE-DEF";
    /**
     * full class name representation in data model tree
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    /**
     * type representation in data model tree
     */
    public static final String TYPE = "MODULE-DEF";

    /**
     * Attribute readers keyed by XML attribute name; startAttribute returns null for any name
     * other than the three entered in the static block.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local element name, filled once in the static block and then
     * extended by the asc402 hook; getChildReaders hands out copies, never this map itself.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
        // The S and T attributes are accepted but routed to the ignore reader, so their values
        // never reach the node.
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

        // Ignored elements
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        // VARIATION-POINT goes to the VARIATION_NOT_SUPPORTED reader instead of IGNORE_ELEMENT
        // like the other three entries in this group.
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);

        // Called after every entry above has been put, so the hook receives the complete table
        // when it adds its supported children.
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
                .addSupportedChildren(s_children);
    }

    /**
     * prohibited construction of instances of this type.
     */
    protected ECUC_MODULE_DEF() {
        /*
         * This is intentionally empty.
         */
    }

    /**
     * Get the element content for all matching nodes below the given parent.
     *
     * @param parent
     *            parent
     * @param options
     *            the options for element writing
     * @param status
     *            The operation status to store the result of the execution. It must not be null.
     *
     * @return the content for ECUC-MODULE-DEF elements as list based representation
     */

    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        // Stays null until some node yields non-empty content, so write returns null when the
        // parent has no matching module nodes or all of them produce nothing.
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Partial results from getNodesFromParent are discarded when it reports a failure.
        if (!status.isOk())
            return null;
        for (INode node : nodes) {
            Content c = doWrite(node, options, status);
            if (!status.isOk())
                return null;

            // Null or empty per-node results are skipped, so one module that writes nothing does
            // not add an empty entry.
            if (c != null && !c.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(c);
            }
        }
        return content;
    }

    /**
     * Flattens the children of parent into the module nodes to write, descending into list nodes
     * at any depth; on failure it returns what it has collected so far, and callers must check
     * status. Example: a ListDataNode holding two MODULE-DEF containers plus one other container
     * yields those two containers.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options,
            final OperationStatus status) {

        List<INode> list = new ArrayList<INode>();

        // The write-all-variants flag from the AUTOSAR writer options is passed unchanged to
        // Helper.getChildren to decide which children are visited.
        List<INode> nodes = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode node : nodes) {
            // Status is tested at the top of each pass, so a failure left by Helper.getChildren or
            // by the previous node stops the loop before the next node is examined.
            if (!status.isOk())
                return list;

            // An excluded node is skipped before the list check, so excluding a list node also
            // hides every module inside it.
            if (!options.shouldBeWritten(node))
                continue;

            // List nodes are never written themselves; only their contents are collected, through
            // a recursive call that shares the same status.
            if (node instanceof ListDataNode || node instanceof ListSchemaNode) {
                // add modules from sublists
                list.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk()) {
                    return list;
                }
            } else {
                if (shallWrite(node, options, status)) {
                    list.add(node);
                }
                if (!status.isOk()) {
                    return list;
                }
            }
        }
        return list;
    }

    /**
     * Checks if the given node shall be written as AUTOSAR element.
     *
     * @param node
     *            The node which is checked.
     * @param options
     *            the options for element writing
     * @param status
     *            The operation status to store the result of the execution. It must not be null.
     *
     * @return true if the given node shall be written.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // Both conditions must hold: the node is a ContainerSchemaNode and its node type equals
        // MODULE-DEF; options and status are not consulted.
        if (!(node instanceof ContainerSchemaNode) || !TYPE.equals(node.getNodeType())) {
            return false;
        }

        return true;
    }

    /**
     * Get the element content for the node to write.
     *
     * @param node
     *            The node to write.
     * @param options
     *            the options for element writing
     * @param status
     *            The operation status to store the result of the execution. It must not be null.
     * @return the content for ECUC-MODULE-DEF elements as list based representation
     */

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {

        int desiredIndex = Helper.getDesiredIndex(node);
        // The blocks below add children in a fixed sequence that becomes the element order in the
        // output, so moving a block changes the written element order.
        Content content = new Content(TAG, desiredIndex);

        {
            // SHORT-NAME
            content.add(SHORT_NAME.write(node, options, status));
            // Each child write is followed by this check, and the first failure returns null,
            // discarding everything already added to content.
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

            // ECUC-VALIDATION-CONDS
            content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // ECUC-COND
            content.add(ECUC_COND.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // Comments supplied by the customizing hook
            Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                    .getComments(node, options, status);

            // LOWER-MULTIPLICITY
            Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
            // Because status is shared, this single check also catches a failure recorded by the
            // hook's getComments call above.
            if (!status.isOk()) {
                return null;
            }

            // Hook comments are attached before the skip decision. If LOWER-MULTIPLICITY is then
            // skipped, its pre- and post-comments are dropped with it.
            if (comments_LOWER_MULTIPLICITY != null) {
                content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
                content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
            }

            // -------- Customizing Start ---------
            if (options.isSkipDefaultMultiplicityAttributes()) {
                // The element is dropped only when its first inner content has a value exactly
                // equal to "0". A value of "1" keeps it, and so does a null or empty inner list,
                // because the flag then stays false.
                boolean skipLowerMultiplicity = false;
                List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
                if (contents != null && !contents.isEmpty()) {
                    Content selectedContent = contents.get(0);
                    String defaultLMValue = selectedContent.getValue();
                    // Plain string comparison, so values such as "00" or " 0" are not treated as
                    // the default and are kept.
                    skipLowerMultiplicity = defaultLMValue.equals("0");
                }
                if (skipLowerMultiplicity == false) {
                    content.add(content_LOWER_MULTIPLICITY);
                }
            } else {
                // If options.isSkipDefaultMultiplicityAttributes() is not set, it will be
                // handled like all other attributes.
                content.add(content_LOWER_MULTIPLICITY);
            }
            // ------- Customizing End ---------

            // UPPER-MULTIPLICITY
            content.add(UPPER_MULTIPLICITY.write(node, options, status));
            // UPPER-MULTIPLICITY itself is always added; only UPPER-MULTIPLICITY-INFINITE below is
            // subject to default skipping.
            if (!status.isOk()) {
                return null;
            }
            // UPPER-MULTIPLICITY-INFINITE
            Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
            // -------- Customizing Start ---------
            if (options.isSkipDefaultMultiplicityAttributes()) {
                // Mirrors the lower bound. The infinite flag is omitted when its first inner value
                // equals "1" (for example "1" is dropped, "0" is kept), and it is kept when the
                // inner list is null or empty.
                boolean skipUpperMultiplicity = false;
                List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
                if (contents != null && !contents.isEmpty()) {
                    Content selectedContent = contents.get(0);
                    skipUpperMultiplicity = selectedContent.getValue().equals("1");
                }
                if (skipUpperMultiplicity == false) {
                    content.add(content_UPPER_MULTIPLICITY_INFINITE);
                    // No status test follows the UPPER-MULTIPLICITY-INFINITE write directly, so
                    // this check covers it. When the element is skipped, any failure is first seen
                    // by the check after SCOPE.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            } else {
                content.add(content_UPPER_MULTIPLICITY_INFINITE);
                if (!status.isOk()) {
                    return null;
                }
            }
            // ------- Customizing End ---------

            // SCOPE
            content.add(SCOPE.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // API-SERVICE-PREFIX
            content.add(API_SERVICE_PREFIX.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // POST-BUILD-VARIANT-SUPPORT
            content.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // REFINED-MODULE-DEF-REF
            content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // SUPPORTED-CONFIG-VARIANTS
            content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // CONTAINERS
            content.add(CONTAINERS.write(node, options, status));
            if (!status.isOk()) {
                return null;
            }

            // Attributes are set after all children and with a null value argument, so
            // getXSDAttributes produces only the UUID entry for this element.
            content.setAttributes(getXSDAttributes(node, null, options, status));
            if (!status.isOk()) {
                return null;
            }
        }

        // Returns null when the Content reports itself empty, which lets write leave this node
        // out.
        return content.isEmpty() ? null : content;
    }// doWrite()

    /**
     * Get the XSDattributes belonging to the node. !DO NOT ALTER OR DELETE!
     *
     * @param node
     *            node to get the attribute for
     * @param value
     *            the value to set to node's 'value' attribute
     * @param status
     *            The operation status to store the result of the execution. It must not be null.
     * @param options
     *            the options for element writing
     *
     * @return Map with name->value pairs
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value,
            final WriterOptions options, final OperationStatus status) {

        // Insertion-ordered map, so attribute names appear in the order they are put.
        Map<String, String> attributes = new LinkedHashMap<String, String>();

        // UUID
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return attributes;
        }
        // With no UUID values an empty map is returned and one value is stored. Two or more values
        // add a max-occurrence error and return an empty map, after which doWrite's status check
        // makes it return null.
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }

        return attributes;

    }// getXSDAttributes


    /**
     * @return the reader for the given child element, or null if it is unknown.
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        // Looks the child up by local name only; an element not in the table yields null.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * @inheritDoc
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status) {
        // Attribute lookup by bare name in the static attribute table; unknown names yield null.
        return s_attributes.get(attrName);
    }

    /**
     * @inheritDoc
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {

        Object ret = null;

        // create a node
        INode node;

        // The node name comes from the NAME attribute when present and is otherwise left null for
        // createNode.
        String name = null;
        // try to get a name
        if (xmlNode.hasAttribute("NAME")) {

            name = xmlNode.getAttribute("NAME");

        }
        try {

            // try to get a type attribute
            String type = xmlNode.getAttribute("TYPE");
            // Without a TYPE attribute the node gets the type MODULE-DEF, the same type shallWrite
            // requires, so such nodes are written back.
            if (type == null) {

                type = TYPE;
            }
            // Always creates a node of CLASS (ContainerSchemaNode); a failure here throws
            // InvalidOperationException, which is handled in the catch below.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // try to get a value
            if (node instanceof IValueNode) {

                String value = null;
                boolean foundAttribute = false;
                // A value is set only when the created node implements IValueNode and the VALUE
                // attribute is present with a non-null value; otherwise the node keeps no value.
                if (xmlNode.hasAttribute("VALUE")) {

                    foundAttribute = true;
                    value = xmlNode.getAttribute("VALUE");

                }

                if (foundAttribute && value != null) {

                    ((IValueNode) node).setValue(value, 1024, status);
                    // A failed setValue returns null before the customizing hook is reached.
                    if (!status.isOk()) {

                        return null;
                    }

                }

            }

        } catch (InvalidOperationException ex) {
            // The exception's status is copied into the caller's status and null is returned, so
            // the hook never sees a half-built node.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret = node;
        // The hook's return value becomes the result, so the hook decides which object the parser
        // finally receives for this element.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(ret,
                xmlNode, options, status);
    }

    /**
     * The post-parse callback does nothing itself and passes the already created object straight
     * to the asc402 hook.
     */
    @Override
    public void endElement(final Object createdObject, final AbstractReaderOptions options, final OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(
                createdObject, options, status);
    }

    /**
     * Returns a fresh copy, so callers may change the map without altering the shared static table
     * used by startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}// ecuc_module_def
