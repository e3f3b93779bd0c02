/*
 * Reads and writes the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element and maps it to reference
 * schema nodes of the data model. When reading, the singleton acts as a parser callback:
 * startElement and startAttribute pick child and attribute readers from two static tables, and
 * endElement builds a ReferenceSchemaNode from the NAME, TYPE and VALUE attributes, then passes it
 * to the SYMBOLIC_NAME_REFERENCE_DEF hook. When writing, write gathers matching nodes through
 * getNodesFromParent, which flattens list nodes and filters with shallWrite. doWrite then emits
 * one tag per node, with its child elements in a fixed order and a UUID attribute from
 * getXSDAttributes. Every step shares one OperationStatus and stops, returning null or a partial
 * result, once that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * The instance keeps no state of its own, only the static lookup tables, so the single INSTANCE
 * below can serve every parse of this element.
 */
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Default constructor - inhibits instantiation outside this implementation.
     */
    protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
        // nothing to init
    }

    /**
     * static member reference for Singleton.
     */
    public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE =
            new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

    /**
     * parsed element tag.
     */
    public static final String TAG = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF";

    /**
     * modeled INode class.
     */
    public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;

    /**
     * modeled INode type.
     */
    public static final String TYPE = "REFERENCE";

    // private constants for allowed child read in.
    /**
     * Hash map with allowed attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);
    static {
        // S and T are accepted as attributes but are read by the ignore reader, so their values
        // are dropped. UUID has its own reader, and any attribute name not in this map makes
        // startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }
    /**
     * Hash map with allowed elements.
     ***/
    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are the local element names that startElement looks up. The last four entries are
        // accepted but skipped through the ignore reader. After static initialisation the map is
        // only read, and getChildReaders hands out a copy of it.
        s_children = new HashMap<>(64);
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
        s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE",
                REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writer function to emit the XSD element.
     *
     * @param node
     * @param options
     * @param status
     * @return
     */
    public static Content write(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // ret stays null until a subnode produces non-empty content, so a parent with no matching
        // children writes nothing rather than an empty container.
        Content ret = null;
        final List<INode> list = getNodesFromParent(node, options, status);
        // A failure while collecting nodes discards the whole result, even though
        // getNodesFromParent returns the nodes it gathered so far.
        if (!status.isOk()) {
            return null;
        }
        for (final INode subnode : list) {
            final Content entry = doWrite(subnode, options, status);
            if (!status.isOk()) {
                return null;
            }
            // Null or empty entries are dropped. For example, three subnodes where one writes
            // nothing give a Content holding two entries.
            if (entry != null && !entry.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(entry);
            }
        }
        return ret;
    }

    /**
     * <p>
     * Provides a list of INodes from parent node. Which nodes are provided depends on what elements are
     * parsed by this parser here i.e. which elements are written with this writer.
     * </p>
     *
     * @param node
     * @param options
     * @param status
     * @return
     */
    public static List<INode> getNodesFromParent(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The list is filled depth first, so nodes found inside nested lists keep their position
        // relative to their siblings.
        final List<INode> list = new ArrayList<>();
        // Whether all variants or only the active one are visited is decided by the
        // write-all-variants setting of the writer options.
        for (final INode subnode : Helper.getChildren(node,
                options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) {
                return list;
            }
            // The options filter is applied before any type check, so a node it rejects is neither
            // written nor searched for nested nodes.
            if (!options.shouldBeWritten(subnode)) {
                continue;
            }

            // ListDataNodes/ListSchemaNodes get flattened out in the current writer
            if (subnode instanceof ListDataNode || subnode instanceof ListSchemaNode) {
                // A list node is never written itself; its members are lifted to this level. For
                // example, a list holding two reference nodes adds both nodes directly. The
                // recursive call shares status, so a failure inside it ends this loop too.
                list.addAll(getNodesFromParent(subnode, options, status));
                if (!status.isOk()) {
                    return list;
                }
            } else {
                // Nodes that are not of this element's kind are silently left out. The status is
                // still checked, because the hook may report an error while returning false.
                if (shallWrite(subnode, options, status)) {
                    list.add(subnode);
                }
                if (!status.isOk()) {
                    return list;
                }
            }
        }
        return list;
    }

    /**
     * This writer writes a node of class ReferenceSchemaNode
     * <br>
     * and type
     * REFERENCE
     *
     * @param node
     * @param options
     * @param status
     *
     * @return if the given node is represented by this file.
     */
    public static boolean shallWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The match is decided by the customizing hook, given this element's node class
        // (ReferenceSchemaNode) and type ("REFERENCE").
        return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options,
                status);
    }

    /**
     * performs the actual write of the XSD element.
     *
     * @param node
     * @param options
     * @param status
     */
    public static Content doWrite(final INode node, final WriterOptions options,
            final OperationStatus status) {
        // The desired index from the node is carried into the tag so the element can keep its
        // position among its siblings when output.
        final int desiredIndex = Helper.getDesiredIndex(node);
        final Content tag = new Content(TAG, desiredIndex);
        Content content = null;
        // Child elements are appended in this fixed order, so the order of these blocks sets the
        // order in the output. Each writer may return nothing, and any failing status discards the
        // whole element.
        content = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = ADMIN_DATA.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = ANNOTATIONS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = ECUC_VALIDATION_CONDS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = ECUC_COND.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        // Comments for the lower multiplicity are taken from the asc402 customizing hook, not from
        // the asc480 attribute writer. They are fetched before that writer runs and then attached
        // to its content.
        final Comments comments_lm =
                lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                        .getComments(node, options, status);

        final Content c = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        // When the hook returns no comments, the content is used as written.
        if (comments_lm != null) {
            c.addPreComment(comments_lm.getPreComment());
            c.addPostComment(comments_lm.getPostComment());
        }

        boolean skipLMused = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> cont = c.getContent();
            if (cont != null && !cont.isEmpty()) {
                final String lmValue = cont.get(0).getValue();
                // With the skip option set, a lower multiplicity of "0" is left out of the output;
                // any other value, or an empty result, is still written.
                skipLMused = lmValue.equals("0") ? true : false;
            }
        }

        // When the default is skipped, the pre and post comments attached above are dropped
        // together with the content.
        if (!skipLMused) {
            tag.add(c);
        }

        content = UPPER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        final Content cInfinite = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

        // With the skip option set, an upper-multiplicity-infinite value of "1" is left out, the
        // same way a lower multiplicity of "0" is. Any other value, or content with no entries, is
        // still written. Only the first entry's value is compared.
        boolean skipUMIused = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            final List<Content> cont = cInfinite.getContent();
            if (cont != null && !cont.isEmpty()) {
                final String umiValue = cont.get(0).getValue();
                skipUMIused = umiValue.equals("1") ? true : false;
            }
        }

        // Here the status is checked only on the branch that adds the content; when the value is
        // skipped, the next check happens after SCOPE is written.
        if (!skipUMIused) {
            tag.add(cInfinite);
            if (!status.isOk()) {
                return null;
            }
        }

        content = SCOPE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = MULTIPLICITY_CONFIG_CLASSES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = ORIGIN.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = POST_BUILD_VARIANT_VALUE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = REQUIRES_INDEX.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = VALUE_CONFIG_CLASSES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        content = DESTINATION_REF.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        tag.add(content);

        // Attributes are computed last, with no tag name, and a failure there discards the tag
        // built so far.
        tag.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }

        // A tag that reports itself empty becomes null, which write treats like any other empty
        // entry and leaves out.
        return tag.isEmpty() ? null : tag;
    }

    /**
     * returns the modeled attributes.
     *
     * @param node
     * @param tagName
     * @param options
     * @param status
     * @return
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String tagName,
            final WriterOptions options, final OperationStatus status) {
        // A LinkedHashMap keeps the attributes in insertion order; at present the only entry this
        // method can add is UUID.
        final Map<String, String> map = new LinkedHashMap<>();
        String value;

        CommentedValues commentedValues;

        commentedValues = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return map;
        }

        // A missing or empty value list adds no attribute. More than one value breaks the
        // at-most-once rule: it records a violated-maximum-occurrence status and returns the map
        // without UUID.
        if (commentedValues != null && commentedValues.size() > 0) {
            if (commentedValues.size() > 1) {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,
                        node));
                return map;
            }
            // With exactly one value, that value is stored unchanged under the UUID key.
            value = commentedValues.getValues()[0];

            map.put("UUID", value);
        }

        return map;
    }

    @Override
    public IGenericReader startElement(final XMLNode node, final AbstractReaderOptions options,
            final OperationStatus status) {
        // The lookup uses the element's local name, so any namespace prefix does not matter. Names
        // missing from s_children return null.
        return s_children.get(node.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode node,
            final AbstractReaderOptions options, final OperationStatus status) {
        // The attribute name is looked up exactly as given in s_attributes, and names missing from
        // it return null.
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode node,
            final AbstractReaderOptions options, final OperationStatus status) {
        INode nParent = null;
        String name = null;

        // Without a NAME attribute the name stays null and is passed to createNode that way.
        if (node.hasAttribute("NAME")) {
            name = node.getAttribute("NAME");
        }
        try {
            // allow Schema node parsing
            // 1. Read type
            String type = node.getAttribute("TYPE");
            // A missing TYPE attribute defaults to "REFERENCE". The hook below may still replace
            // it; for example, no TYPE gives "REFERENCE", and then whatever getNodeType returns
            // for that element.
            if (type == null) {
                type = TYPE;
            }

            type = SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(node, type, options, status);
            if (!status.isOk()) {
                return null;
            }

            // 2. Create Node
            nParent =
                    ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // 3. Set Value if existent
            if (nParent instanceof IValueNode) {
                // Only a node created as a value node takes a VALUE. When the attribute is absent,
                // no value is set at all rather than an empty one.
                String value = null;
                if (node.hasAttribute("VALUE")) {
                    value = node.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) nParent).setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        } catch (final InvalidOperationException ex) {
            // An InvalidOperationException thrown anywhere in the try block is turned into a
            // status entry, and no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }

        // The finished node is returned only after the hook's endElement has handled it together
        // with the XML node, and the hook's result is what the caller receives.
        return SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(nParent, node, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Callers get a new map each call, so changing it leaves the shared child table untouched.
        return new HashMap<>(s_children);
    }

}
