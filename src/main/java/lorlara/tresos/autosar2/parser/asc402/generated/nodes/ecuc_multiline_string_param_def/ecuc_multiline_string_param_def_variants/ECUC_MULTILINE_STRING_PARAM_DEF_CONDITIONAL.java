/*
 * Writes and reads the ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL element inside the variants
 * wrapper, using the same parent node the wrapper received. doWrite asks the DEFAULT_VALUE,
 * MAX_LENGTH, MIN_LENGTH and REGULAR_EXPRESSION writers, in that fixed order, to fill a Content
 * tagged with this element's name and indexed by Helper.getDesiredIndex. For reading, one static
 * map routes child element names to those four readers plus a VARIATION-POINT entry. A second
 * static map routes the attributes S and T to ASParserFactory.IGNORE_ELEMENT. One OperationStatus
 * is threaded through all calls, and any failure aborts with null.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_multiline_string_param_def.ecuc_multiline_string_param_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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
 * Implements IXSDAttributeContainer besides IGenericReader, which is why it has startAttribute and
 * an attribute map that the variants wrapper lacks.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL implements
                                                        IGenericReader,
                                                        IXSDAttributeContainer
{
  public static final ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL INSTANCE       =
                                                                                     new ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL();
  
  //Constants  
  public static final String                                      TAG            =
                                                                                     "ECUC-MULTILINE-STRING-PARAM-DEF-CONDITIONAL";
  
  //Attributes  
  private static final Map<String, IXSDAttributeReader>           s_attributes   = new HashMap<String, IXSDAttributeReader>(2);
  
  //Childs  
  private static final Map<String, IGenericReader>                s_children;
  
  //Static  
  static
  {
    // Only these two attribute names get a reader, and both map to the same ignore entry.
    ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.s_attributes.put("S",
                                                                 ASParserFactory.IGNORE_ELEMENT);
    ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.s_attributes.put("T",
        														 ASParserFactory.IGNORE_ELEMENT);
    
    // default
    s_children = new HashMap<String, IGenericReader>(8);
    // The readers for the four content children come from the
    // ecuc_abstract_string_param_def_content package, and doWrite writes exactly these four.
    s_children.put("DEFAULT-VALUE",
                   DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH",
                   MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH",
                   MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION",
                   REGULAR_EXPRESSION.INSTANCE);
	// VARIATION-POINT maps to ASParserFactory.VARIATION_NOT_SUPPORTED rather than to a content
	// reader, and doWrite never writes one.
	s_children.put("VARIATION-POINT",
                   ASParserFactory.VARIATION_NOT_SUPPORTED);
  }
  
  //Constructor  
  protected ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL()
  {
  }
  
  public static Content write(INode parent,
  							  WriterOptions options,
  							  OperationStatus status)
  {
  	Content ret = null;
  	// Always a one-element list holding the parent, because shallWrite accepts every node.
  	List<INode> nodes = ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.getNodesFromParent(parent,
  																					   options,
  																					   status);
  	// Abort before writing if gathering the nodes left status not ok.
  	if (status.isOk() == false)
  	{
  	  return null;
  	}
  	
  	// At most one node, the parent, reaches this loop.
  	for (INode node : nodes )
  	{
  	  Content cont =
  	      ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.doWrite(node,
  												              options,
  												              status);
  	  
  	  // A failure in any of the four child writers ends the whole write with null.
  	  if (status.isOk() == false)
      {
  	    return null;
  	  }
  	  
  	  // A null or empty result from doWrite means this node has nothing to emit.
  	  if (cont == null || cont.isEmpty() == true)
  	  {
  		continue;
  	  }
  	  
  	  if (ret == null)
  	  {
  	    // Created only once there is content, so null keeps meaning nothing to write.
  	    ret = new Content();    		
  	  }
  	  
  	  ret.add(cont);
  	  
  	}
  	
  	// Unlike the variants wrapper, no occurrence limit is checked here; with a single candidate
  	// node, ret.add runs at most once.
  	return ret;
  }
  
  public static List<INode> getNodesFromParent(INode parent,
  			 						 WriterOptions options,
  			 						 OperationStatus status)
  {
  	List<INode> retval = new ArrayList<INode>();
  	// The candidate array holds just the parent, because this element's data is read from the same
  	// node as its wrapper.
  	INode[] nodes = {parent};
  	for (INode node : nodes )
  	{
  	  boolean possibleOccurence =
  	      ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.shallWrite(node,
  											                         options,
  											                         status);
  	  
  	  if (possibleOccurence == true)
  	  {
  	    retval.add(node);    		
  	  }
  	  
  	  // Checked after the add, so the caller must test status before using the list.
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
  	// Accepts every node, so whether the element appears depends only on doWrite finding content.
  	return true;
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status)
  {
  	// The position comes from Helper.getDesiredIndex for this node, where the wrapper passes a
  	// fixed -1.
  	int index = Helper.getDesiredIndex(node);
  	
  	Content ret =
  	    new Content(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.TAG, index);
  	
  	//NonDefaultReader Direct Childs
  	//DEFAULT-VALUE
    ret.add(DEFAULT_VALUE.write(node,
  							    options,
  							    status));
    // Each child writer runs only if all earlier ones left status ok; a failure in MAX_LENGTH, for
    // instance, drops the DEFAULT-VALUE content already added and returns null.
    if (status.isOk() == false)
    {
      return null;
    }
    
  	//MAX-LENGTH
    ret.add(MAX_LENGTH.write(node,
  							 options,
  							 status));
    if (status.isOk() == false)
    {
      return null;
    }
    
  	//MIN-LENGTH
    ret.add(MIN_LENGTH.write(node,
  							 options,
  							 status));
    if (status.isOk() == false)
    {
      return null;
    }
    
  	//REGULAR-EXPRESSION
    ret.add(REGULAR_EXPRESSION.write(node,
  								     options,
  								     status));
    if (status.isOk() == false)
    {
      return null;
    }

  	// default
    if(ret.isEmpty() == true)
    {
      // Example: if only MAX_LENGTH.write produces content, ret holds that one child and is
      // returned; if none of the four do, ret is empty and null comes back, so CONDITIONAL.write
      // also returns null for this node.
      return null;
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // Child names not registered in the static block return null.
    return ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.s_children.get(xmlNode.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String attrName,
                                            XMLNode parent,
                                            AbstractReaderOptions options,
                                            OperationStatus status)
  {
    // Exact-name lookup in s_attributes, which is filled only in the static block; names other
    // than S and T get null.
    return ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.s_attributes.get(attrName);        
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
   * The copy lets callers change the map without affecting the table startElement reads.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // just return the map (important. as a copy) of the elements   
    return new HashMap<String, IGenericReader>(ECUC_MULTILINE_STRING_PARAM_DEF_CONDITIONAL.s_children);
  }
}
