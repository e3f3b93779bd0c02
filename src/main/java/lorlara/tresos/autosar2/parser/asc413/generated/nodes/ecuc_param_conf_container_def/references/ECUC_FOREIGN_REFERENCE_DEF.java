/*
 * Reads and writes the ECUC-FOREIGN-REFERENCE-DEF XML element. When reading, the parser asks
 * startElement and startAttribute for readers from two static lookup tables. endElement then
 * builds a ReferenceSchemaNode and passes it to the FOREIGN_REFERENCE_DEF hook for finishing. When
 * writing, write gathers the eligible nodes under a parent through getNodesFromParent, and doWrite
 * turns each node into Content: its child elements in a fixed order, plus a UUID attribute. One
 * OperationStatus runs through every call, and each step checks isOk, returning null (or a partial
 * list) as soon as it fails.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_foreign_reference_def.DESTINATION_TYPE;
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
 * The reader holds no per-instance state, because all lookup tables are static, so the shared
 * INSTANCE can serve every element it is asked to read.
 */
@Customized
public class ECUC_FOREIGN_REFERENCE_DEF
    implements IGenericReader, IXSDAttributeContainer
{
    public static final ECUC_FOREIGN_REFERENCE_DEF INSTANCE = new ECUC_FOREIGN_REFERENCE_DEF();
    
    /**
     * TAG is the element name that doWrite emits. CLASS and TYPE are the node class and the
     * default node type that endElement passes to the data model factory.
     */
    public final static String TAG = "ECUC-FOREIGN-REFERENCE-DEF";
    public final static Class<? extends INode> CLASS = ReferenceSchemaNode.class;
    public final static String TYPE = "FOREIGN-REFERENCE";

    /**
     * Attribute readers are keyed by XML attribute name. For a name not in this map,
     * startAttribute returns null.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes =
        new HashMap<String,IXSDAttributeReader>(4);
    
    /**
     * Child element readers are keyed by XML local name. The map is filled once in the static
     * block, and getChildReaders hands out copies rather than the map itself.
     */
    private static final Map<String,IGenericReader> s_children;
    
    static {
        // attributes
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T are accepted but mapped to the ignore reader, so their values are not kept; only
        // UUID is actually read.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        
        // children
        s_children = new HashMap<String,IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECUC-VALIDATION-CONDS",ECUC_VALIDATION_CONDS.INSTANCE);
        s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY-INFINITE",UPPER_MULTIPLICITY_INFINITE.INSTANCE);
        s_children.put("SCOPE", SCOPE.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
        // ignored
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    protected ECUC_FOREIGN_REFERENCE_DEF() { }
    
    /**
     * Returns null when the status fails or when no node yields non-empty content. Otherwise it
     * returns one Content holding each node's element in the order getNodesFromParent found them.
     * For example, with three nodes where one writes empty content, the result holds two elements.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        
        for (INode child : nodes) {
            Content content = doWrite(child, options, status);
            if (!status.isOk()) return null;
            // ret is created lazily, so a parent whose nodes all produce null or empty content
            // yields null rather than an empty wrapper.
            if (content != null && !content.isEmpty()) {
                if (ret == null) {
                    ret = new Content();
                }
                ret.add(content);
            }
        }
        return ret;
    }
    
    /**
     * Searches depth-first. List nodes are never returned themselves; their children are searched
     * recursively, so nested lists flatten into one list. On a failed status, the list collected
     * so far is returned, and write then discards it because it checks the status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> nodes = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return nodes;
            // This filter runs before the list check, so an excluded list node also hides every
            // node nested under it.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
                nodes.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return nodes;
            } else {
                if (shallWrite(child, options, status)) {
                    nodes.add(child);
                }
                if (!status.isOk()) return nodes;
            }
        }
        return nodes;
    }
    
    /**
     * Delegates to the hook, passing the same class and type as CLASS and TYPE.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(
                node, ReferenceSchemaNode.class, "FOREIGN-REFERENCE", options, status);
    }
    
    /**
     * The blocks below append child elements in a fixed order, which is the order they appear in
     * the output, so reordering them changes the written XML. A failed status at any step returns
     * null, dropping the partial element; an empty result is also returned as null.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        // The index from Helper is given to the Content constructor along with the tag.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desiredIndex);
        {
            Content content = SHORT_NAME.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = LONG_NAME.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = DESC.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = CATEGORY.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = ADMIN_DATA.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = ANNOTATIONS.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = ECUC_VALIDATION_CONDS.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = ECUC_COND.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            // Pre- and post-comments for the lower multiplicity come from the asc402 hook. They
            // are attached to the content before deciding whether to emit it, so they are dropped
            // together with a skipped value.
            Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
                    .getComments(node, options, status);
            Content content = LOWER_MULTIPLICITY.write(node, options, status);
            if (!status.isOk()) return null;
            if (comments != null) {
                content.addPreComment(comments.getPreComment());
                content.addPostComment(comments.getPostComment());
            }
            boolean writeValue = true;
            // When default multiplicities are to be skipped, only the first nested element's value
            // is inspected: "0" omits the whole lower-multiplicity element, while "1" or anything
            // else keeps it.
            if(options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> elements = content.getContent();
                if(elements != null && !elements.isEmpty()) {
                    String iLowerMultiplicityValue = elements.get(0).getValue();
                    if(iLowerMultiplicityValue.equals("0")) {
                        // skip
                        writeValue = false;
                    }
                }
            }
            if(writeValue) {
                ret.add(content);
            }
        }
        {
            // Upper multiplicity is always added; the default-skip check applies only to the
            // infinite-multiplicity element below.
            Content content = UPPER_MULTIPLICITY.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
            boolean writeValue = true;
            // With skipping enabled, the infinite-multiplicity element is left out when its first
            // nested value equals "1"; any other value, or no nested elements, keeps it.
            if(options.isSkipDefaultMultiplicityAttributes()) {
                List<Content> elements = content.getContent();
                if(elements != null && !elements.isEmpty()) {
                    String iUpperMultiplicityValue = elements.get(0).getValue();
                    if(iUpperMultiplicityValue.equals("1")) {
                        // skip
                        writeValue = false;
                    }
                }
            }
            if(writeValue) {
                ret.add(content);
                if (!status.isOk()) return null;
            }
        }
        {
            Content content = SCOPE.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = CONFIGURATION_CLASS_AFFECTION.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = ORIGIN.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = REQUIRES_INDEX.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        {
            Content content = DESTINATION_TYPE.write(node, options, status);
            ret.add(content);
            if (!status.isOk()) return null;
        }
        // Attributes are set after all children are built. No text value belongs to this element,
        // so null is passed as the value.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        
        return ret.isEmpty() ? null : ret;
    }
    
    /**
     * Builds an insertion-ordered attribute map whose only possible entry is UUID. With no UUID
     * value, the map is empty. With more than one, a maximum-occurrence status is recorded and the
     * map is returned without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        Map<String, String> ret = new LinkedHashMap<String, String>();
        String attribValue;
        {
            CommentedValues values = UUID.getValues(node, options, status);
            if (!status.isOk()) return ret;
            // A null or empty value set simply writes no UUID attribute and is not an error.
            if (values != null && values.size() > 0) {
                if (values.size() > 1) {
                    status.addStatus(ParserOperationStatus
                            .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                    return ret;
                }
                attribValue = values.getValues()[0];
                ret.put("UUID", attribValue);
            }
        }
        return ret;
    }
    
    /*
     * IGenericReader Implementation
     */

    public IGenericReader startElement(XMLNode elem, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for local names missing from the child table.
        return s_children.get(elem.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(name);
    }

    /**
     * NAME is optional, so a missing attribute leaves the node name null. A TYPE attribute
     * overrides the default type before the hook may adjust it further.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            String type = xmlNode.getAttribute("TYPE");
            // With no TYPE attribute, "FOREIGN-REFERENCE" is what reaches the hook.
            if (type == null) type = TYPE;
            type = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) return null;
            // The factory and setValue can throw InvalidOperationException. The catch below turns
            // that into a status entry and returns null.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // A VALUE attribute is applied only when the created node is a value node and the
            // attribute is present; otherwise the node keeps no value.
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
        } catch (InvalidOperationException ex) {
            // The exception's own status is recorded so the caller sees why creation failed, and
            // no node is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook receives the created node and the XML element, and whatever it returns becomes
        // this reader's result.
        return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * Returns a copy, so changes made by callers do not affect the shared static table used by
     * startElement.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
