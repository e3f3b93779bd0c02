/*
 * Reads and writes the single-valued IMPLEMENTATION-CONFIG-VARIANT element. On reading, endElement
 * builds a VariableDataNode using a hook-supplied name, the TYPE attribute (or ENUMERATION when
 * absent) and a value taken from the VALUE attribute or the element text, which a hook may change
 * before it is stored. The attributes S and T are ignored, and no child elements are read. On
 * writing, getNodesFromParent collects the ENUMERATION variable nodes under the parent, descending
 * into list nodes. doWrite then writes each node's hook-supplied value as element text after
 * checking it against RESTRICTION, and write allows at most one result. Errors go into the shared
 * OperationStatus and stop processing with null.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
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
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auto-generated class
 */

@Customized
public class IMPLEMENTATION_CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{	
//// static generated code
	/**
	* Returns the singleton instance of this reader 
	*/
	public static final IMPLEMENTATION_CONFIG_VARIANT INSTANCE = new IMPLEMENTATION_CONFIG_VARIANT();
	
	/**
	* The tag of this xml element
	*/
	public static final String TAG = "IMPLEMENTATION-CONFIG-VARIANT";
	/**
	 * The class of the corresponding native dynamic node
	 */
	public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.types.VariableDataNode.class;
	/**
	* The type used, if nothing is specified in the XML file
	*/
	public static final String TYPE = "ENUMERATION";
		
	/**
	 * The restriction of this element
	 */
    public static final Restriction RESTRICTION = new Restriction("[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", "", -1);
    
	
	/**
	 * Default constructor
	 */
	protected IMPLEMENTATION_CONFIG_VARIANT() 
	{
		super();
	}
		
	
	/**
	 * Enumeration of all attribute readers
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap <String, IXSDAttributeReader>(2);
	
	static 
	{
		// S and T map to the ignoring reader; startAttribute returns null for any other name.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		
	}
	/**
	 * Write
	 */
 
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        Content entry = null;
        // Candidates can come from nested list nodes, so this list may hold several nodes.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        	return null;
        
        //normal case
        for (INode node : nodes)
    	{
        	entry = doWrite(node, options, status);
        	if (!status.isOk())
        		return null;
        	if (entry == null)
        		continue;
        	if (entry.isEmpty())
        		continue;
        	
        	if (content == null)
        		content = new Content();
        	
        	content.add(entry);
    	}
        
	    if (content != null)
	    {
		    // If more than one value is produced for one parent, this is reported as exceeding the
		    // limit of 1, and the whole result is dropped.
		    if (content.length() > 1)
		    {
		    	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
		    	return null;
		    }
	    }
        
       // Null when no node produced a value.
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
            // A bad status from getChildren or from an earlier recursion stops the walk, and the
            // nodes gathered so far are returned; the callers then see the status and return null.
            if (!status.isOk())
                return children;
            
            // Nodes that the options exclude are skipped together with everything beneath them.
            if (!options.shouldBeWritten(child))
                continue;
            
            // List nodes are never candidates themselves; their contents are collected
            // recursively, which flattens nested lists into one result.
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
	    // Only a VariableDataNode whose node type is ENUMERATION qualifies; because the literal is
	    // on the left, a null node type gives false.
	    return node instanceof lorlara.tresos.datamodel2.data.node.types.VariableDataNode&& "ENUMERATION".equals(node.getNodeType());
	}
    
    /**
     * Write of simple value
     */
    @SuppressWarnings("unchecked")
    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status)
    {
	    // The index is fixed here rather than taken from Helper.getDesiredIndex.
	    int desiredIndex = -1;

        Content content = new Content(TAG,desiredIndex);
        
	    CommentedValue value = getValue(parent, options, status);
	    if (!status.isOk())
		    return null;
	    // A null value leaves the element empty, so doWrite returns null and write skips the node.
	    if (value != null)
		    content.setValue(value.getValue());
        
        return content.isEmpty() ? null : content;
    }

	/**
	* Returns the value of the node and verifies it against the restriction.
	*/
	public static CommentedValue getValue(INode parent, WriterOptions options, OperationStatus status)
	{

	    // The value comes from the customizing hook, not directly from the node.
	    CommentedValue commentedValue = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(parent, options, status);
	    // Unwrapped before the status check so that a null result from the hook is tolerated.
	    String value = commentedValue != null ? commentedValue.getValue() : null;
		if (!status.isOk())
		{
			return null;
		}
		// The node's name is passed as the attribute name used in any violation report.
		verifyValue(parent,parent.getName(),value,options,status);
		if (!status.isOk())
		{
	        return null;
		}
		
		return commentedValue;
	}

	/**
	* Reports a restriction violation of the value, if validation is enabled.
	*/
	public static void verifyValue(INode parent, String attribName, String value, WriterOptions options, OperationStatus status)
	{
		//are nulls allowed
		if (value == null)
			return;

	    //is the validation enabled
		if (!options.isValidationEnabled())
		    return;
		
		// Reached only for a non-null value with validation enabled; a value RESTRICTION rejects
		// is reported with the node, name, value and restriction text.
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(parent, attribName, value, RESTRICTION.toString()));
			return ;
		}
	}

//// end static generated code
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) 
	{
		//has no child readers at all
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attribName,XMLNode node, AbstractReaderOptions options, OperationStatus status)
	{
	    
		// Returns null for every attribute other than S and T.
		return s_attributes.get(attribName);
	}
	
	/**
	 * {@inheritDoc} 
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) 
	{
	    // The name is resolved by the hook before the status check, so a hook error prevents node
	    // creation.
	    String name = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getNodeName(node, options, status);
		INode ret = null;
		
		if (!status.isOk())
		{
			return null;
		}

		try 
		{
			// A missing TYPE attribute falls back to ENUMERATION.
			String type = node.getAttribute("TYPE");
			if (type == null)
			{
			    type = IMPLEMENTATION_CONFIG_VARIANT.TYPE;
			}
			
			// The node class is always VariableDataNode; only the type string varies.
			ret = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			if (ret instanceof IValueNode)
			{
			    String value = null;
			    // The VALUE attribute takes precedence over the element text: with VALUE="X" and
			    // text Y, the raw value is X.
			    if (node.hasAttribute("VALUE"))
			    {
			        value = node.getAttribute("VALUE");
			    }
			    else 
			    {
			        value = node.getContent();
			    }
			    

			    
			    // The hook may replace or clear the raw value before it is stored.
			    value = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.IMPLEMENTATION_CONFIG_VARIANT.INSTANCE.getValue(node, value, options, status);
			    if (!status.isOk())
			    {
			        return null;
			    }
			    
			    // A null value leaves the node without a value.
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
		    // Failures from the factory or from setValue become status entries instead of
		    // propagating.
		    status.addStatus(e.getStatus());
			return null;					
		}
		
		return ret;
	}
	
}
