/*
 * Reads and writes the CONFIGURATION-CLASS-AFFECTION element. It has the child elements
 * AFFECTED-REFS and AFFECTION-KIND and accepts the attributes S and T. While parsing,
 * startAttribute and startElement look up the matching reader in two static tables, and endElement
 * returns no object. While writing, write takes the parent node from getNodesFromParent, and
 * doWrite emits AFFECTED-REFS and then AFFECTION-KIND inside one CONFIGURATION-CLASS-AFFECTION
 * element. write rejects output longer than 1. All write steps share one OperationStatus and give
 * up with null as soon as it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS;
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
 * -->  <CONFIGURATION-CLASS-AFFECTION ... > =#= CONFIGURATION_CLASS_AFFECTION 
 */
@SuppressWarnings("javadoc")
public class CONFIGURATION_CLASS_AFFECTION implements IGenericReader,IXSDAttributeContainer
{
   /**
    * Shared reader instance. It is built before the static blocks fill s_attributes and
    * s_children, so the constructor must not touch either map.
    */
   public static final CONFIGURATION_CLASS_AFFECTION INSTANCE = new CONFIGURATION_CLASS_AFFECTION(); /** Default instance */

   public static final String TAG = "CONFIGURATION-CLASS-AFFECTION"; //$NON-NLS-1$

   //~ Methods ---------------------------------------------------------------------------------------------------------

   //-- Attributes -------------------------------------------------------------------------------------------------

   @Override
   public IXSDAttributeReader startAttribute(String name,XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      // S and T map to IGNORE_ELEMENT. Any other attribute name returns null from the map lookup.
      return s_attributes.get(name); 
   }

   /**
    * Maps attribute names to their readers and is filled once by the static block below.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = 
                                              new HashMap<String, IXSDAttributeReader>(2);
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); 
   }
   
   //-- Children -------------------------------------------------------------------------------------------------

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so edits by callers leave the shared child table unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Maps child tag names to their readers and holds two entries.
    */
   private static final Map<String, IGenericReader> s_children = 
                            new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put("AFFECTED-REFS",AFFECTED_REFS.INSTANCE);
      s_children.put("AFFECTION-KIND",AFFECTION_KIND.INSTANCE);
   }

   protected CONFIGURATION_CLASS_AFFECTION()
   {
   }

   //-- Startelement ---------------------------------------------------------------------------------------------------------

   @Override
   public IGenericReader startElement(XMLNode node,AbstractReaderOptions options,OperationStatus status)
   {
      // Looks the child up by local name. Names other than AFFECTED-REFS and AFFECTION-KIND give
      // null.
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
      // Stays null unless some node yields non-empty content. A failed status at any step also
      // makes the method return null.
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
         if(con != null && !con.isEmpty())
         {
            if(ret == null)
            {
               ret = new Content();
            }
            ret.add(con);
         }
      }

      // For example, if ret has length 2, the status gets VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1,
      // parent) and null is returned instead of the content.
      if(ret != null && ret.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }

      return ret;
   }
   
   public static List<INode> getNodesFromParent(INode parent,WriterOptions options,OperationStatus status)
   {
      List<INode> ret = new ArrayList<INode>();
      // Only the parent is iterated, so at most one node is returned. Since shallWrite is always
      // true, the parent is always included.
      for(INode node : new INode [] {parent})
      {
         if(shallWrite(node, options, status))
         {
            ret.add(node);
         }
         // A status that failed before this call still lets the parent through, and write then
         // returns null on its own check.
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
      Content ret = new Content(TAG,-1);
      // AFFECTED-REFS is added before AFFECTION-KIND, which fixes their order inside the element.
      // Swapping the two calls changes the written output.
      ret.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_configuration_class_affection.AFFECTED_REFS.write(node,options,status));
      if(!status.isOk())
      {
         // Returning here means AFFECTION-KIND is not written at all when AFFECTED-REFS failed.
         return null;
      }
      ret.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_configuration_class_affection.AFFECTION_KIND.write(node,options,status));
      if(!status.isOk())
      {
         return null;
      }
      // If neither child added anything, the empty wrapper becomes null so that write drops it.
      if(ret.isEmpty())
      {
         return null;
      }
      return ret;
   }
}
