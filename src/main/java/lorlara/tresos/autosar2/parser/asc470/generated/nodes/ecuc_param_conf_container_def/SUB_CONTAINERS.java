package lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * SubTag:Class for reading and writing ECUC-PARAM-CONF-CONTAINER-DEF/SUB-CONTAINERS
 */
public class SUB_CONTAINERS implements IGenericReader
{    

  public static final lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS INSTANCE = new lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS();
  public static final String TAG = "SUB-CONTAINERS";
    
  /**
   * Create the {@link Content} containing the data of <code>parent</code>
   * @param parent
   * @param options
   * @param status
   * @return the filled content
   */
  public static Content write(final INode parent, final WriterOptions options, final OperationStatus status) {
    Content content = null;
    //get the nodes from parent
    final List<INode> nodes = getNodesFromParent(parent, options, status);

    //if an error occured, return immediately
    if(!status.isOk())
      return null;

    //create the content
    for(final INode node : nodes) {
      final Content entry = doWrite(node, options, status);

      //stop on error
      if(!status.isOk())
        return null;

      //add non-null content
      if(entry != null && !entry.isEmpty()) {
        if(content == null)
          content = new Content();
        content.add(entry);
      }
    }

    //check max occurence
    if ( content != null && content.length() > 1 ) {
      // More than one non-empty entry means the same parent produced SUB-CONTAINERS twice, which
      // breaks the limit of one occurrence; the whole result is dropped and the status records the
      // error.
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
      return null;
    }

    return content;
  }

  
  /**
   * Returns <code>parent</code> itself if it shall be written.
   * @param parent
   * @param options
   * @param status
   * @return List of nodes
   */
  public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status) {
    final List<INode> children = new ArrayList<INode>();
    // The parent is the only candidate, so this list never holds more than one node and the
    // occurrence check in write can only fail if that changes.
    final INode[] nodes = 
      new INode[] {parent};

    for(final INode child : nodes) {
      if(shallWrite(child, options, status))
        children.add(child);

      //abort on error
      if(!status.isOk())
        return children;
    }

    return children;
  }

  
  /**
   * Checks whether <code>node</code> should be written or not.
   * @param node
   * @param options
   * @param status
   * @return always true
   */
  public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status) {
      return true;
  }

  /**
   * Write the sub containers of the given <code>node</code>.
   * @param node
   * @param options
   * @param status
   * @return the content, or null if nothing was written
   */
  public static Content doWrite( final INode node, final WriterOptions options, final OperationStatus status) {

    // A fixed index of -1 is passed instead of a node-derived index, because SUB-CONTAINERS has no
    // node of its own to take an index from.
    final int desiredIndex = -1;
    final Content content = new Content(TAG, desiredIndex);
    
    //write the daughter nodes (elements)

    content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
    if(!status.isOk())
      return null;

    // Choice containers are written before plain containers, so in the output all
    // ECUC-CHOICE-CONTAINER-DEF entries come first, whatever their order in the model.
    content.add(lorlara.tresos.autosar2.parser.asc470.generated.nodes.ecuc_param_conf_container_def.sub_containers.ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if(!status.isOk())
      return null;

    //return null if nothing was written, else content
    return content.isEmpty() ? null : content;
  }

    
  private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
  protected SUB_CONTAINERS() { }
  static {
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }


  /* ************************* Logic for reading */

  @Override
  public IGenericReader startElement( final XMLNode xmlNode
                                    , final AbstractReaderOptions options
                                    , final OperationStatus status ) {
    // Unknown tag names give null from the map, so elements other than the two container kinds get
    // no reader.
    return s_children.get(xmlNode.getLocalName());
  }

  @Override
  public Object endElement( final IXMLParser parser
                          , final XMLNode xmlNode
                          , final AbstractReaderOptions options
                          , final OperationStatus status) {
    //SubTag has no own node
    // Always null: the reader only routes child elements and adds no node to the model.
    return null;
  }


  /* ************************* Additional */


  public Map<String, IGenericReader> getChildReaders() { 
    // A copy is returned so callers cannot change the shared lookup table.
    return new HashMap<String, IGenericReader>(s_children);
  }
  
}
