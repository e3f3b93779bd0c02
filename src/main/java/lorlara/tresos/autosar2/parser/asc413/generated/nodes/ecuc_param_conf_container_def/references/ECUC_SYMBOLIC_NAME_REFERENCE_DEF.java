/*
 * Converts between the ECUC-SYMBOLIC-NAME-REFERENCE-DEF XML element and reference schema nodes of
 * the data model. On output, write flattens the parent's children through getNodesFromParent,
 * keeps those the SYMBOLIC_NAME_REFERENCE_DEF hook approves in shallWrite, and turns each into one
 * element in doWrite, made of a fixed sequence of child elements plus XSD attributes. On input,
 * the parser calls the shared INSTANCE: startElement and startAttribute find readers in two static
 * tables, and endElement builds the node once the element closes. Most steps share one
 * OperationStatus and stop early once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_symbolic_name_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Stateless apart from the two static reader tables, so the single INSTANCE can serve every
 * element of this kind.
 */
@SuppressWarnings("hiding")
@Customized
public class ECUC_SYMBOLIC_NAME_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader used by the parser; the protected constructor still allows subclasses.
     */
    public static final ECUC_SYMBOLIC_NAME_REFERENCE_DEF INSTANCE    = new ECUC_SYMBOLIC_NAME_REFERENCE_DEF();

    /**
     * Element name given to each Content built in doWrite.
     */
    public static final String                           TAG         = "ECUC-SYMBOLIC-NAME-REFERENCE-DEF"; //$NON-NLS-1$

    /**
     * Node class passed to createNode in endElement.
     */
    public static final Class<? extends INode>           CLASS       = ReferenceSchemaNode.class;

    /**
     * Default node type used when the element has no TYPE attribute; shallWrite also passes it to
     * the hook to pick which nodes to write.
     */
    public static final String                           TYPE        = "SYMBOLIC-NAME-REFERENCE";                                //$NON-NLS-1$

    /**
     * Attribute readers keyed by attribute name; startAttribute returns null for any name not
     * listed here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

    static {
        // Mapping a name to IGNORE_ELEMENT means the attribute is known but its value is dropped,
        // which differs from an unknown name that gets null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
    }

    private static final Map<String, IGenericReader>    s_children;
    static {
        // Child element readers keyed by local name; startElement looks them up, and
        // getChildReaders hands out copies.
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
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
        // INTRODUCTION is accepted on input through IGNORE_ELEMENT, but doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Only subclasses can create more instances; other callers use INSTANCE.
     */
    protected ECUC_SYMBOLIC_NAME_REFERENCE_DEF() {
        // empty
    }

    /**
     * Returns null on failure or when no node produced output. For example, with three candidate
     * nodes where two give null or empty content, the result holds only the one non-empty element.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content contents = null;
        // Candidates come back already filtered and flattened, so no node check is needed in the
        // loop below.
        List<INode> children = getNodesFromParent(parent, options, status);
        if (!status.isOk()) {
            return null;
        }
        for (INode child : children) {
            Content content = doWrite(child, options, status);
            if (!status.isOk()) {
                return null;
            }

            // A node whose content is empty adds nothing, and it does not make the result
            // non-null.
            if (content == null || content.isEmpty()) {
                continue;
            }
            // Created only when needed, so a null result tells the caller that nothing is to be
            // written.
            if (contents == null) {
                contents = new Content();
            }
            contents.add(content);
        }
        return contents;
    }

    /**
     * Collects, depth-first and in order, the nodes to write. List nodes are never written
     * themselves; their children are searched. For example, a parent holding a ListDataNode with
     * two references plus one direct reference yields three candidates, the two list members first
     * if the list comes first.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> ret = new ArrayList<INode>();
        // The write-all-variants option decides which children Helper returns.
        List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        for (INode child : children) {
            // Checked before each child so that a failure from the previous child's shallWrite or
            // recursion ends the walk.
            if (!status.isOk()) {
                break;
            }

            // This filter runs before the list check, so a rejected list node drops its whole
            // subtree.
            if (!options.shouldBeWritten(child)) {
                continue;
            }

            // Recursion into nested lists goes to any depth and adds the results in place.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) {
                    break;
                }
                continue;
            }

            if (shallWrite(child, options, status)) {
                ret.add(child);
            }
            if (!status.isOk()) {
                break;
            }
        }
        return ret;
    }

    /**
     * The hook decides, given the node, the expected class and TYPE, whether this node belongs in
     * this element.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.shallWrite(node,
                ReferenceSchemaNode.class, TYPE, options, status);
    }

    /**
     * Builds one element whose children follow the fixed order of the calls below, positioned by
     * the node's desired index. Each sub-writer shares the status, and any failure returns null
     * before anything else is added.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {

        // The index from Helper is stored in the Content together with the tag.
        int index = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, index);

        Content sub = SHORT_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = LONG_NAME.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = DESC.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = CATEGORY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = ADMIN_DATA.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = ANNOTATIONS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = ECUC_VALIDATION_CONDS.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = ECUC_COND.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        // LOWER-MULTIPLICITY
        {
            // Comments are fetched before the value is written and then attached before and after
            // the LOWER-MULTIPLICITY content.
            Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node,
                    options, status);
            Content c = LOWER_MULTIPLICITY.write(node, options, status);
            if (!status.isOk()) {
                return null;
            }
            if (comments != null) {
                c.addPreComment(comments.getPreComment());
                c.addPostComment(comments.getPostComment());
            }
            boolean skip = false;
            // When skipping default multiplicities, only the first nested value is compared. A
            // lower multiplicity of "0" is left out, while "1" or "2" is kept.
            if (options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> contents = c.getContent();
                if (contents != null && !contents.isEmpty()) {
                    String value = contents.get(0).getValue();
                    skip = value.equals("0");
                }
            }
            if (!skip) {
                content.add(c);
            }
        }

        sub = UPPER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        // UPPER-MULTIPLICITY-INFINITE
        {
            // Same skip logic as above, but here the first nested value "1" causes the element to
            // be left out.
            Content c = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

            boolean skip = false;
            if (options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> contents = c.getContent();
                if (contents != null && !contents.isEmpty()) {
                    String value = contents.get(0).getValue();
                    skip = value.equals("1");
                }
            }
            if (!skip) {
                content.add(c);
                if (!status.isOk()) {
                    return null;
                }
            }
        }

        sub = SCOPE.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = ORIGIN.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = REQUIRES_INDEX.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        sub = DESTINATION_REF.write(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        content.add(sub);

        // Attributes are set last, after all child elements; null is passed as the value argument.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) {
            return null;
        }
        // An element with no content is returned as null so that write skips it.
        if (content.isEmpty()) {
            content = null;
        }
        return content;
    }

    /**
     * Builds the attribute map in insertion order; only UUID is produced. On failure the map built
     * so far is returned, and callers must check status. For example, one UUID value gives
     * {UUID=value}, while two values record a max-occurrence violation and return an empty map.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        String name;
        CommentedValues v;

        v = UUID.getValues(node, options, status);
        if (!status.isOk()) {
            return map;
        }
        // No values, or an empty set, leaves UUID out of the map.
        if (v != null && v.size() > 0) {
            if (v.size() > 1) {
                name = "UUID";
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(name, 1, node));
                return map;
            } else {
                map.put("UUID", v.getValues()[0]);
            }
        }

        return map;
    }

    /**
     * Looked up by local name, so a namespace prefix does not change the match; unmapped children
     * get null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Called when the element closes. The name comes from NAME and may stay null. The type is
     * TYPE, or the class default when missing, and the hook may then replace it. The node is
     * created, an optional VALUE is set on it, and the hook's endElement receives the result.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        INode ret = null;
        String name = null;

        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }

        try {
            // A missing TYPE attribute yields null here, so the default type is used instead.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) {
                type = TYPE;
            }
            // The hook may change the type based on the XML node, and a failure reported through
            // status stops creation.
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type,
                    options, status);

            if (!status.isOk()) {
                return null;
            }

            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

            // Only value nodes take the VALUE attribute; other node kinds ignore it.
            if (ret instanceof IValueNode) {
                IValueNode valueNode = (IValueNode) ret;
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    // The value is set with the limit of 1024 passed along; a failure reported
                    // through status returns null.
                    valueNode.setValue(value, 1024, status);
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
        }

        catch (InvalidOperationException ex) {
            // Creation or value errors are moved into status instead of propagating, and null
            // signals the failure.
            status.addStatus(ex.getStatus());
            return null;
        }

        // The node, still null if createNode returned none, is passed to the hook, whose result
        // becomes the parsed object.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options,
                status);
    }

    /**
     * Returns a fresh copy, so callers can change the map without touching the shared static
     * table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
