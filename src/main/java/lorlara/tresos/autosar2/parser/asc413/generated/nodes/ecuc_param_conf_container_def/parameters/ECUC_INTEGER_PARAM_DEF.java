/*
 * Reads and writes the ECUC-INTEGER-PARAM-DEF XML element. When reading, the parser asks
 * startAttribute and startElement for the reader of each attribute or child element, using two
 * static lookup tables, and endElement then builds the data-model node. When writing, write
 * gathers the matching nodes under a parent, descending through list nodes. For each node, doWrite
 * builds one Content element whose children appear in a fixed sequence, followed by its
 * attributes. Every step reports failure through the shared OperationStatus; callers check it
 * after each call and return null (or a partial list) once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_integer_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_integer_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_integer_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc413.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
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

/**
 * Serves as both the SAX-style reader (through INSTANCE) and, through its static methods, the
 * writer for one element type; the protected constructor keeps INSTANCE as the shared reader
 * object.
 */
@Customized
public class ECUC_INTEGER_PARAM_DEF implements IGenericReader, IXSDAttributeContainer
{
   public static final ECUC_INTEGER_PARAM_DEF INSTANCE = new ECUC_INTEGER_PARAM_DEF();

   /**
    * Element name given to each Content that doWrite creates.
    */
   public static final String                 TAG       = "ECUC-INTEGER-PARAM-DEF";

   /**
    * Node class passed to ASDataModelFactory.createNode in endElement.
    */
   public static final Class<? extends INode> CLASS     = AbstractVariableSchemaNode.class;

   /**
    * Fallback type for endElement when the XML node has no TYPE attribute; shallWrite passes the
    * same "INTEGER" literal to its hook.
    */
   public static final String                 TYPE      = "INTEGER";

