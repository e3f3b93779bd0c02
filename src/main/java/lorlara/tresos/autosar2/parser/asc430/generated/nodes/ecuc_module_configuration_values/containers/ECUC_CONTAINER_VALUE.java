/*
 * Reads and writes ECUC-CONTAINER-VALUE elements, each mapped to a ContainerDataNode. On reading,
 * startElement and startAttribute route child elements and attributes to per-name readers from two
 * static tables, and endElement creates the container node from the NAME and TYPE attributes. On
 * writing, getNodesFromParent gathers the parent's children that a choice hook accepts, flattening
 * list nodes. doWrite emits one element per node by calling each child writer in a fixed sequence
 * and then attaching the UUID attribute. Whenever a call leaves the shared OperationStatus not ok,
 * the caller returns null or its partial list.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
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
 * Auto-generated class
 */

@Customized
public class ECUC_CONTAINER_VALUE implements IGenericReader, IXSDAttributeContainer
{


//// static generated code
	/**
	* Returns the singleton instance of this reader
	*/
	public static final ECUC_CONTAINER_VALUE INSTANCE = new ECUC_CONTAINER_VALUE();
	
	/**
	 * Element name used for every written Content and as the key in CONTAINERS' child reader
	 * table.
	 */
	public static final String TAG = "ECUC-CONTAINER-VALUE";
	/**
	 * The class of the corresponding native node
	 */
	public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.types.ContainerDataNode.class;
	/**
	 * The type to use, if nothing is specified in the XML file
	 */
	public static final String TYPE = "IDENTIFIABLE";
	
//// end static generated code
	/**
	 * Default constructor 
	 */
	protected ECUC_CONTAINER_VALUE()
	{
		super();
	}
	/**
	 * Enumeration of all attribute readers
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
	
	static 
	{
	    // S and T are read and discarded, UUID has its own reader, and startAttribute returns null
	    // for any other name.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("UUID", lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.INSTANCE);
		
	}

	/**
	* Enumeration of all child readers.
	*/
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(32);
	
