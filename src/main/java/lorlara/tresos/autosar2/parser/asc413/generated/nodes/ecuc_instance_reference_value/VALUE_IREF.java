/*
 * Maps a VALUE-IREF XML element in both directions: as a reader it hands out child readers by
 * element local name and attribute readers by attribute name, and as a writer it turns a
 * data-model node into a VALUE-IREF content element. write asks getNodesFromParent for the nodes
 * to emit, passes each through doWrite, and collects the non-empty results. doWrite delegates to
 * the CONTEXT_ELEMENT_REF and TARGET_REF writers on the same node, in that order. The lookup
 * tables are static and shared by every caller, and the OperationStatus passed in is checked after
 * each step, so any failure makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_instance_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.any_instance_ref.CONTEXT_ELEMENT_REF;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.any_instance_ref.TARGET_REF;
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

public class VALUE_IREF
implements
IGenericReader,
IXSDAttributeContainer
{
  /**
   * Shared instance that other readers register as a child reader; the protected constructor keeps
   * code outside the package, other than subclasses, from creating more instances.
   */
  public final static VALUE_IREF INSTANCE = new VALUE_IREF();

  protected VALUE_IREF() {}
  
  public static final String TAG = "VALUE-IREF";
  
  /**
   * Attribute readers by attribute name: only S and T are known, and both are routed to the ignore
   * reader, so their values are dropped.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  };
  
  /**
   * Child readers by element local name; VARIATION-POINT is accepted but ignored, and a name not
   * in the map gets no reader.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // Insert children in alphabetical order
    s_children = new HashMap<>(4);
    s_children.put("CONTEXT-ELEMENT-REF", CONTEXT_ELEMENT_REF.INSTANCE);
    s_children.put("TARGET-REF", TARGET_REF.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
  }
  
  public static Content write(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    Content vContent = null;
    // get the nodes of the parent
    List<INode> childNodes = getNodesFromParent(node_p, writerOptions_p, opStatus_p);
    if (!opStatus_p.isOk()) {
      return null;
    }
    
    // write the content of the nodes
    for (INode childNode : childNodes) {
      Content content = doWrite(childNode, writerOptions_p, opStatus_p);
      if (!opStatus_p.isOk()) {
        return null;
      }
      if(content == null || content.isEmpty()) {
        continue;
      }
      if(vContent == null) {
        vContent = new Content();
      }
      vContent.add(content);
    }
    
    // constraint checks
    if(vContent != null && vContent.length() > 1) {
      opStatus_p.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node_p));
      return null;
    }
    
    return vContent;
  }
  
  public static List<INode> getNodesFromParent(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    List<INode> res = new ArrayList<>();
    // Iterates only over node_p itself, so the list holds at most one node, and the element is
    // written from the same node the caller passed in.
    for(INode child : new INode[]{node_p}) {
      // filter the nodes by the information of the writer options
      if(shallWrite(child, writerOptions_p, opStatus_p)) {
        res.add(child);
      }
      if (!opStatus_p.isOk()) {
        return res;
      }
    }
    return res;
  }
  
  public static boolean shallWrite(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    return true;
  }
  
  public static Content doWrite(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    Content content = new Content(TAG, -1);
    Content childContent = null;
    
    // write the subelements
    childContent = CONTEXT_ELEMENT_REF.write(node_p, writerOptions_p, opStatus_p);
    if(!opStatus_p.isOk()) {
      return null;
    }
    content.add(childContent);
    
    childContent = TARGET_REF.write(node_p, writerOptions_p, opStatus_p);
    if(!opStatus_p.isOk()) {
      return null;
    }
    content.add(childContent);
    
    // omit empty element
    return content.isEmpty() ? null : content;
  }
  
  @Override
  public IGenericReader startElement(XMLNode xmlNode_p, AbstractReaderOptions readerOption_p, OperationStatus status_p)
  {
    return s_children.get(xmlNode_p.getLocalName());
  }

  @Override
  public IXSDAttributeReader startAttribute(String name_p, XMLNode xmlNode_p, AbstractReaderOptions readerOption_p,
                                            OperationStatus status_p)
  {
    return s_attributes.get(name_p);
  }
  
  @Override
  public Object endElement(IXMLParser parser_p, XMLNode xmlNode_p, AbstractReaderOptions readerOption_p,
                           OperationStatus status_p)
  {
    // No elements to parse - just return null
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    return new HashMap<>(s_children);
  }
  
}
