/*
 * Writes and reads the PARAMETERS container element. To write, write takes the parent node itself
 * as the only candidate. doWrite wraps it in a PARAMETERS Content with the fixed index -1 and asks
 * nine parameter-definition writers, from ECUC_ADD_INFO_PARAM_DEF to ECUC_STRING_PARAM_DEF, to add
 * their output in turn. write then rejects a result whose length is above one. To read,
 * startElement maps each child element name to the matching reader through a static table of nine
 * entries. One OperationStatus goes through every call, and a status that is not ok ends the work
 * with null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ADD_INFO_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_BOOLEAN_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_FUNCTION_NAME_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_LINKER_SYMBOL_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_MULTILINE_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.parameters.ECUC_STRING_PARAM_DEF;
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

public class PARAMETERS implements IGenericReader
{
  /**
   * Shared instance with no fields of its own; all lookup data lives in the static map filled in
   * the static block.
   */
  public static final PARAMETERS INSTANCE = new PARAMETERS();
  
  //Constants  
  public static final String     TAG      = "PARAMETERS";
  
  //Childs  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(16);
  
  //Static  
  static
  {
    // default
    s_children.put("ECUC-ADD-INFO-PARAM-DEF",
                   ECUC_ADD_INFO_PARAM_DEF.INSTANCE);
    // The nine names registered here are the same nine types whose writers doWrite calls, so
    // reading and writing cover the same children.
    s_children.put("ECUC-BOOLEAN-PARAM-DEF",
                   ECUC_BOOLEAN_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-ENUMERATION-PARAM-DEF",
                   ECUC_ENUMERATION_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FLOAT-PARAM-DEF",
                   ECUC_FLOAT_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-FUNCTION-NAME-DEF",
                   ECUC_FUNCTION_NAME_DEF.INSTANCE);
    s_children.put("ECUC-INTEGER-PARAM-DEF",
                   ECUC_INTEGER_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-LINKER-SYMBOL-DEF",
                   ECUC_LINKER_SYMBOL_DEF.INSTANCE);
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF",
                   ECUC_MULTILINE_STRING_PARAM_DEF.INSTANCE);
    s_children.put("ECUC-STRING-PARAM-DEF",
                   ECUC_STRING_PARAM_DEF.INSTANCE);
    
  }
  
  //Constructor  
  protected PARAMETERS()
  {
  }
  
  public static Content write(INode parent,
  							  WriterOptions options,
  							  OperationStatus status)
  {
  	Content ret = null;
  	// Always a one-element list holding the parent, because shallWrite accepts every node.
  	List<INode> nodes = PARAMETERS.getNodesFromParent(parent,
  			 										  options,
  			 										  status);
  	
  	// Status may already have failed, either before this call or while gathering; nothing is
  	// written then.
  	if (status.isOk() == false)
  	{
  	  return null;
  	}
  	
  	for (INode node : nodes )
  	{
  	  Content cont = PARAMETERS.doWrite(node,
  									    options,
  									    status);
  	  
  	  // A failure reported by any of the nine child writers discards what was collected so far.
  	  if (status.isOk() == false)
      {
  	    return null;
  	  }
  	  
  	  // A null or empty result means the parent has no parameter content, so it is skipped.
  	  if (cont == null || cont.isEmpty() == true)
  	  {
  	    continue;
  	  }

  	  if (ret == null)
  	  {
  	    // Created lazily so that null, rather than an empty Content, signals nothing to write.
  	    ret = new Content();    		
  	  }
  	  
  	  ret.add(cont);
  	}
  	
  	// Example: one parent gives one doWrite result, so length() stays at 1 and ret is returned; if
  	// length() reports 2 or more, a max-occurrence violation for PARAMETERS with limit 1 is added
  	// to status and null is returned.
  	if (ret != null && ret.length() > 1) // this code protects against multiple writing
  	{    
  	  // TODO use helper
  	  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("PARAMETERS", 1,parent));
  	  return null;
  	}
  	
  	return ret;
  }
  
  public static List<INode> getNodesFromParent(INode parent,
                                               WriterOptions options,
                                               OperationStatus status)
  {
    List<INode> retval = new ArrayList<INode>();
  	// The container is written from the parent node, not from a child node, so the array holds
  	// just the parent.
  	INode[] nodes = {parent,};
  	for (INode node : nodes )
  	{
  	  boolean possibleOccurence = PARAMETERS.shallWrite(node,options,status);
  	  
  	  if (possibleOccurence == true)
  	  {
  	    retval.add(node);    		
  	  }
  	  
  	  // Checked after the add, so a node is still in the list when status fails; write tests
  	  // status before using it.
  	  if (status.isOk() == false)
      {
  	    return retval;
  	  }
  	  
  	}
  	return retval;
  }
  
  public static boolean shallWrite(INode n,
                                   WriterOptions options,
                                   OperationStatus status)
  {
    // Accepts every node; whether PARAMETERS appears is decided only by doWrite finding content.
    return true;
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status)
  {
  	// The fixed -1 is used rather than a position computed from the node, unlike elements that
  	// call Helper.getDesiredIndex.
  	int index = -1; // no index mode!
  	Content ret = new Content(PARAMETERS.TAG,index);
  	
  	//NonDefaultReader Direct Childs
    ret.add(ECUC_ADD_INFO_PARAM_DEF.write(node,
  								      	  options,
  								      	  status));
    // Every child writer receives the same parent node, not a sub-node; after each call, a failed
    // status discards everything gathered so far and returns null.
    if (status.isOk() == false)
    {
      return null;
    }
    // The nine calls run in this order, and each result is added to ret in turn.
    ret.add(ECUC_BOOLEAN_PARAM_DEF.write(node,
  								      	 options,
  								      	 status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_ENUMERATION_PARAM_DEF.write(node,
  								      		 options,
  								      		 status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_FLOAT_PARAM_DEF.write(node,
  								       options,
  								       status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_FUNCTION_NAME_DEF.write(node,
  								         options,
  								         status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_INTEGER_PARAM_DEF.write(node,
	        							 options,
	        							 status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_LINKER_SYMBOL_DEF.write(node,
	        							 options,
	        							 status));
    if (status.isOk() == false)
    {
      return null;
    }
    ret.add(ECUC_MULTILINE_STRING_PARAM_DEF.write(node,
  									              options,
  									              status));
    if (status.isOk() == false)
    {
      return null;
    }
    // This is the last writer; after it, ret holds the output of whichever of the nine produced
    // content.
    ret.add(ECUC_STRING_PARAM_DEF.write(node,
  								        options,
  								        status));
    if (status.isOk() == false)
    {
      return null;
    }

  	// default
    
    if(ret.isEmpty() == true)
    {
      // Example: if only ECUC_STRING_PARAM_DEF.write adds content, ret is returned with that
      // child; if none of the nine adds anything, null is returned and write skips this node.
      return null;
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // Child names outside the nine-entry table yield null.
    return PARAMETERS.s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status)
  {
    // Nothing is built when the element closes, so null is returned.
    return null;
  }

  /**
   * Callers can change the returned copy freely; startElement keeps reading the static map.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // just return the map (important. as a copy) of the elements   
    return new HashMap<String, IGenericReader>(PARAMETERS.s_children);
  }
  
}
