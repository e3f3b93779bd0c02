/*
 * Reads a DERIVED-INTEGER-PARAM-DEF XML element into a variable schema node of type INTEGER, and
 * writes such nodes back out. While parsing, nested tags and attributes are resolved through two
 * static reader tables via startElement and startAttribute. endElement then creates the node, with
 * a customizing hook able to change its type and to post-process the result. For output, write
 * obtains the qualifying nodes from getNodesFromParent, filtered by shallWrite, and doWrite
 * renders each one as a Content tree carrying an optional UUID attribute. All methods share one
 * OperationStatus and return early once it reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASS;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_FORMULA;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.derived_param_type.CALCULATION_LANGUAGE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@Customized
public class DERIVED_INTEGER_PARAM_DEF implements IGenericReader,
        IXSDAttributeContainer {
    /**
     * Single shared reader. Because the constructor is protected, code outside the package reaches
     * it only through this field or a subclass.
     */
    public static final DERIVED_INTEGER_PARAM_DEF INSTANCE = new DERIVED_INTEGER_PARAM_DEF();
    public static final String TAG = "DERIVED-INTEGER-PARAM-DEF";
    /**
     * The same CLASS and TYPE pair is used for node creation and for the write filter, keeping
     * reading and writing consistent for this tag.
     */
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "INTEGER";
    /**
     * Attribute readers by XML attribute name. S and T are read and discarded, while UUID gets its
     * own reader.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            4);
    /**
     * Child element readers by tag name. DEFAULT-VALUE, MAX and MIN use the integer parameter
     * readers, and ADMIN-DATA is parsed but ignored.
     */
    private static final Map<String, IGenericReader> s_children;
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(32);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASS",
                IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("MAX", MAX.INSTANCE);
        s_children.put("MIN", MIN.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    protected DERIVED_INTEGER_PARAM_DEF() {
    }

    /**
     * Wraps every non-empty per-node entry in one untagged Content, created lazily, and returns
     * null if there are none. For example, three eligible nodes where one yields an empty entry
     * give a wrapper with two children. Any status failure, during collection or during a doWrite
     * call, also returns null rather than partial output.
     */
    public static Content write(INode parent, WriterOptions options,
            OperationStatus status) {
        Content content = null;
        java.util.List<INode> nodes = getNodesFromParent(parent, options,
                status);
        if (!status.isOk())
            return null;
        for (Iterator<INode> it = nodes.iterator(); it.hasNext();) {
            INode node = it.next();
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
                return null;
            if (entry != null && !entry.isEmpty()) {
                if (content == null)
                    content = new Content();
                content.add(entry);
            }
        }
        return content;
    }

    /**
     * Collects the nodes to write by walking the parent's children. ListDataNode and
     * ListSchemaNode children are replaced by their own entries through recursion, so nested lists
     * of any depth end up in one flat list. Helper's variant selection follows the
     * isWriteAllVariants option. If status fails midway, the partial list is returned, and callers
     * are expected to check status first.
     */
    public static java.util.List<INode> getNodesFromParent(INode parent,
            WriterOptions options, OperationStatus status) {
        java.util.List<INode> children = new java.util.ArrayList<INode>();
        for (Iterator<INode> it = Helper.getChildren(parent,
                options.getAscWriterOptions().isWriteAllVariants(), status)
                .iterator(); it.hasNext();) {
            INode child = it.next();
            if (!status.isOk())
                return children;
            // Applied before recursion, so when a list node is excluded, none of its entries are
            // considered.
            if (!options.shouldBeWritten(child)) {
                continue;
            }
            if (child instanceof lorlara.tresos.datamodel2.data.node.types.ListDataNode
                    || child instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode) {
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

    public static boolean shallWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The decision is delegated to the customizing hook, along with this tag's node class and
        // the INTEGER type.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE
                .shallWrite(node, CLASS, TYPE, options, status);
    }

    public static Content doWrite(INode node, WriterOptions options,
            OperationStatus status) {
        // The sibling position the node asks for, which the Content records for ordering.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are added one by one in a fixed order ending with CALCULATION-LANGUAGE. Each
        // write is followed by a status check, so a single failure drops the whole element and
        // returns null.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(ORIGIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MAX.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(MIN.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_FORMULA.write(node, options, status));
        if (!status.isOk())
            return null;
        content.add(CALCULATION_LANGUAGE.write(node, options, status));
        if (!status.isOk())
            return null;
        // Attributes come last. A failure while gathering them, such as a duplicate UUID, discards
        // the element.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
            return null;
        // Empty content is reported as null, which write skips.
        return content.isEmpty() ? null : content;
    }

    /**
     * Produces the attribute map in insertion order via LinkedHashMap. No UUID values leaves it
     * empty, and a single value is stored under UUID. More than one value adds a
     * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status with maximum 1 and returns the map without a UUID
     * entry.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value,
            WriterOptions options, OperationStatus status) {
        Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if (!status.isOk())
            return attributes;
        if (values != null && values.size() > 0) {
            if (values.size() > 1) {
                status.addStatus(ParserOperationStatus
                        .VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }

    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Resolves the reader by local name. Unregistered tags give null.
        return s_children.get(xmlNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Any attribute name outside S, T and UUID gives null.
        return s_attributes.get(attrName);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
        String name = null;
        // NAME may be absent, in which case the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try {
            // A missing TYPE attribute falls back to INTEGER before the hook may override it. A
            // failed status after the hook call ends this element with null.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null)
                type = TYPE;
            type = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE
                    .getNodeType(xmlNode, type, options, status);
            if (!status.isOk())
                return null;
            node = ASDataModelFactory.INSTANCE
                    .createNode(name, CLASS, type);
            // VALUE is applied only when the created node is a value node and the attribute is
            // present. Otherwise the node keeps its initial value.
            if (node instanceof IValueNode) {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null) {
                    ((IValueNode) node).setValue(value,
                            1024, status);
                    if (!status.isOk())
                        return null;
                }
            }
        } catch (InvalidOperationException ex) {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook's result is what the parser receives, and it may differ from the created node.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_INTEGER_PARAM_DEF.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders() {
        // Callers get a fresh copy, so edits to it never reach the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
