/*
 * Reads and writes the ECUC-VALUE-COLLECTION XML element and its ContainerDataNode form. On
 * reading, the parser asks startElement and startAttribute for readers, which are looked up by
 * name in two static maps, and endElement builds the node and passes it to the ECU configuration
 * hook. On writing, write collects nodes through getNodesFromParent, which flattens list nodes and
 * filters with shallWrite, and then has doWrite turn each node into an element holding its child
 * elements and UUID attribute. Every step shares one OperationStatus, and once it is no longer ok
 * the writing methods return null or a partial result.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.elements;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.ECU_CONFIGURATION;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection.ECUC_VALUES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_value_collection.ECU_EXTRACT_REF;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_VALUE_COLLECTION implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance registered as a reader; it holds no per-parse state, so one object serves
     * every element.
     */
    public final static ECUC_VALUE_COLLECTION INSTANCE = new ECUC_VALUE_COLLECTION();

    /**
     * Element name that doWrite gives to each Content it builds.
     */
    public final static String TAG = "ECUC-VALUE-COLLECTION";
    /**
     * CLASS and TYPE are used both by endElement to create nodes and by shallWrite to let the hook
     * match nodes; TYPE is also the fallback when the XML carries no TYPE attribute.
     */
    public final static Class<? extends INode> CLASS = ContainerDataNode.class;
    public final static String TYPE = "AR-ELEMENT";

    /**
     * XML attribute name to reader; S and T are consumed and ignored, and any name not in the map
     * makes startAttribute return null.
     */
    private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    /**
     * Child element local name to reader, filled once in the static block and only read
     * afterwards.
     */
    private final static Map<String,IGenericReader> s_children;

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
        s_children = new HashMap<String,IGenericReader>(16);
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
        s_children.put("ECU-EXTRACT-REF", ECU_EXTRACT_REF.INSTANCE);
        s_children.put("ECUC-VALUES", ECUC_VALUES.INSTANCE);
        // These two children are recognised but skipped, while VARIATION-POINT is routed to a
        // reader that rejects variation content.
        s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
        s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
        // Runs after the built-in entries are added, so the ECU configuration hook can extend the
        // complete map.
        ECU_CONFIGURATION.INSTANCE.addSupportedChildren(s_children);
    }

    /**
     * Protected so that INSTANCE stays the normal access path while subclasses remain possible.
     */
    protected ECUC_VALUE_COLLECTION()
    {
    }

    /**
     * Collects all child nodes of parent that shall be written
     * and writes each of them.
     * @param parent
     * @param status
     * @return A content object or null (query status for errors...)
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // Stays null until some child yields non-empty content, so a parent with no writable
        // collections produces null rather than an empty Content.
        Content ret = null;
        List<INode> childList = getNodesFromParent(parent,options,status);
        // getNodesFromParent may return a partial list on error; checking here prevents writing
        // that list.
        if(!status.isOk())
        {
            return null;
        }
        Content childContent;
        for (INode current : childList)
        {
            childContent = doWrite(current,options,status);
            if(!status.isOk())
            {
                return null;
            }
            // doWrite returns null for an element with no content; such nodes are skipped instead
            // of being added as empty elements.
            if(childContent != null && !childContent.isEmpty())
            {
                if(ret == null)
                {
                    ret = new Content();
                }
                ret.add(childContent);
            }
        }
        return ret;
    }

    /**
     * Iterates over all nodes of a given parent and returns a list of all
     * nodes shall be written. Iteration takes place over container and list
     * nodes.
     *
     * @param parent The parent node
     * @param status A status object to store occurring errors
     * @return A list of nodes that shall be written.
     */
    public static List<INode> getNodesFromParent(INode parent,
                                                 WriterOptions options,
                                                 OperationStatus status)
    {
        // Results of recursive calls are appended here, so the list keeps the order of the model's
        // children.
        List<INode> ret = new ArrayList<INode>();
        List<INode> children = Helper.getChildren(parent,
                                                  options.getAscWriterOptions().isWriteAllVariants(),
                                                  status);
        for(INode current : children)
        {
            // Checked before each child, so an error raised by Helper.getChildren stops the loop
            // before the first node.
            if(!status.isOk())
            {
                return ret;
            }
            // The filter runs before the list check, so an excluded list node also hides every
            // entry inside it.
            if(!options.shouldBeWritten(current))
            {
                continue;
            }
            // List nodes are not written themselves; their entries are lifted to this level, e.g.
            // a list holding two collections adds two nodes to ret.
            if (current instanceof ListDataNode
                || current instanceof ListSchemaNode)
            {
                ret.addAll(getNodesFromParent(current, options, status));
                if (!status.isOk())
                {
                    // Returns the partial list; callers must check status before using it.
                    return ret;
                }
            }
            else
            {
                if (shallWrite(current, options, status))
                {
                    ret.add(current);
                }
                if (!status.isOk())
                {
                    return ret;
                }
            }
        }
        return ret;
    }

    /**
     * Decides via the ECU configuration hook whether the node shall be written.
     * @param node Current node
     * @param status A status object to store occurring errors
     * @return True if the node shall be written.
     */
    public static boolean shallWrite(INode node,
                                     WriterOptions options,
                                     OperationStatus status)
    {
    	// The hook receives this class's CLASS and TYPE so it can tell whether the node is a value
    	// collection container.
    	return ECU_CONFIGURATION.INSTANCE.shallWrite(node,CLASS,TYPE,options,status);
    }

    public static Content doWrite(INode node,
                                  WriterOptions options,
                                  OperationStatus status)
    {
        // The index from Helper.getDesiredIndex is stored in the Content to position the element
        // among its siblings.
        int index = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, index);
        // Children are written in this fixed sequence, which sets their order in the output
        // element; the first failing child aborts the whole element.
        Content child = SHORT_NAME.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = LONG_NAME.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = DESC.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = CATEGORY.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = ADMIN_DATA.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = ANNOTATIONS.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = ECU_EXTRACT_REF.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        child = ECUC_VALUES.write(node,options,status);
        if(!status.isOk()){return null;}
        ret.add(child);
        // Attributes are gathered after all children, and an error here also discards the element.
        Map<String,String> attributes = getXSDAttributes(node,null,options,status);
        if(!status.isOk()){return null;}
        ret.setAttributes(attributes);
        // Returning null for an empty element lets write skip it.
        return ret.isEmpty() ? null : ret;
    }

    public static Map<String,String> getXSDAttributes(INode node,
                                                      String type,
                                                      WriterOptions options,
                                                      OperationStatus status)
    {
        // Insertion order is kept, so attributes are emitted in the order they are put.
        Map<String,String> ret = new LinkedHashMap<String,String>();
        CommentedValues values = UUID.getValues(node,options, status);
        if(!status.isOk())
        {
            return ret;
        }
        // No UUID value adds nothing; one value is copied; two or more record a max-occurrence
        // error with limit 1 and return the map without UUID, leaving doWrite's status check to
        // stop.
        if(values != null && values.size() > 0)
        {
            if(values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return ret;
            }
            ret.put("UUID", values.getValues()[0]);
        }
        return ret;
    }

    // Implementation of IGenericReader

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
                                       AbstractReaderOptions options,
                                       OperationStatus status)
    {
        // Returns null for any element name not in s_children, so the parser gets no reader for
        // unknown children.
        return s_children.get(xmlNode.getLocalName());
    }

    // Implementation of IXSDAttributeContainer

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
                                              XMLNode xmlNode,
                                              AbstractReaderOptions options,
                                              OperationStatus status)
    {
        // Unknown attribute names likewise yield null.
        return s_attributes.get(attrName);
    }

    // Implementation of IGenericReader

    /**
     * Creates the node for the finished element and passes it to the
     * ECU configuration hook.
     */
    @Override
    public Object endElement(IXMLParser parser,
                             XMLNode xmlNode,
                             AbstractReaderOptions options,
                             OperationStatus status)
    {
        Object ret = null;
        String name = null;
        // The node name comes from the NAME attribute and stays null when that attribute is
        // absent.
        if(xmlNode.hasAttribute("NAME"))
        {
            name = xmlNode.getAttribute("NAME");
        }
        INode node = null;
        try
        {
            // A TYPE attribute on the XML node overrides the default AR-ELEMENT type.
            String type = xmlNode.getAttribute("TYPE");
            if(type == null){type = TYPE;}
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            // Only value nodes take a VALUE attribute; it is set with a limit argument of 1024,
            // and a failure returns null.
            if(node instanceof IValueNode)
            {
                String value = null;
                if(xmlNode.hasAttribute("VALUE"))
                {
                    value = xmlNode.getAttribute("VALUE");
                }
                if(value != null)
                {
                    ((IValueNode)node).setValue(value,1024,status);
                    if(!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch(InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }
        ret = node;
        // The hook's return value, not the bare node, is what the parser receives.
        return ECU_CONFIGURATION.INSTANCE.endElement(ret,xmlNode,options,status);
    }

    /**
     * Returns a copy, so callers cannot alter the shared static map.
     */
    public Map<String,IGenericReader> getChildReaders()
    {
        return new HashMap<String,IGenericReader>(s_children);
    }

}
