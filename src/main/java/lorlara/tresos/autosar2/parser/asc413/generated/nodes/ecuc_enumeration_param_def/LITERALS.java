/*
 * Writes and reads the LITERALS container that wraps ECUC-ENUMERATION-LITERAL-DEF entries. When
 * writing, getNodesFromParent yields the parent itself, and doWrite delegates the literal content
 * to ECUC_ENUMERATION_LITERAL_DEF.write on that same node. It attaches comments supplied by the
 * asc20 enumeration hook and wraps the result in a LITERALS Content, which write limits to a
 * single occurrence. When reading, literal child elements go to the ECUC_ENUMERATION_LITERAL_DEF
 * reader, and endElement returns no node for the wrapper itself.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.ENUMERATION_LITERAL_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_enumeration_param_def.literals.ECUC_ENUMERATION_LITERAL_DEF;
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

public class LITERALS implements IGenericReader
{
   public final static LITERALS INSTANCE = new LITERALS();
   public final static String TAG = "LITERALS";
   
   private final static Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   static {
      s_children.put("ECUC-ENUMERATION-LITERAL-DEF", ECUC_ENUMERATION_LITERAL_DEF.INSTANCE);
   }
   
   protected LITERALS(){}
   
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
      // LITERALS may occur at most once per parent. More than one entry is reported as a
      // max-occurrence violation against the parent, and write returns null.
      if (content != null && content.length() > 1) {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }
   
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // The parent node is the only candidate, so the literals are written from the same node that
      // owns the container.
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
      int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
        
      
      // ECUC-ENUMERATION-LITERAL-DEF
      Comments comments_ECUC_ENUMERATION_LITERAL_DEF = ENUMERATION_LITERAL_DEF.INSTANCE.getComments(node, options, status);
      Content content_ECUC_ENUMERATION_LITERAL_DEF = ECUC_ENUMERATION_LITERAL_DEF.write(node, options, status);
      // The comments are applied to the literal content only when the literal writer returned
      // content.
      if (comments_ECUC_ENUMERATION_LITERAL_DEF != null && content_ECUC_ENUMERATION_LITERAL_DEF != null) {
         content_ECUC_ENUMERATION_LITERAL_DEF.addPreComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPreComment());
         content_ECUC_ENUMERATION_LITERAL_DEF.addPostComment(comments_ECUC_ENUMERATION_LITERAL_DEF.getPostComment());
      }
      // The literal content becomes the only child of LITERALS. If the content stays empty,
      // doWrite returns null and write emits no LITERALS element.
      content.add(content_ECUC_ENUMERATION_LITERAL_DEF);
      
      if (content.isEmpty())
      {
         return null;
      }
      return content;
   }
   
   // Reader methods
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // Only ECUC-ENUMERATION-LITERAL-DEF has a reader, and every other child name returns null.
       return s_children.get(xmlNode.getLocalName());
   }
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       // The wrapper produces no node of its own; the literal nodes are built by the child reader.
       return null;
   }
   
   public Map<String, IGenericReader> getChildReaders() {
       // A copy is returned so that the static child map cannot be changed through this accessor.
       return new HashMap<String, IGenericReader>(s_children);
   }
   
}
