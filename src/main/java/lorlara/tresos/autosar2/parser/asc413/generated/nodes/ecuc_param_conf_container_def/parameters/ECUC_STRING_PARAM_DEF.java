/*
 * Reads and writes the ECUC-STRING-PARAM-DEF XML element and maps it to a data-model node. When
 * reading, the parser asks startElement and startAttribute for a reader for each child element or
 * attribute, using two static lookup tables, then calls endElement to build the node from the
 * NAME, TYPE and VALUE attributes. When writing, write gathers the matching nodes under a parent
 * through getNodesFromParent and shallWrite, and builds one Content per node in doWrite, with
 * getXSDAttributes adding the UUID attribute. One OperationStatus is passed through every call,
 * and each step stops with null or a partial result as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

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
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_string_param_def.ECUC_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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
 * Holds no instance state, so the single shared INSTANCE can serve every parse; all lookups go
 * through the static maps below.
 */
@Customized
public class ECUC_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer {
	public final static ECUC_STRING_PARAM_DEF INSTANCE = new ECUC_STRING_PARAM_DEF();
    /**
     * TAG is the XML element name; CLASS and TYPE are the node class and default type given to the
     * factory in endElement and to the write filter in shallWrite.
     */
    public final static String TAG = "ECUC-STRING-PARAM-DEF";
    public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /**
     * Used in endElement when the XML element has no TYPE attribute.
     */
    public final static String TYPE = "STRING";

    /**
     * Attribute readers keyed by XML attribute name; S and T are read but ignored, and any name
     * not listed makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Child-element readers keyed by local element name; startElement looks them up and
     * getChildReaders hands out a copy.
     */
    private static final Map<String, IGenericReader> s_children;

    static {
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
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
        s_children.put("DERIVATION", DERIVATION.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
        s_children.put("ECUC-STRING-PARAM-DEF-VARIANTS", ECUC_STRING_PARAM_DEF_VARIANTS.INSTANCE);
        // INTRODUCTION is accepted on input but discarded, and doWrite never emits it.
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Protected, so instances come only from INSTANCE or from subclasses.
     */
    protected ECUC_STRING_PARAM_DEF() {
    }

    /**
     * Returns null both on failure and when no node yields non-empty content; for example, three
     * matching nodes of which one writes nothing give a Content with two entries.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk()) return null;
        for (INode node : nodes) {
            Content entry = doWrite(node, options, status);
            if (!status.isOk()) return null;
            if ((entry != null) && (!entry.isEmpty())) {
                // Created lazily so that a null return means there was nothing to write.
                if (content == null) content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Flattens nested list nodes depth-first into one list of writable nodes; on a failed status
     * it returns what it has gathered so far, so the caller must check the status before using it.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
        List<INode> children = new ArrayList<INode>();
        // The write-all-variants flag from the writer options is passed through to decide which
        // children Helper returns.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
            if (!status.isOk()) return children;
            // The shouldBeWritten filter also applies to list containers, so a rejected list hides
            // every item inside it.
            if (!options.shouldBeWritten(child)) continue;
            // List nodes are never written themselves; only their contents are searched again with
            // the same rules.
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) { // recursive
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return children;
            } else {
                if (shallWrite(child, options, status)) children.add(child);
                if (!status.isOk()) return children;
            }
        }
        return children;
    }

    /**
     * Delegates the decision to the asc402 hook, passing this element's node class and type.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return (lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status));
    }

    /**
     * Child elements are added in the fixed order of the calls below, and any failed status aborts
     * with null instead of returning a half-built element; the node's desired index is handed to
     * the new Content.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content("ECUC-STRING-PARAM-DEF", desiredIndex);
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ANNOTATIONS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ECUC_COND.write(node, options, status));
        if (!status.isOk()) return null;
        // special handling for default values and comments
        Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
        Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
        if (!status.isOk()) return null;
        if (comments_LOWER_MULTIPLICITY != null) {
            content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
            content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
        }
        // Defaults to writing the value; only the skip option together with a zero value changes
        // this.
        boolean skipLowerMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
            // With the skip option on, a lower multiplicity of exactly "0" is left out; only the
            // first value is compared, so "00" or " 0" is still written.
            if ((contents != null) && (!contents.isEmpty())) skipLowerMultiplicity = (contents.get(0).getValue().equals("0"));
        }
        if (!skipLowerMultiplicity) content.add(content_LOWER_MULTIPLICITY);
        // end of special handling
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        // special handling for default values and comments
        Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
        boolean skipUpperMultiplicity = false;
        if (options.isSkipDefaultMultiplicityAttributes()) {
            List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
            if ((contents != null) && (!contents.isEmpty())) {
                skipUpperMultiplicity = contents.get(0).getValue().equals("1");
            }
        }
        if (!skipUpperMultiplicity) {
            content.add(content_UPPER_MULTIPLICITY_INFINITE);
            if (!status.isOk()) return null;
        }
        // end of special handling
        content.add(SCOPE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(REQUIRES_INDEX.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(DERIVATION.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(WITH_AUTO.write(node, options, status));
        if (!status.isOk()) return null;
        content.add(ECUC_STRING_PARAM_DEF_VARIANTS.write(node, options, status));
        if (!status.isOk()) return null;
        // Attributes are set only after every child has been written, with no value passed since
        // getXSDAttributes ignores it.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;
        // An element with no content at all becomes null, which write then skips.
        return (content.isEmpty()) ? null : content;
    }

    /**
     * Gets the attributes of the {@link ECUC_STRING_PARAM_DEF} as <i>raw values</i>.
     *
     * @param node  The {@link INode} to be read.
     * @param value Unused.
     * @return Map of {@link String}s; pairs: name of the attribute <code>UUID</code>, and its <i>raw value</i>.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
        // Insertion order is kept, though only the UUID entry is ever added here.
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk()) return attributes;
        // No UUID value means the map stays empty and no attribute is written.
        if ((values == null) || (values.size() <= 0)) {
        ;
        } else if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
        } else {
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown child elements get a null reader.
        return s_children.get(xmlNode.getLocalName());
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Builds the node once the element closes; a missing NAME attribute leaves the name null,
        // and every failure returns null with the reason recorded in the status.
        Object ret = null;
        String name = null;
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        INode node = null;
        try {
            // special handling for 'type'
            String type = xmlNode.getAttribute("TYPE");
            // An explicit TYPE attribute wins over the default "STRING".
            if (type == null) type = TYPE;
            {
                // The asc402 hook may replace the type, whether it came from the element or from
                // the default, before the node is created.
                type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
                if (!status.isOk()) return null;
            }
            // end of special handling
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take the VALUE attribute; other node kinds ignore it.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
                if (value != null) {
                    ((IValueNode) node).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
            ret = node;
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        return ret;
    }

    /**
     * Returns a fresh HashMap, so callers may change it without touching the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders() {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
