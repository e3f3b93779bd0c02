/*
 * Converts between the TOP-LEVEL-PACKAGES XML element and a ListDataNode of type
 * "TOP-LEVEL-PACKAGES" in the data model. For writing, write picks matching children of a parent
 * through getNodesFromParent and shallWrite, and turns each one into an element through doWrite,
 * whose only body comes from AR_PACKAGE.write. For reading, the parser asks startElement for the
 * reader of a nested element and then calls endElement to build the list node from the NAME, TYPE
 * and VALUE attributes. Callers use the shared INSTANCE, and the static child map is filled once
 * when the class loads.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.autosar;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.autosar.top_level_packages.AR_PACKAGE;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TOP_LEVEL_PACKAGES
   implements IGenericReader
{
   static public final TOP_LEVEL_PACKAGES INSTANCE = new TOP_LEVEL_PACKAGES();
   static public final String TAG = "TOP-LEVEL-PACKAGES";
   static public final Class<? extends INode> CLASS = ListDataNode.class;
   static public final String TYPE = "TOP-LEVEL-PACKAGES";
   /**
    * Maps child element names to their readers. Only AR-PACKAGE is registered, so any other child
    * name gets no reader.
    */
   static private final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(2);
   static
   {
      s_children.put( "AR-PACKAGE", AR_PACKAGE.INSTANCE );
   }
   /**
    * <b>Do not call this constructor!</b> <br>
    * Use TOP_LEVEL_PACKAGES.INSTANCE instead.
    */
   protected TOP_LEVEL_PACKAGES()
   {
      // do nothing...
   }

   /**
    * @return The written content (at most one element), or null if there is nothing to write or upon error (check status)
    */
   static public Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if( !status.isOk())
      {
         return null;
      }
      for (INode node : nodes)
      {
         Content entry = doWrite(node, options, status);
         if( !status.isOk())
         {
            return null;
         }
         // Entries that are null or empty are dropped, and the Content is created only when a
         // first entry arrives, so a parent with nothing to write yields null.
         if( entry != null && !entry.isEmpty() )
         {
            if( content == null )
            {
               content = new Content();
            }
            content.add( entry );
         }
      }
      // At most one TOP-LEVEL-PACKAGES element is allowed. For example, two matching list nodes
      // that both produce content give a length of 2, so a max-occurrence violation is recorded
      // and null is returned instead of either element.
      if( content != null && content.length() > 1 )
      {
         status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parent));
         return null;
      }
      return content;
   }

   /**
    * @return The children of the parent that shall be written as elements of this type. Check status for errors.
    */
   static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         // Status is checked again on each pass because getChildren or an earlier shallWrite may
         // have recorded an error. The partial list is returned, so callers must check status
         // rather than the list.
         if( !status.isOk())
         {
            return children;
         }
         if (shallWrite(child, options, status))
         {
            children.add(child);
         }
         if( !status.isOk())
         {
            return children;
         }
      }
      return children;
   }

   /**
    * @return true if the instance shall be written, otherwise false.
    */
   static public boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // A node matches only if it is a ListDataNode and its node type equals "TOP-LEVEL-PACKAGES".
      // Options and status are not consulted.
      return node instanceof ListDataNode && TYPE.equals(node.getNodeType());
   }

   /**
    * Creates the XML content of the given {@link INode} object.
    * 
    * @return Returns the content, or null if it is empty or upon error (check status).
    */
   static public Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // A fixed index of -1 is used here, whereas AR_PACKAGE asks Helper for a desired index per
      // node.
      int desiredIndex = -1;
      Content content = new Content(TAG, desiredIndex);
      content.add(AR_PACKAGE.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      // An element with no AR-PACKAGE content becomes null, so write skips it.
      return content.isEmpty() ? null : content;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for any child name that is not in s_children.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try
      {
         // When the TYPE attribute is missing, the node type falls back to "TOP-LEVEL-PACKAGES".
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type =  TYPE;
         }
         // If the factory throws InvalidOperationException, its status is moved into the caller's
         // status below, and null is returned.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            // A missing VALUE attribute leaves the node's value untouched. A failed setValue
            // returns null.
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);
               if( !status.isOk())
               {
                  return null;
               }
            }
         }
      }
      catch (InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return ret;
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so callers cannot change the shared static map.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
