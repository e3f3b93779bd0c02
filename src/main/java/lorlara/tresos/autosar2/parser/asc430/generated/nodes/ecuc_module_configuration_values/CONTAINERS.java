/*
 * Reads and writes the CONTAINERS XML element. On reading, startElement passes each
 * ECUC-CONTAINER-VALUE child to that element's shared reader, and endElement returns nothing for
 * CONTAINERS itself. On writing, getNodesFromParent takes the parent node itself as the only
 * candidate. doWrite then wraps whatever ECUC_CONTAINER_VALUE.write produces from that node in a
 * CONTAINERS element, and write passes the result through a sort hook before returning it. After
 * each call the shared OperationStatus is checked, and the method returns null as soon as it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Auto-generated class
 */

@Customized
public class CONTAINERS implements IGenericReader
{


//// static generated code
	/**
	* Returns the singleton instance of this reader
	*/
	public static final CONTAINERS INSTANCE = new CONTAINERS();
	
	/**
	 * Element name used for the written Content and in the max-occurrence error report.
	 */
	public static final String TAG = "CONTAINERS";
	
	/**
	* Default constructor
	*/
	protected CONTAINERS() 
	{
		super();
	}

	/**
	* Enumeration of all child readers.
	*/
	private static final Map<String,IGenericReader> s_children = new HashMap<String,IGenericReader>(2);
	
	static 
	{
	    // This is the only child reader, so startElement returns null for every other local name.
	    s_children.put(lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE.TAG,lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE.INSTANCE);
	
	}
	/**
	 * Write dummy
	 */
 
    public static Content write(INode parent, WriterOptions options, OperationStatus status)
    {
        Content content = null;
        Content entry = null;
        // getNodesFromParent iterates a one-element array and shallWrite always answers true, so
        // this list holds exactly the parent node.
        List<INode> nodes = getNodesFromParent(parent, options, status);
        if (!status.isOk())
        	return null;
        
        //normal case
        for (INode node : nodes)
    	{
        	entry = doWrite(node, options, status);
        	if (!status.isOk())
        		return null;
        	// Null and empty entries are skipped, so content stays null when the node yields
        	// nothing to write.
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
	        // More than one entry is reported as exceeding the limit of 1, and the result is
	        // dropped.
	        if (content.length() > 1)
	        {
	        	status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
	        	return null;
	        }
        }
       
        // This line is also reached when content is still null, so the sort hook receives null
        // when nothing was produced.
        content = lorlara.tresos.autosar2.parser.asc413.customizing.hooks.nodes.CONTAINERS.INSTANCE.sort(content, options, status);
        return content;
    }
 
    /**
     * gets all nodes to be written
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
    {
        List<INode> children = new ArrayList<INode>();
        
        // Wrapping the parent in an array makes the node itself the candidate, not its children.
        for (INode child: new INode[]{parent})
        {
            if (shallWrite(child, options, status))
            {
                children.add(child);
            }
            
            if (!status.isOk())
                return children;
        }
        
        return children;
    }

    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
    {

        // Every node qualifies.
        return true;
    }
    
    /**
     * Write dummy
     */
    @SuppressWarnings("unchecked")
    public static Content doWrite(INode parent, WriterOptions options, OperationStatus status)
    {
        
        // The index is fixed here, unlike ECUC_CONTAINER_VALUE.doWrite, which takes it from
        // Helper.getDesiredIndex.
        int desiredIndex = -1;
        Content content = new Content(TAG,desiredIndex);
        
        // All container values written from this node become the children of one CONTAINERS
        // element.
        content.add(lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_module_configuration_values.containers.ECUC_CONTAINER_VALUE.write(parent, options, status));
        if (!status.isOk())
            return null;
        
        // An element without children becomes null, which write then skips.
        return content.isEmpty() ? null : content;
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
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
			OperationStatus status) 
	{

		// No object is produced for this element itself.
		return null;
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
