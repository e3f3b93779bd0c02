/*
 * Writes and reads the ECUC-QUERYS container element. When writing, getNodesFromParent treats the
 * parent itself as the only candidate because shallWrite accepts every node. doWrite then creates
 * a Content tagged ECUC-QUERYS and adds no children to it, and write rejects more than one entry.
 * When reading, ECUC-QUERY children are routed to the reader for unsupported variation, and
 * endElement creates no node for the container.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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

public class ECUC_QUERYS implements IGenericReader
{
   public final static ECUC_QUERYS INSTANCE = new ECUC_QUERYS();
   public final static String TAG = "ECUC-QUERYS";
   
   private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   static {
      s_children.put("ECUC-QUERY", ASParserFactory.VARIATION_NOT_SUPPORTED);
   }
   
   protected ECUC_QUERYS(){}
   
   // Writer methods
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      
      List nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) { return null; }
      for (Iterator it = nodes.iterator(); it.hasNext(); )
      {
         INode node = (INode) it.next();
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) { return null; }
         if(entry != null && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      // The container may appear only once under its parent. More than one entry is reported as a
      // max-occurrence violation against the parent, and nothing is written.
      if (content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }
   
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // A one-element array holding the parent means the container is written for the parent node
      // itself, not for its children.
      INode[] nodes = new INode[1];
      nodes[0] = parent;
      for(int i=0; i<nodes.length; ++i)
      {
         if (shallWrite(nodes[i], options, status)) { children.add(nodes[i]); }
         if (!status.isOk()) { return children; }
      }
      return children;
   }
   
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return true;
   }
   
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // No index is looked up from Helper, unlike reference writers such as MODULE_REF; the fixed
      // value is passed straight to Content.
      int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
        
      
      // No children or attributes are added, so the result depends only on whether a Content
      // holding just a tag counts as empty.
      if (content.isEmpty())
      {
         return null;
      }
      return content;
   }
   
   // Reader methods
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // Child element names not in s_children produce a null reader.
       return s_children.get(xmlNode.getLocalName());
   }
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       return null;
   }
   
   public Map<String, IGenericReader> getChildReaders() {
       // A copy is returned so that callers cannot change the shared static map.
       return new HashMap<String, IGenericReader>(s_children);
   }
   
}