   /**
    * Attribute readers keyed by attribute name; S and T are read and discarded, and startAttribute
    * returns null for any name not listed here.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

   static
   {
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   /**
    * Child-element readers keyed by local name; INTRODUCTION is matched but discarded, and
    * startElement returns null for names absent from this table.
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);

   static
   {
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
      s_children.put("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("DERIVATION", DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("DEFAULT-VALUE", DEFAULT_VALUE.INSTANCE);
      s_children.put("MAX", MAX.INSTANCE);
      s_children.put("MIN", MIN.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
   }

   protected ECUC_INTEGER_PARAM_DEF()
   {
   }

   /**
    * Gets the candidate nodes, then adds each non-empty result of doWrite. With three candidates
    * where one yields null, the result holds two entries. If no candidate produces anything the
    * result is null, not an empty Content, and any failure also gives null.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
      Content entry;

      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk())
         return null;

      for (INode node : nodes)
      {
         entry = doWrite(node, options, status);
         if (!status.isOk())
            return null;
         else if (entry != null && !entry.isEmpty())
         {
            // Content is created only on the first non-empty entry, so that "nothing to write"
            // stays null for the caller.
            if (null == content)
               content = new Content();
            content.add(entry);
         }
      }
      return content;
   }

   /**
    * Walks the children of parent depth-first and flattens list data and list schema nodes into
    * one list. On failure it returns whatever was collected so far, so callers must check status
    * rather than the list.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // isWriteAllVariants decides which variant children Helper.getChildren returns.
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         // The first pass through this check also catches a failure that Helper.getChildren put
         // into status.
         if (!status.isOk())
            return children;

         // options.shouldBeWritten filters first; a list node rejected here is not descended into
         // at all.
         if (options.shouldBeWritten(child))
         {
            if (child instanceof ListDataNode || child instanceof ListSchemaNode)
            {
               // if it is a ListNode, check the children in it
               children.addAll(getNodesFromParent(child, options, status));
               if (!status.isOk())
                  return children;
            }
            else
            {
               // Only non-list nodes go through the type-specific check; list nodes are accepted
               // only as containers.
               if (shallWrite(child, options, status))
               {
                  // it can be directly written, add it to container list
                  children.add(child);
               }
               if (!status.isOk())
                  return children;
            }
         }
      }
      return children;
   }

   /**
    * Passes to the asc402 hook the same node class and type that this reader uses, so the hook
    * decides whether the node belongs to this element.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.shallWrite(node, AbstractVariableSchemaNode.class, "INTEGER", options, status);
   }

   /**
    * Child elements are appended in the sequence below, which is the sequence written to the
    * output; reordering these calls changes the XML element order. Returns null on failure or when
    * the element has nothing to write.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index read from the node is stored on the Content together with the tag.
      int desiredIndex = Helper.getDesiredIndex(node);

      Content content = new Content(TAG, desiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(DESC.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk())
         return null;

      // The asc402 hook supplies pre- and post-comments, which are attached to the written
      // LOWER-MULTIPLICITY content; status is checked only after both calls.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk())
         return null;

      if (comments_LOWER_MULTIPLICITY != null)
      {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
      boolean skipLowerMultiplicity = false;
      // When default multiplicity attributes are skipped, a first value of "0" drops
      // LOWER-MULTIPLICITY entirely: "0" is omitted, while "1" is still written. The comments
      // attached above are dropped with it.
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null && !contents.isEmpty())
         {
            String defaultLMValue = contents.get(0).getValue();
            skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      if (!skipLowerMultiplicity)
         content.add(content_LOWER_MULTIPLICITY);

      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk())
         return null;

      // Same skip rule as for the lower bound, but here the first value "1" is the one left out.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      boolean skipUpperMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if (contents != null && !contents.isEmpty())
         {
            String defaultUMValue = contents.get(0).getValue();
            skipUpperMultiplicity = defaultUMValue.equals("1");
         }
      }
      if (!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk())
            return null;
      }

      // The remaining children follow the same pattern: append, then stop with null as soon as
      // status is not ok.
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk())
         return null;
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(ORIGIN.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(DERIVATION.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(WITH_AUTO.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(DEFAULT_VALUE.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(MAX.write(node, options, status));
      if (!status.isOk())
         return null;

      content.add(MIN.write(node, options, status));
      if (!status.isOk())
         return null;

      // Attributes are set after all children; they come only from getXSDAttributes, and null is
      // passed as its value argument.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk())
         return null;

      // An element with neither children nor attributes yields null, so write leaves it out.
      return content.isEmpty() ? null : content;
   }

   /**
    * Builds the attribute map in insertion order; only UUID is produced. Zero values add nothing,
    * one value becomes the UUID attribute, and more than one records a max-occurrence violation
    * and returns the map without UUID.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values;

      values = UUID.getValues(node, options, status);
      if (!status.isOk())
         return attributes;
      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         attributes.put("UUID", (values.getValues())[0]);
      }

      return attributes;
   }

   /**
    * Returns the reader registered for the child's local name; the namespace is ignored.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get(attrName);
   }

   /**
    * Builds the node once the element closes. NAME is optional, so name may stay null when the
    * attribute is absent.
    */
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
         String type;
         // An explicit TYPE attribute takes precedence over the TYPE constant.
         type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            type = TYPE;
         }

         // read type
         type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_INTEGER_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         // The asc402 hook above may replace the type derived from the XML before the node is
         // created; its failure aborts with null.
         if (!status.isOk()) return null;

         // create node
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);

         // A VALUE attribute is applied only when the created node is a value node; for other node
         // kinds it is not read.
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
                  return null;
            }
         }
      } catch (InvalidOperationException ex)
      {
         // An InvalidOperationException from node creation or setValue is turned into a status
         // entry, and null is returned instead of a node.
         status.addStatus(ex.getStatus());
         return null;
      }

      // The created node is returned as the result of this element for the parser to attach.
      ret = node;
      return ret;
   }

   /**
    * @return a copy of the child readers, keyed by element name
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // The map is a new HashMap filled from the static table, so callers who modify it do not
      // change the readers used by startElement.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
