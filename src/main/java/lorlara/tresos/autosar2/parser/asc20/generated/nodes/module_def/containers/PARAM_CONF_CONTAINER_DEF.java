/*
 * Maps the PARAM-CONF-CONTAINER-DEF XML element to and from ContainerSchemaNode data-model nodes
 * whose default type is IDENTIFIABLE. Writing starts at write, which collects eligible nodes under
 * a parent and lets doWrite emit each one: the identity and multiplicity fields, then PARAMETERS,
 * REFERENCES and SUB-CONTAINERS, then a UUID attribute. Reading goes through the shared INSTANCE.
 * startElement and startAttribute look readers up in static tables that a customizing hook may
 * extend. endElement creates the bare node, and a separate post-hook endElement passes the created
 * object to the customizing hook. A single OperationStatus carries errors, and each step stops as
 * soon as it reports a problem.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.nodes.module_def.containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.LONG_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.attribs.param_conf_multiplicity.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParsedPostHook;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class PARAM_CONF_CONTAINER_DEF
   implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
   /**
    * The shared reader instance; the protected constructor keeps other code using it.
    */
   public final static PARAM_CONF_CONTAINER_DEF INSTANCE = new PARAM_CONF_CONTAINER_DEF();

   public static final String TAG ="PARAM-CONF-CONTAINER-DEF";
   /**
    * CLASS and TYPE are what endElement asks the factory for when the element has no TYPE
    * attribute; shallWrite hands the same pair to the hook.
    */
   public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
   public static final String TYPE = "IDENTIFIABLE";

   /**
    * Tables keyed by attribute name and child local name, built once at class initialisation and
    * read by the parser afterwards.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   private static final Map<String, IGenericReader> s_children;

   static
   {
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      // S, T and ADMIN-DATA are mapped to ASParserFactory.IGNORE_ELEMENT, so they are accepted
      // without building model data.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

      s_children = new HashMap<String, IGenericReader>(16);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
      s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
      s_children.put("REFERENCES", REFERENCES.INSTANCE);
      s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
      s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);

      // The filled table is passed to the customizing hook's addSupportedChildren. The table the
      // reader uses is whatever it holds after that call, including in getChildReaders copies.
      lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
   }

   protected PARAM_CONF_CONTAINER_DEF()
   { }

   /**
    * Yields null on error or when every node produced null or empty content; otherwise it yields a
    * Content holding one entry per surviving node, in the order getNodesFromParent returned them.
    * For example, two nodes with one empty entry give a Content with one child.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = PARAM_CONF_CONTAINER_DEF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;

      for (INode node : nodes)
      {
         Content entry = PARAM_CONF_CONTAINER_DEF.doWrite(node, options, status);

         if (!status.isOk())
            return null;

         if ((entry != null) && (!entry.isEmpty()))
         {
            if (content == null)
               content = new Content();
            content.add(entry);
         }
      }

      return content;
   }

   /**
    * Walks children depth-first and uses ListDataNode and ListSchemaNode only as containers to
    * descend into. Any other child is collected when shallWrite returns true. shouldBeWritten is
    * checked first, so a skipped list also skips everything under it. On error the partially
    * filled list is returned and status must be checked.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();

      // The write-all-variants option controls which children Helper.getChildren returns.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return children;

         if (!options.shouldBeWritten(child))
            continue;

         if ( (child instanceof ListDataNode) ||
              (child instanceof ListSchemaNode) )
         {
            children.addAll(PARAM_CONF_CONTAINER_DEF.getNodesFromParent(child, options, status));
            if (!status.isOk())
               return children;
         }
         else
         {
            if (shallWrite(child, options, status))
               children.add(child);

            if (!status.isOk())
               return children;
         }
      }
      return children;
   }

   /**
    * Eligibility is decided entirely by the customizing hook, given ContainerSchemaNode and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite
         (node, ContainerSchemaNode.class, TYPE, options, status);
   }

   /**
    * Each field writer runs in the order the child elements must appear, and the first failure
    * discards the whole entry by returning null.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // Helper.getDesiredIndex supplies the index stored with the tag in the new Content.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);

      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(DESC.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(LOWER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(PARAMETERS.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(REFERENCES.write(node, options, status));
      if (!status.isOk())
         return null;

      // SUB-CONTAINERS is written last among the children, so nested container definitions follow
      // this container's parameters and references.
      content.add(SUB_CONTAINERS.write(node, options, status));
      if (!status.isOk())
         return null;

      // Attributes are attached once all the children exist, and an error here also discards the
      // entry.
      content.setAttributes(PARAM_CONF_CONTAINER_DEF.getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;

      // Empty content becomes null so write leaves it out.
      return (content.isEmpty() ? null : content);
   }

   /**
    * Allows one UUID. With one value the map gets a single UUID entry. With two or more, a
    * VIOLATED_MAX_OCCURENCE_ATTRIBUTE status is added and the map comes back without a UUID.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = null;

      values = UUID.getValues(node, options, status);
      if (!status.isOk())
         return attributes;

      if ((values != null) && (values.size() > 0))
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

   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Unknown local names yield null, since only table entries have readers.
      return PARAM_CONF_CONTAINER_DEF.s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return PARAM_CONF_CONTAINER_DEF.s_attributes.get(attrName);
   }

   /**
    * Returns the created node directly, without calling the customizing hook here; the hook is
    * reached through the post-hook endElement below.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;

      String name = null;
      // When NAME is absent, createNode receives a null name.
      if (xmlNode.hasAttribute("NAME"))
         name = xmlNode.getAttribute("NAME");

      INode node = null;
      try
      {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
            type = TYPE;

         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // Only value nodes take the VALUE attribute; for any other node it is not read.
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
               value = xmlNode.getAttribute("VALUE");

            if (value != null)
            {
               ((IValueNode)node).setValue(value, 1024, status);
               if (!status.isOk())
                  return null;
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
    * IParsedPostHook entry point that forwards an already created object and the reader options to
    * the customizing hook.
    */
   public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
   { lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status); }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Hands out a HashMap copy, so changes to the result do not alter the shared table.
      return new HashMap<String, IGenericReader>(PARAM_CONF_CONTAINER_DEF.s_children);
   }

}
