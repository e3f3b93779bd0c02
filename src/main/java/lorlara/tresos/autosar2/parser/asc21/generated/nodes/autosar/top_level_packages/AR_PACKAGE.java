/*
 * Converts between AR-PACKAGE XML elements and ContainerDataNodes of type "AR-PACKAGE". For
 * writing, write gathers the package nodes with getNodesFromParent, which flattens intermediate
 * list nodes. It then wraps one doWrite call per node in a Runnable and runs them through
 * ThreadUtils.runJobs, in parallel unless preferences disable it, and reassembles the results in
 * the original node order. doWrite emits SHORT-NAME, LONG-NAME, DESC, CATEGORY, ELEMENTS and
 * SUB-PACKAGES in that order, then sets the UUID attribute from getXSDAttributes. For reading,
 * startElement and startAttribute look up readers in two static maps, and endElement creates the
 * container node.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.nodes.autosar.top_level_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.ar_package.SUB_PACKAGES;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc21.generated.nodes.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.writer.IParallelWriter;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.job.ThreadUtils;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class AR_PACKAGE
   implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
   static public final AR_PACKAGE INSTANCE = new AR_PACKAGE();
   static public final String TAG = "AR-PACKAGE";
   static public final Class<? extends INode> CLASS = ContainerDataNode.class;
   static public final String TYPE = "AR-PACKAGE";
   /**
    * Maps attribute names to readers. S and T use ASParserFactory.IGNORE_ELEMENT and UUID uses its
    * own reader; any other name gets null.
    */
   static private final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }
   static private final Map<String, IGenericReader> s_children;
   static
   {
      s_children = new HashMap<String, IGenericReader>(16);
      s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE );
      s_children.put( "LONG-NAME", LONG_NAME.INSTANCE );
      s_children.put( "DESC", DESC.INSTANCE );
      s_children.put( "CATEGORY", CATEGORY.INSTANCE );
      s_children.put( "ELEMENTS", ELEMENTS.INSTANCE );
      s_children.put( "SUB-PACKAGES", SUB_PACKAGES.INSTANCE );
      // ADMIN-DATA is read with the same IGNORE_ELEMENT reader used for S and T, and doWrite
      // writes no ADMIN-DATA.
      s_children.put( "ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT );
   }

   /**
    * <b>Do not call this constructor!</b> <br>
    * Use AR_PACKAGE.INSTANCE instead.
    */
   protected AR_PACKAGE()
   {
      // do nothing...
   }

   /**
    * Writes all packages of the parent, possibly in parallel jobs, keeping the order of the nodes.
    * 
    * @return The written content, or null if there is nothing to write or upon error (check status)
    */
   static public Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if( !status.isOk())
      {
         return null;
      }
      List<Runnable> runnables = new ArrayList<Runnable>();
      // Insertion-ordered map from node to its written content, shared by all jobs.
      final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
      for (INode node : nodes)
      {
         // Each key is inserted with null in node order before any job runs. A job's later put
         // only replaces the value, so the order of the output follows the order of the nodes, not
         // the order in which jobs finish.
         result.put(node, null);
         final INode runnableNode = node;
         Runnable runnable = new Runnable()
         {
            @Override
            public void run()
            {
               // Each job writes into its own status so that concurrent jobs do not share one
               // while working. Only a status that is not absolutely OK is merged into the
               // caller's status, under a lock on that object.
               OperationStatus jobStatus = OperationStatus.getOkStatus();
               Content entry = doWrite(runnableNode, options, jobStatus);
               if( !jobStatus.isAbsolutelyOk())
               {
                  synchronized (status)
                  {
                     status.addSubStati(jobStatus);
                  }
               }
               // Jobs may run concurrently and LinkedHashMap is not synchronized, so each job
               // writes its result under a lock on the map.
               synchronized (result)
               {
                  result.put(runnableNode, entry);
               }
            }
         };
         runnables.add(runnable);
      }
      // The same flag decides whether runJobs runs in parallel and is also passed to the Content
      // built below.
      boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
      ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);
      // An error from any job, or from runJobs itself, discards the output of every package.
      if( !status.isOk())
      {
         return null;
      }
      // Walks the nodes in their original order. Null entries, from failed or empty nodes, are
      // skipped.
      for (INode node : result.keySet())
      {
         Content entry = result.get(node);
         if( entry != null && !entry.isEmpty() )
         {
            if( content == null )
            {
               content = new Content(runParallel);
            }
            content.add( entry );
         }
      }
      return content;
   }

   /**
    * Collects the children of the parent that shall be written, descending into list nodes.
    * 
    * @return The nodes of this type. Check status for errors.
    */
   static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if( !status.isOk())
         {
            return children;
         }
         // A filtered child is skipped entirely. If it is a list node, nothing beneath it is
         // collected either.
         if( !options.shouldBeWritten(child))
         {
            continue;
         }
         // List nodes, whether data or schema, are not packages themselves, so their contents are
         // collected recursively. For example, parent → list → two packages yields both packages,
         // in order, in the flat result.
         if( ( child instanceof ListDataNode ) || ( child instanceof ListSchemaNode ))
         {
            children.addAll(getNodesFromParent(child, options, status));
            if( !status.isOk())
            {
               return children;
            }
            continue;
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
      // A node is a package only if it is a ContainerDataNode and its node type equals
      // "AR-PACKAGE". Options and status are unused.
      return node instanceof ContainerDataNode && TYPE.equals(node.getNodeType());
   }

   /**
    * Creates the XML content of the given {@link INode} object.
    * 
    * @return Returns the content, or null if it is empty or upon error (check status).
    */
   static public Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The element's position comes from the node through Helper, unlike the fixed -1 used by
      // TOP_LEVEL_PACKAGES.
      int desiredIndex =  Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      // The order of these calls fixes the order of the child elements in the output. Each call is
      // followed by an early return, so an error discards the whole package.
      content.add(SHORT_NAME.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      content.add(DESC.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      content.add(ELEMENTS.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      content.add(SUB_PACKAGES.write(node, options, status));
      if( !status.isOk())
      {
         return null;
      }
      // The value argument is passed as null, and getXSDAttributes does not read it.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if( !status.isOk())
      {
         return null;
      }
     // Returns null when the Content reports itself empty.
     return  content.isEmpty() ? null : content ;
   }

   /**
    * @return A Map of all the xsd:attributes and their content that shall be written.
    */
   static public Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
   {
      // Insertion order is kept so that attributes are written in the order they are added.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = UUID.getValues(node, options, status);
      if( !status.isOk())
      {
         return attributes;
      }
      // With no UUID values, no attribute is added. With more than one, a max-occurrence violation
      // is recorded and the map is returned without UUID. With exactly one, that value is used.
      if( values != null && values.size() > 0 )
      {
         if( values.size() > 1 )
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         attributes.put( "UUID", values.getValues()[0] );
      }
      return attributes;
   }

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for any child name that is not in s_children.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for any attribute other than S, T or UUID.
      return s_attributes.get(attrName);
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
         // When the TYPE attribute is missing, the node type falls back to "AR-PACKAGE". Factory
         // failures are moved into status below, and null is returned.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type =  TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            // A missing VALUE attribute leaves the node's value unset. A failed setValue returns
            // null.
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
      ret = node ;
      return ret;
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so the shared static map stays unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
