/*
 * Writes and reads the ECUC-LINKER-SYMBOL-DEF-VARIANTS wrapper element, whose only child is
 * ECUC-LINKER-SYMBOL-DEF-CONDITIONAL. write gets the node list from getNodesFromParent, builds
 * each entry with doWrite, merges the non-empty ones, and then rejects more than one entry.
 * doWrite passes the same node straight to the conditional writer, so the wrapper appears only
 * when that writer yields content. On reading, startElement resolves the single known child name
 * to the conditional reader.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_linker_symbol_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_linker_symbol_def.ecuc_linker_symbol_def_variants.ECUC_LINKER_SYMBOL_DEF_CONDITIONAL;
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

public class ECUC_LINKER_SYMBOL_DEF_VARIANTS
implements
IGenericReader
{
  public final static ECUC_LINKER_SYMBOL_DEF_VARIANTS INSTANCE = new ECUC_LINKER_SYMBOL_DEF_VARIANTS();

  protected ECUC_LINKER_SYMBOL_DEF_VARIANTS() {}
  
  public static final String TAG = "ECUC-LINKER-SYMBOL-DEF-VARIANTS";
  
  /**
   * Only ECUC-LINKER-SYMBOL-DEF-CONDITIONAL has a reader, and any other child name yields null
   * from startElement. There is no attribute table because this class does not implement the
   * attribute container interface.
   */
  private static final Map<String, IGenericReader> s_children;
  static
  {
    // Insert children in alphabetical order
    s_children = new HashMap<>(2);
    s_children.put("ECUC-LINKER-SYMBOL-DEF-CONDITIONAL", ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.INSTANCE);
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
      // Skips entries that came out null or empty, so vContent stays null when nothing was written
      // and the caller gets null rather than an empty container.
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
  
  /**
   * Every node passes this filter, so the writer options have no effect on which nodes are
   * written.
   */
  public static boolean shallWrite(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    return true;
  }
  
  public static Content doWrite(INode node_p, WriterOptions writerOptions_p, OperationStatus opStatus_p)
  {
    Content content = new Content(TAG, -1);
    Content childContent = null;
    
    // write the subelements
    childContent = ECUC_LINKER_SYMBOL_DEF_CONDITIONAL.write(node_p, writerOptions_p, opStatus_p);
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
  public Object endElement(IXMLParser parser_p, XMLNode xmlNode_p, AbstractReaderOptions readerOption_p,
                           OperationStatus status_p)
  {
    // No elements to parse - just return null
    return null;
  }
  
  public Map<String, IGenericReader> getChildReaders()
  {
    // Returns a copy, so callers can change the map without altering the shared static table.
    return new HashMap<>(s_children);
  }
  
}
