package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants.ECUC_STRING_PARAM_DEF_CONDITIONAL;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Wrapper element for the string-parameter variants. Its only child reader is the conditional
 * variant, and it has no attribute readers.
 */
public class ECUC_STRING_PARAM_DEF_VARIANTS implements IGenericReader  {

		public static final ECUC_STRING_PARAM_DEF_VARIANTS INSTANCE = new ECUC_STRING_PARAM_DEF_VARIANTS();
	
		protected ECUC_STRING_PARAM_DEF_VARIANTS()
		{
			super();
		} 
	
		/*----------------------------------------------------------------------------*/
	
		/**
		  * The corresponding tag to the node
		  */
		
		public static final String TAG = "ECUC-STRING-PARAM-DEF-VARIANTS";
	
	// **********************************************************************
	// Handle children
	// This block implements reading of subelements(childs) like aggregations 
	// **********************************************************************
	
	
	// This is the map contains the exit handlers for children of the tag.
	
	private static final Map<String,IGenericReader> s_children;

	static {

		// 2 is the initial size of the aggregateMap. It may need to grow if more
		// than two children exists.
	    s_children = new HashMap<String,IGenericReader>(2);
		// The key is the child's TAG constant, so renaming that tag keeps this lookup in step.
		s_children.put(ECUC_STRING_PARAM_DEF_CONDITIONAL.TAG,ECUC_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);
	}



	/**
	 * Main entry point for writing the model into the xml element of this type.
	 * @param parent The parent node, from which the data shall be taken.
	 * @param options
	 * @param opStatus
	 */
	public static Content write( INode parent,WriterOptions options, OperationStatus opStatus)
	{
	    Content content = null;
	    List<INode> nodes = getNodesFromParent(parent,options,opStatus);
	    if(!opStatus.isOk()) return null;
	    
	    for (INode node : nodes) {
	        Content c = doWrite(node,options,opStatus);
	        if(!opStatus.isOk()) return null;
	        if(c != null && !c.isEmpty()) {
	            if(content == null) content = new Content();
	            content.add(c);
	        }
	    }

	      
          
	    // At most one VARIANTS wrapper is allowed per parent. More than one entry records a
	    // max-occurrence status and returns null instead of partial output.
	    if(content != null && (content.length() > 1) ) {
            opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }
	    return content;
	}

	/**
	 * Collects all containments of type 
	 * ECUC_STRING_PARAM_DEF_VARIANTS
	 * from the 
	 * parent 
	 * and returns them as a list of INodes
	 *
	 * @param node
	 * @return the list of all containments
	 */
  
	public static List<INode> getNodesFromParent(INode node, WriterOptions options, OperationStatus status)
	{
	    List<INode> containments = new ArrayList<INode>();
	    for (INode containment : new INode[]{node}) {
	        if (shallWrite(containment,options,status)) {
	            containments.add(containment);
	        }
	        // A failed status ends collection early. The caller treats a non-ok status as failure
	        // whatever list comes back.
	        if(!status.isOk()) return containments;
	    }
	    
	    return containments;
	}
	
	/*----------------------------------------------------------------------------*/

	
	/**
	 * Checks if the containment of type ECUC_STRING_PARAM_DEF_VARIANTS shall be added to the 
	 * parent.
	 * @param node
	 * @param options
	 * @param opStatus
	 * @return true if the containment shall be added to the parent.
	 */
    public static boolean shallWrite(INode node,WriterOptions options, OperationStatus opStatus) { 
        return true;
    }

	/*----------------------------------------------------------------------------*/

    /**
     * Create a new content object 
     * for the containment object
     * with name ECUC_STRING_PARAM_DEF_VARIANTS
     * @param node The containments actual data node, from which the attributes are taken
     * @param options
     * @param opStatus
     */
      
    public static Content doWrite(
            INode node, 
            WriterOptions options, 
            OperationStatus opStatus) {
        // Index -1 means this wrapper has no preferred position among its siblings.
        int index = -1;
        Content content = new Content(TAG,index);
        // Everything inside the wrapper comes from the same node. The conditional writer reads its
        // values from it directly.
        content.add(ECUC_STRING_PARAM_DEF_CONDITIONAL.write(node,options,opStatus)); 
        if(!opStatus.isOk()) return null; 

        // An empty wrapper becomes null, so a parameter with no string content writes no VARIANTS
        // tag.
        return content.isEmpty() ? null : content; 
    } 


	@Override
	public IGenericReader startElement(XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		return s_children.get(node.getLocalName());
	}
	
	/*----------------------------------------------------------------------------*/

	@Override
	public Object endElement(IXMLParser reader, XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		return null;
	}

	/*----------------------------------------------------------------------------*/

	public Map<String, IGenericReader> getChildReaders() {
		// A defensive copy, so the static reader table stays unchanged.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
