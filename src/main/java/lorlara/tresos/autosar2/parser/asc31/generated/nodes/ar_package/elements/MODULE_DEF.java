package lorlara.tresos.autosar2.parser.asc31.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.CONTAINERS;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.REFINED_MODULE_DEF_REF;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.module_def.SUPPORTED_CONFIG_VARIANTS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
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
public class MODULE_DEF implements IGenericReader, IXSDAttributeContainer
{
    public  static final  MODULE_DEF       INSTANCE                             = new MODULE_DEF();
    public  static final  String                     TAG                                  = "MODULE-DEF";
    public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
    public static final String TYPE  = "MODULE-DEF";

    
    /**
     * singleton, use INSTANCE
     */
    protected MODULE_DEF()
    {
    }

    /**
     * maps the names of attributes that MODULE-DEF may carry to their readers
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    static
    {
        // S and T attributes are accepted but ignored.
        s_attributes.put("S",     ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",     ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

    }

    /**
     * keywords for lookup that might be a field or a container of MODULE-DEF
     * to readers. the scheme is mapping from TAG to reader class
     */
    private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
    static
    {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("REFINED-MODULE-DEF-REF", REFINED_MODULE_DEF_REF.INSTANCE);
        s_children.put("SUPPORTED-CONFIG-VARIANTS", SUPPORTED_CONFIG_VARIANTS.INSTANCE);
        s_children.put("CONTAINERS", CONTAINERS.INSTANCE);

        // The asc30 hook adds more child readers. Because it runs last, it can also replace the
        // entries above.
        lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.addSupportedChildren(s_children);

    }

    /**
     * tries to write node MODULE-DEF
     * @param     parent
     * @param     options
     * @return     a {@link Content}
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        // Unlike MODULE-CONFIGURATION, nodes are written one after another on the calling thread
        // and share one status. The first failure returns null for the whole list.
        for (final INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // Null or empty entries are skipped. If nothing is written, the result is null.
            if (entry != null && !entry.isEmpty())
            {
                if (content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }

        }
        return content;
    }
    /**
     * @param     parent
     * @param     options
     * @return    a List<INode> if node has to be written in current mode and version
     */
    public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // On the first non-OK status, returns the nodes collected so far. Callers must check
            // status before using the list.
            if (!status.isOk())
            {
                return children;
            }
            if (!options.shouldBeWritten(child))
            {
                continue;
            }

            // List nodes are not written themselves. Their members are collected recursively and
            // flattened.
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                {
                    return children;
                }
            }
            else if (shallWrite(child, options, status))
            {
                children.add(child);
            }
            if (!status.isOk())
            {
                return children;
            }
        }
        return children;
    }

    /**
     * checks whether the node is a MODULE-DEF schema container
     */
    public static boolean shallWrite(final INode  node, final WriterOptions options, final OperationStatus status)
    {
        // Only schema containers of type MODULE-DEF qualify, not data nodes.
        return ((node instanceof ContainerSchemaNode && TYPE.equals(node.getNodeType())));
    }

    /**
     * tries to write node MODULE-DEF
     * @param     node
     * @param     options
     * @return     a {@link Content}
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // This writer has no cache, so each call serializes the node again.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);

        // Children are written in a fixed sequence that sets the element order. The first failure
        // discards the partial content.
        content.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(REFINED_MODULE_DEF_REF.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(SUPPORTED_CONFIG_VARIANTS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }
        content.add(CONTAINERS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // Attributes are set after the child elements.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }
        return content.isEmpty() ? null : content;
    }
    
    public static Map<String,String> getXSDAttributes(final INode node, final String value, WriterOptions options, OperationStatus status)
    {
        Map<String,String> attributes = new LinkedHashMap<String, String>();
        // UUID may occur at most once. Several values add a status and leave the UUID out.
        CommentedValues  values = UUID.getValues(node, options, status);
        if(!status.isOk())
        {
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attributes;
            }
            attributes.put("UUID",    values.getValues()[0]);
        }       
        return attributes;
    }

    /**
     * called by the parser at the begin of a <TAG> or <TAG/>
     * @param   xmlNode     the current corresponding XMLNode
     * @param   options     some options for reading, e.g. ignore simplified mode
     * @param   status      information for error handling
     * @return  a {@link IGenericReader} or derived in case of success else a null
     */
     @Override
     public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
     {
        return s_children.get(xmlNode.getLocalName());
    }

    /**
     * called by the parser at begin of an attribute
     * @param   attrName    name of the attribute
     * @param   xmlNode     the current corresponding XMLNode
     * @param   options     some options for reading, e.g. ignore simplified mode
     * @param   status      information for error handling
     * @return  a {@link IXSDAttributeReader} or derived in case of success else a null
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * called by the parser at the end of a </TAG> or <TAG/>
     * @param   xmlNode                     the current corresponding XMLNode
     * @param   options                 some options for reading, e.g. ignore simplified mode
     * @param   status                information for error handling
     * @return  the node created from the XMLNode data, as processed by the customizing hook
     */

    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        Object ret = null;
        String name = null;  
        if (xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            final String type = xmlNode.getAttribute("TYPE");

            // When the element has no TYPE attribute, the node gets this element's own type.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, (type == null) ? TYPE : type);
            if (node instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)node).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                    	return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;

        // The finished node is passed through the asc30 customizing hook, and the hook's result is
        // returned.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.MODULE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    /**
     * it is necessary to hand over all children readers from this reader
     * @return  a copy of the children map
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so the static table, including the entries the hook added, stays
        // unchanged.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