	static 
	{
		// Keys are XML local names; each listed name is routed to its reader, and startElement
		// returns null for any other name.
		s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME.INSTANCE);
		s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
		s_children.put("DESC", lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC.INSTANCE);
		s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY.INSTANCE);
		s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
		s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
		s_children.put("INDEX", lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value.INDEX.INSTANCE);
		
		s_children.put("DEFINITION-REF", lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.DEFINITION_REF.INSTANCE);
		s_children.put("PARAMETER-VALUES", lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.PARAMETER_VALUES.INSTANCE);
		s_children.put("REFERENCE-VALUES", lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.REFERENCE_VALUES.INSTANCE);
		s_children.put("SUB-CONTAINERS", lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.SUB_CONTAINERS.INSTANCE);
		s_children.put("VARIATION-POINT", lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.VARIATION_POINT.INSTANCE);
		
		
		// child elements that are read but ignored
		s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
		// Unlike the readers above, neither of these ignored names has a matching writer in
		// doWrite.
		s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
	}
	/**
	 * Write
	 */
 
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        Content entry = null;
        // Produces one entry per accepted container node; unlike CONTAINERS.write, no occurrence
        // limit is checked here.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        	return null;
        
        //normal case
        for (INode node : nodes)
    	{
        	entry = doWrite(node, options, status);
        	if (!status.isOk())
        		return null;
        	// Nodes that produce nothing are skipped, so content stays null when every node is
        	// empty.
        	if (entry == null)
        		continue;
        	if (entry.isEmpty())
        		continue;
        	
        	if (content == null)
        		content = new Content();
        	
        	content.add(entry);
    	}
        
       // Either null or a Content holding one ECUC-CONTAINER-VALUE element for each node that
       // wrote something.
       return content;
    }
 
    /**
     * gets all nodes to be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        // The write-all-variants option is passed to Helper.getChildren, so which children appear
        // depends on that setting.
        for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
        {
            // A bad status returns the nodes gathered so far; write then sees the status and
            // returns null.
            if (!status.isOk())
                return children;
            
            // Nodes that the options exclude are skipped together with everything beneath them.
            if (!options.shouldBeWritten(child))
                continue;
            
            // List nodes are flattened: a parent holding one list node with three containers
            // yields those three containers, not the list node.
            if (child instanceof ListDataNode||child instanceof ListSchemaNode)
            {
                children.addAll(getNodesFromParent(child, options, status));
                if (!status.isOk())
                    return children;
            }
            else
            {
                if (shallWrite(child, options, status))
                {
                    children.add(child);
                }
                
                if (!status.isOk())
                    return children;
            }
        }
        
        return children;
    }

	public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
	{
	    // Acceptance is decided by a choice hook that receives this element's node class,
	    // ContainerDataNode, and its default type, IDENTIFIABLE.
	    return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CONTAINER_DATA_CHOICE.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}
    
    /**
     * Writes a single element with all of its children and attributes
     */
    @SuppressWarnings("unchecked")
    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status)
    {
        
        // Unlike CONTAINERS, the index comes from the node itself.
        int desiredIndex = Helper.getDesiredIndex(parent);
        Content content = new Content(TAG,desiredIndex);
        
        
        // Child writers run in the same sequence as the s_children entries, and each result is
        // added in turn; the first bad status abandons the whole element.
        Content shortName = lorlara.tresos.autosar2.parser.asc430.generated.attribs.referrable.SHORT_NAME.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(shortName);
        
        Content longName = lorlara.tresos.autosar2.parser.asc430.generated.nodes.multilanguage_referrable.LONG_NAME.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(longName);
        
        Content desc = lorlara.tresos.autosar2.parser.asc430.generated.nodes.identifiable.DESC.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(desc);
        
        Content category = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.CATEGORY.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(category);
        
        Content adminData = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ADMIN_DATA.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(adminData);
        
        Content annotations = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.ANNOTATIONS.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(annotations);
        
        Content index = lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_indexable_value.INDEX.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(index);
        
        // The definition reference follows the identifiable parts and precedes the parameter,
        // reference and sub-container values.
        Content definitionRef = lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.DEFINITION_REF.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(definitionRef);
        
        Content parameterValues = lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.PARAMETER_VALUES.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(parameterValues);
        
        Content referenceValues = lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.REFERENCE_VALUES.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(referenceValues);
        
        Content subContainers = lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_container_value.SUB_CONTAINERS.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(subContainers);
        
        Content variationPoint = lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value.VARIATION_POINT.write(parent, options, status);
        if (!status.isOk())
            return null;
        content.add(variationPoint);
        
        // Attributes are set after all children; null is passed as the value because this element
        // has no simple value.
        content.setAttributes(getXSDAttributes(parent, null, options, status));
        // A UUID error from getXSDAttributes is caught here, so the element is dropped.
        if (!status.isOk())
        	return null;
        
        // An empty element becomes null, which write skips.
        return content.isEmpty() ? null : content;
    }

	/**
	 * Returns the attributes of this element.
	 * 
	 * @param parent the node to write
	 * @param value the current simple type value of this schema node. Might be null for complex types.
	 * @param options the options
	 * @param status the operation status
	 */
	public static Map<String, String> getXSDAttributes(INode parent, String value, WriterOptions options,
			OperationStatus status) 
	{
		// LinkedHashMap keeps attributes in insertion order; only UUID is inserted here.
		Map<String, String> values = new LinkedHashMap<String, String>();
		int maxOccurence = 1;
		
		CommentedValues commentedValues = null;
		
		// Values come from the UUID attribute writer for this node.
		commentedValues = lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable.UUID.getValues(parent,options,status);
		
		// On error the empty map is returned, and doWrite then returns null.
		if (!status.isOk())
			return values;
		if (commentedValues != null && commentedValues.size() > 0)
		{
			// Two UUID values exceed the maximum of 1, so a violation is recorded and the map is
			// returned without UUID. Exactly one value is stored under UUID, and no values leave
			// the map empty.
			if (commentedValues.size() > maxOccurence)
			{
		    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID",maxOccurence,parent));
		    	return values;
			}
			values.put("UUID", commentedValues.getValues()[0]);
		}
		
		return values;
	}
	
//// end static generated code

	
	/**
	* {@inheritDoc}
	*/
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any name not in s_children.
		return s_children.get(node.getLocalName());
	}
	
	
	/**
	* {@inheritDoc}
	*/
	@Override
	public IXSDAttributeReader startAttribute(String attribName,XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
		// Returns null for any attribute other than S, T and UUID.
		return s_attributes.get(attribName);
	}
	
		
	/**
	* {@inheritDoc}
	*/
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
			OperationStatus status) 
	{
		Object ret = null;
		
		String name = null;
		// Without a NAME attribute, the node is created with a null name.
		if (node.hasAttribute("NAME"))
		{
			name = node.getAttribute("NAME");	
		}
		try 
		{
			// A missing TYPE attribute falls back to IDENTIFIABLE.
			String type = node.getAttribute("TYPE");
			if (type == null)
			{
			    type = ECUC_CONTAINER_VALUE.TYPE;
			}
			// The node class is always ContainerDataNode; only the type string varies.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			// Only the VALUE attribute is considered here; unlike IMPLEMENTATION_CONFIG_VARIANT,
			// the element text is not used.
			if (ret instanceof IValueNode)
			{
				String value = null;
				if (node.hasAttribute("VALUE"))
				{
					value = node.getAttribute("VALUE");
				}
				if (value != null)
				{
				    ((IValueNode)ret).setValue(value, 1024, status);
				 	if (!status.isOk())
					{
					    return null;
					}
				}
			}
			
	    } 
		catch (InvalidOperationException e) 
		{
		    // An InvalidOperationException from the factory or from setValue becomes a status
		    // entry, and null is returned.
		    status.addStatus(e.getStatus());
			return null;					
		}
		return ret;
	}
	
	/**
	* {@inheritDoc}
	*/
	public Map<String, IGenericReader> getChildReaders() 
	{
		// Returns a copy, so callers cannot change the shared reader table.
		return new HashMap<String, IGenericReader>(s_children);
	}
	

}
