/*
 * Reads and writes the IMPLEMENTATION-CONFIG-CLASSES element, whose only registered child is
 * ECUC-IMPLEMENTATION-CONFIGURATION-CLASS. Parsing dispatches each child tag through the static
 * s_children table, and endElement returns nothing. Writing runs write, getNodesFromParent,
 * shallWrite and doWrite in turn. shallWrite accepts every node, so the parent is the only node
 * written. doWrite places the child writer's output inside an IMPLEMENTATION-CONFIG-CLASSES
 * element. Each step checks the shared OperationStatus and returns null once it has failed.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS;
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
 * -->  <IMPLEMENTATION-CONFIG-CLASSES ... > =#= IMPLEMENTATION_CONFIG_CLASSES 
 */
@SuppressWarnings("javadoc")
public class IMPLEMENTATION_CONFIG_CLASSES implements IGenericReader
{
   /**
    * Shared instance, created before the static block fills s_children. The empty constructor must
    * therefore not depend on that map.
    */
   public static final IMPLEMENTATION_CONFIG_CLASSES INSTANCE = new IMPLEMENTATION_CONFIG_CLASSES(); /** Default instance */

   public static final String TAG = "IMPLEMENTATION-CONFIG-CLASSES"; //$NON-NLS-1$

   //~ Methods ---------------------------------------------------------------------------------------------------------

   //-- Children -------------------------------------------------------------------------------------------------

   public Map<String, IGenericReader> getChildReaders()
   {
      // Copies the table, so the caller's map can be modified without affecting later lookups.
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Child tag name to reader table with one entry, filled once at class initialisation.
    */
   private static final Map<String, IGenericReader> s_children = 
                            new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put("ECUC-IMPLEMENTATION-CONFIGURATION-CLASS",ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.INSTANCE);
   }

   protected IMPLEMENTATION_CONFIG_CLASSES()
   {
   }

   //-- Startelement ---------------------------------------------------------------------------------------------------------

   @Override
   public IGenericReader startElement(XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      // Unknown child tags give null from the lookup.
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
      // Null is returned when no node yields non-empty content, when the status fails, or when the
      // result is too long.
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
         // Null or empty content from doWrite is ignored rather than added.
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
         // A combined length above 1 breaks the limit of one occurrence. It is recorded on the
         // status and the content is discarded.
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return ret;
   }
   
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status)
   {
      List<INode> ret = new ArrayList<INode>();
      // The one-element array means the parent is the only candidate, so the list holds zero or
      // one node.
      for(INode node : new INode [] {parent})
      {
         if(shallWrite(node, options, status))
         {
            ret.add(node);
         }
         // The status is checked after shallWrite. A failure already present on entry still
         // returns the parent, and write then stops on its own status check.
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
      // If ret stays empty after the child output is added, null is returned so that write skips
      // this node.
      Content ret = new Content(TAG,-1);
      ret.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.implementation_config_classes.ECUC_IMPLEMENTATION_CONFIGURATION_CLASS.write(node,options,status));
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
