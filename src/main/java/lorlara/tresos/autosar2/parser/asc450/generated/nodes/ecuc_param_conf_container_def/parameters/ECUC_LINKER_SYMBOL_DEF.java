/*
 * Converts ECUC-LINKER-SYMBOL-DEF elements between AUTOSAR XML and data-model nodes, in both
 * directions. When reading, the parser looks up readers for child elements and attributes in two
 * static tables through startElement and startAttribute, then calls endElement to build the node
 * from the element's NAME, TYPE and VALUE attributes. When writing, write gathers the nodes under
 * a parent with getNodesFromParent, which flattens list nodes and filters through the customizing
 * hook. It then has doWrite build one Content element per node by calling each child writer in a
 * fixed order, with getXSDAttributes adding the UUID attribute. One OperationStatus is threaded
 * through every call, and each step stops and returns null or a partial result as soon as it
 * reports a failure.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-instance state: every table and method it uses is static, so the single INSTANCE
 * can be shared by all parses.
 */
@Customized
public class ECUC_LINKER_SYMBOL_DEF implements IGenericReader, IXSDAttributeContainer
{
   /**
    * Shared reader instance; the protected constructor keeps other code from making more, except
    * for subclasses.
    */
   public static final ECUC_LINKER_SYMBOL_DEF INSTANCE = new ECUC_LINKER_SYMBOL_DEF();
   public static final String TAG = "ECUC-LINKER-SYMBOL-DEF";
   /**
    * Node class handed to the data-model factory in endElement and to the customizing hook in
    * shallWrite, so both agree on what kind of node this element maps to.
    */
   public static final Class<? extends INode> CLASS = lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode.class;
   /**
    * Default node type, used when the XML element has no TYPE attribute; it is also passed to the
    * hook so shallWrite can match nodes of this type.
    */
   public static final String TYPE = "LINKER-SYMBOL";
   /**
    * Attribute readers keyed by attribute name; startAttribute returns null for any name not in
    * this table.
    */
   private static final java.util.Map <String, IXSDAttributeReader> s_attributes = new java.util.HashMap <String, IXSDAttributeReader>(4);
   /**
    * Child element readers keyed by local element name, filled once in the static block below;
    * lookups for unlisted names return null.
    */
   private static final java.util.Map <String, IGenericReader> s_children;

