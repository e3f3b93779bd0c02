package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValue;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_module_def.refined_module_def_ref.DEST;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Transformator für XML-Parser.
 * Wird für das Einlesen von XSD-Schema definierten Elementen bzw. Attributen
 * verwendet, welche keine Container, Listen, Parameter repräsentieren.
 * 
 * @generated
 */
@Customized
public class REFINED_MODULE_DEF_REF implements IGenericReader, IXSDAttributeContainer
{
  /** Instanz für Registrierung im Parser. @generated */
  public static final REFINED_MODULE_DEF_REF INSTANCE = new REFINED_MODULE_DEF_REF();
  /** Konstruktor mit empty bodys. @generated */
  protected REFINED_MODULE_DEF_REF() {}
  
  /** XML Tag. @generated */
  public static final String TAG = "REFINED-MODULE-DEF-REF";
  /** Parse Class. @generated */
  public static final Class<? extends INode> CLASS = ReferenceDataNode.class;
  /** Parse Type. @generated */
  public static final String TYPE = "REFINED_MODULE_DEF";
  /** Restriction für den Wert (Referenzpfad). @generated */
  public static final Restriction RESTRICTION = new Restriction("", 
      "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
  
  /** 
   * Attribute Reader Cache 
   * @generated
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static {
    s_attributes = new HashMap<String, IXSDAttributeReader>(8);
    
    s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("DEST", DEST.INSTANCE);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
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
   * Liefert alle Kindknoten aus parent, die geschrieben werden sollen.
   * Listen werden rekursiv durchlaufen. 
   *   
   * @param parent   Node, in dem Kinder gespeichert sind. 
   *   
   * @param options  WriterOptions. 
   *
   * @param status   OperationStatus. 
   *    
   * @return Liste der zu schreibenden Kinder.
   *   
   * @generated   
   */
  public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
  {
    // get child nodes of parent
    List<INode> children = new ArrayList<INode>();
    for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
    {
      if (!status.isOk())
        return children;
      if (!options.shouldBeWritten(child))
        continue;
        
      // handle lists
      if (child instanceof ListDataNode || 
          child instanceof ListSchemaNode)
      {
        children.addAll(getNodesFromParent(child, options, status));
      }
      // handle single nodes
      else
      {
        if (shallWrite(child, options, status))
          children.add(child);
      }
      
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
    return (node instanceof ReferenceDataNode && 
           TYPE.equals(node.getNodeType()));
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
    
    // attributes
    Map<String, String> attributes = getXSDAttributes(node, null, options, status);
    if (!status.isOk())
      return null;
    content.setAttributes(attributes);
    
    // value
    CommentedValue value = getValue(node, options, status);
    if (!status.isOk())
      return null;
    if (value!= null)
      content.setValue(value.getValue());
      
    return (content.isEmpty() ? null : content);
  }



  /** 
   * Liest aus node den CommentedValue für den Content ein. 
   *   
   * @param node     Node, aus dem der Wert gelesen wird. 
   *   
   * @param options  WriterOptions. 
   *
   * @param status   OperationStatus. 
   *    
   * @return	CommentedValue, kann auch null sein. 
   *   
   * @generated   
   */
  public static CommentedValue getValue(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValue value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(node, options, status);
    if (!status.isOk())
      return null;
    
    verifyValue(node, node.getName(), (value!= null ? value.getValue() : null), options, status);
    if (!status.isOk())
      return null;
      
    return value;
  }
  
  
  /** 
   * Verifiziert value gegen die XSD-Schematas (Restriction, ...). 
   * Erzeugt ggf. Warnings in status. Diese könen dann ignoriert werden. 
   *   
   * @param node    Node, für den value verifziert wird. 
   *   
   * @param value   value, das verifiziert werden soll. 
   *   
   * @param options WriterOptions. 
   *
   * @param status  Rückgabe Fehler, wenn value invalid. 
   *
   * @generated   
   */
  public static void verifyValue(INode node, String attribName, String value, WriterOptions options, OperationStatus status)
  {
    if (value== null)
      return;
    
    if (!options.isValidationEnabled())
      return;
      
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
        node, attribName, value, RESTRICTION.toString()));
    }
  }
  
  
  /** 
   * Liest die Attribute aus node und trägt diese in eine Map ein.
   *   
   * @param node    Node, aus den Attributes gelesen werden sollen. 
   *   
   * @param options WriterOptions. 
   *
   * @param status  OperationStatus. 
   *    
   * @return Map mit den Attributes. 
   *         Keys sind die Attributnamen und Values die Attributwerte.
   *         
   * @generated         
   */
  public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
  {
    // create map
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    
    // set dest
    CommentedValues values = DEST.getValues(node, options, status);
    if (!status.isOk())
      return attributes;
    
    if (values!= null && values.size() > 0)
    {
      if (values.size() > 1)
      {
        status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
          "DEST",
          1, node));
        return attributes;
      }
      attributes.put(
        "DEST",
        values.getValues()[0]);
    }
    
    
    // return
    return attributes;
  }
  
  
  
  /** @generated */
  public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
  
  
  /** @generated */
  public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return s_attributes.get(attrName);
  }
  
  
  /** @generated */
  @SuppressWarnings("unchecked")
  public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    Object ret = null;
    String name = null;
    INode node = null;
    
    // create name
    if (xmlNode.hasAttribute("NAME"))
      name = xmlNode.getAttribute("NAME");
    
    // write node
    try 
    {
      // create by type
      String type = xmlNode.getAttribute("TYPE");
      if (type== null)
        type = TYPE;
      node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
      
      // write value to node
      if (node instanceof IValueNode)
      {
        String value = null;
        if (xmlNode.hasAttribute("VALUE"))
          value = xmlNode.getAttribute("VALUE");
        else
          value = xmlNode.getContent();

        // hook
        value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.REFINED_MODULE_DEF_REF.INSTANCE.getValue(xmlNode, value, options, status);        
        if (!status.isOk())
          return null;
        
        // set value
        if (value!= null)
        {
          ((IValueNode)node).setValue(value, 1024, status);
          if (!status.isOk())
            return null;
        }
      }
    }
    catch (InvalidOperationException ex)
    {
      status.addStatus(ex.getStatus());
      return null;
    }
    
    // return node
    ret = node;
    return ret;
  }
}
