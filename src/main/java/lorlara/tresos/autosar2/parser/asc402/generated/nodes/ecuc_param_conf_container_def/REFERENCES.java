/*
 * Writes and reads the REFERENCES container element. write treats the parent node as its single
 * candidate. doWrite wraps the output of five reference-definition writers in a REFERENCES Content
 * with the fixed index -1, and write refuses a result whose length exceeds one. To read,
 * startElement resolves child names through a static table that starts with five entries and is
 * then passed to the AS31 REFERENCES hook. Because of that hook, the read side may accept more
 * children than doWrite writes. All calls share one OperationStatus and end with null once it is
 * not ok.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references.ECUC_CHOICE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references.ECUC_FOREIGN_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references.ECUC_INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references.ECUC_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.references.ECUC_SYMBOLIC_NAME_REFERENCE_DEF;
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

@Customized
public class REFERENCES implements IGenericReader
{
  /**
   * Shared instance with no fields of its own; the lookup table is static.
   */
  public static final REFERENCES INSTANCE = new REFERENCES();
  
  //Constants  
  public static final String     TAG      = "REFERENCES";
  
  //Childs  
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(8);
  
  //Static  
  static
  {
    // default
    s_children.put("ECUC-CHOICE-REFERENCE-DEF",
                   ECUC_CHOICE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-FOREIGN-REFERENCE-DEF",
                   ECUC_FOREIGN_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-INSTANCE-REFERENCE-DEF",
                   ECUC_INSTANCE_REFERENCE_DEF.INSTANCE);
    s_children.put("ECUC-REFERENCE-DEF",
                   ECUC_REFERENCE_DEF.INSTANCE);
    // The hook call that follows runs after these five puts, so any entry it puts under one of
    // these names replaces the reader registered here, because HashMap.put keeps the latest value.
    s_children.put("ECUC-SYMBOLIC-NAME-REFERENCE-DEF",
                   ECUC_SYMBOLIC_NAME_REFERENCE_DEF.INSTANCE);

    // add children supported for AS31
    lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.REFERENCES.INSTANCE.addSupportedChildren(s_children);

  }
  
  //Constructor  
  protected REFERENCES()
  {
  }
  
  public static Content write(INode parent,
  							  WriterOptions options,
  							  OperationStatus status)
  {
  	Content ret = null;
  	// Always a one-element list holding the parent, because shallWrite accepts every node.
  	List<INode> nodes = REFERENCES.getNodesFromParent(parent,
  			 										  options,
  			 										  status);  	
  	if (status.isOk() == false)
  	{
  	  return null;
  	}
  	
  	for (INode node : nodes )
  	{
  	  Content cont = REFERENCES.doWrite(node,
  									    options,
  									    status);
  	  
  	  // A failure reported by any of the five reference writers aborts the whole write.
  	  if (status.isOk() == false)
      {
  	    return null;
  	  }
  	  
  	  // A null or empty result means there is no reference content, so it is skipped.
  	  if (cont == null || cont.isEmpty() == true)
  	  {
  	    continue;
  	  }
  	  
  	  if (ret == null)
  	  {
  	    // Created lazily so that null, rather than an empty Content, means nothing to write.
  	    ret = new Content();    		
  	  }
  	  
  	  ret.add(cont);  		
  	}
  	
  	// Occurrence limit of one: if length() reports more than one entry, a max-occurrence violation
  	// naming REFERENCES, limit 1 and the parent is added to status, and null is returned.
  	if (ret != null && ret.length() > 1) // this code protects against multiple writing
  	{    
  	  // TODO use helper
  	  status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("REFERENCES", 1,parent));
  	  return null;
  	}
  	
  	return ret;
  }
  
  public static List<INode> getNodesFromParent(INode parent,
  			 						   WriterOptions options,
  			 						   OperationStatus status)
  {  	
    List<INode> retval = new ArrayList<INode>();
  	// The container is written from the parent node itself, so the array holds just the parent.
  	INode[] nodes = {parent,};
  	for (INode node : nodes )
  	{
  	  boolean possibleOccurence = REFERENCES.shallWrite(node,options,status);
  	  
  	  if (possibleOccurence == true)
  	  {
  	    retval.add(node);    		
  	  }
  	  
  	  // Checked after the add; write tests status before it uses the returned list.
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
    // Accepts every node; whether REFERENCES appears depends only on doWrite finding content.
    return true;
  }
  
  public static Content doWrite(INode node,
                                WriterOptions options,
                                OperationStatus status)
  {
  	// The fixed -1 is used instead of a position taken from the node.
  	int index = -1; // no index mode!
  	Content ret = new Content(REFERENCES.TAG,index);
  	
  	//NonDefaultReader Direct Childs
    ret.add(ECUC_CHOICE_REFERENCE_DEF.write(node,
  									        options,
  									        status));
    // After each writer, a failed status drops the content gathered so far.
    if (status.isOk() == false)
    {
      return null;
    }
    
    ret.add(ECUC_FOREIGN_REFERENCE_DEF.write(node,
  									         options,
  									         status));
    if (status.isOk() == false)
    {
      return null;
    }
    
    ret.add(ECUC_INSTANCE_REFERENCE_DEF.write(node,
  									          options,
  									          status));
    if (status.isOk() == false)
    {
      return null;
    }
    
    ret.add(ECUC_REFERENCE_DEF.write(node,
  									 options,
  									 status));
    if (status.isOk() == false)
    {
      return null;
    }
    
    // Only the five default kinds are written; readers added by the AS31 hook take no part in
    // doWrite.
    ret.add(ECUC_SYMBOLIC_NAME_REFERENCE_DEF.write(node,
  										           options,
  										           status));
    if (status.isOk() == false)
    {
      return null;
    }

  	// default
    if(ret.isEmpty() == true)
    {
      // If none of the five writers added content, null is returned and write skips this node.
      return null;
    }
    return ret;
  }

  @Override
  public IGenericReader startElement(XMLNode xmlNode,
                                     AbstractReaderOptions options,
                                     OperationStatus status)
  {
    // The lookup sees both the default entries and any added by the hook; unknown names return
    // null.
    return REFERENCES.s_children.get(xmlNode.getLocalName());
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
   * The copy includes hook-added entries, and changing it does not touch the static table.
   */
  public Map<String, IGenericReader> getChildReaders()
  {
    // just return the map (important. as a copy) of the elements   
    return new HashMap<String, IGenericReader>(REFERENCES.s_children);
  }
  
}
