/*
 * Writes and reads the CONTAINERS wrapper of a module definition, which holds choice container
 * definitions and parameter container definitions. doWrite runs ECUC_CHOICE_CONTAINER_DEF.write
 * and then ECUC_PARAM_CONF_CONTAINER_DEF.write on the same node, so in the output all choice
 * containers come before all parameter containers. On read, startElement returns the child reader
 * registered for the element's local name, and endElement yields no node of its own.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF;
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
   /**
    * Shared stateless instance registered as the reader for this element.
    */
   public static final CONTAINERS INSTANCE = new CONTAINERS();

   public static final String TAG = "CONTAINERS";

   protected CONTAINERS()
   {
      super();
   }

   public static Content write(
      INode parent,
      WriterOptions options,
      OperationStatus status)
   {
      Content content = null;

      List<INode> nodes = CONTAINERS.getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      for (INode node : nodes)
      {
         Content entry = CONTAINERS.doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }

         if ((null != entry) && !entry.isEmpty())
         {
            if (null == content)
            {
               content = new Content();
            }

            content.add(entry);
         }
      }

      // At most one CONTAINERS element is allowed per parent; more is reported as a max-occurrence
      // violation and null is returned.
      if ((null != content) && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
            CONTAINERS.TAG,
            1,
            parent));
         return null;
      }

      return content;
   }

   public static List<INode> getNodesFromParent(
      INode parent,
      WriterOptions options,
      OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();

      // The parent node itself is the only candidate, and shallWrite accepts it unconditionally.
      for (INode child : new INode[]
      {
         parent
      })
      {
         if (CONTAINERS.shallWrite(child, options, status))
         {
            children.add(child);
         }

         if (!status.isOk())
         {
            return children;
         }
      }

      return children;
   }

   public static boolean shallWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      return true;
   }

   public static Content doWrite(
      INode node,
      WriterOptions options,
      OperationStatus status)
   {
      int desiredIndex = -1;
      Content content = new Content(CONTAINERS.TAG, desiredIndex);

      Content child = null;

      child = ECUC_CHOICE_CONTAINER_DEF.write(node, options, status);
      // Each child result is added before the status check, but a failed status discards the whole
      // Content, so partial output never escapes.
      content.add(child);
      if (!status.isOk())
      {
         return null;
      }

      child = ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status);
      content.add(child);
      if (!status.isOk())
      {
         return null;
      }

      // When neither writer produced anything, null is returned, so write emits no empty
      // CONTAINERS element.
      return content.isEmpty() ? null : content;
   }

   /**
    * Child readers by element local name. Any other child name gets null from startElement.
    */
   private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put(
         "ECUC-CHOICE-CONTAINER-DEF",
         lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers.ECUC_CHOICE_CONTAINER_DEF.INSTANCE);
      s_children.put(
         "ECUC-PARAM-CONF-CONTAINER-DEF",
         lorlara.tresos.autosar2.parser.asc431.generated.nodes.ecuc_module_def.containers.ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(CONTAINERS.s_children);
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
      // The wrapper creates no node itself; the nodes come from the child readers.
      return null;
   }

}
