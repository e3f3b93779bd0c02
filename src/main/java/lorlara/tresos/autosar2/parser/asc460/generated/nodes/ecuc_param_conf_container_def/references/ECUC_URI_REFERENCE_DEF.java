/*
 * Maps the ECUC-URI-REFERENCE-DEF XML element to and from a reference schema node whose node type
 * is "URI-REFERENCE". For writing, write gathers matching nodes under a parent through
 * getNodesFromParent and shallWrite. doWrite then turns each node into a Content tree by calling
 * one writer per child element in a fixed order and adding the UUID attribute. For reading, the
 * parser asks startElement and startAttribute for sub-readers from two static tables, filled once
 * in the static initializer, and endElement creates the node. Every step shares one
 * OperationStatus and stops at the first failure it reports.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_uri_reference_def.DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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

/**
 * Combined reader and writer for one element. Its only state is the static lookup tables, so one
 * shared INSTANCE serves every parse.
 */
public class ECUC_URI_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * The constructor is protected, so outside subclasses this shared instance is how readers
     * obtain the object.
     */
    public final static ECUC_URI_REFERENCE_DEF INSTANCE = new ECUC_URI_REFERENCE_DEF();

    /**
     * Tag name given to each Content built in doWrite.
     */
    public final static String TAG = "ECUC-URI-REFERENCE-DEF";

    /**
     * CLASS and TYPE together choose the node that endElement creates. TYPE is also the exact
     * string that shallWrite compares against the node type when writing.
     */
    public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public final static String TYPE = "URI-REFERENCE";

    /**
     * Attribute readers keyed by XML attribute name. S and T are accepted but discarded, and UUID
     * goes to its own reader. A name missing from this map makes startAttribute return null.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child element readers keyed by local name. In the shown code this map is only filled in the
     * static block and read afterwards.
     */
    private final static Map<String, IGenericReader> s_children;

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        // Holds every element of the inherited identifiable, definition-element and
        // common-attribute groups, plus this element's own references.
        s_children = new HashMap<String, IGenericReader>(64);

        //identifiable (implicite)
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);

        //identifiable
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);

        //ECUC_DEFINITION_ELEMENT
        s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);

        //ECUC_COMMON_ATTRIBUES
        s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
        s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("VALUE-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);

        // ECUC_ABSTRACT_INTERNAL_REFERENCE_DEF
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);

        // ECUC_URI_REFERENCE_DEF
        s_children.put("DESTINATION-URI-REF", DESTINATION_URI_REF.INSTANCE);

        // ignore elements
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        // These names map to the ignore reader instead of being absent, where startElement would
        // otherwise return null for them.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected so that only this package or subclasses can create further instances beside
     * INSTANCE.
     */
    protected ECUC_URI_REFERENCE_DEF() { }

    /**
     * Returns null rather than an empty Content when no node produced output. A failure on any
     * node discards everything collected so far and returns null.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
        Content ret = null;

        // The list is already flattened and filtered by getNodesFromParent, so every entry is a
        // node to emit.
        List<INode> nodes = ECUC_URI_REFERENCE_DEF.getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;

        for (INode node : nodes) {
            Content temp = ECUC_URI_REFERENCE_DEF.doWrite(node, options, status);
            if (!status.isOk()) return null;
            // A node whose doWrite result is null or empty adds nothing and does not force ret to
            // be created.
            if (temp == null || temp.isEmpty()) continue;

            // ret is created lazily, so zero matching nodes, or only empty results, leave the
            // return value null.
            if (ret == null) {
                ret = new Content();
            }
            ret.add(temp);
        }
        return ret;
    }

    /**
     * Walks depth-first and keeps child order. On failure it returns the partial list gathered so
     * far, so callers must check status instead of trusting the list.
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
        final List<INode> ret = new ArrayList<INode>();

        // Whether all variants are included is passed straight through from the writer options to
        // Helper.
        final List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);

        for (INode child : children) {
            if (!status.isOk()) return ret;

            // The filter runs before the list check, so a list node rejected here hides all of its
            // descendants as well.
            if (!options.shouldBeWritten(child)) continue;

            // List nodes are flattened into the result. For a parent holding list L with reference
            // nodes A and B, followed by reference node C, the result is [A, B, C].
            if (     (child instanceof ListDataNode)
                ||   (child instanceof ListSchemaNode) ) { // list nodes are descended into
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return ret;
            }
            else {
                // Non-list children are kept only if they pass the type test. The status check
                // runs after the add.
                if (shallWrite(child, options, status)) {
                    ret.add(child);
                }
                if (!status.isOk()) return ret;
            }
        }

        return ret;
    }

    /**
     * A pure type test that ignores options and status. A node is chosen only if it is a
     * ReferenceSchemaNode and its node type equals "URI-REFERENCE" exactly.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        return (   (node instanceof ReferenceSchemaNode)
                && (TYPE.equals(node.getNodeType())));
    }

    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status) {
        // The desired index from Helper is stored with the Content and travels with it into the
        // parent.
        final int index = Helper.getDesiredIndex(node);

        Content ret = new Content(TAG, index);

        // The order of these add calls fixes the order of child elements in the output, so new
        // elements must be placed at their position in the element sequence.
        ret.add(SHORT_NAME.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(LONG_NAME.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(DESC.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(CATEGORY.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(ADMIN_DATA.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(ANNOTATIONS.write(node, options, status)); if (!status.isOk()) return null;

        ret.add(ECUC_VALIDATION_CONDS.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(ECUC_COND.write(node, options, status)); if (!status.isOk()) return null;

        // COMMENTS
        Content content = null;
        Comments comments = null;
        boolean skipAttribute = false;
        // Comments come from the customizing hook for LOWER-MULTIPLICITY and are attached as pre-
        // and post-comments on its content. A status failure from this call is only caught by the
        // check after the write below.
        comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        content = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (comments != null) {
            content.addPreComment(comments.getPreComment());
            content.addPostComment(comments.getPostComment());
        }
        // With the option set, a first value of "0" marks the element for skipping. A value such
        // as "2" leaves skipAttribute false.
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contentlist = content.getContent();
            if (contentlist != null && !contentlist.isEmpty()) {
                String value = contentlist.get(0).getValue();
                skipAttribute = value.equals("0");
            }
        }

        // The LOWER-MULTIPLICITY element is left out only when skipping of default multiplicities
        // is enabled and its first value is exactly "0"; any other value, or no value at all,
        // keeps it.
        if(!skipAttribute)
            ret.add(content);

        // UPPER-MULTIPLICITY itself is never skipped. Only the INFINITE flag below is subject to
        // the default-skipping option.
        ret.add(UPPER_MULTIPLICITY.write(node, options, status)); if (!status.isOk()) return null;
        content = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        // Reset because skipAttribute may still be true from the LOWER-MULTIPLICITY decision.
        skipAttribute = false;
        // With the option set, UPPER-MULTIPLICITY-INFINITE is left out when its first value is
        // "1". Any other first value, or an empty list, keeps it.
        if(options.isSkipDefaultMultiplicityAttributes())
        {
            List<Content> contentlist = content.getContent();
            if(contentlist != null && !contentlist.isEmpty())
                skipAttribute = contentlist.get(0).getValue().equals("1");
        }

        if (!skipAttribute) {
			ret.add(content);
			if(!status.isOk()) return null;
        }
        ret.add(SCOPE.write(node, options, status)); if (!status.isOk()) return null;

        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(ORIGIN.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(POST_BUILD_VARIANT_VALUE.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(REQUIRES_INDEX.write(node, options, status)); if (!status.isOk()) return null;
        ret.add(VALUE_CONFIG_CLASSES.write(node, options, status)); if (!status.isOk()) return null;

        ret.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status)); if (!status.isOk()) return null;

        ret.add(DESTINATION_URI_REF.write(node, options, status)); if (!status.isOk()) return null;

        // Attributes are set after all children are added. Passing null as the value works because
        // getXSDAttributes reads only UUID from the node.
        Map<String, String> mapAttributes = getXSDAttributes(node, null, options, status);
        if (!status.isOk()) return null;
        ret.setAttributes(mapAttributes);

        // Returning null for empty content lets write skip this node entirely.
        return ret.isEmpty() ? null : ret;
    }

    /**
     * Builds the element's XML attributes in insertion order. UUID is currently the only one. Zero
     * values add nothing.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        CommentedValues values = null;

        String name = "UUID";
        values = UUID.getValues(node, options, status);
        if (!status.isOk()) return map;
        if (values != null && values.size() > 0) {
            final int maxOccurence = 1;
            // More than one UUID value, for example two, records a max-occurrence violation and
            // returns the map without UUID.
            if (values.size() > maxOccurence) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(name, maxOccurence, node));
                return map;
            }
            map.put(name, values.getValues()[0]);
        }

        return map;
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unknown local names yield null.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attributeName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Only S, T and UUID yield a reader, and any other name yields null.
        return s_attributes.get(attributeName);
    }

    /**
     * Creates the node when the element closes. The NAME attribute is optional and leaves the name
     * null when absent.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        INode ret = null;

        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        INode node = null;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // A missing TYPE attribute falls back to "URI-REFERENCE", so a plain element still
            // becomes a node that shallWrite would select.
            if (type == null) {
                type = TYPE;
            }
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // VALUE is applied only when the created node accepts values and the attribute is
            // present. Otherwise the node keeps no value.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        }
        catch (final InvalidOperationException e) {
            // Node creation or value setting can throw. Its status is merged into the shared one
            // and null is returned, so the caller must check status.
            status.addStatus(e.getStatus());
            return null;
        }

        ret = node;
        return ret;
    }

    /**
     * Returns a copy, so callers may modify the map without altering the static table used by
     * startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }



}
