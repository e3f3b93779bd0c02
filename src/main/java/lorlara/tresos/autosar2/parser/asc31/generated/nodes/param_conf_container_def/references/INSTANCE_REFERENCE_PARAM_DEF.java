/*
 * Reads and writes the INSTANCE-REFERENCE-PARAM-DEF XML element, mapping it to and from a
 * ContainerSchemaNode of type INSTANCE. The write path runs from write through getNodesFromParent,
 * which flattens list nodes and keeps those accepted by shallWrite, into doWrite, which produces
 * one tagged Content per node from twelve child writers plus the UUID attribute. The read path
 * uses static tables to give the parser a reader per child element and attribute, then endElement
 * creates the node and hands it to the INSTANCE_REFERENCE_DEF hook. A second endElement overload,
 * from IParsedPostHook, forwards an already built object to that same hook. All methods report
 * errors through the shared OperationStatus and stop at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.nodes.param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc31.generated.attribs.common_configuration_attributes.ORIGIN;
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
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_param_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc31.generated.nodes.instance_reference_param_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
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
public class INSTANCE_REFERENCE_PARAM_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
    /**
     * Single shared instance; all lookup state lives in static maps, so no per-parse state is kept
     * here.
     */
    public static final INSTANCE_REFERENCE_PARAM_DEF INSTANCE = new INSTANCE_REFERENCE_PARAM_DEF();

    public static final String TAG = "INSTANCE-REFERENCE-PARAM-DEF";

    /**
     * The node class created on reading and matched on writing; TYPE below is the default node
     * type paired with it.
     */
    public static final Class<? extends INode> CLASS =
        ContainerSchemaNode.class;

    public static final String TYPE = "INSTANCE";

    /**<Start> Definitions for "INSTANCE_REFERENCE_PARAM_DEF" */
    
    /**<Start> Definitions for "Attributes of INSTANCE_REFERENCE_PARAM_DEF" */
    
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(4);
    
    /**
     * Attribute readers by local name: S and T are consumed and ignored, UUID is parsed, and
     * startAttribute returns null for any other name.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

    }
    
    /**< End> Definitions for "Attributes of INSTANCE_REFERENCE_PARAM_DEF" */
    
    
    /**<Start> Definitions for "Nodes of INSTANCE_REFERENCE_PARAM_DEF" */
    
    private static final Map<String, IGenericReader> s_children =
        new HashMap<String, IGenericReader>(16);

    /**
     * Element readers by local name. Compared with the foreign reference definition this adds
     * DESTINATION-CONTEXT; every entry here should have a matching write call in doWrite so that
     * reading and writing cover the same elements.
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
        s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
        s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);

    }
    
    /**< End> Definitions for "Nodes of INSTANCE_REFERENCE_PARAM_DEF" */
    
    /**< End> Definitions for "INSTANCE_REFERENCE_PARAM_DEF" */
    

    protected INSTANCE_REFERENCE_PARAM_DEF()
    {

    }

    /**
     * Collects the output of each selected node into one Content. It returns null when nothing
     * non-empty was produced, and also returns null on the first failed status, discarding earlier
     * output.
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
     * Walks the parent's children depth-first. List data and list schema nodes are expanded
     * recursively instead of being returned, and every other node is kept if shallWrite accepts
     * it. A child refused by options.shouldBeWritten is skipped before the list test, so nothing
     * beneath it is examined. The result gathered so far is returned when status fails.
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
                // The status check follows the add, so an accepted node is kept even if shallWrite
                // also recorded an error; callers must rely on status, not on list contents.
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

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // Delegates the decision to the INSTANCE_REFERENCE_DEF hook, passing ContainerSchemaNode
        // and INSTANCE so it can recognise nodes of this kind.
        return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }

    /**
     * Creates the element at the node's desired index and appends the child elements in element
     * order. DESTINATION-CONTEXT must stay before DESTINATION-TYPE, and moving calls changes the
     * output order. Any failing child writer makes the whole element null.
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
        ret.add( DESTINATION_CONTEXT.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        ret.add( DESTINATION_TYPE.write(node, options, status) );
        if (!status.isOk())
        {
            return null;
        }
        // Attributes are set last, after every child element has been appended.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // An element that Content reports as empty is dropped by returning null, so write skips
        // it.
        if (ret.isEmpty())
        {
            return null;
        }
        return ret;
    }

    /**
     * Builds attributes in insertion order. Example: a node with one UUID value gives a map
     * holding UUID mapped to that value. With two values a max-occurrence error with limit 1 is
     * recorded and the map comes back empty; with none the map is simply empty.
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

    public IGenericReader startElement(XMLNode curChildNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The local name selects the reader, and names missing from the table give null.
        return s_children.get(curChildNode.getLocalName());
    }

    public IXSDAttributeReader startAttribute(String localAttrName, XMLNode parentCurChildNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(localAttrName);
    }

    /**
     * Invoked at the closing tag. It takes the optional NAME, resolves the node type, creates the
     * node, applies VALUE when the node holds a value, and then returns the result of the hook's
     * own endElement.
     */
    public Object endElement(IXMLParser parser, XMLNode curChildNode,
        AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        
        String name = null;
        if (curChildNode.hasAttribute("NAME"))
        {
            name = curChildNode.getAttribute("NAME");
        }
        INode node;
        try
        {
            String nodeType;
            // Example: an element without a TYPE attribute starts with INSTANCE, which the hook's
            // getNodeType may then change depending on the XML node and the options.
            nodeType = curChildNode.getAttribute("TYPE");
            if (nodeType == null)
            {
                nodeType = TYPE;
            }

            nodeType = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(curChildNode, nodeType, options, status);
            if (!status.isOk())
            {
                return null;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);
            // The VALUE attribute matters only for value nodes; for other node kinds it is not
            // read.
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
            // Failures from createNode or setValue arrive as an exception; its status is copied
            // into the shared status and null is returned.
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, curChildNode, options, status);
    }

    /**
     * IParsedPostHook overload that receives the object already built rather than the XML node,
     * and passes it with the options and status straight to the INSTANCE_REFERENCE_DEF hook.
     */
    public void endElement(Object impl, AbstractReaderOptions options, OperationStatus status)
    {
        INSTANCE_REFERENCE_DEF.INSTANCE.endElement(impl, options, status);
    }

    /**
     * Hands out a copy of the child reader table, so changes by the caller leave the static map
     * intact.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        return new HashMap<String, IGenericReader>(s_children);
    }

}
