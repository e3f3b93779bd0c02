package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_parameter_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_derivation_specification.INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_derivation_specification.ECUC_QUERYS;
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
 * Reader and writer for the DERIVATION element. It holds no state, so the single INSTANCE can be
 * shared by every parse.
 */
public class DERIVATION implements IGenericReader,IXSDAttributeContainer  {

		public static final DERIVATION INSTANCE = new DERIVATION();
	
		protected DERIVATION()
		{
			super();
		} 
	
		/*----------------------------------------------------------------------------*/
	
		/**
		  * The corresponding tag to the node
		  */
		
		public static final String TAG = "DERIVATION";
	
	// **********************************************************************
	// Handle attributes
	// These readers are used when reading an attribute
	// of the node
	// **********************************************************************
	
	
	// This map contains the readers for the attributes of the tag

	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

	static {
	    // The S and T attributes are accepted but ignored, so they neither fail the parse nor
	    // reach the model.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	// **********************************************************************
	// Handle children
	// This block implements reading of subelements(childs) like aggregations 
	// **********************************************************************
	
	
	// This is the map contains the exit handlers for children of the tag.
	
	private static final Map<String,IGenericReader> s_children;

	static {

	    s_children = new HashMap<String,IGenericReader>(4);
		s_children.put("ECUC-QUERYS",ECUC_QUERYS.INSTANCE);
		s_children.put("INFORMAL-FORMULA",INFORMAL_FORMULA.INSTANCE);
		// CALCULATION-FORMULA is mapped to the variation-not-supported reader rather than to a
		// real one, and doWrite never emits it, so it is not written back out.
		s_children.put("CALCULATION-FORMULA",ASParserFactory.VARIATION_NOT_SUPPORTED);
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

	      
          
	    // getNodesFromParent yields at most the parent itself, so in practice this guard only
	    // trips if doWrite returns more than one entry. At most one DERIVATION is allowed: two
	    // entries add a max-occurrence status and return null.
	    if(content != null && (content.length() > 1) ) {
            opStatus.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
            return null;
        }
	    return content;
	}

	/**
	 * Collects all containments of type 
	 * DERIVATION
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
	    // The parent itself is the only candidate containment. The one-element array keeps the
	    // same loop shape used for repeatable elements.
	    for (INode containment : new INode[]{node}) {
	        if (shallWrite(containment,options,status)) {
	            containments.add(containment);
	        }
	        // Stops at the first failed status, returning whatever was collected so far. Callers
	        // check the status, not the list.
	        if(!status.isOk()) return containments;
	    }
	    
	    return containments;
	}
	
	/*----------------------------------------------------------------------------*/

	
	/**
	 * Checks if the containment of type DERIVATION shall be added to the 
	 * parent.
	 * @param node
	 * @param options
	 * @param opStatus
	 * @return true if the containment shall be added to the parent.
	 */
    public static boolean shallWrite(INode node,WriterOptions options, OperationStatus opStatus) { 
        // Every DERIVATION candidate is written, and no option or node state filters it out.
        return true;
    }

	/*----------------------------------------------------------------------------*/

    /**
     * Create a new content object 
     * for the containment object
     * with name DERIVATION
     * @param node The containments actual data node, from which the attributes are taken
     * @param options
     * @param opStatus
     */
      
    public static Content doWrite(
            INode node, 
            WriterOptions options, 
            OperationStatus opStatus) {
        // Index -1 is passed when there is no desired position for this element. The conditional
        // variant takes its index from the node instead.
        int index = -1;
        Content content = new Content(TAG,index);
        // Children are added in the order ECUC-QUERYS then INFORMAL-FORMULA. That order is the
        // order they appear in the output, so it must not be swapped.
        content.add(ECUC_QUERYS.write(node,options,opStatus)); 
        if(!opStatus.isOk()) return null; 

        content.add(INFORMAL_FORMULA.write(node,options,opStatus)); 
        if(!opStatus.isOk()) return null; 

        // If both children wrote nothing, null is returned, so no empty DERIVATION tag is emitted.
        return content.isEmpty() ? null : content; 
    } 


	@Override
	public IGenericReader startElement(XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		// Unknown child tags give null from this lookup, which leaves the decision to the caller's
		// handling of unmapped elements.
		return s_children.get(node.getLocalName());
	}
	
	/*----------------------------------------------------------------------------*/
	
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		return s_attributes.get(attrName);
	}

	/*----------------------------------------------------------------------------*/

	@Override
	public Object endElement(IXMLParser reader, XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		return null;
	}

	/*----------------------------------------------------------------------------*/

	public Map<String, IGenericReader> getChildReaders() {
		// Returns a copy, so callers cannot change the shared static child map.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
