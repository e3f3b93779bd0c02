/*
 * Reads and writes ENUMERATION-PARAM-DEF elements, including their LITERALS child. write collects
 * nodes through getNodesFromParent, which recurses into list nodes and filters through shallWrite,
 * then doWrite serialises each node's child elements in a fixed order and adds the UUID attribute.
 * On the read side, startElement and startAttribute look up readers in static tables, and
 * endElement creates the typed schema node and passes it to the customizing hook. The class also
 * acts as a post-parse hook, forwarding the finished object to the same customizing class. Each
 * step shares one OperationStatus and stops early when it is no longer ok.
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
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.enumeration_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.enumeration_param_def.LITERALS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
public class ENUMERATION_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Shared singleton; its behaviour comes entirely from the static tables and constants below.
     */
    public static final ENUMERATION_PARAM_DEF INSTANCE = new ENUMERATION_PARAM_DEF();

    protected ENUMERATION_PARAM_DEF()
    {

    }

    /**
     * TAG names the emitted element. CLASS and the default TYPE "ENUMERATION" drive both node
     * creation and the hook's shallWrite check.
     */
    public static final String TAG = "ENUMERATION-PARAM-DEF";
    public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    public static final String TYPE = "ENUMERATION";

    /**
     * The attribute table and the child-element table are built once and then only read.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    private static final Map<String, IGenericReader> s_children;

    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(4);
        // S and T get IGNORE_ELEMENT readers, so they are recognised without being mapped to data.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        s_children = new HashMap<String, IGenericReader>(16);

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
        // LITERALS has a node reader rather than an attribute reader, so the literal list is
        // parsed as nested content.
        s_children.put("LITERALS", LITERALS.INSTANCE);
        // Child names absent from this table make startElement return null.
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Wraps every written child in one Content. The result is null both on failure and when
     * nothing was written, so callers cannot tell the two apart without status.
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
     * Recursion flattens nested list nodes. A list of [X, list of [Y]] with Z after it yields [X,
     * Y, Z] when all pass the filters. A node refused by shouldBeWritten is skipped with its
     * subtree. The partially filled list is returned on failure.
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
     * The customizing hook decides, using this element's CLASS and TYPE.
     */
    public static boolean shallWrite(INode node, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions xmlOptions, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.shallWrite(node,
            CLASS, TYPE, xmlOptions, status);
    }

    /**
     * Children are written in this order, ending with LITERALS; changing the sequence changes the
     * output order. The first failing writer aborts the element with null.
     */
    public static Content doWrite(INode node, lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions xmlOption,
        OperationStatus status)
    {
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

        // The literals are written after DEFAULT-VALUE, matching the order of the calls above.
        content.add(LITERALS.write(node, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        // Attributes are set last; UUID is the only one produced.
        content.setAttributes(getXSDAttributes(node, null, xmlOption, status));

        if (!status.isOk())
        {
            return null;
        }

        // Empty content turns into null, which write then ignores.
        return (content.isEmpty() ? null : content);
    }

    /**
     * Zero UUID values give an empty map and one value gives a single entry. More than one records
     * a violation with maximum 1 and returns the empty map. The value parameter is unused here.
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
        // Looks up the reader by local name, ignoring any namespace prefix.
        return s_children.get(xmlNode.getLocalName());
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        Object ret = null;

        // Create the node with the desired type
        String name = null;

        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node;

        try
        {
            // A missing TYPE falls back to "ENUMERATION" before the hook can adjust it.
            String nodeType = xmlNode.getAttribute("TYPE");

            if (nodeType == null)
            {
                nodeType = TYPE;
            }

            nodeType = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.getNodeType(xmlNode, nodeType, options, status);

            if (!status.isOk())
            {
                return null;
            }

            // An InvalidOperationException from creation or setValue skips the rest of the try
            // block and lands in the catch.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);

            // The VALUE attribute is copied only onto value nodes, and only when present.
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
            status.addStatus(e.getStatus());

            return null;
        }

        ret = node;

        // The hook's return value, not the bare node, is what the parser receives.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.endElement(ret, xmlNode,
            options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
    	// A defensive copy keeps s_children unchanged by callers.
    	return new HashMap<String, IGenericReader>(s_children);
    }

    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for unregistered attribute names.
        return s_attributes.get(name);
    }

    /**
     * IParsedPostHook callback. It forwards the already created object to the customizing hook's
     * endElement, which here receives no XMLNode, unlike the parser-side endElement above.
     */
    public void endElement(Object createdObject,
        AbstractReaderOptions options, OperationStatus status)
    {
        lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ENUMERATION_PARAM_DEF.INSTANCE.endElement(createdObject,
        options, status);
    }
}
