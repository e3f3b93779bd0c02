package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Reader for the CONTAINERS element. 
 * This Class creates no node itself, 
 * it's a construct for grouping the container definitions.
 *
 * @generated   
 */
public class CONTAINERS implements IGenericReader
{
  /** Instanz für Registrierung im Parser. @generated */
  @SuppressWarnings("unchecked")
  public static final CONTAINERS INSTANCE = new CONTAINERS();
  /** Konstruktor mit empty bodys. @generated */
  protected CONTAINERS() {}
  
  /** XML Tag. @generated */
  public static final String TAG = "CONTAINERS";
  
  
  /** 
   * Child Reader Cache 
   * @generated
   */
  private static final Map<String, IGenericReader> s_children;
  static {
    s_children = new HashMap<String, IGenericReader>(2);
    
    s_children.put("ECUC-CHOICE-CONTAINER-DEF", ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
    s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
  }
  
  
  /** 
   * Schreibt node als Content und trägt die Kinder ein. 
   *   
   * @param parent   Node, in dem Kinder gespeichert sind. 
   *   
   * @param options Weitere Parameter, für das Schreiben. Siehe dazu WriterOptions class.
   *
   * @param status   OperationStatus, Fehler und Warnungen werden da eingetragen. 
   *    
   * @return Content oder null, wenn nichts geschrieben wurde oder ein Fehler auftrat.
   *
   * @generated   
   */
  public static Content write(INode parent, WriterOptions options, OperationStatus status)
  {
    Content content = null;
    
    // get node list
    List<INode> nodes = getNodesFromParent(parent, options, status);
    if (!status.isOk())
      return null;
    
    // write instances
    for (INode node : nodes) 
    {
      Content entry = doWrite(node, options, status);
      if (!status.isOk())
        return null;
        
      if (entry!= null && !entry.isEmpty())
      {
        if (content== null)
          content = new Content();
        content.add(entry);
      }
    }
      
    // add error
    if (content!= null && content.length() > 1)
    {
      status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
        TAG, 1, parent));
      return null;
    }
    
    return content;
  }



  /** 
   * Liefert die Knoten, die geschrieben werden sollen. 
   *   
   * @param parent   Node, der geprüft wird. 
   *   
   * @param options  WriterOptions. 
   *
   * @param status   OperationStatus. 
   *    
   * @return Liste der zu schreibenden Knoten.
   *   
   * @generated   
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // only parent itself is a candidate
    List<INode> children = new ArrayList<INode>();
    for (INode child : new INode[] {parent})
    {
      if (shallWrite(child, options, status))
        children.add(child);
      if (!status.isOk())
        return children;
    }
    
    // return
    return children;
  }
  
  
  /** 
   * Returns true, wenn node in XML geschreiben werden darf. 
   *   
   * @param node	  Node, für den geprüft wird, ob er geschrieben werden darf. 
   *   
   * @param options  WriterOptions. 
   *
   * @param status   OperationStatus. 
   *    
   * @return	true or false 
   *   
   * @generated   
   */
  public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
  {
    return true;
  }



  /** 
   * Führt write für node aus.
   *   
   * @param node    Node, mit data im Content. 
   *   
   * @param options WriterOptions. 
   *
   * @param status  OperationStatus, wird mit Fehler, wenn write nicht möglich war. 
   *    
   * @return Content für node oder null, wenn kein content vorhanden. 
   *   
   * @generated   
   */
  public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
  {
    Content content = new Content(TAG, -1);
    
    // write children
    content.add(ECUC_CHOICE_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk())
      return null;
    
    content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
    if (!status.isOk())
      return null;
    
    
    // return
    return (content.isEmpty() ? null : content);
  }
  
  
  
  /** @generated */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_children.get(xmlNode.getLocalName());
  }
  
  
  /** @generated */
  @SuppressWarnings("unchecked")
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
  
  
  /** @generated */
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<String, IGenericReader>(s_children);
  }
}
