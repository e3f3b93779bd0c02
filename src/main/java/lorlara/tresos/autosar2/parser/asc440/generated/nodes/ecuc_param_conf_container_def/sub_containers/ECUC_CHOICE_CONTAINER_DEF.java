/*
 * Reads and writes the ECUC-CHOICE-CONTAINER-DEF XML element as a ChoiceSchemaNode in the data
 * model. When reading, the parser asks the shared instance for a reader for each child element and
 * attribute through two static lookup maps. Once the element closes, endElement builds the node
 * from its NAME, TYPE and VALUE attributes and hands it to the CHOICE_CONTAINER_DEF hook. When
 * writing, write gathers the qualifying nodes below a parent, and doWrite emits each node's
 * children in a fixed order and then its UUID attribute. One OperationStatus is threaded through
 * all calls, and most steps return null or a partial result as soon as it stops being ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared reader handed to the parser. The constructor is protected, so callers outside the
    * package or subclasses use this instance.
    */
   public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();

   /**
    * Element name given to each Content built in doWrite.
    */
   public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
   /**
    * Node class passed to the data model factory in endElement.
    */
   public static final Class<? extends INode> CLASS = ChoiceSchemaNode.class;
   /**
    * Fallback node type in endElement when the element carries no TYPE attribute. It is also the
    * type handed to the shallWrite hook.
    */
   public static final String TYPE = "IDENTIFIABLE";

   /**
    * Attribute readers keyed by XML attribute name. S and T are accepted but ignored, and only
    * UUID reaches a real reader.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   /**
    * Child element readers keyed by local element name. Any name missing here makes startElement
    * return null.
    */
   private static final Map<String, IGenericReader> s_children;

   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

      s_children = new HashMap<String, IGenericReader>(32);
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("SCOPE", SCOPE.INSTANCE);
      s_children.put("DESTINATION-URI-REFS", DESTINATION_URI_REFS.INSTANCE);
      s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("CHOICES", CHOICES.INSTANCE);
      // These three elements map to the ignore reader, so they are recognised while reading but
      // add nothing to the node.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   protected ECUC_CHOICE_CONTAINER_DEF()
   {
      super();
   }

   /**
    * Returns null when nothing qualifies, when every entry is empty, or when the status fails. The
    * wrapper Content is created only for the first non-empty entry. For example, three nodes where
    * one yields empty content give a wrapper holding two entries.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      List<INode> nodes = ECUC_CHOICE_CONTAINER_DEF.getNodesFromParent(parent, options, status);
      if (!status.isOk())
      {
         return null;
      }
      for (INode node : nodes)
      {
         Content entry = ECUC_CHOICE_CONTAINER_DEF.doWrite(node, options, status);
         if (!status.isOk())
         {
            return null;
         }
         if ((entry != null) && (!entry.isEmpty()))
         {
            if (content == null)
            {
               content = new Content();
            }
            content.add(entry);
         }
      }
      return content;
   }

   /**
    * Recursive: list nodes are never written themselves, and their children are searched instead,
    * so nested lists are flattened into one list. Nodes rejected by shouldBeWritten are skipped
    * together with everything below them. On failure the partial list is returned, so callers must
    * check the status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // The write-all-variants setting is forwarded so that Helper decides which children are
      // visible.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         // Checked before handling each child, so a failure in the previous iteration stops the
         // loop early.
         if (!status.isOk())
         {
            return children;
         }
         if (!options.shouldBeWritten(child))
         {
            continue;
         }

         if (!(child instanceof ListDataNode) && !(child instanceof ListSchemaNode))
         {
            if (ECUC_CHOICE_CONTAINER_DEF.shallWrite(child, options, status))
            {
               children.add(child);
            }
            if (!status.isOk())
            {
               return children;
            }
         }
         else
         {
            children.addAll(ECUC_CHOICE_CONTAINER_DEF.getNodesFromParent(child, options, status));
            if (!status.isOk())
            {
               return children;
            }
         }
      }
      return children;
   }

   /**
    * Delegates the decision to the shared asc30 hook, fixing the node class and TYPE used for
    * matching.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, ChoiceSchemaNode.class, TYPE, options, status);
   }

   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index travels with the Content so that output order can follow the node's
      // intended position.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      // The order of the adds below sets the order of the child elements in the output. Changing
      // it changes the XML sequence written.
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
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      // Comments come from the asc402 hook and are attached before and after the
      // LOWER-MULTIPLICITY element. Because of this, they disappear along with the element when it
      // is skipped below.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE
            .getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
      {
         return null;
      }
      if (comments_LOWER_MULTIPLICITY != null)
      {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }

      // a lower multiplicity of "0" is the default and may be left out
      boolean skipLowerMultiplicity = false;
      // Only the first inner value is compared. With the option on and that value "0", the whole
      // LOWER-MULTIPLICITY element is left out; any other value, such as "1", is written.
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if ((contents != null) && (!contents.isEmpty()))
         {
            String defaultLMValue = contents.get(0).getValue();
            skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      if (!skipLowerMultiplicity)
      {
         content.add(content_LOWER_MULTIPLICITY);
      }

      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }

      // This element is handled the same way: with the option on and the first inner value "1", it
      // is not added.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);

      boolean skipUpperMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if ((contents != null) && (!contents.isEmpty()))
         {
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      if (!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk())
         {
            return null;
         }
      }
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(DESTINATION_URI_REFS.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      content.add(CHOICES.write(node, options, status));
      if (!status.isOk())
      {
         return null;
      }
      // Attributes are set after all children. When only the UUID exists, the content still counts
      // as non-empty only if Content treats attributes that way.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
      {
         return null;
      }
      // Returning null for empty content lets write drop this node instead of emitting a bare tag.
      return content.isEmpty() ? null : content;
   }

   /**
    * UUID may occur at most once. With two or more values, a max-occurrence violation is recorded
    * and an empty map is returned, so no UUID is written. LinkedHashMap keeps attributes in
    * insertion order.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
         OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();

      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk())
      {
         return attributes;
      }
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

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Lookup uses the local name only, so any namespace prefix does not affect which reader is
      // chosen.
      return ECUC_CHOICE_CONTAINER_DEF.s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
         OperationStatus status)
   {
      // Returns null for attribute names not present in s_attributes.
      return ECUC_CHOICE_CONTAINER_DEF.s_attributes.get(attrName);
   }

   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      String name = null;
      // NAME is optional. Without it, the factory is called with a null name.
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try
      {
         // An explicit TYPE attribute overrides the default IDENTIFIABLE type.
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = TYPE;
         }
         node = ASDataModelFactory.INSTANCE.createNode(name, ECUC_CHOICE_CONTAINER_DEF.CLASS, type);
         // A VALUE attribute is applied only when the factory returned a value node. Otherwise it
         // is ignored.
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
      catch (InvalidOperationException ex)
      {
         // A factory failure is recorded in the status instead of being thrown, and null tells the
         // parser no node was built.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      // The hook completes the node and produces the final result. Its return value, not the raw
      // node, goes back to the parser.
      return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   public Map<String, IGenericReader> getChildReaders()
   {
      // Returns a copy, so changes made by callers cannot alter the shared static map.
      return new HashMap<String, IGenericReader>(ECUC_CHOICE_CONTAINER_DEF.s_children);
   }

}
