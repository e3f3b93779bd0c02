package lorlara.tresos.autosar2.parser.asc440.generated.nodes.autosar.ar_packages;

import lorlara.tresos.autosar2.generator.EPCFileGenerator;
import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.AR_PACKAGES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ar_package.ELEMENTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class AR_PACKAGE implements IGenericReader, IXSDAttributeContainer, IParallelWriter
{
   /**
    * Reader instance.
    * @generated
    */
   public static final AR_PACKAGE INSTANCE = new AR_PACKAGE();

   /**
    * XSD schema element name.
    * @generated
    */
   public static final String TAG = "AR-PACKAGE";
   /**
    * Java class of the corresponding datamodel node.
    * @generated
    */
   public static final Class<? extends INode> CLASS = ContainerDataNode.class;

   /**
    * XSD schema type name.
    * @generated
    */
   public static final String TYPE = "AR-PACKAGE";

   /**
    * Map of attribute readers.
    * @generated
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(4);

   /**
    * Map of child readers.
    * @generated
    */
   private static final Map<String, IGenericReader> s_children;

   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

      s_children = new HashMap<>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("ELEMENTS", ELEMENTS.INSTANCE);
      s_children.put("AR-PACKAGES", AR_PACKAGES.INSTANCE);
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("BLUEPRINT-POLICYS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("SHORT-NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("REFERENCE-BASES", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("VARIATION-POINT", ASParserFactory.IGNORE_ELEMENT);
   }

   /**
    * Local constructor. Prevents class from instanciation except by
    * children readers.
    * @generated
    */
   protected AR_PACKAGE()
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

      final List<Runnable> runnables = new ArrayList<>();
      final LinkedHashMap<INode, Content> result = new LinkedHashMap<>();
      for (final INode node : nodes)
      {
         result.put(node, null);
         final INode runnableNode = node;
         final Runnable runnable = new Runnable()
         {
            @Override
            public void run()
            {
               final OperationStatus jobStatus = OperationStatus.getOkStatus();
               final Content entry = doWrite(runnableNode, options, jobStatus);
               if (!jobStatus.isAbsolutelyOk())
               {
                  synchronized (status)
                  {
                     status.addSubStati(jobStatus);
                  }
               }
               synchronized (result)
               {
                  result.put(runnableNode, entry);
               }
            }
         };
         runnables.add(runnable);
      }

      final boolean runParallel = !EPCFileGenerator.isParallelRunningDisabledViaPreferences();
      ThreadUtils.runJobs(runnables, runParallel, ThreadUtils.getCurrentVariant(), status);

      if (!status.isOk())
      {
         return null;
      }

      for (final INode node : result.keySet())
      {
         final Content entry = result.get(node);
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
    * @generated
    */
   public static List<INode> getNodesFromParent(final INode parent, final WriterOptions options , final OperationStatus status)
   {
      final List<INode> children = new ArrayList<>();
      for (final INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
         {
            return children;
         }
         if (!options.shouldBeWritten(child))
         {
            continue;
         }
         if (child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk())
            {
               return children;
            }
         }
         else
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
      }
      return children;
   }

   /**
    * @generated
    */
   public static boolean shallWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      return (node instanceof ContainerDataNode) && TYPE.equals(node.getNodeType());
   }

   /**
    * @generated
    */
   public static Content doWrite(final INode node, final WriterOptions options, final OperationStatus status)
   {
      final int desiredIndex = Helper.getDesiredIndex(node);
      final Content content = new Content(TYPE, desiredIndex);

      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(DESC.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(ELEMENTS.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(AR_PACKAGES.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }

      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
      {
         return null;
      }

      return content.isEmpty() ? null : content;
   }

   /**
    * @generated
    */
   public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status)
   {
      final Map<String, String> attributes = new LinkedHashMap<>();

      final CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk())
      {
         return attributes;
      }
      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         attributes.put("UUID", values.getValues()[0]);
      }

      return attributes;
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
   public IXSDAttributeReader startAttribute(final String attrName,
                                             final XMLNode xmlNode,
                                             final AbstractReaderOptions options,
                                             final OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   @Override
   public Object endElement(final IXMLParser parser,
                            final XMLNode xmlNode,
                            final AbstractReaderOptions options,
                            final OperationStatus status)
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
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null)
            {
               ((IValueNode) node).setValue(value, 1024, status);
               if (!status.isOk())
               {
                  return null;
               }
            }
         }
      }
      catch (final InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;

      return ret;
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      return new HashMap<>(s_children);
   }
}
