/*
 * Reads and writes the FOREIGN-REFERENCE-PARAM-DEF XML element, mapping it to and from a
 * ReferenceSchemaNode of type FOREIGN-REFERENCE. When writing, write gathers the matching nodes
 * under a parent through getNodesFromParent, which flattens list nodes and filters them with
 * shallWrite. doWrite then emits one tagged Content per node, built from the child writers in a
 * fixed order plus the UUID attribute. When reading, the parser asks startElement and
 * startAttribute for a reader per child element or attribute from two static lookup tables, then
 * calls endElement to build the node and pass it to the shared FOREIGN_REFERENCE_DEF hook. Each
 * step reports failure through the shared OperationStatus, and callers stop as soon as it is not
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.foreign_reference_param_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.identifiable.LONG_NAME;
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

@Customized
public class FOREIGN_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Stateless singleton: the reader tables are static, so this one instance serves every parse.
     */
    public static final FOREIGN_REFERENCE_PARAM_DEF INSTANCE = new FOREIGN_REFERENCE_PARAM_DEF();

    public static final String TAG = "FOREIGN-REFERENCE-PARAM-DEF";

    /**
     * The data model class, used both to create nodes when reading and to select nodes to write in
     * shallWrite, together with TYPE.
     */
    public static final Class<? extends INode> CLASS =
        ReferenceSchemaNode.class;

    public static final String TYPE = "FOREIGN-REFERENCE";

    /**<Start> Definitions for "FOREIGN_REFERENCE_PARAM_DEF" */
    
    /**<Start> Definitions for "Attributes of FOREIGN_REFERENCE_PARAM_DEF" */
    
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);
    
    /**
     * Attribute readers keyed by local attribute name. S and T are accepted but ignored, and UUID
     * is read; any other name gives null from startAttribute.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

    }
    
    /**< End> Definitions for "Attributes of FOREIGN_REFERENCE_PARAM_DEF" */
    
    
    /**<Start> Definitions for "Nodes of FOREIGN_REFERENCE_PARAM_DEF" */
    
    private static final Map<String, IGenericReader> s_children =
        new HashMap<String, IGenericReader>(16);

    /**
     * Child element readers keyed by XML local name. This table is the reading side of the write
     * calls in doWrite, so adding a child element needs an entry here and a matching write call
     * there.
     */
    static
    {
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
        s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
        s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
        s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
        s_children.put("ORIGIN", ORIGIN.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);

    }
    
    /**< End> Definitions for "Nodes of FOREIGN_REFERENCE_PARAM_DEF" */
    
    /**< End> Definitions for "FOREIGN_REFERENCE_PARAM_DEF" */
    

    protected FOREIGN_REFERENCE_PARAM_DEF()
    {

    }

    /**
     * Returns null rather than an empty Content when no node produced output, so callers can tell
     * that nothing was written. It also returns null on any failed status, dropping whatever
     * content was gathered before the failure.
     */
    public static Content write(INode parent, WriterOptions options,
        OperationStatus status)
    {
        Content ret = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        for (INode node : nodes)
        {
            Content content = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            if (content != null && !content.isEmpty())
            {
                if (ret == null)
                {
                    ret = new Content();
                }
                ret.add(content);
            }

        }
        return ret;
    }

    /**
     * Recursive: list nodes are never written themselves, and their children are searched in their
     * place, so nested lists contribute their inner nodes in order. A node rejected by
     * options.shouldBeWritten is skipped together with its whole subtree, because the check comes
     * before the list test. On failure the partial list is returned, so the caller must check
     * status.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
        OperationStatus status)
    {
        List<INode> result = new ArrayList<INode>();
        
        List<INode> nodes = Helper.getChildren(
            parent,
            options.getAscWriterOptions().isWriteAllVariants(),
            status);
        if (!status.isOk())
        {
            return result;
        }
        for (INode node : nodes)
        {
            if (!options.shouldBeWritten(node))
            {
                continue;
            }
            if (node instanceof ListDataNode ||
                node instanceof ListSchemaNode)
            {
                result.addAll(getNodesFromParent(node, options, status));
                if (!status.isOk())
                {
                    return result;
                }
            }
            else
            {    
                // Status is checked after the add, so a node that shallWrite accepted stays in the
                // returned partial list even when the same call flagged an error.
                if (shallWrite(node, options, status))
                {
                    result.add(node);
                }
                if (!status.isOk())
                {
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Selection is delegated to the shared FOREIGN_REFERENCE_DEF hook, which receives this
     * element's CLASS and TYPE so it can match nodes of this kind.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        return FOREIGN_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Builds one element at the index given by Helper.getDesiredIndex. The child writers run in
     * element order, from SHORT-NAME first to DESTINATION-TYPE last, and reordering these calls
     * changes the order of the XML output. A failure at any step discards the whole element.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        int index = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, index);

        ret.add( SHORT_NAME.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( LONG_NAME.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( DESC.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( CATEGORY.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( ADMIN_DATA.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( LOWER_MULTIPLICITY.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( UPPER_MULTIPLICITY.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( CONFIGURATION_CLASS_AFFECTION.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( ORIGIN.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( DESTINATION_TYPE.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        // Attributes are attached only after all child elements have been added.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // If the Content reports itself empty, null is returned, which write treats the same as no
        // output for this node.
        if (ret.isEmpty())
        {
            return null;
        }
        return ret;
    }

    /**
     * Uses a LinkedHashMap so that attributes come out in the order they are put. UUID is
     * optional: with no values the map stays empty, with exactly one value it is stored under
     * UUID, and with two or more a max-occurrence violation with limit 1 is added to status and
     * the map is returned without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String forceValue,
        WriterOptions options, OperationStatus status)
    {
        Map<String, String> result = new LinkedHashMap<String, String>();
        CommentedValues values;
    		values = UUID.getValues(node, options, status);
    		if (!status.isOk())
		    {
		        return result;
		    }
		    if (values != null && values.size() > 0)   
		    {
		    	if (values.size() > 1)
		        {
		           status.addStatus(
		               ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
		           return result;
		        }	
		        result.put("UUID", values.getValues()[0]);
        }

        return result;
    }

    /**
     * Looks up the reader by the element's local name; an unknown name yields null.
     */
    public IGenericReader startElement(XMLNode curChildNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_children.get(curChildNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String localAttrName, XMLNode parentCurChildNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(localAttrName);
    }

    /**
     * Runs when the element closes. It builds the node from the NAME, TYPE and VALUE attributes of
     * the XML node, then returns whatever the shared hook's endElement makes of it.
     */
    public Object endElement(IXMLParser parser, XMLNode curChildNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        String name = null;
        // NAME is optional; when it is absent, createNode receives a null name.
        if (curChildNode.hasAttribute("NAME"))
        {
            name = curChildNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            String nodeType;
            // Example: with no TYPE attribute, nodeType starts as FOREIGN-REFERENCE, and the hook
            // on the next call may then replace it based on the XML node and the options.
            nodeType = curChildNode.getAttribute("TYPE");
            if (nodeType == null)
            {
                nodeType = TYPE;
            }

            nodeType = FOREIGN_REFERENCE_DEF.INSTANCE.getNodeType(curChildNode, nodeType, options, status);
            if (!status.isOk())
            {
                return null;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
            // Only value nodes take the VALUE attribute; other node kinds never read it.
            if (node instanceof IValueNode)
            {
                String value = null;
                if (curChildNode.hasAttribute("VALUE"))
                {
                    value = curChildNode.getAttribute("VALUE");
                    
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
            // Node creation or value setting may throw. The exception's status is merged into the
            // shared status and null is returned instead of propagating the exception.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return FOREIGN_REFERENCE_DEF.INSTANCE.endElement(ret, curChildNode, options, status);
    }

    /**
     * Returns a fresh copy, so callers may modify it without altering the shared static table.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
