/*
 * Reads and writes the AUTOSAR root element, held in the data model as a ContainerDataNode of type
 * AUTOSAR. write collects candidate nodes with getNodesFromParent, which flattens list nodes and
 * keeps only the nodes that shallWrite accepts. write then serialises each node with doWrite and
 * requires exactly one non-empty result. doWrite writes ADMIN-DATA and then AR-PACKAGES, and adds
 * XSD attributes from the asc480 hook. On the read side, s_children and s_attributes choose
 * readers, and endElement builds the container node from the element's NAME, TYPE and VALUE
 * attributes.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.autosar.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.autosar.AR_PACKAGES;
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
import java.util.List;
import java.util.Map;

@Customized
public class AUTOSAR
    implements IGenericReader, IXSDAttributeContainer
{
    public static final AUTOSAR INSTANCE = new AUTOSAR();

    public static final String TAG = "AUTOSAR";
    /**
     * CLASS and TYPE are used by endElement to create nodes, and TYPE is also what shallWrite
     * requires, so nodes read in are matched again on write.
     */
    public static final Class<? extends INode> CLASS = ContainerDataNode.class;
    public static final String TYPE = "AUTOSAR";

    protected AUTOSAR() { }

    /**
     * Entries that are null or empty are skipped, so only non-empty AUTOSAR elements count. For
     * example, two filled AUTOSAR containers under one parent give length 2 and a
     * maximum-occurrence entry, while none gives a minimum-occurrence entry. content stays null
     * until the first kept entry.
     */
    public static Content write(INode parent,
                                WriterOptions options,
                                OperationStatus status) 
    {
        Content content = null;
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }
        
        for (INode node : nodes) 
        {
            Content entry = doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            
            if ((entry == null) || (entry.isEmpty()))
            {
                continue;
            }
            
            if (content == null)
            {
                content = new Content();
            }
            
            content.add(entry);
        }
        
        int minOccurence = 1;
        int maxOccurence = 1;
        
        if ((content == null) || (content.length() < minOccurence))
        {
            status.addStatus(ParserOperationStatus.
            		VIOLATED_MIN_OCCURENCE_ATTRIBUTE(TAG, minOccurence, parent));
            return null;
        }
        else if ((content != null) && (content.length() > maxOccurence))
        {
            status.addStatus(ParserOperationStatus.
            		VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, maxOccurence, parent));
            return null;
        }
        
        return content;
    }

    /**
     * Children refused by options.shouldBeWritten are dropped, together with anything beneath
     * them. ListDataNode and ListSchemaNode children are not kept themselves but are searched
     * recursively, so their matching descendants join a single flat list. On a failed status the
     * partial list is returned, and write discards it by checking status.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status) 
    {
        List<INode> children = new ArrayList<INode>();
        
        for(INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) 
        {
            // Checked at the top of each pass to catch a failure left by getChildren or by the
            // previous child.
            if (!status.isOk())
            {
                return children;
            }
            
            if (!options.shouldBeWritten(child))
            {
                continue;
            }
            
            if ((child instanceof ListDataNode)||
                (child instanceof ListSchemaNode)) 
            {
                children.addAll(getNodesFromParent(child, options, status));
                
                if (!status.isOk())
                {
                    return children;
                }
                
                continue;
            }

            if (shallWrite(child, options, status))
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
     * A node qualifies only if it is a ContainerDataNode and its node type equals TYPE.
     */
    public static boolean shallWrite(INode node, 
                                     WriterOptions options,
                                     OperationStatus status) 
    {
        return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());

    }
       
    /**
     * The order of the write calls sets the output order: ADMIN-DATA comes before AR-PACKAGES. An
     * empty result is returned as null, so write skips it.
     */
    public static Content doWrite(INode node, 
                                  WriterOptions options,
                                  OperationStatus status) 
    {        
        int desiredIndex = -1;
        Content content = new Content(TAG, desiredIndex);
        
        content.add(ADMIN_DATA.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }

        content.add(AR_PACKAGES.write(node, options, status));

        if (!status.isOk())
        {
            return null;
        }
 
        // Attributes are set after the children are written. A null value is passed because the
        // container carries no text of its own.
        content.setAttributes(getXSDAttributes(node, null, options, status));
        
        if (!status.isOk())
        {
            return null;
        }

        return content.isEmpty() ? null : content;
    }
    
    public static Map<String, String> getXSDAttributes(final INode parent,
                                                       final String value,
                                                       final WriterOptions options,
                                                       final OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc480.customizing.hooks
            .nodes.AUTOSAR.INSTANCE.getXSDAttributes(parent, value, options, status);
    }
    /**
     * The S and T attributes on the AUTOSAR element are ignored.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes 
        = new HashMap<String, IXSDAttributeReader>(2);

    static 
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * ADMIN-DATA and AR-PACKAGES get their own readers, FILE-INFO-COMMENT and INTRODUCTION are
     * ignored, and any other child tag gives null from startElement.
     */
    private static final Map<String, IGenericReader> s_children 
        = new HashMap<String, IGenericReader>(8);

    static 
    {
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
        s_children.put("FILE-INFO-COMMENT", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);

    }

    public IGenericReader startElement(final XMLNode xmlNode,
                                       final AbstractReaderOptions options,
                                       final OperationStatus status)
    {
        return s_children.get(xmlNode.getLocalName());

    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName,
                                              final XMLNode xmlNode,
                                              final AbstractReaderOptions options,
                                              final OperationStatus status) 
    {
        return s_attributes.get(attrName);
    }

    /**
     * NAME is optional and gives a null name when absent, and TYPE defaults to TYPE when missing.
     * The VALUE attribute is applied only if the created node is an IValueNode. An
     * InvalidOperationException from node creation has its status merged into status, and null is
     * returned.
     */
    public Object endElement(final IXMLParser parser,
                             final XMLNode xmlNode,
                             final AbstractReaderOptions options,
                             final OperationStatus status) 
    {
        Object ret = null;

        String name = null;
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }

        INode node; 

        try 
        {
            String type = xmlNode.getAttribute("TYPE");
            if(type == null)
            {
                type = TYPE;
            }

            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          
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
        
        return ret;
    }

    /**
     * Returns a copy, so callers cannot change the shared static map.
     */
    public Map<String, IGenericReader> getChildReaders() 
    {
        return new HashMap<String, IGenericReader>(s_children);
    }
}
