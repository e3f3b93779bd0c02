package lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_value_collection.ecuc_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc403.generated.nodes.ecuc_module_configuration_values_ref_conditional.ECUC_MODULE_CONFIGURATION_VALUES_REF;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class is a reader for ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL.
 */
public class ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL implements IGenericReader, IXSDAttributeContainer {
    
	// Indentifier
    public static final ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL INSTANCE = new ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL();
    /**
     * Element name used both as the content tag in doWrite and as the key this reader is
     * registered under by its parent.
     */
    public static final String TAG = "ECUC-MODULE-CONFIGURATION-VALUES-REF-CONDITIONAL";

    // Attributes reader for writer
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // Both attributes are mapped to IGNORE_ELEMENT so they are consumed without effect; any
        // other attribute name yields null from startAttribute.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);	// S attribute is only for userfriendly reason and shall be ignored
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);	// T attribute is only for userfriendly reason and shall be ignored
    }
 
    // Elements reader for writer
    private static final Map<String, IGenericReader> s_children;
    static {
        // Keys are XML local names matched in startElement; a tag not listed here returns null,
        // which lets parsing continue into its children.
        s_children = new HashMap<String, IGenericReader>(2);
        s_children.put("ECUC-MODULE-CONFIGURATION-VALUES-REF",		ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE);
        // A VARIATION-POINT child is routed to VARIATION_NOT_SUPPORTED, so conditional variants
        // are not read through this element.
        s_children.put("VARIATION-POINT",							ASParserFactory.VARIATION_NOT_SUPPORTED);
    }
    
    
    /**
     * Hidden constructor for singleton
     */
    protected ECUC_MODULE_CONFIGURATION_VALUES_REF_CONDITIONAL()
    {
        // nothing to do
    }

    
    /**
     * Writes into parent adds all children.
     * 
     * @param parent  node
     * @return generated Content
     */
    public static Content write(INode 	parent, 
    							WriterOptions options, 
    							OperationStatus status) 
   	{
        Content ret = null;

        // Collects every matching node below parent, descending through list nodes, so one call
        // can emit many sibling elements.
        List<INode> selfNodes = getNodesFromParent(parent, options, status);
        if(!status.isOk())
        	return null;
        
        // generate content of all found nodes
        for(INode next : selfNodes) 
		{
           	// perform write
            Content child = doWrite(next, options, status);

            // Any failure in one child aborts the whole write and discards content already built
            // for earlier siblings.
            if(!status.isOk())
            	return null;

            // is there content?
           	if(child != null && !child.isEmpty()) 
           	{
               	// first entry
               	if(ret == null) {
                   	// Created lazily so that a parent with no non-empty children gets null rather
                   	// than an empty wrapper.
                   	ret = new Content();
               	}
               	// add data
               	ret.add(child);
           	}
       	}
       	// Null when nothing was written; callers add the result to their own content. Unlike DESC
       	// and LONG-NAME there is no max-occurrence check here.
       	return ret;
    }
    
    
    /**
     * Search for all nodes related to this content 
     * @param parent
     * @param options
     * @return
     */
    public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
	{
		// Results keep the order returned by Helper.getChildren, depth-first through nested lists.
		List<INode> ret = new ArrayList<INode>();
		
		// search over all tag names
		for(INode node : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) 
		{
			// Checked before each node because the previous iteration's recursion or shallWrite
			// may have set an error.
			if(!status.isOk())
				return ret;
			
			// check for shortname handling option
			if(!options.shouldBeWritten(node)) 
				continue;
			
           	// subselection
          	if(node instanceof ListDataNode || node instanceof ListSchemaNode)
			{
              	// perform more indepth search
             	ret.addAll(getNodesFromParent(node, options, status));
              	// Returns the partial list gathered so far; write checks status and discards it.
              	if(!status.isOk())
              		return ret;
			}
           	else 
           	{
	           	// Waiting a INode as parent
	           	// Search all nodes which can be objects to self
	           	// Check if node is needed
                if(shallWrite(node, options, status))
                    ret.add(node);
	           	
	           	// Status is checked after shallWrite because that hook takes the status and may
	           	// report an error.
	           	if(!status.isOk())
	           		return ret;
            }
	    }
				
		// Empty list when parent has no writable children; write then returns null.
		return ret;		
	}
   
    
    /**
     * Fill in parameter to set.
     * 
     * @param node		with some data
     * @return true if self must be created in XML file
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) 
	{
		// Defaults to writing every node; only the custom-code hook below can filter nodes out.
		boolean ret = true;
		
		/**PLACE_YOUR_CUSTOM_CODE_BETWEEN(shallWrite)**/

		return ret;
	}
    
    
    /**
     * perform the write and return the content or null if the content is empty.
     * 
     * @param node  node
     * @return the content or null if it is empty
     */
    public static Content doWrite(INode 		node, 
    							   WriterOptions options, 
    							   OperationStatus status) 
   	{
		// Get the desired prefix option (::suif::DESIREDPREFIX)
		int desiredindex = Helper.getDesiredIndex(node);

        // create temporary content for this node. It is only added if it is not empty.
       	Content ret = new Content(TAG, desiredindex);
       	
       	// select children handling per type of node
       	
       	{ /* Element: ECUC_MODULE_CONFIGURATION_VALUES_REF.INSTANCE
        	*  shall be generated 
        	* 
        	* Occurences: 1 
        	* 
        	*/

        	ret.add(ECUC_MODULE_CONFIGURATION_VALUES_REF.write(node, options, status));
        	// On failure the partially filled element is dropped entirely rather than written
        	// half-complete.
        	if(!status.isOk())
        		return null;
    	}
       	
       	// if there are no contents, the empty xml should be removed.
       	return ret.isEmpty() ? null : ret;
    }
    
    
    /**
     * enter new startElement handler. <br>
     *
     * @param xmlnode  node to check
     * @return the new reader or null. Null will continue to parse all children.
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status)
    {
    	// Lookup by local name only, so a namespace prefix on the child tag does not affect
    	// dispatch.
    	return s_children.get(xmlnode.getLocalName());
    }


    /**
    * enter new startAttribute handler. <br>
    *
    * @param xmlnode  node to check
    * @return the new reader or null. Null will continue to parse all attributes.
    */
	@Override
	public IXSDAttributeReader startAttribute(String nameSpace, XMLNode xmlnode,
			                                  AbstractReaderOptions options, OperationStatus status) 
	{
		// The attribute name arrives in nameSpace; only "S" and "T" resolve to a reader.
		return s_attributes.get(nameSpace);
	}
	
	
    /**
     * Rebuild the object from stream content. This is the end handler. <br>
     *
     * @param parser 	parser can be used to get all information of this element
     * @param xmlnode  	node to check of this element
     * @return ref the current modified object or null
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlnode, AbstractReaderOptions options, OperationStatus status)
    {
        // Nothing is rebuilt for this element itself; its data is handled by the child readers.
        return null;
    }

 
   /**
    * this has to be defined if any attribute of this node is not derived from another attribute group. 
    * Important is to map all the Attributes  from Attributegroup with associated the ASName but not the 
    * name space of the attributes. This is needed for cros reference update.
    * 
    * @return all subattributes out of attribute group
    */
    public Map<String, IGenericReader> getChildReaders()
    {
        // Returns a copy so callers cannot modify the shared static child map.
        return new HashMap<String, IGenericReader>(s_children);
    }
}
