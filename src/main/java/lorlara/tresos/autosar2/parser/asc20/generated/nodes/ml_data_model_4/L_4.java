/*
 * Handles the L-4 element, whose content the reader skips and the writer emits as a bare tag. When
 * reading, startElement looks up a child element name in a fixed table that sends TT, E, SUP, SUB
 * and IE to ASParserFactory.IGNORE_ELEMENT, and startAttribute does the same for the L attribute;
 * any other name gets null. endElement returns null, so no data-model node is built from an L-4
 * element. When writing, getNodesFromParent yields the parent itself, shallWrite accepts it, and
 * doWrite creates an L-4 Content at index -1 to which nothing is added, returning it only if
 * Content reports it non-empty.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.ml_data_model_4;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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

public class L_4 implements IGenericReader , IXSDAttributeContainer
{
   // Singleton instance
   public static final L_4 INSTANCE = new L_4();

   // tag name of the current element
   public static final String TAG = "L-4";

  /**
   * Attribute name to reader table, filled once in the static block and shared by all callers;
   * only "L" is registered.
   */
  private static final Map<String,IXSDAttributeReader> s_attributes=new HashMap<String,IXSDAttributeReader>(2);
  static
   {s_attributes.put("L", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);}

   /**
    * Child element name to reader table, looked up by local name in startElement.
    */
   private static final Map<String,IGenericReader> s_children;
   static
   {
      s_children=new HashMap<String,IGenericReader>(8);
      s_children.put("TT",
                     lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("E",
                     lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SUP",
                     lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SUB",
                     lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("IE",
                     lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
   }
   protected L_4()
   {}

public static Content write(final INode parent,final WriterOptions options, final OperationStatus status)
{
      Content content = null;
      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if ( !status.isOk())
      {
         return null;
      }
      for (INode node : nodes) {
         final Content entry = doWrite(node, options, status);
         if(!status.isOk())
         {
            return null;
         }
         if(entry == null || entry.isEmpty())
         {
            // empty and null entries are ignored
            continue;
         }
         if(content == null)
         {
            content = new Content();
         }
         content.add(entry);
      }
      return content;
      }

public static List<INode> getNodesFromParent(final INode parent,final WriterOptions options, final OperationStatus status )
      {
      final List<INode> children = new ArrayList<INode>();
      // The one-element array makes the loop run exactly once, over parent.
      for(final INode child : new INode[]{
         parent})
      {
         if(shallWrite(child, options, status))
         {
            children.add(child);
         }
         if(!status.isOk())
         {
            return children;
         }
      }
      return children;
      }

public static boolean shallWrite(final INode node,final WriterOptions options,final OperationStatus status)
      {
      return true;
      }

public static Content doWrite(final INode node,final WriterOptions options,final OperationStatus status)
      {
      // -1 is passed as the index instead of one from Helper, as no node position is used here.
      int desiredIndex = -1;
      final Content content = new Content(TAG,desiredIndex);
      return content.isEmpty() ? null : content;
      }

 public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
  {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(final String attrName,final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   public Object endElement(final IXMLParser parser, final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
   {
      return null;
   }

   public Map<String,IGenericReader> getChildReaders()
   {
     // A new map is returned each time, so callers that change it leave the shared table
     // untouched.
     return new HashMap<String,IGenericReader>(s_children);
   }
}
