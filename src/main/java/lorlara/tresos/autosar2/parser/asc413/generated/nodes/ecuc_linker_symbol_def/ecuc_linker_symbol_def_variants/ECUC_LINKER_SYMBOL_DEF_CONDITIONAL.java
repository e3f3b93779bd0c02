/*
 * Reads and writes the ECUC-LINKER-SYMBOL-DEF-CONDITIONAL element, whose children are the
 * DEFAULT-VALUE, MAX-LENGTH, MIN-LENGTH and REGULAR-EXPRESSION string-parameter attributes. write
 * takes the node from getNodesFromParent, lets doWrite build the element from the four attribute
 * writers in a fixed order, and returns the collected non-empty result. On reading, startElement
 * and startAttribute look names up in two static tables shared by all callers. A failed
 * OperationStatus after any step makes the writer return null.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MAX_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.MIN_LENGTH;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_string_param_def_content.REGULAR_EXPRESSION;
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

public class ECUC_LINKER_SYMBOL_DEF_CONDITIONAL
implements
IGenericReader,
IXSDAttributeContainer
{
  public final static ECUC_LINKER_SYMBOL_DEF_CONDITIONAL INSTANCE = new ECUC_LINKER_SYMBOL_DEF_CONDITIONAL();

  protected ECUC_LINKER_SYMBOL_DEF_CONDITIONAL() {}
  
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-CONDITIONAL";
  
  /**
   * S and T are the only attribute names with a reader, and both map to the ignore reader; other
   * names get null.
   */
  private static final Map<String, IXSDAttributeReader> s_attributes;
  static
  {
    s_attributes = new HashMap<>(2);
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
  };
  
  /**
   * Unlike VALUE-IREF, a VARIATION-POINT child here goes to the not-supported reader rather than
   * being ignored; unknown names get null.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // Insert children in alphabetical order
    s_children = new HashMap<>(8);
    s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
    s_children.put("MAX-LENGTH", MAX_LENGTH.INSTANCE);
    s_children.put("MIN-LENGTH", MIN_LENGTH.INSTANCE);
    s_children.put("REGULAR-EXPRESSION", REGULAR_EXPRESSION.INSTANCE);
    s_children.put("VARIATION-POINT", ASParserFactory.VARIATION_NOT_SUPPORTED);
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
    
    // No max-occurrence check is made here, so whatever doWrite produced is returned as is, or
    // null when every entry was empty.
    return vContent;
  }
  
  public static List<INode> getNodesFromParent(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    List<INode> res = new ArrayList<>();
    // node_p is the only candidate, so at most one conditional element comes from one call.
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
    // Accepts every node; neither the writer options nor the status is consulted.
    return true;
  }
  
  public static Content doWrite(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    // The element's position comes from Helper.getDesiredIndex for this node, whereas VALUE-IREF
    // and the variants wrapper pass -1 instead.
    int desiredIndex = Helper.getDesiredIndex(node_p);
    Content content = new Content(TAG, desiredIndex);
    Content childContent = null;
    
    // write the subelements
    childContent = DEFAULT_VALUE.write(node_p, writerOptions_p, opStatus_p);
    if(!opStatus_p.isOk()) {
      return null;
    }
    content.add(childContent);
    
    childContent = MAX_LENGTH.write(node_p, writerOptions_p, opStatus_p);
    if(!opStatus_p.isOk()) {
      return null;
    }
    content.add(childContent);
    
    childContent = MIN_LENGTH.write(node_p, writerOptions_p, opStatus_p);
    if(!opStatus_p.isOk()) {
      return null;
    }
    content.add(childContent);
    
    childContent = REGULAR_EXPRESSION.write(node_p, writerOptions_p, opStatus_p);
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
    // For example, a MIN-LENGTH child returns MIN_LENGTH.INSTANCE, while an unlisted name returns
    // null.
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
    // Hands out a copy of the child table, so callers cannot change the shared static map.
    return new HashMap<>(s_children);
  }
  
}
