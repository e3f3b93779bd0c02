package lorlara.tresos.autosar2.parser.asc430.generated.nodes.ecuc_string_param_def.ecuc_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Reader and writer for one conditional string-parameter variant. It covers default value, length
 * bounds and regular expression, and it has no state of its own.
 */
public class ECUC_STRING_PARAM_DEF_CONDITIONAL implements IGenericReader,IXSDAttributeContainer  {

		public static final ECUC_STRING_PARAM_DEF_CONDITIONAL INSTANCE = new ECUC_STRING_PARAM_DEF_CONDITIONAL();
	
		protected ECUC_STRING_PARAM_DEF_CONDITIONAL()
		{
			super();
		} 
	
		/*----------------------------------------------------------------------------*/
	
		/**
		  * The corresponding tag to the node
		  */
		
		public static final String TAG = "ECUC-STRING-PARAM-DEF-CONDITIONAL";
	
	// **********************************************************************
	// Handle attributes
	// These readers are used when reading an attribute
	// of the node
	// **********************************************************************
	
	
	// This map contains the readers for the attributes of the tag

	private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);

	static {
	    // The S and T attributes are ignored on read, so they are dropped from the model and never
	    // written back.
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

	    s_children = new HashMap<String,IGenericReader>(8);
		s_children.put("DEFAULT-VALUE",DEFAULT_VALUE.INSTANCE);
		s_children.put("MAX-LENGTH",MAX_LENGTH.INSTANCE);
		s_children.put("MIN-LENGTH",MIN_LENGTH.INSTANCE);
		s_children.put("REGULAR-EXPRESSION",REGULAR_EXPRESSION.INSTANCE);
		// VARIATION-POINT is routed to the not-supported reader, and doWrite never emits it, so
		// variant conditions do not survive a round trip.
		s_children.put("VARIATION-POINT",ASParserFactory.VARIATION_NOT_SUPPORTED);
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

	      
          
	    // Unlike the wrapper, this writer has no max-occurrence check: the content is returned as
	    // collected.
	    return content;
	}

	/**
	 * Collects all containments of type 
	 * ECUC_STRING_PARAM_DEF_CONDITIONAL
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
	        // Returns the partial list on a failed status. write checks the status right after the
	        // call and returns null.
	        if(!status.isOk()) return containments;
	    }
	    
	    return containments;
	}
	
	/*----------------------------------------------------------------------------*/

	
	/**
	 * Checks if the containment of type ECUC_STRING_PARAM_DEF_CONDITIONAL shall be added to the 
	 * parent.
	 * @param node
	 * @param options
	 * @param opStatus
	 * @return true if the containment shall be added to the parent.
	 */
    public static boolean shallWrite(INode node,WriterOptions options, OperationStatus opStatus) { 
        // Always true: the node is written whenever its children produce content.
        return true;
    }

	/*----------------------------------------------------------------------------*/

    /**
     * Create a new content object 
     * for the containment object
     * with name ECUC_STRING_PARAM_DEF_CONDITIONAL
     * @param node The containments actual data node, from which the attributes are taken
     * @param options
     * @param opStatus
     */
      
    public static Content doWrite(
            INode node, 
            WriterOptions options, 
            OperationStatus opStatus) {
        // The position comes from the node itself, so the element keeps its place among siblings
        // rather than using -1.
        int index = Helper.getDesiredIndex(node);
        Content content = new Content(TAG,index);
        // Child order is DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH, REGULAR-EXPRESSION, and the output
        // follows that order. Each step stops on the first failed status, so later children are
        // not written after an error.
        content.add(DEFAULT_VALUE.write(node,options,opStatus));
        if(!opStatus.isOk()) return null; 

        content.add(MAX_LENGTH.write(node,options,opStatus));
        if(!opStatus.isOk()) return null; 

        content.add(MIN_LENGTH.write(node,options,opStatus));
        if(!opStatus.isOk()) return null; 

        content.add(REGULAR_EXPRESSION.write(node,options,opStatus));
        if(!opStatus.isOk()) return null; 

        // A node with none of the four values set produces null, so no empty CONDITIONAL element
        // is emitted.
        return content.isEmpty() ? null : content; 
    } 


	@Override
	public IGenericReader startElement(XMLNode node,AbstractReaderOptions options, OperationStatus opStatus) {
		// Tags not in the child map give null. The case of the local name must match the keys
		// exactly.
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
		// Callers get a copy, so changes to it do not affect parsing.
		return new HashMap<String, IGenericReader>(s_children);
	}
}
