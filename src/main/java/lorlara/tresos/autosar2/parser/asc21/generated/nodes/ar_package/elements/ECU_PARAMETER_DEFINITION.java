package lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ecu_parameter_definition.MODULE_REFS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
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
 * <b><code>NODE</code></b>:
The possibility to collect limited configuration parameters for ECUs in terms of 
an ECUCParamterDefinition<br><br>
 * <b>Type</b>: DESCENDANT/CHILD OF AR-PACKAGE<br><br>
 <b>Implemented Interfaces:</b>
 <ul>
 <li><b>IGenericReader</b></li>
 <li><b>IXSDAttributeContainer</b></li>
 </ul>
 * <br />
 */
@Customized
public class ECU_PARAMETER_DEFINITION implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance of this reader.
     */
    public static final ECU_PARAMETER_DEFINITION INSTANCE = new ECU_PARAMETER_DEFINITION();

    /**
     * Tag of the node: "ECU-PARAMETER-DEFINITION"
     */
    public static final String TAG = "ECU-PARAMETER-DEFINITION";

    /**
     * Java class of the data node that endElement asks the factory to create for this element.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;

    /**
     * Type of the node
     */
    public static final String TYPE = "AR-ELEMENT";

    /**
     * Map to store attributes for reading or writing.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
      4);

    /**
     * Maps an XML child tag's local name to its reader; a tag missing from the map gets no reader
     * from startElement.
     */
    private static final Map<String, IGenericReader> s_children;


    /**
     * S and T are read but ignored; only UUID is kept. ADMIN-DATA is skipped in the same way.
     */
    static
    {
        // fill Attributes hash
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String, IGenericReader>(8);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("MODULE-REFS", MODULE_REFS.INSTANCE);
        s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * Templates use the INSTANCE of this class - so, there is no need to create
     * another object.
     */
    protected ECU_PARAMETER_DEFINITION()
    {
        super();
    }


    /**
     * Write content from a parent.
     * 
     * @param parent
     *          the parent (typically a list or the parent from the list)
     * @param status
     *          used to return the status of the writing
     * 
     * @return Content of the node and it's children.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        // Lists nest, so this flattens them into one list of the definition nodes that can be
        // written.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        // Any failure discards all output and returns null, never a partial result.
        if(!status.isOk())
        {
            return null;
        }
        for(INode node : nodes)
        {
            Content entry = doWrite(node, options, status);
            if(!status.isOk())
            {
                return null;
            }
            // Nodes that produce nothing are dropped, and no Content is made until the first real
            // entry. With no writable nodes the method returns null, not an empty Content.
            if(entry != null && !entry.isEmpty())
            {
                if(content == null)
                {
                    content = new Content();
                }
                content.add(entry);
            }
        }
        return content;
    }


    /**
     * Walks the parent's children in depth-first order. ListDataNode and ListSchemaNode children
     * are recursed into and are never returned themselves. A child that fails
     * options.shouldBeWritten is skipped along with its whole subtree.
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options,
      OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions()
          .isWriteAllVariants(), status))
        {
            if(!status.isOk())
            {
                // On failure the nodes gathered so far are returned, and callers must check status
                // before using them.
                return children;
            }
            if(!options.shouldBeWritten(child))
            {
                continue;
            }
            if((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                children.addAll(getNodesFromParent(child, options, status));
                if(!status.isOk())
                {
                    return children;
                }
                continue;
            }
            if(shallWrite(child, options, status))
            {
                children.add(child);
            }
            if(!status.isOk())
            {
                return children;
            }
        }
        return children;
    }


    /**
     * Allows it to write only ECU-PARAMETER-DEFINITION nodes to the XML 
     * document.
     * 
     * @return true, if the node may be written; false otherwise
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The shallWrite decision is passed to the asc20 hook, together with the expected node
        // class and the TYPE "AR-ELEMENT".
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE
          .shallWrite(node, ContainerDataNode.class, TYPE, options, status);
    }


    /**
     * Writes a the ECU-PARAMETER-DEFINITION node
     * 
     * @param node
     *          ECU-PARAMETER-DEFINITION node (written if type matches)
     * @param status
     *          used to return the status of the writing
     * 
     * @return Content of the node and it's children.
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index is carried into Content, so this element keeps its position among its
        // siblings.
        int desiredIndex = Helper.getDesiredIndex(node);
        Content content = new Content(TAG, desiredIndex);
        // Children are written in this order, which is the element order in the output:
        // SHORT-NAME, LONG-NAME, DESC, CATEGORY, MODULE-REFS.
        content.add(SHORT_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        content.add(LONG_NAME.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        content.add(DESC.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        content.add(CATEGORY.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        content.add(MODULE_REFS.write(node, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // Attributes are set after the children, and an empty attribute map does not keep the
        // element alive.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        if(!status.isOk())
        {
            return null;
        }
        // don't write, if xml element has no children
        return content.isEmpty() ? null : content;
    }


    /**
     * The value parameter is not read here. UUID may occur at most once: two or more values add a
     * status and return the map without UUID.
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
      OperationStatus status)
    {
        Map<String, String> attributes = new LinkedHashMap<String, String>();
        CommentedValues values = UUID.getValues(node, options, status);
        if(!status.isOk())
        {
            return attributes;
        }
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1,node));
                return attributes;
            }
            // With exactly one value, that value becomes the UUID attribute.
            attributes.put("UUID", values.getValues()[0]);
        }
        return attributes;
    }


    /**
     * Returns null for an unmapped tag, and the caller decides how to treat it.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());
    }


    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }


    /**
     * Ends the ECU-PARAMETER-DEFINITION Element. It returns a INode object for the current
     * element-node and stores it in the parent.
     * 
     * @param parser
     *          the current parser instance
     * @param xmlNode
     *          the current floating xml DOM node
     * 
     * @return an INode object that should be added to the parent
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
      OperationStatus status)
    {
        Object ret = null;
        String value = null;
        String name = null;
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        try
        {
            // TYPE from the XML wins when it is present; otherwise the default "AR-ELEMENT" is
            // used.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null)
            {
                type = TYPE;
            }
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // setValue is only attempted when the factory returned a value node. The number 1024
            // is passed through to setValue unchanged.
            if(ret instanceof IValueNode)
            {
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null)
                {
                    ((IValueNode) ret).setValue(value, 1024, status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            // Creation errors are turned into a status entry and a null result, not a thrown
            // exception.
            status.addStatus(ex.getStatus());
            return null;
        }
        // The created node, which may be null, goes through the asc20 hook, and the hook's result
        // is what gets returned.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_PARAMETER_DEFINITION.INSTANCE
          .endElement(ret, xmlNode, options, status);
    }


    /**
     * Return a list with children for reading.
     * 
     * @return a list with children for reading.
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy, so callers cannot change the shared reader map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
