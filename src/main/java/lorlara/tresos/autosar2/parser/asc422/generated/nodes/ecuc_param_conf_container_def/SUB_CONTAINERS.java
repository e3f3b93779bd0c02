/*
 * Reads and writes the SUB-CONTAINERS element. On reading, child tags are routed through a fixed
 * two-entry map to the choice-container and param-conf-container readers, and the element itself
 * yields no object. On writing, the parent node is the only candidate. Its choice and param-conf
 * sub-containers are written together under one SUB-CONTAINERS tag. Any failure recorded in the
 * shared status makes the write return null.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SUB_CONTAINERS implements IGenericReader {

	/*******************************
	 * Reader
	 *******************************/
	/**
	* The unique instance of this class.
	*/
  public static final SUB_CONTAINERS INSTANCE = new SUB_CONTAINERS();

  /** The tag of this element */
  public static final String TAG = "SUB-CONTAINERS";
  
  /** Map for saving child elements */
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);

  static {
    // Keys are XML local names as matched by startElement; any other child tag of SUB-CONTAINERS
    // gets no reader.
    s_children.put("ECUC-CHOICE-CONTAINER-DEF",ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }

	/**
	* Protected constructor.
	*/
  protected SUB_CONTAINERS() {
    // construct instance.
  }

  /*******************************
   * Writer
   *******************************/

  public static Content write(INode parent, WriterOptions options, OperationStatus status) {
    Content content=null;
    List<INode> nodes=getNodesFromParent(parent,options,status);
    if (!status.isOk()) return null;
    

    // Each candidate is written separately, and an entry that comes back null or empty is skipped,
    // so content stays null when no sub-container exists at all.
    for (Iterator iterator = nodes.iterator(); iterator.hasNext();) {
      INode node = (INode) iterator.next();
      Content entry = doWrite(node, options, status);
      if (!status.isOk()) return null;
      if (entry==null || entry.isEmpty()) continue;
      if (content==null)
        content=new Content();
      content.add(entry);
    }
    
    // At most one SUB-CONTAINERS element may be produced per parent; more collected entries are
    // reported as a max-occurrence violation and nothing is returned.
    if (content!=null && content.length()>1) {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          "SUB-CONTAINERS", 
          1,
          parent));
      return null;
    }
    return content;
    
  }
  
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
    List<INode>children=new ArrayList<INode>();
    // The parent itself is the only candidate, so the loop below runs once and the list holds
    // either the parent or nothing.
    INode[] childs=new INode[]{parent};
    
     
    for (int i = 0; i < childs.length; i++) {
      if (shallWrite(childs[i],options,status)) {
        children.add(childs[i]);
      }
      if (!status.isOk()) return children;
    }
    return children;
  }
  /**
   * Checks if a node must be written.
   * 
   * @param parent the parents node.
   * @param options the options of the writer.
   * @param status the returned status.
   * @return <code>true</code> if the node shall be written.
   */
  public static boolean shallWrite(INode parent, WriterOptions options, OperationStatus status) {
    return true;
  }
  
  public static Content doWrite(INode parent, WriterOptions options, OperationStatus status) {
    int desiredIndex=-1;
    Content content = new Content(TAG,desiredIndex);
		
		// Choice containers are written before param-conf containers, which fixes their order
		// inside the tag; each write stops at the first failure recorded in status.
		content.add(ECUC_CHOICE_CONTAINER_DEF.write(parent, options, status));
    if (!status.isOk()) return null;
		
		content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(parent, options, status));
    if (!status.isOk()) return null;
		
    // Returning null when neither kind produced output lets write skip an empty tag.
    return content.isEmpty()?null:content;
  }

	public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		return s_children.get(node.getLocalName());
	}

	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
		
		return null;
  }

	public Map<String, IGenericReader> getChildReaders() {
		// A copy is returned so callers cannot alter the shared static reader map.
		return new HashMap<String, IGenericReader>(s_children);
	}
	
}
