/*
 * Maps the CHOICE-CONTAINER-DEF XML element to and from ChoiceSchemaNode data-model nodes. For
 * writing, write gathers the matching nodes below a parent, and doWrite turns each one into a
 * tagged Content whose children come from the per-field writers in a fixed order, with a UUID
 * attribute added last. For reading, the parser asks the shared INSTANCE for child and attribute
 * readers through two static lookup tables. endElement then builds the node from the NAME, TYPE
 * and VALUE attributes and hands it to the customizing hook of the same simple name. Both
 * directions thread one OperationStatus through every call and return early once it is not ok.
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
import lorlara.tresos.autosar2.parser.asc20.generated.nodes.choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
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
public class CHOICE_CONTAINER_DEF
   implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Single shared reader; the constructor is protected, so other code uses this instance rather
    * than creating its own.
    */
   public final static CHOICE_CONTAINER_DEF INSTANCE = new CHOICE_CONTAINER_DEF();

   public static final String TAG ="CHOICE-CONTAINER-DEF";
   /**
    * CLASS is the node class endElement asks the factory for, and TYPE is its fallback when the
    * element carries no TYPE attribute; shallWrite also passes TYPE to the hook.
    */
   public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
   public static final String TYPE = "";

   /**
    * Lookup tables keyed by attribute name and by child local name; they are filled once in the
    * static block and only read afterwards.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   private static final Map<String, IGenericReader> s_children;

   static
   {
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      // S, T and the ADMIN-DATA child map to ASParserFactory.IGNORE_ELEMENT instead of a data
      // reader, so they are recognised but produce no model data.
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
      s_children.put("CHOICES", CHOICES.INSTANCE);
      s_children.put("ADMIN-DATA", ASParserFactory.IGNORE_ELEMENT);
   }

   protected CHOICE_CONTAINER_DEF()
   { }

   /**
    * Returns null both on error and when no node yields non-empty content, so callers can treat
    * null as nothing to emit. For example, with three matching nodes where one doWrite returns
    * null, the result wraps the other two in node order.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = CHOICE_CONTAINER_DEF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;

      for (INode node : nodes)
      {
         Content entry = CHOICE_CONTAINER_DEF.doWrite(node, options, status);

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
    * Depth-first flattening: list nodes are never collected themselves, only searched recursively,
    * while other nodes are kept when shallWrite agrees. The shouldBeWritten filter runs before
    * that split, so a rejected list node hides all of its descendants. On error the partial list
    * is returned, so callers must check status before using it.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();

      // isWriteAllVariants decides which children Helper.getChildren yields.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return children;

         if (!options.shouldBeWritten(child))
            continue;

         if ( (child instanceof ListDataNode) ||
              (child instanceof ListSchemaNode) )
         {
            children.addAll(CHOICE_CONTAINER_DEF.getNodesFromParent(child, options, status));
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
    * All filtering is delegated to the customizing hook, which receives the expected node class
    * and TYPE.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.shallWrite
         (node, ChoiceSchemaNode.class, TYPE, options, status);
   }

   /**
    * The order of the add calls sets the child element order in the output, and any failing field
    * writer aborts the whole entry with null.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index from Helper.getDesiredIndex is stored in the Content next to the tag.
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

      content.add(CHOICES.write(node, options, status));
      if (!status.isOk())
         return null;

      // Attributes are set after all the children, and any error they cause also discards the
      // entry.
      content.setAttributes(CHOICE_CONTAINER_DEF.getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;

      // An entry that Content reports as empty becomes null, which write then skips.
      return (content.isEmpty() ? null : content);
   }

   /**
    * UUID may occur at most once. A single value is copied into the insertion-ordered map. Two or
    * more values add a VIOLATED_MAX_OCCURENCE_ATTRIBUTE status and return the map without a UUID.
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
      // Returns null for a local name missing from the table, e.g. an element not listed in the
      // static block.
      return CHOICE_CONTAINER_DEF.s_children.get(xmlNode.getLocalName());
   }

   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return CHOICE_CONTAINER_DEF.s_attributes.get(attrName);
   }

   /**
    * NAME is optional, and a missing one reaches the factory as a null name.
    */
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;

      String name = null;
      if (xmlNode.hasAttribute("NAME"))
         name = xmlNode.getAttribute("NAME");

      INode node = null;
      try
      {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
            type = TYPE;

         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // VALUE is applied only when the factory returns a value node; for other node kinds it is
         // ignored.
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

      // The hook's return value, not the bare node, is what the parser receives for this element.
      return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.nodes.CHOICE_CONTAINER_DEF.INSTANCE.endElement
         (ret, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a HashMap copy, so callers that change the result leave the shared static table
      // intact.
      return new HashMap<String, IGenericReader>(CHOICE_CONTAINER_DEF.s_children);
   }

}
