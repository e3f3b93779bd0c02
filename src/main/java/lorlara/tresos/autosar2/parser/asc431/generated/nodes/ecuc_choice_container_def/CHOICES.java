/*
 * Writes the CHOICES wrapper element and routes reading of its content. For writing, the parent
 * itself is the only candidate node; its ECUC-PARAM-CONF-CONTAINER-DEF output is wrapped in a
 * CHOICES element, and more than one resulting entry is reported as a max-occurrence violation.
 * For reading, only the ECUC-PARAM-CONF-CONTAINER-DEF child has a reader, and endElement creates
 * no node.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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
 * Name:  CHOICES<br/>
 * Class: -<br/>
 * Node:  -<br/>
 */
public class CHOICES implements IGenericReader
{
   public static final CHOICES INSTANCE = new CHOICES();
   public static final String TAG = "CHOICES";
   
   protected CHOICES(){}
   
   /**
    * Runs sequentially, unlike the parallel writers, and returns null at the first failure.
    */
   public static Content write(
         INode parent,
         final WriterOptions options,
         final OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) return null;
      
      for (INode node : nodes)
      {
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) return null;
         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
            {
               content = new Content();
            }
            content.add(entry);
         }
      }
      // More than one entry breaks the limit of one CHOICES element; the violation is reported
      // against the parent and nothing is written.
      if (content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
               TAG,
               1,
               parent));
         return null;
      }
      return content;
   }
                 
   public static List<INode> getNodesFromParent(
      INode parent,
      final WriterOptions options,
      final OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // A one-element array makes the parent the only candidate, so the returned list holds at
      // most one node.
      for (INode child : new INode[] {parent})
      {
         if (shallWrite(child, options, status)){
            children.add(child);
         }
         if (!status.isOk()) return children;
      }
      return children;
   }
   
   /**
    * Accepts every node. The options and status are not used.
    */
   public static boolean shallWrite(
      final INode node,
      final WriterOptions options,
      final OperationStatus status)
   {
      return true;
   }

   public static Content doWrite(
         final INode node,
         final WriterOptions options,
         final OperationStatus status)
   {
      // A fixed index of -1 is used here instead of asking Helper for one.
      int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
      content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
      if (!status.isOk()) return null;
      return (content.isEmpty() ? null : content);
   }
   
   public IGenericReader startElement(
         XMLNode xmlNode,
         AbstractReaderOptions options,
         OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   public Object endElement(
         IXMLParser parser,
         XMLNode xmlNode,
         AbstractReaderOptions options,
         OperationStatus status)
   {
      // The wrapper creates no data node of its own; its content is handled by the child reader.
      return null;
   }
   
   private static final Map<String, IGenericReader> s_children =
         new HashMap<String, IGenericReader>(2);

   static
   {
      s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF",ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
   }

   /**
    * Returns a copy, so callers cannot change the shared table.
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
