/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS wrapper element. To write, write
 * takes the parent as its only candidate from getNodesFromParent. doWrite wraps whatever
 * ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write returns in a Content carrying this tag, and
 * write rejects a result longer than one. To read, the shared INSTANCE answers startElement by
 * looking the child's local name up in a static map whose single entry leads to the conditional
 * reader. One OperationStatus is passed through every call, and each step stops with null once it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_multiline_string_param_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants.ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL;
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

public class ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS implements IGenericReader
{
  /**
   * Shared instance handed to parents' child maps; it has no fields of its own, and all lookup
   * data is static.
   */
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS INSTANCE =
      new ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS();
  
  //Constants  
  public static final String                                        TAG                =
                                                                                           "ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS";
  
  //Childs  
  private static final Map<String, IGenericReader>                  s_children         = new HashMap<String, IGenericReader>(2);
  
  //Static  
  static
  {    
    // default
    s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL",
                   ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.INSTANCE);    
  }
  
  //Constructor  
  protected ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS()
  {
  }
  
  /**
   * Writes the element for the given parent node. It returns null when there is nothing to write
   * or when status is no longer ok, so callers must treat null as "emit nothing".
   */
  public static Content write(INode parent,
  							  WriterOptions options,
  							  OperationStatus status)
  {
  	Content ret = null;
  	// The list holds the parent at most once, so the loop below runs zero or one time.
  	List<INode> nodes = ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.getNodesFromParent(parent,options,status);
  	
  	// Gathering may already have failed, or status may have been bad on entry; in both cases
  	// nothing is written.
  	if (status.isOk() == false)
  	{
  	  return null;
  	}
  	
  	for (INode node : nodes )
  	{
  	  Content cont = ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.doWrite(node,
  									                                   options,
  									                                   status);
  	  
  	  // A failure inside doWrite or the conditional writer discards anything collected so far.
  	  if (status.isOk() == false)
      {
  	    return null;
  	  }
  	  
  	  // A null or empty result is skipped, so ret stays null when nothing was written.
  	  if (cont == null || cont.isEmpty() == true)
  	  {
  	    continue;
  	  }
  	  
  	  if (ret == null)
  	  {
  	    // Created lazily so that null, not an empty Content, tells the caller there is nothing to
  	    // write.
  	    ret = new Content();  		
  	  }
  	  
  	  ret.add(cont);  		
  	}
  	
  	// Occurrence limit of one: if the collected Content reports a length above 1, a max-occurrence
  	// violation naming this tag, limit 1 and the parent is added to status, and null is returned.
  	if (ret != null && ret.length() > 1) // this code protects against multiple writing
  	{    
  	  // TODO use helper
  	  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", 1,parent));
  	  return null;
  	}
  	
  	return ret;
  }
  
  public static List<INode> getNodesFromParent(INode parent,
  			 						   WriterOptions options,
  			 						   OperationStatus status)
  {
  	List<INode> retval = new ArrayList<INode>();
  	// The wrapper is written from the parent node itself rather than from a child node, so the
  	// candidate array holds just the parent.
  	INode[] nodes = {parent,};
  	for (INode node : nodes )
  	{
  	  boolean possibleOccurence = ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.shallWrite(node,
  									                                                   options,
  									                                                   status);
  	  
  	  if (possibleOccurence == true)
  	  {
  	    retval.add(node);    		
  	  }
  	  
  	  // Checked after the add, so a node accepted by shallWrite is still returned alongside a
  	  // failed status; write checks status before it uses the list.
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
    // Accepts every node, so getNodesFromParent always returns the parent.
    return true;
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status)
  {
  	// The fixed -1 is passed to Content instead of a position taken from the node, unlike the
  	// conditional child, which asks Helper.getDesiredIndex.
  	int index = -1; // no index mode!
  	Content ret = new Content(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.TAG,
  							  index);
  	
  	//NonDefaultReader Direct Childs
    ret.add(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.write(node,
  															  options,
  															  status));
    // If the conditional writer failed, the partly built wrapper is dropped.
    if (status.isOk() == false)
    {
      return null;
    }

  	// default
    if(ret.isEmpty() == true)
    {
      // A wrapper with no child content yields null, so write skips it.
      return null;
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // Names missing from the map give null; only ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL maps
    // to a reader.
    return ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement(IXMLParser parser,
                           XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status)
  {
    // Nothing is built when the element closes, so null is returned as the result.
    return null;
  }

  /**
   * Callers may change the returned copy without altering the static map that startElement reads.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // just return the map (important. as a copy) of the elements   
    return new HashMap<String, IGenericReader>(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.s_children);
  }
}
