/*
 * Handles the CONTAINERS wrapper element around CONTAINER elements. When reading, startElement
 * hands a CONTAINER child to CONTAINER.INSTANCE and returns null for any other name, and
 * endElement returns null, so the wrapper itself builds no node. When writing, getNodesFromParent
 * yields the parent itself, shallWrite accepts it, and doWrite wraps whatever CONTAINER.write
 * produces for that node in a CONTAINERS Content. write then enforces that at most one CONTAINERS
 * element results.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_configuration;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_configuration.containers.CONTAINER;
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

public class CONTAINERS implements IGenericReader
{
   // Singleton instance
   public static final CONTAINERS INSTANCE = new CONTAINERS();

   // tag name of the current element
   public static final String TAG = "CONTAINERS";

   /**
    * Single-entry table of child readers, filled once in the static block and copied by
    * getChildReaders.
    */
   private static final Map<String,IGenericReader> s_children;
   static
   {
      s_children=new HashMap<String,IGenericReader>(2);
      s_children.put("CONTAINER",
                     lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_configuration.containers.CONTAINER.INSTANCE);
   }
   protected CONTAINERS()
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
      // CONTAINERS may occur at most once per parent; a longer result is reported as a
      // max-occurrence violation and nothing is written.
      if(content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,1,parent));
         return null;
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
      int desiredIndex = -1;
      final Content content = new Content(TAG,desiredIndex);
      // Nested CONTAINER elements are written from the same node passed in here, not from a child
      // of it.
      content.add(CONTAINER.write(node,options, status));
      if ( !status.isOk())
      {
         return null;
      }
      // A wrapper left empty is dropped, so write adds no CONTAINERS element for it.
      return content.isEmpty() ? null : content;
      }

 public IGenericReader startElement(final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
  {
      return s_children.get(xmlNode.getLocalName());
   }

   public Object endElement(final IXMLParser parser, final XMLNode xmlNode,final AbstractReaderOptions options, final OperationStatus status)
   {
      return null;
   }

   public Map<String,IGenericReader> getChildReaders()
   {
     // A new map is returned each time, so callers that change it leave s_children untouched.
     return new HashMap<String,IGenericReader>(s_children);
   }
}
