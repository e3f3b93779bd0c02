/*
 * Reads and writes the DESTINATION-REFS element, whose only registered child element is
 * DESTINATION-REF, which is handled by its own reader. When parsing, startElement passes each
 * child tag to the reader registered in s_children, and endElement returns no object of its own.
 * When writing, write gets its nodes from getNodesFromParent. Because shallWrite accepts every
 * node, that list is just the parent. doWrite then wraps the DESTINATION-REF output in a
 * DESTINATION-REFS element. Every writer step checks the shared OperationStatus and returns null
 * as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_choice_reference_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF;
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
 * -->  <DESTINATION-REFS ... > =#= DESTINATION_REFS 
 */
@SuppressWarnings("javadoc")
public class DESTINATION_REFS implements IGenericReader
{
   /**
    * Shared reader instance. It is created before the static block fills s_children, so the
    * constructor must not read that map.
    */
   public static final DESTINATION_REFS INSTANCE = new DESTINATION_REFS(); /** Default instance */

   public static final String TAG = "DESTINATION-REFS"; //$NON-NLS-1$

   //~ Methods ---------------------------------------------------------------------------------------------------------

   //-- Children -------------------------------------------------------------------------------------------------

   public Map<String, IGenericReader> getChildReaders()
   {
      // Hands out a copy, so callers can change the returned map without altering the shared
      // table.
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Maps each child tag name to its reader. It is filled once by the static block and holds a
    * single entry.
    */
   private static final Map<String, IGenericReader> s_children = 
                            new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put("DESTINATION-REF",DESTINATION_REF.INSTANCE);
   }

   protected DESTINATION_REFS()
   {
   }

   //-- Startelement ---------------------------------------------------------------------------------------------------------

   @Override
   public IGenericReader startElement(XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      // Dispatches on the local name. A tag that is not in s_children yields null.
      return s_children.get(node.getLocalName()); 
   }

   //-- Endelement ---------------------------------------------------------------------------------------------------------

   @Override
   public Object endElement(IXMLParser parser,XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      return null;
   }

   /*
    * -----------Generated output functions--------------------
    */


   
   public static Content write(INode parent,WriterOptions options,OperationStatus status)
   {
      // The result is null in three cases: no node produced non-empty content, the status failed
      // at any step, or the collected content is longer than 1.
      Content ret = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if(!status.isOk())
      {
         return null;
      }

      for(INode node : nodes)
      {
         Content con = doWrite(node, options, status);
         if(!status.isOk())
         {
            return null;
         }
         // Null or empty results are skipped, so ret stays null until some node yields output.
         if(con != null && !con.isEmpty())
         {
            if(ret == null)
            {
               ret = new Content();
            }
            ret.add(con);
         }
      }

      if(ret != null && ret.length() > 1)
      {
         // Content longer than 1 is reported as a max-occurrence violation for TAG with limit 1,
         // and nothing is returned.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return ret;
   }
   
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status)
   {
      List<INode> ret = new ArrayList<INode>();
      // The loop runs over a one-element array holding only the parent, so the list has at most
      // one entry.
      for(INode node : new INode [] {parent})
      {
         if(shallWrite(node, options, status))
         {
            ret.add(node);
         }
         // If the status had already failed on entry, the parent is still returned, and write then
         // sees the failed status and returns null.
         if(!status.isOk())
         {
            return ret;
         }
      }
      return ret;
   }
   
   public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status)
   {

      return true;
   }
   
   public static Content doWrite(INode node,WriterOptions options,OperationStatus status)
   {
      // If ret is still empty after the DESTINATION-REF output is added, null is returned so that
      // write skips it.
      Content ret = new Content(TAG,-1);
      ret.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_choice_reference_def.destination_refs.DESTINATION_REF.write(node,options,status));
      if(!status.isOk())
      {
         return null;
      }
      if(ret.isEmpty())
      {
         return null;
      }
      return ret;
   }
}
