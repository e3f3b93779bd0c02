/*
 * Reads and writes the CONTAINER element of the asc30 XML format as ContainerDataNode objects. For
 * writing, write gathers the parent's eligible children through getNodesFromParent, which flattens
 * list nodes and filters each node through shallWrite. doWrite then turns each node into a
 * CONTAINER Content by calling the child-element writers in a fixed order and attaching the UUID
 * attribute. For reading, the parser gets child and attribute readers from the static tables
 * through startElement and startAttribute, and endElement builds the node from the NAME, TYPE and
 * VALUE attributes. All methods share one OperationStatus and return early as soon as it is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.container.DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc30.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.PARAMETER_VALUES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.REFERENCE_VALUES;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.container.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc30.generated.nodes.identifiable.LONG_NAME;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * CONTAINER:
 * <p/>
 * ... <b>Description:</b>
 * ...
 * <pre>
 *  A container object aggregates further objects.
 * </pre>
 */
@Customized
public class CONTAINER implements IGenericReader, IXSDAttributeContainer
{

    /** The one and only instance of this class. */
    public static final CONTAINER INSTANCE = new CONTAINER();

    /** The tag of the element. */
    public static final String TAG = "CONTAINER";

    /**
     * shallWrite passes CLASS and TYPE to the choice hook, and endElement uses them as the node
     * class and as the fallback type when the element has no TYPE attribute.
     */
    public static final Class<? extends INode> CLASS    = ContainerDataNode.class;
    public static final String                 TYPE     = "IDENTIFIABLE";

    /**
     * Maps XML attribute names to readers. S and T share ASParserFactory.IGNORE_ELEMENT and UUID
     * gets its own reader, so startAttribute returns null for any other name.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);
    /**
     * Maps child tag local names to readers. The map is filled once in the static block, and
     * getChildReaders hands out only a copy of it.
     */
    private static final Map<String, IGenericReader> s_children;

    static
    {

        /* s_attributes init */
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);

