/*
 * Reads and writes DERIVED-STRING-PARAM-DEF elements. For writing, write gathers the nodes to emit
 * through getNodesFromParent, which walks the parent's children, flattens list nodes recursively
 * and keeps only nodes that shallWrite accepts. doWrite then builds one tagged Content per node by
 * calling each child-element writer in a fixed order and attaching the UUID as an XML attribute.
 * For reading, the parser asks startElement and startAttribute for readers from two static lookup
 * tables, and endElement builds a schema node from the element's NAME, TYPE and VALUE attributes
 * before handing it to the customizing hook. All steps share the caller's OperationStatus and
 * return early once it is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.string_param_def.DEFAULT_VALUE;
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

@Customized
public class DERIVED_STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader instance; the lookup tables it consults are static, so every instance
     * behaves the same.
     */
    public static final DERIVED_STRING_PARAM_DEF INSTANCE = new DERIVED_STRING_PARAM_DEF();

    protected DERIVED_STRING_PARAM_DEF()
    {

    }

    /**
     * TAG is the element name that doWrite emits. CLASS and TYPE are used both when creating nodes
     * in endElement and when asking the hook whether a node belongs to this element.
     */
    public static final String TAG = "DERIVED-STRING-PARAM-DEF";
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "STRING";

    /**
     * Lookups keyed by XML attribute name and by child element local name; both are filled once in
     * the static block and only read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T are mapped to IGNORE_ELEMENT, so they have a reader; attribute names missing
        // from this table get null from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(32);

        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASS", IMPLEMENTATION_CONFIG_CLASS.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("CALCULATION-FORMULA", CALCULATION_FORMULA.INSTANCE);
        s_children.put("CALCULATION-LANGUAGE", CALCULATION_LANGUAGE.INSTANCE);
        // ADMIN-DATA shares the IGNORE_ELEMENT reader; any child name not listed here makes
        // startElement return null.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Returns null rather than an empty Content when no child produced output, and also whenever
     * status fails. For example, three matching nodes where one doWrite returns null give a
     * Content holding two elements, in getNodesFromParent order.
     */
    public static Content write(INode parent, WriterOptions xmlOption,
        OperationStatus status)
    {
        Content content = null;

        List<INode> children = getNodesFromParent(parent, xmlOption, status);

        if (!status.isOk())
        {
            return null;
        }

        for (INode child : children)
        {
            Content childContent = doWrite(child, xmlOption, status);

            if (!status.isOk())
            {
                return null;
            }

            if (((childContent != null) && (!childContent.isEmpty())))
            {
                if (content == null)
                {
                    content = new Content();
                }

                content.add(childContent);
            }
        }

        return content;
    }

    /**
     * Depth-first walk in which list nodes are never emitted themselves; their matching children
     * are spliced in place. A list holding A and B, followed by C, yields [A, B, C]. Nodes
     * rejected by shouldBeWritten are skipped together with everything below them. On failure the
     * partial list is returned, so callers must check status, not the list.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions xmlOption, OperationStatus status)
    {
        List<INode> nodes = new ArrayList<INode>();

        for (INode node : Helper.getChildren(parent,
        xmlOption.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (!status.isOk())
            {
                return nodes;
            }

            if (!xmlOption.shouldBeWritten(node))
            {
                continue;
            }

            if (node instanceof ListDataNode || node instanceof ListSchemaNode)
            {
                nodes.addAll(getNodesFromParent(node, xmlOption, status));

                if (!status.isOk())
                {
                    return nodes;
                }
            }
            else
            {
                if (shallWrite(node, xmlOption, status))
                {
                    nodes.add(node);
                }

                if (!status.isOk())
                {
                    return nodes;
                }
            }
        }

        return nodes;
    }

    /**
     * The decision is delegated to the customizing hook of the same name, which receives this
     * element's CLASS and TYPE.
     */
    public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions xmlOptions, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.shallWrite(node,
            CLASS, TYPE, xmlOptions, status);
    }

    /**
     * The child elements are added in this fixed sequence, which sets their order in the written
     * output. Reordering the calls changes the document layout. Any failure drops the whole
     * element.
     */
    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions xmlOption,
        OperationStatus status)
    {
        // The position from Helper.getDesiredIndex is stored with the Content together with the
        // tag.
        int index = Helper.getDesiredIndex(node);

        Content content = new Content(TAG, index);

        content.add(SHORT_NAME.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(CATEGORY.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(DESC.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(LONG_NAME.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(IMPLEMENTATION_CONFIG_CLASS.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(ORIGIN.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(LOWER_MULTIPLICITY.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(UPPER_MULTIPLICITY.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(SYMBOLIC_NAME_VALUE.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(DEFAULT_VALUE.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(CALCULATION_FORMULA.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(CALCULATION_LANGUAGE.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        // UUID is written as an attribute of this element, not as a child; null is passed for the
        // value because getXSDAttributes does not use it.
        content.setAttributes(getXSDAttributes(node, null, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        // An empty result becomes null, and write skips null children.
        return (content.isEmpty() ? null : content);
    }

    /**
     * Only UUID is produced. With no values, the map stays empty. With exactly one value, it
     * becomes the attribute. With two or more, a max-occurrence violation with limit 1 is recorded
     * and the map is returned without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions xmlOptions, OperationStatus status)
    {
        Map<String, String> ret = new LinkedHashMap<String, String>();

        CommentedValues values = UUID.getValues(node, xmlOptions, status);

        if (!status.isOk())
        {
            return ret;
        }

        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                        "UUID", 1, node));

                return ret;
            }

            ret.put("UUID", values.getValues()[0]);
        }

        return ret;
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // Null for any local name not registered in s_children.
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * The node name comes from NAME, or stays null when absent. The type starts from the TYPE
     * attribute, falls back to "STRING", and may then be replaced by the hook.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        // Create the node with the desired type
        String name = null;

        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;

        try
        {
            String nodeType = xmlNode.getAttribute("TYPE");

            if (nodeType == null)
            {
                nodeType = TYPE;
            }

            nodeType = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, nodeType, options, status);

            if (!status.isOk())
            {
                return null;
            }

            // The factory can throw InvalidOperationException; the catch below turns that into a
            // status entry and a null result.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);

            // VALUE is applied only when the created node is a value node and the attribute is
            // present; otherwise the node keeps no value from this element.
            if (node instanceof IValueNode)
            {
                String value = null;

                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }

                if (value != null)
                {
                    ((IValueNode) node).setValue(value, 1024,
                        status);

                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException e)
        {
            // The exception's own status is merged into the caller's status.
            status.addStatus(e.getStatus());

            return null;
        }

        ret = node;

        // The hook receives the created node and decides the object returned to the parser.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.DERIVED_STRING_PARAM_DEF.INSTANCE.endElement(ret, xmlNode,
            options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
    	// A copy is returned, so callers that change the map leave s_children untouched.
    	return new HashMap<String, IGenericReader>(s_children);
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        // Null for attribute names other than S, T and UUID.
        return s_attributes.get(name);
    }
}
