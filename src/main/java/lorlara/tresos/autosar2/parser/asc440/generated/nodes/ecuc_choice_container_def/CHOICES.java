package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_container_def;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_container_def.choices.ECUC_PARAM_CONF_CONTAINER_DEF;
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

public class CHOICES implements IGenericReader
{
   /**
    * Reader instance.
    * @generated
    */
   public static final CHOICES INSTANCE = new CHOICES();

   /**
    * XSD schema element name.
    * @generated
    */
   public static final String TAG = "CHOICES";

   /**
    * Map of child readers.
    * @generated
    */
   private static final Map<String, IGenericReader> s_children;

   static
   {
      s_children = new HashMap<>(2);
      s_children.put("ECUC-PARAM-CONF-CONTAINER-DEF", ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE);
   }

   /**
    * Local constructor. Prevents class from instanciation except by
    * children readers.
    * @generated
    */
   protected CHOICES()
   {
      // do nothing
   }

   /* ---------------- writer methods ---------------- */

   /**
    * @param parent parent node.
    * @param options writer options.
    * @param status operation status. use this object to store
    *        the status of this method.
    * @return string content to write or null if nothing is to be written or
    *         status is not ok
    * @generated
    */
   public static Content write(final INode parent, final WriterOptions options, final OperationStatus status)
   {
      Content content = null;

      final List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }

      for (final INode node : nodes)
      {
         final Content entry = doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }
         if (entry == null || entry.isEmpty())
         {
            continue;
         }

         if (content == null)
         {
            content = new Content();
         }
         content.add(entry);
      }

      if (content != null && content.length() > 1)
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CHOICES", 1, parent));
         return null;
      }

      return content;
   }

   /**
    * @generated
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options, final OperationStatus status)
   {
      final List<INode> children = new ArrayList<>();
      // the parent itself is the only candidate
      for (final INode child : new INode[] { parent })
      {
         if (shallWrite(child, options, status))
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

   /**
    * @generated
    */
   public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      return true;
   }

   /**
    * @generated
    */
   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      final int desiredIndex = -1;
      final Content content = new Content(TAG, desiredIndex);

      content.add(ECUC_PARAM_CONF_CONTAINER_DEF.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }

      return content.isEmpty() ? null : content;
   }

   /* ---------------- reader methods ---------------- */

   @Override
   public IGenericReader startElement(final XMLNode xmlNode,
                                      final AbstractReaderOptions options,
                                      final OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode,
                            final AbstractReaderOptions options,
                            final OperationStatus status)
   {
      return null;
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<>(s_children);
   }
}
