package lorlara.tresos.autosar2.parser.asc32.generated.nodes.param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.common_configuration_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.config_parameter.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc32.generated.attribs.string_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.common_configuration_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc32.generated.nodes.identifiable.LONG_NAME;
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

/**
 * Reader and writer for STRING-PARAM-DEF elements.
 *
 * Hook:
 *    reading:         This can be used to read possible attributes.
 *    writing:         Is used to determine whether a node should be written
 *                     or not and for adding attributes
 *
 */
@Customized
public class STRING_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Convenience.
     */
    public final static STRING_PARAM_DEF INSTANCE = new STRING_PARAM_DEF();
    /** Node tag. */
    public final static String TAG = "STRING-PARAM-DEF";
    /** Node class created for this element. */
    public final static Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
    /** Default node type created for this element. */
    public final static String TYPE = "STRING";
    /** Attributes this reader may read. */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
    /**
     * Attributes named here are accepted while reading; any other attribute name makes
     * startAttribute return null. S and T are accepted but ignored, so only UUID reaches the data
     * model.
     */
    static
    {
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("UUID", UUID.INSTANCE);
	 	
    }
    /** Child tags this reader may read. */
    private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
    /**
     * The child elements a STRING-PARAM-DEF may contain, keyed by local name. startElement returns
     * null for any tag missing here. INTRODUCTION is accepted but ignored, and it has no writer in
     * doWrite, so it never round-trips.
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
        s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
        s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
        s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /** Protected! */
    protected STRING_PARAM_DEF()
    {
        // NOP
    }
    
    /**
     * Writes all children of the given parent (assumed to have a value list)
     * to a ValueList-Content!
     * Repetitively adds the results of {@link #doWrite} to the ValueList-Content
     * and finally returns it.
     * Returns <code>null</code> if no child had to be written.
     * 
     * @param parent the node from which all children are written
     * @param options options for writing
     * @param status an OperationStatus
     * @return content of the children or <code>null</code> if
     *         there is nothing to be written
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        // ret stays null until a child produces non-empty content, so a parent whose children are
        // all filtered out or empty gets no wrapper Content at all.
        Content ret = null;
        final List<INode> children = getNodesFromParent(parent, options, status);
        // Any failure aborts the whole write with null, even if earlier children were already
        // converted; partial output is never returned.
        if (!status.isOk()) return null;
        
        for (INode child : children)
        {
            final Content childContent = doWrite(child, options, status);
            if (!status.isOk()) return null;
            
            // skip empty elements, ...
            if ((childContent == null) || childContent.isEmpty()) continue;
            
            // ... so that this will not be created unless elements exist!
            if (ret == null) ret = new Content();
            
            ret.add(childContent);
        }
        
        return ret;
    }
    
    /**
     * Returns all nodes that should be written, recursively traversing
     * all ListDataNodes/ListSchemaNodes.
     * 
     * @param parent the node from which all children nodes are requested.
     * @param options WriterOptions
     * @param status an OperationStatus
     * @return a list of all nodes that should be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> ret = new ArrayList<INode>();
        // Whether all variants or only the active one are collected is decided by the ASC writer
        // options; the same flag applies on every level of the recursion.
        final List<INode> children = Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
        if (!status.isOk()) return ret;
        
        for (INode child : children)
        {
            // The generic filter runs before the list check, so a rejected list node hides all of
            // its descendants.
            if (!options.shouldBeWritten(child)) continue;
            
            // resolve ListDataNode/ListSchemaNode
            if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
            {
                // List nodes are never written themselves; their children are flattened into this
                // result in order. For example, a list holding three string parameters yields
                // those three nodes.
                ret.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk()) return ret;
            }
            
            // standard behaviour
            else
            {
                // The status is checked after the node is possibly added, so a node accepted in
                // the same call that fails is still in the returned list; callers check the status
                // and discard the list.
                boolean write = shallWrite(child, options, status);
                if (write) ret.add(child);
                if (!status.isOk()) return ret;
            }
        }
        
        return ret;
    }
    /**
     * 
     * <p>
     * <b>Note:</b> This is a hook!
     * </p>
     * @param node INode
     * @param options WriterOptions
     * @param status OperationStatus
     * @return boolean
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {
    	// The decision is delegated to the customizing hook of the asc21 package, passing CLASS
    	// and TYPE so it can match the node against the expected kind.
    	return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
    }
    
    /**
     * Writes a STRING-PARAM-DEF node to a Content!
     * 
     * @param node the node itself
     * @param options options for writing
     * @param status an OperationStatus
     * @return the Content for this node or <code>null</code>, if Content.isEmpty()
     */
    public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
    {
        // The desired index is carried into the Content so the element keeps its original position
        // among its siblings.
        final int desIndex = Helper.getDesiredIndex(node);
        Content ret = new Content(TAG, desIndex);
        
        // Children are added in the fixed order of the schema sequence; reordering these calls
        // changes the element order in the written file.
        ret.add(SHORT_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(LONG_NAME.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(DESC.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(CATEGORY.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(ADMIN_DATA.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(LOWER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(UPPER_MULTIPLICITY.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(ORIGIN.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        
        ret.add(DEFAULT_VALUE.write(node, options, status));
        if (!status.isOk()) return null;
        
        // Attributes are set after the children, but an element holding only attributes can still
        // be dropped below if Content.isEmpty() ignores them.
        ret.setAttributes(getXSDAttributes(node, null, options, status));
        if (!status.isOk()) return null;

        // Empty elements are reported as null so that write skips them.
        return (ret.isEmpty() ? null : ret);
    }
    
    /**
     * Reads the attributes of this Element and adds these to a map which is
     * later put into the Content object.
     * 
     * @param node the node to write.
     * @param value the value of <value> or <code>null</code>
     * @param options options for writing
     * @param status an OperationStatus
     * @return a map contain the collected attributes 
     */
    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
      final Map<String, String> ret = new LinkedHashMap<String, String>(); 
        
      
       // UUID is the only attribute written; S and T are read but never emitted.
       CommentedValues cv = null;
        
       cv = UUID.getValues(node, options, status);
       if (!status.isOk()) return ret;
        
       // A missing or empty UUID value simply leaves the attribute out.
       if ((cv != null) && (cv.size() > 0))
       {
           // More than one UUID value violates the maximum occurrence of 1; the error is recorded
           // and an empty map is returned instead of picking one.
           if (cv.size() > 1)
           {
               status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
               return ret;
           }
           
           ret.put("UUID", cv.getValues()[0]);
       }

        
        return ret;
    }
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, final OperationStatus status)
    {
        // Lookup is by local name, so namespace prefixes do not affect which reader is chosen.
        return(s_children.get(xmlNode.getLocalName()));
    }
    @Override
    public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return( s_attributes.get(name) );
    }
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        INode ret = null;
        String name = null;
        // Without a NAME attribute the node is created with a null name.
        if (xmlNode.hasAttribute("NAME")) name = xmlNode.getAttribute("NAME");
        
        try
        {
            // An explicit TYPE attribute overrides the default "STRING"; the hook may replace
            // either one.
            String type = xmlNode.getAttribute("TYPE");
            if (type == null) type = TYPE;
            type = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
            if (!status.isOk()) return null;
            
            // The factory may throw InvalidOperationException, which is turned into a status entry
            // below rather than propagated.
            ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
            
            // Only value nodes take the VALUE attribute; for other node kinds it is ignored.
            if (ret instanceof IValueNode)
            {
                String value = null;
                if (xmlNode.hasAttribute("VALUE")) value = xmlNode.getAttribute("VALUE");
        
                if (value != null)
                {
                    ((IValueNode) ret).setValue(value, 1024, status);
                    if (!status.isOk()) return null;
                }
            }
        }
        catch (InvalidOperationException ioex)
        {
            status.addStatus(ioex.getStatus());
            return null;
        }
        // The hook gets the final say and may return a different object than the created node.
        return lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.STRING_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

    public Map<String, IGenericReader> getChildReaders()
    {
        // A copy is returned so callers cannot alter the shared static table.
        return( new HashMap<String, IGenericReader>(s_children) );
    }

}
