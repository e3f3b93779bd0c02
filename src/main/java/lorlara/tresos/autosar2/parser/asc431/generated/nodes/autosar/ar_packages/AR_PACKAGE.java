/*
 * Reads and writes AR-PACKAGE elements, mapping each one to a container data node of type
 * "AR-PACKAGE". On writing, write gathers the matching nodes under a parent, runs doWrite for each
 * as a job that may run in parallel, and joins the non-empty results in the order the nodes were
 * gathered. doWrite emits the child elements in a fixed sequence and adds the UUID attribute
 * through getXSDAttributes. On reading, startElement and startAttribute look readers up in the
 * static tables filled by the static block, and endElement builds the node from the NAME, TYPE and
 * VALUE attributes. One OperationStatus carries errors, and most steps stop or return null once it
 * is not ok.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc431.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Name:  AR_PACKAGE<br/>
 * Class: ContainerDataNode<br/>
 * Node:  AR-PACKAGE<br/>
 */
@Customized
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
   /**
    * Shared singleton. The constructor is protected, so other instances can only come from
    * subclasses.
    */
   public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();
   public static final String TAG = "AR-PACKAGE";

   

   /**
    * Attribute readers keyed by XML attribute name, filled in the static block.
    */
   private static final Map<String, IXSDAttributeReader>
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   /**
    * Node class that endElement passes to createNode. TYPE is the default node type when reading
    * and the exact type that shallWrite matches.
    */
   public static final Class< ? extends INode> CLASS = ContainerDataNode.class;
   public static final String TYPE = "AR-PACKAGE";

   protected AR_PACKAGE(){}

   /**
    * Returns null if gathering nodes or any job leaves the status not ok, and also when no node
    * produced non-empty content.
    */
   public static Content write(
      INode parent,
      final WriterOptions options,
      final OperationStatus status)
   {
      Content content = null;      
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) return null;
      final List<Runnable> runnables = new ArrayList<Runnable>();
      // Every node is put here with a null value before any job runs. A LinkedHashMap keeps a
      // key's first insertion position when it is put again, so the output order stays the
      // gathering order even if jobs finish out of order.
      final LinkedHashMap<INode, Content> result = new LinkedHashMap<INode, Content>();
      for (INode node : nodes)
      {
         result.put(node, null);
         // A final copy so the anonymous Runnable can capture it.
         final INode runnableNode = node; 
         Runnable runnable = new Runnable()
            {
               public void run()
               {
                  // Each job writes into its own status. Only a status that is not absolutely ok
                  // is merged into the shared one, under a lock because jobs may run at the same
                  // time.
                  OperationStatus jobStatus = OperationStatus.getOkStatus();
                  Content entry = doWrite(runnableNode, options, jobStatus);
                  if (!jobStatus.isAbsolutelyOk())
                  {
                     synchronized (status)
                     {
                        status.addSubStati(jobStatus);
                     }
                  }
                  // Locked because LinkedHashMap is not thread-safe and parallel jobs write into
                  // it.
                  synchronized (result)
                  {
                     result.put(runnableNode, entry);
                  }
               }   
            };
         runnables.add(runnable);
      }

      // Jobs run in parallel unless preferences disable it. The same flag is passed to the Content
      // built below.
      boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
      ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);

      // Merged job statuses can leave the shared status not ok; in that case the whole write
      // yields null.
      if (!status.isOk()) return null;

      // Null entries come from failed or empty jobs and are skipped. Content is created lazily, so
      // null is returned when nothing was written.
      for (INode node : result.keySet())
      {
         Content entry = result.get(node);
         if (entry != null && !entry.isEmpty())
         {
            if (content == null)
            {
               content = new Content(runParallel);
            }
            content.add(entry);
         }
      }
      return content;
   }

   /**
    * Walks the children depth-first. List nodes are never returned themselves; they are descended
    * into, so AR-PACKAGE nodes inside nested lists come out flattened in child order. On error the
    * partial list is returned and callers must check the status.
    */
   public static List<INode> getNodesFromParent(
      INode parent,
      final WriterOptions options,
      final OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk()) return children;

         // The filter runs before the list check, so a list rejected here is skipped along with
         // everything inside it.
         if (!options.shouldBeWritten(child))
            continue;
         
         if (child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) return children;
         }
         else
         {
            if (shallWrite(child, options, status)){
               children.add(child);
            }
            if (!status.isOk()) return children;
         }
      }
      return children;
   }

   /**
    * Accepts only a ContainerDataNode whose node type equals "AR-PACKAGE". The options and status
    * are not used.
    */
   public static boolean shallWrite(
         final INode node,
         final WriterOptions options,
         final OperationStatus status)
   {
      return node instanceof ContainerDataNode &&
         TYPE.equals(node.getNodeType());
   }

   /**
    * The call order below fixes the element order in the output: SHORT-NAME, LONG-NAME, DESC,
    * CATEGORY, ADMIN-DATA, ANNOTATIONS, ELEMENTS, AR-PACKAGES. It returns null at the first
    * failure, and also when nothing was written.
    */
   public static Content doWrite(
      final INode node,
      final WriterOptions options,
      final OperationStatus status)
   {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(DESC.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(ELEMENTS.write(node, options, status));
      if (!status.isOk()) return null;
      content.add(AR_PACKAGES.write(node, options, status));
      if (!status.isOk()) return null;
      // Attributes are set after the child elements; no value is passed.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) return null;
      return (content.isEmpty() ? null : content);
   }

   /**
    * Emits UUID only when exactly one value exists. Null or empty values give an empty map. Two
    * values, such as "a" and "b", add a max-occurrence status and return the map without UUID.
    */
   public static Map<String, String> getXSDAttributes(
      final INode node,
      final String value,
      final WriterOptions options,
      final OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) return attributes;
      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                  "UUID",
                  1,
                  node));
            return attributes;
         }
         attributes.put("UUID", values.getValues()[0]);
      }
      return attributes;
   }

   /**
    * Looks up the reader for a child element by its local name. An unknown name yields null.
    */
   public IGenericReader startElement(
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(
      String attrName,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * NAME is optional, so the node may be created with a null name, and a missing TYPE falls back
    * to "AR-PACKAGE". VALUE is applied only when the created node is an IValueNode. A failure in
    * createNode is recorded in the status and yields null.
    */
   public Object endElement(
      IXMLParser parser,
      XMLNode xmlNode,
      AbstractReaderOptions options,
      OperationStatus status)
   {
      Object ret = null;
      INode node;
      String name = null;

      if (xmlNode.hasAttribute("NAME"))
      {
         // Name parsed.
         name = xmlNode.getAttribute("NAME");
      }

      try
      {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = TYPE;
         }

         //create DataNode
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;

            if (xmlNode.hasAttribute("VALUE"))
            {
               // Value parsed.
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null)
            {
               // Value found.
               ((IValueNode)node).setValue(
                  value, 1024, status);
               if (!status.isOk()) return null;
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

   /**
    * Declared before the static block. Static initializers run in text order, so the map exists
    * when the block fills it.
    */
   private static final Map<String, IGenericReader> s_children =
      new HashMap<String, IGenericReader>(32);

   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      
      s_children.put("SHORT-NAME",SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME",LONG_NAME.INSTANCE);
      s_children.put("DESC",DESC.INSTANCE);
      s_children.put("CATEGORY",CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA",ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS",ANNOTATIONS.INSTANCE);
      s_children.put("ELEMENTS",ELEMENTS.INSTANCE);
      s_children.put("AR-PACKAGES",AR_PACKAGES.INSTANCE);
      // Elements mapped to IGNORE_ELEMENT are accepted while parsing but produce no data.
      s_children.put("SHORT-NAME-FRAGMENTS",ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION",ASParserFactory.IGNORE_ELEMENT);
      s_children.put("BLUEPRINT-POLICYS",ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SHORT-NAME-PATTERN",ASParserFactory.IGNORE_ELEMENT);
      s_children.put("REFERENCE-BASES",ASParserFactory.IGNORE_ELEMENT);
      s_children.put("VARIATION-POINT",ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Returns a copy, so callers cannot change the shared table.
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