        /* s_children - init */
        s_children = new HashMap<String, IGenericReader>(16);
        // HashMap order does not matter here, because doWrite calls the child writers in its own
        // fixed order.
        s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
        s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
        s_children.put("DESC", DESC.INSTANCE);
        s_children.put("CATEGORY", CATEGORY.INSTANCE);
        s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
        s_children.put("DEFINITION-REF", DEFINITION_REF.INSTANCE);
        s_children.put("PARAMETER-VALUES", PARAMETER_VALUES.INSTANCE);
        s_children.put("REFERENCE-VALUES", REFERENCE_VALUES.INSTANCE);
        s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
    }

    protected CONTAINER()
    {
        super();
    }

    /**
     * Returns null if the status fails or if no node produced non-empty content. Otherwise it
     * returns a wrapper with one CONTAINER per node, in the order of getNodesFromParent. There is
     * no occurrence limit here, unlike ECU_EXTRACT_REF.write.
     */
    public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
    {
        Content c = null;

        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        {
            return null;
        }

        for (Iterator<INode> iter = nodes.iterator(); iter.hasNext();)
        {
            INode node = iter.next();

            Content tmp = CONTAINER.doWrite(node, options, status);
            if (!status.isOk())
            {
                return null;
            }
            // The wrapper is created only for the first usable result. With three nodes where one
            // yields null, it ends up holding two parts.
            if ((null != tmp) && (!tmp.isEmpty()))
            {
                if (null == c)
                {
                    c = new Content();
                }
                c.add(tmp);
            }
        }

        return c;
    }

    /**
     * Walks the children depth-first and keeps their order. A list node is never returned itself;
     * its filtered elements take its place, so nested lists are flattened too. On a failed status
     * it returns what it has collected so far, and callers discard that after their own status
     * check.
     */
    public static List<INode> getNodesFromParent(final INode parentNode, final WriterOptions options, final OperationStatus status) 
    {
        List<INode> resultNodes = new ArrayList<INode>();
        
        for (INode child : Helper.getChildren(parentNode, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            if (! status.isOk())
            {
                return resultNodes;
            }
            
            // The options filter runs before the list check, so a list that is filtered out hides
            // all of its elements.
            if (! options.shouldBeWritten(child))
            {
                continue;
            }
            
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
                /* lists are flattened into their elements */
                resultNodes.addAll(getNodesFromParent(child, options, status));
                if (! status.isOk())
                {
                    return resultNodes;
                }
            }
            else
            {
                // Status is checked after shallWrite because the hook may record an error. A node
                // it accepted is already in the list at that point.
                if (shallWrite(child, options, status))
                {
                    resultNodes.add(child);
                }
                if (! status.isOk())
                {
                    return resultNodes;
                }
            }
        }
        
        return resultNodes;
    }

    public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        // The hook decides using the node together with this element's CLASS and TYPE.
        return CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Each child writer adds to the same Content in schema order, from SHORT-NAME to
     * SUB-CONTAINERS. Attributes are set last, and the result is null if nothing was produced.
     */
    public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
    {
        /* Compute desired index for the structural element. */
        int desiredIndex =  Helper.getDesiredIndex(node);

        Content  c =  new Content(TAG, desiredIndex);

        /***************** CHILDNODES BEGIN *****************/

        c.add(SHORT_NAME.write(node, options, status));
        // All writers share one status, so a failure in any of them drops the partly built
        // element. The writers after it are never called.
        if (!status.isOk())
        {
            return null;
        }

        c.add(LONG_NAME.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(DESC.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(CATEGORY.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(DEFINITION_REF.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(PARAMETER_VALUES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        c.add(REFERENCE_VALUES.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // SUB-CONTAINERS is written last, after the parameter and reference values of this
        // container.
        c.add(SUB_CONTAINERS.write(node, options, status));
        if (!status.isOk())
        {
            return null;
        }

        // getXSDAttributes never reads its value argument, which is why null is passed. The
        // attributes are computed after all children are written.
        c.setAttributes(getXSDAttributes(node, null, options, status));
        if (! status.isOk())
        {
            return null;
        }

        /***************** CHILDNODES END *******************/

        if (c.isEmpty())
        {
            // A container with no children and no attributes yields null, so write leaves it out.
            return null;
        }

        return c;
    }

    /**
     * A LinkedHashMap keeps attributes in insertion order. Only UUID is handled: zero values add
     * nothing and one value is stored. More than one value records a max-occurrence status and
     * returns the map without UUID.
     */
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
    {
        Map<String, String> attrs = new LinkedHashMap<String, String>();
        CommentedValues vals;

        /** Attributes: **/

        /* Attribute "UUID" */
        vals = UUID.getValues(node, options, status);
        if (! status.isOk())
        {
            return attrs;
        }
        if (vals != null && vals.size() > 0)
        {
            if (vals.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
                return attrs;
            }

            attrs.put("UUID", vals.getValues()[0]);
        }

        return attrs;
    }

    /**
     * Starts a new reader for the child. Overwrite this for customising. Overwrite this when overwriting doWrite().
     * 
     * @param rawNode
     * @param options
     * @param status (in)
     * @return the reader to use, or null.
     */
    public IGenericReader startElement(final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        // Looks up by local name, so an unknown child tag gets a null reader.
        return s_children.get(rawNode.getLocalName());
    }
    
    /**
     * Handles the attribute. Overwrite this for customising. <br>
     * 
     * @param attributeName
     * @param rawNode
     * @param options
     * @param status (in)
     * @return a reader for the attribute content.
     */
    public IXSDAttributeReader startAttribute(final String attributeName, final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        // Returns null for any attribute other than S, T or UUID.
        return s_attributes.get(attributeName);
    }

    /**
     * Aborts/ends the current element. May clean up of the child readers or its own data structure etc The return value shall be the result of the child reader.
     * 
     * @param parser (not null), the parser calling this reader
     * @param rawNode (not null), the current node (the represented tag)
     * @param options (not null), given by the client
     * @param status (in)
     * @return the parsed objects.
     */
    public Object endElement(final IXMLParser parser, final XMLNode rawNode, final AbstractReaderOptions options, final OperationStatus status)
    {
        // Builds the node only from the element's own attributes. This method does not touch
        // anything produced by the child readers.
        Object ret = null;
        INode tmpNode = null;

        /** attributes **/
        String name = null;

        /* attribute "NAME" */
        if (rawNode.hasAttribute("NAME"))
        {
            // NAME is optional; without it, a null name is passed to the factory.
            name = rawNode.getAttribute("NAME");
        }

        try
        {

            // Without a TYPE attribute the node type falls back to IDENTIFIABLE.
            String type = rawNode.getAttribute("TYPE");
            if (type == null)
            {
                type = TYPE;
            }

            /* create node */
            tmpNode = ASDataModelFactory.INSTANCE.<ContainerDataNode>createNode(name, CLASS, type);

            /* add value if there is place for it. */
            if (tmpNode instanceof IValueNode)
            {
                // Only the VALUE attribute is read here, not the text content. The value is stored
                // only if the created node accepts values.
                String value = null;
                if (rawNode.hasAttribute("VALUE"))
                {
                    value = rawNode.getAttribute("VALUE");
                }
                if (value != null)
                {
                    ((IValueNode)tmpNode).setValue(value, 1024, status);
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
        }
        catch (InvalidOperationException ex)
        {
            // Errors from node creation or setValue are merged into status, and the element yields
            // null.
            status.addStatus(ex.getStatus());
            return null;
        }

        ret =  (Object)tmpNode;

        return ret;
    }

    /**
     * Returns copy of the internal map.
     * 
     * @return (never null)
     */
    public Map<String, IGenericReader> getChildReaders()
    {
        // The copy lets callers change the returned map without touching the shared static table.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
