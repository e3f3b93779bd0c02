/*
 * Reads and writes the VALUE-CONFIG-CLASSES element, whose only registered child is
 * ECUC-VALUE-CONFIGURATION-CLASS. Parsing hands each child tag to the reader found in s_children
 * by local name, and endElement returns null. Writing passes through write, getNodesFromParent,
 * shallWrite and doWrite. Since shallWrite returns true, the parent is the only node written.
 * doWrite nests the child writer's output inside a VALUE-CONFIG-CLASSES element. Every write step
 * checks the shared OperationStatus and gives back null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.value_config_classes.ECUC_VALUE_CONFIGURATION_CLASS;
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
 * -->  <VALUE-CONFIG-CLASSES ... > =#= VALUE_CONFIG_CLASSES 
 */
@SuppressWarnings("javadoc")
public class VALUE_CONFIG_CLASSES implements IGenericReader
{
   /**
    * Shared instance, created before the static block below fills s_children. The constructor must
    * therefore not use the map.
    */
   public static final VALUE_CONFIG_CLASSES INSTANCE = new VALUE_CONFIG_CLASSES(); /** Default instance */

   public static final String TAG = "VALUE-CONFIG-CLASSES"; //$NON-NLS-1$

   //~ Methods ---------------------------------------------------------------------------------------------------------

   //-- Children -------------------------------------------------------------------------------------------------

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so changes made by callers never reach the shared table.
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Child tag name to reader table with one entry, filled once during class initialisation.
    */
   private static final Map<String, IGenericReader> s_children = 
                            new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put("ECUC-VALUE-CONFIGURATION-CLASS",ECUC_VALUE_CONFIGURATION_CLASS.INSTANCE);
   }

   protected VALUE_CONFIG_CLASSES()
   {
   }

   //-- Startelement ---------------------------------------------------------------------------------------------------------

   @Override
   public IGenericReader startElement(XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      // Returns null for any child tag that is not registered.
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
      // Stays null unless a node yields non-empty content. A failed status at any step also makes
      // the method return null.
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
         // Null or empty results from doWrite are dropped, so empty output does not count towards
         // the length check.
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
         // For example, if ret has length 2, the status records
         // VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent) and the content is discarded.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return ret;
   }
   
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status)
   {
      List<INode> ret = new ArrayList<INode>();
      // Only the parent is examined, so the list holds at most one node. Because shallWrite is
      // true, it always holds the parent.
      for(INode node : new INode [] {parent})
      {
         if(shallWrite(node, options, status))
         {
            ret.add(node);
         }
         // The check comes after shallWrite, so a status that failed before the call still returns
         // the parent, and write then returns null.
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
      // Once the child output is added, an empty wrapper yields null so that write skips this
      // node.
      Content ret = new Content(TAG,-1);
      ret.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.value_config_classes.ECUC_VALUE_CONFIGURATION_CLASS.write(node,options,status));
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