   static
   {
      // S and T are mapped to the shared ignore reader, so they are accepted without being read
      // into the node.
      s_attributes.put("S", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
      // The capacity of 64 is only an initial size for the map and does not limit how many
      // children can be registered.
      s_children = new java.util.HashMap <String, IGenericReader>(64);
      s_children.put("SHORT-NAME", lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
      s_children.put("DESC", lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC.INSTANCE);
      s_children.put("CATEGORY", lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
      s_children.put("ANNOTATIONS", lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
      s_children.put("ECUC-VALIDATION-CONDS", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
      s_children.put("ECUC-COND", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("SCOPE", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
      s_children.put("CONFIGURATION-CLASS-AFFECTION", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("MULTIPLICITY-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-VALUE", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put("REQUIRES-INDEX", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
      s_children.put("VALUE-CONFIG-CLASSES", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put("DERIVATION", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE);
      s_children.put("ECUC-LINKER-SYMBOL-DEF-VARIANTS", lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS.INSTANCE);
      // These elements map to the shared ignore reader instead of being left out, so startElement
      // still returns a reader for them and their content is skipped.
      s_children.put("SHORT-NAME-FRAGMENTS", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
   }

   protected ECUC_LINKER_SYMBOL_DEF()
   {
   }

   /**
    * Collects the writable nodes under parent, writes each one, and gathers every non-empty result
    * into one Content. It returns null when no node produces output or when any step fails. For
    * example, with three nodes where one writes null, the result holds two entries.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      // Status must be checked here because getNodesFromParent can stop partway and return a
      // partial list on failure.
      java.util.List <INode> nodes = getNodesFromParent(parent, options, status);

      if (!status.isOk())
      {
         return null;
      }

      for (INode node : nodes)
      {
         Content entry = doWrite(node, options, status);

         if (!status.isOk())
         {
            return null;
         }

         if ((entry != null) && !entry.isEmpty())
         {
            // Content is created lazily, so a parent with no writable children yields null rather
            // than an empty container.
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
    * Walks the children of parent depth-first and returns the nodes this class should write,
    * keeping their order. The write-all-variants option decides which children Helper returns. On
    * a failed status the list gathered so far is returned, so callers must check status before
    * using it.
    */
   public static java.util.List <INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      java.util.List <INode> children = new java.util.ArrayList <INode>();

      for (INode child : lorlara.tresos.autosar2.parser.Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
         {
            return children;
         }

         // The filter runs before the list check, so a list node that fails shouldBeWritten hides
         // every entry beneath it.
         if (!options.shouldBeWritten(child))
         {
            continue;
         }

         // List nodes only hold entries, so their entries are flattened into the result; a list
         // holding two symbol definitions adds two nodes, not the list itself.
         if ((child instanceof ListDataNode) || (child instanceof lorlara.tresos.datamodel2.data.node.types.ListSchemaNode))
         {
            // descend into list nodes
            children.addAll(ECUC_LINKER_SYMBOL_DEF.getNodesFromParent(child, options, status));

            if (!status.isOk())
            {
               return children;
            }
         }
         else
         {
            // A non-list child is kept only when the hook accepts it, and status is checked
            // afterwards because the hook can fail.
            if (ECUC_LINKER_SYMBOL_DEF.shallWrite(child, options, status))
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
    * Passes CLASS and TYPE along with the node so the hook can decide from the node's kind whether
    * it belongs to this element.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // delegated to the customizing hook
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }

   /**
    * Builds the element for one node by appending each child writer's output in a fixed sequence,
    * which sets the order of child elements in the XML, so calls must not be reordered. Any
    * failure returns null and discards what was already built.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index from the node is given to the Content so the element can be placed at
      // that position among its siblings.
      int desiredIndex = Helper.getDesiredIndex(node);

      // Create content
      Content content = new Content(TAG, desiredIndex);
      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }
      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      // Pre- and post-comments come from the customizing hook before the value is written and are
      // attached to the LOWER-MULTIPLICITY content when the hook returns any.
      lorlara.tresos.autosar2.parser.Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
      {
         return null;
      }
      if (comments_LOWER_MULTIPLICITY != null)
      {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
		// When the skip-defaults option is on, LOWER-MULTIPLICITY is left out if its first value
		// is "0". For example, "0" is dropped and "1" is written. Only the first sub-content is
		// checked, and with the option off the element is always kept.
		boolean skipLowerMultiplicity = false;
		if(options.isSkipDefaultMultiplicityAttributes())
		{
		   java.util.List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
			if(contents != null && !contents.isEmpty())
			{
				String defaultLMValue = contents.get(0).getValue();
			   skipLowerMultiplicity = defaultLMValue.equals("0");
			}
		}
		if(!skipLowerMultiplicity)
		{
			content.add(content_LOWER_MULTIPLICITY);
		}
      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }      
      // The same skip logic applies to UPPER-MULTIPLICITY-INFINITE: with the option on, it is left
      // out when its first value is "1", and otherwise it is appended.
      Content content_UPPER_MULTIPLICITY_INFINITE =  lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      boolean skipUpperMultiplicity = false;
      if(options.isSkipDefaultMultiplicityAttributes())
      {
         java.util.List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if(contents != null && !contents.isEmpty())
         {
            
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      if(!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk())
         {
            return null;
         }
      }      
      
      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_parameter_def.DERIVATION.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_def.WITH_AUTO.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      content.add(lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_linker_symbol_def.ECUC_LINKER_SYMBOL_DEF_VARIANTS.write(node, options, status));

      if (!status.isOk())
      {
         return null;
      }

      // Attributes are set after all children have been written; getXSDAttributes reads the UUID
      // from the node itself.
      content.setAttributes(ECUC_LINKER_SYMBOL_DEF.getXSDAttributes(node, null, options, status));

      if (!status.isOk())
      {
         return null;
      }

      // A node whose Content reports itself empty yields null, so write leaves it out of the
      // parent's output.
      return (content.isEmpty() ? null : content);
   }

   /**
    * Builds the XML attributes for a node; a LinkedHashMap keeps them in insertion order in the
    * output. UUID may occur at most once. If the node gives two UUID values, a max-occurrence
    * violation is added to status and the map is returned without UUID. One value is stored, and
    * none adds nothing.
    */
   public static java.util.Map <String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
   {
      java.util.Map <String, String> attributes = new java.util.LinkedHashMap <String, String>();
      CommentedValues values = null;

      // write attribute UUID
      values = lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID.getValues(node, options, status);

      if (!status.isOk())
      {
         return attributes;
      }

      if ((values != null) && (values.size() > 0))
      {
         if (values.size() > 1)
         {
            status.addStatus(lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         else
         {
            attributes.put("UUID", values.getValues()[0]);
         }
      }

      return attributes;
   }

   /**
    * Returns the registered reader for the child's local name, or null for any name not in the
    * table.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * Returns the reader for the attribute name, or null for any name not in the table.
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * Builds the data-model node when the element closes. The name comes from the NAME attribute
    * and stays null without it. The type comes from TYPE, or else the class default, and the hook
    * may then change it. The factory creates the node from name, CLASS and the final type. A
    * factory or value error arrives as InvalidOperationException and becomes a status entry with a
    * null result.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      String name = null, type;
      String value = null;

      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }

      INode node;

      try
      {
         type = xmlNode.getAttribute("TYPE");

         // Without a TYPE attribute the class default is used, so the hook always receives a
         // non-null type.
         if (type == null)
         {
            type = TYPE;
         }
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_LINKER_SYMBOL_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);// node type may be adjusted by the customizing hook

         // The hook may report a failure while choosing the type; in that case no node is created.
         if (!status.isOk())
         {
            return null;
         }

         node = lorlara.tresos.datamodel2.asc.data.ASDataModelFactory.INSTANCE.createNode(name, ECUC_LINKER_SYMBOL_DEF.CLASS, type);

         // Only value nodes take the VALUE attribute; on other node kinds it is ignored.
         if (node instanceof IValueNode)
         {
            // Set value
            value = null;

            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }

            // If VALUE is absent, the node's value is left as the factory created it.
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
         // The exception's status is copied into the shared status so the caller sees the failure,
         // and null signals that no node was built.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;
      return ret;
   }

   /**
    * Returns a copy of the child table, so callers can change the map without altering the readers
    * that every parse shares.
    */
   public Map <String, IGenericReader> getChildReaders()
   {
      return new HashMap <String, IGenericReader>(s_children);
   }
}
