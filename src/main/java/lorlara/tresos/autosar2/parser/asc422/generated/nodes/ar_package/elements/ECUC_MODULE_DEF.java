/*
 * Reads and writes the ECUC-MODULE-DEF XML element and maps it to a ContainerSchemaNode whose node
 * type is MODULE-DEF. When reading, the parser asks startElement and startAttribute for the reader
 * of each child tag or attribute, which come from two shared static tables. endElement then builds
 * the node and passes it to the asc402 customizing hook, whose result is returned. When writing,
 * write gathers matching nodes below a parent, descending into list nodes, and doWrite emits their
 * children in a fixed order. Every write step returns null once the shared OperationStatus is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.API_SERVICE_PREFIX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_module_def.POST_BUILD_VARIANT_SUPPORT;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_MODULE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {

    /**
     * TAG names each written element; TYPE is both the default node type given on read and the
     * node type shallWrite requires.
     */
    public static final String TAG = "ECUC-MODULE-DEF";
    public static final String TYPE = "MODULE-DEF";
    /**
     * CLASS is the node class passed to createNode in endElement, and shallWrite also requires it.
     */
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

    /**
     * Single shared reader; the constructor is protected, so other code uses this instance instead
     * of creating its own.
     */
    public static final ECUC_MODULE_DEF INSTANCE = new ECUC_MODULE_DEF();
    /**
     * Maps attribute names to their readers: S and T are consumed and ignored, and UUID goes to
     * its reader; any other name gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("UUID", UUID.INSTANCE);
    }

    /**
     * Maps child tag names to their readers; startElement returns null for any tag not in this
     * table.
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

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
        s_children.put("API-SERVICE-PREFIX", API_SERVICE_PREFIX.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-SUPPORT", POST_BUILD_VARIANT_SUPPORT.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

        // These tags are accepted but dropped on read, except VARIATION-POINT, which goes to a
        // reader for unsupported variation.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);

        // Runs after all entries above are in place and hands the filled table to the asc402 hook,
        // which may register further tags it supports.
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE
                .addSupportedChildren(s_children);
    }

    protected ECUC_MODULE_DEF() {
    }

    /**
     * Returns null if the status fails at any point or if no node produces non-empty content;
     * otherwise the entries appear in the order getNodesFromParent found their nodes.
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
            // Content is only created once a non-empty entry exists; for example, with two nodes
            // where one writes nothing, the result holds one entry.
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Children are read with the writeAllVariants flag and filtered by shouldBeWritten first. On
     * error the partial list is returned, so callers must check status and not the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, (options).getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk())
                return children;
            if (!options.shouldBeWritten(child))
                continue;
            // List nodes are never matched themselves; the search recurses into them, so module
            // definitions inside nested lists are collected in place.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            } else {
                if (shallWrite(child, options, status))
                    children.add(child);
                if (!status.isOk())
                    return children;
            }
        }
        return children;
    }

    /**
     * Matches only a ContainerSchemaNode whose node type is MODULE-DEF; options and status are not
     * consulted.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return(node instanceof ContainerSchemaNode && TYPE.equals(node.getNodeType()));
    }

    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The desired index is stored on the element so it can keep its position among its
        // siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Each child writer is called in the element's schema order, and status is checked after
        // each call so the first failure aborts the whole element with null.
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

        // Comments come from the asc402 customizing hook, not from the asc422 attribute, and are
        // read before the write so they can be attached to the content it returns.
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status); 
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk())
            return null;
        if (comments_LOWER_MULTIPLICITY != null) {                      // attach the comments to the LOWER-MULTIPLICITY content
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // optionally leave out multiplicities that carry their default value
        boolean skipLowerMultiplicity = false;
        // With the skip-default option set, a first LOWER-MULTIPLICITY value of "0" leaves the
        // element out, along with any comments just attached to it; a value of "1" is kept.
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

        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;

        // Unlike the other writers, this result's status is checked only when the element is kept.
        // With the skip option set, a first value of "1" leaves it out; otherwise it is added.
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
            if (!status.isOk())
                return null;
        }

        content.add(SCOPE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(API_SERVICE_PREFIX.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(POST_BUILD_VARIANT_SUPPORT.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk())
            return null;
        // Attributes are set last, after all children; if the UUID check fails here, the element
        // is discarded.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // An element with nothing added yields null, which write then drops.
        return content.isEmpty() ? null : content;
    }

    /**
     * Only UUID is written; the value parameter is not used. The LinkedHashMap keeps insertion
     * order. More than one UUID value records a max-occurrence violation and returns an empty map;
     * no value leaves the map empty.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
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
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Lookup is by local name, so a namespace prefix on the tag does not affect which reader
        // is chosen.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The node name comes from the NAME attribute (null when absent) and the type from TYPE,
     * falling back to MODULE-DEF. A VALUE attribute is applied only when the created node is an
     * IValueNode. A creation failure is moved into status and yields null. Otherwise the asc402
     * hook gets the node and returns the final result.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        INode node;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        try {
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(
                ret, xmlNode, options, status);
    }

    /**
     * This post-parse callback does nothing itself; it passes the created object on to the asc402
     * hook.
     */
    @Override
    public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
        lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_MODULE_DEF.INSTANCE.endElement(
                createdObject, options, status);

    }

    /**
     * Returns a copy, so changes made by callers never reach the shared static table that
     * startElement reads.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
