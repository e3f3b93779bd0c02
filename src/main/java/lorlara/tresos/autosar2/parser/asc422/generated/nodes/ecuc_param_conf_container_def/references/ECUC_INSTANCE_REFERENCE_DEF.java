/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element. On the write side, write gathers
 * candidate nodes from a parent through getNodesFromParent, which flattens list nodes and filters
 * with shallWrite. doWrite then turns each node into one Content element, with its children in a
 * fixed order and its UUID attribute from getXSDAttributes. On the read side, the parser asks
 * startElement and startAttribute for readers out of two static maps that the static initializer
 * fills once. endElement then builds a ContainerSchemaNode and hands it to the
 * INSTANCE_REFERENCE_DEF hook. Every step shares one OperationStatus, and each method stops and
 * returns early once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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

/**
 * Node type detection, write filtering and post-parse handling are all forwarded to the
 * INSTANCE_REFERENCE_DEF hook singleton, so changes to that behaviour belong in the hook rather
 * than here.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
   /**
    * Shared reader instance; the constructor is protected, so code outside the package and its
    * subclasses reaches this reader only through this field.
    */
   public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE      = new ECUC_INSTANCE_REFERENCE_DEF();

   /**
    * Element name given to every Content built by doWrite.
    */
   public static final String                      TAG           = "ECUC-INSTANCE-REFERENCE-DEF";
   /**
    * Node class passed to the data model factory when endElement creates a node.
    */
   public static final Class<? extends INode>      CLASS         = ContainerSchemaNode.class;
   /**
    * Default node type, used by shallWrite and by endElement when the XML element carries no TYPE
    * attribute.
    */
   public static final String                      TYPE          = "INSTANCE";

   /**
    * Attribute readers keyed by attribute name; S and T are accepted but ignored, and only UUID is
    * actually read.
    */
   private static final Map<String,IXSDAttributeReader>   s_attributes  = new HashMap<String,IXSDAttributeReader>(4);
   /**
    * Child element readers keyed by element local name; a name missing from this map makes
    * startElement return null.
    */
   private static final Map<String,IGenericReader>        s_children    = new HashMap<String,IGenericReader>(64);

   protected ECUC_INSTANCE_REFERENCE_DEF()
   {
   }


   /**
    * Runs once at class load, so both maps are filled before any reader method can be called, and
    * no shown code changes them afterwards.
    */
   static
   {
      s_attributes.put ("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put ("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put ("UUID", UUID.INSTANCE);
      
      s_children.put ("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put ("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put ("DESC", DESC.INSTANCE);
      s_children.put ("CATEGORY", CATEGORY.INSTANCE);
      s_children.put ("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put ("ANNOTATIONS", ANNOTATIONS.INSTANCE);
      s_children.put ("ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      s_children.put ("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put ("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put ("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put ("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put ("SCOPE", SCOPE.INSTANCE);
      s_children.put ("CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put ("IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put ("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
      s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
      
      // These elements are recognized on read but mapped to IGNORE_ELEMENT, and doWrite never
      // emits them, so they are lost on a read-write round trip.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   
   
   /**
    * Returns null when no node produces a non-empty entry or when any step fails. Otherwise it
    * returns one Content that holds each node's entry in the order the nodes were collected.
    * Example: with three nodes where the second yields null, the result holds two entries.
    */
   public static Content write (INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;

      List<INode> nodes = getNodesFromParent (parent, options, status);
      if (!status.isOk())
         return null;
      for (INode node : nodes)
      {
         Content entry = doWrite (node, options, status);
         if (!status.isOk())
            return null;
         if (entry != null && !entry.isEmpty())
         {
            // Content is created lazily, so a parent with nothing to write yields null rather than
            // an empty Content.
            if (content == null)
               content = new Content ();
            content.add(entry);
         }
      }
      return content;
   }

   /**
    * Walks the children of the parent recursively. A ListDataNode or ListSchemaNode is never added
    * itself; its children are examined one by one instead. Example: a list holding two instance
    * nodes adds both nodes. On failure the partial list is returned, so callers must check status
    * before using it.
    */
   public static List<INode> getNodesFromParent (INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren (parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         if (!status.isOk())
            return children;

         // The options filter runs before the list check, so excluding a list node also hides
         // every node inside it.
         if (!options.shouldBeWritten(child))
            continue;
         
         if (child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk())
               return children;
         }
         else
         {
            // Only non-list nodes that the hook accepts for ContainerSchemaNode and type INSTANCE
            // are kept.
            if (shallWrite (child, options, status))
               children.add (child);
            if (!status.isOk())
               return children;
         }
      }
      return children;
   }
   
   public static boolean shallWrite (INode node, WriterOptions options, OperationStatus status)
   {
      return INSTANCE_REFERENCE_DEF.INSTANCE.shallWrite(node, ContainerSchemaNode.class, TYPE, options, status);
   }
   
   /**
    * Builds one element for a node. The order of the child write calls below is the order of the
    * child elements in the output, so reordering them changes the XML. Any failure returns null
    * and discards the partial element.
    */
   public static Content doWrite (INode node, WriterOptions options, OperationStatus status)
   {
      
      // The desired index is stored on the Content so the element can be placed by index rather
      // than by call order.
      int desiredIndex = Helper.getDesiredIndex(node);
      
      Content content = new Content (TAG, desiredIndex);

      content.add (SHORT_NAME.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (LONG_NAME.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (DESC.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (CATEGORY.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (ADMIN_DATA.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (ANNOTATIONS.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (ECUC_VALIDATION_CONDS.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (ECUC_COND.write (node, options, status));
      if (!status.isOk())
         return null;
      
      // XML comments for the lower multiplicity come from the asc402 hook and are attached before
      // and after the written value, so they survive a round trip.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write (node, options, status);
      if (!status.isOk())
         return null;
      if (comments_LOWER_MULTIPLICITY != null)
      {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }

      // When the option to skip default multiplicity attributes is set, a lower multiplicity whose
      // first value is exactly "0" is left out. Values such as "00" or " 0" are still written.
      boolean skipLowerMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null && !contents.isEmpty())
         {
            // Only the first content entry is compared. Example: a first value of "0" with the
            // option set drops the whole lower multiplicity element, while "1" keeps it.
            String defaultLMValue = contents.get(0).getValue();
            skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      if (!skipLowerMultiplicity)
         content.add (content_LOWER_MULTIPLICITY);
      
      content.add (UPPER_MULTIPLICITY.write (node, options, status));
      if (!status.isOk())
         return null;
      
      // Mirrors the lower multiplicity handling. With the option set, the infinite upper
      // multiplicity element is dropped when its first value is exactly "1". Example: "1" is
      // skipped, while "true" or "0" is written.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write (node, options, status);
      boolean skipUpperMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if (contents != null && !contents.isEmpty())
         {
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      if (!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk())
            return null;
      }
      
      // The remaining children follow the same write-then-check pattern, each appended even when
      // it returns nothing.
      content.add (SCOPE.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (CONFIGURATION_CLASS_AFFECTION.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (IMPLEMENTATION_CONFIG_CLASSES.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (MULTIPLICITY_CONFIG_CLASSES.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (ORIGIN.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (POST_BUILD_VARIANT_MULTIPLICITY.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (POST_BUILD_VARIANT_VALUE.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (REQUIRES_INDEX.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (VALUE_CONFIG_CLASSES.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (DESTINATION_CONTEXT.write (node, options, status));
      if (!status.isOk())
         return null;
      content.add (DESTINATION_TYPE.write (node, options, status));
      if (!status.isOk())
         return null;
      
      // Attributes are set only after all children have been written; null is passed as the value
      // argument.
      content.setAttributes(getXSDAttributes(node, null, options, status));

      if (!status.isOk())
         return null;

      // An element that Content reports as empty becomes null, which write then leaves out.
      return content.isEmpty() ? null : content;
   }
   
   /**
    * Builds the attribute map in insertion order. The only attribute produced is UUID. When no
    * UUID value exists, the map is empty. When more than one value exists, a max-occurrence
    * violation is recorded on status and the map is returned without UUID. Example: values {"a"}
    * give {UUID=a}, while {"a","b"} give an empty map plus the error.
    */
   public static Map<String, String> getXSDAttributes (INode node, String value, WriterOptions options, OperationStatus status)
   {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk())
         return attributes;
      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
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
    * Dispatches on the local name, so a namespace prefix on the element does not affect which
    * reader is chosen.
    */
   public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_children.get (xmlNode.getLocalName());
   }

   /**
    * Builds the node for a finished element. The NAME attribute becomes the node name and stays
    * null when absent. TYPE defaults to INSTANCE, and the hook may then replace it. For a value
    * node, the VALUE attribute is set when present. An InvalidOperationException from node
    * creation or value setting is moved onto status, and null is returned. On success, the result
    * of the hook's endElement is returned, not the raw node.
    */
   public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      INode node;
      String name = null;
      if (xmlNode.hasAttribute ("NAME"))
      {
         name = xmlNode.getAttribute ("NAME");
      }
      try
      {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null)
            type = TYPE;
         // The hook gets the final say on the node type; a failure it records on status aborts
         // before any node is created.
         type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk())
            return null;         
         node = ASDataModelFactory.INSTANCE.createNode (name, CLASS, type);
         if (node instanceof IValueNode)
         {
            String value = null;
            if (xmlNode.hasAttribute ("VALUE"))
            {
               value = xmlNode.getAttribute ("VALUE");
            }
            if (value != null)
            {
               ((IValueNode) node).setValue (value, 1024, status);
               if (!status.isOk())
                  return null;
            }
         }
      }
      catch (InvalidOperationException ex)
      {
         status.addStatus (ex.getStatus());
         return null;
      }
      
      ret = node;
      
      // Post-processing of the created node is delegated to the hook, which decides the object
      // handed back to the parser.
      return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }
   
   /**
    * Callback from the parsed post-hook interface, forwarded unchanged to the hook singleton.
    */
   @Override
   public void endElement (Object createdObject, AbstractReaderOptions options, OperationStatus status)
   {
      INSTANCE_REFERENCE_DEF.INSTANCE.endElement (createdObject, options, status);
   }

   /**
    * Returns a copy, so callers can modify the result without altering the shared reader map.
    */
   public Map<String, IGenericReader> getChildReaders ()
   {
      return new HashMap<String, IGenericReader>(s_children);
   }

   /**
    * Returns null for any attribute other than S, T and UUID.
    */
   public IXSDAttributeReader startAttribute (String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_attributes.get (attrName);
   }

   
}
