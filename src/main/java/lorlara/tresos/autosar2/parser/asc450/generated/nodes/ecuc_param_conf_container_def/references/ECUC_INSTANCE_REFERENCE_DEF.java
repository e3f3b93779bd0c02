/*
 * Reads and writes the ECUC-INSTANCE-REFERENCE-DEF XML element, mapping it to and from
 * ContainerSchemaNode data-model nodes. On the write side, write gathers the qualifying nodes
 * under a parent through getNodesFromParent, and doWrite turns each one into a Content element
 * whose children are produced by per-element writers in a fixed order, plus a UUID attribute. On
 * the read side, the parser asks the shared INSTANCE for child and attribute readers, which it
 * looks up in two static maps, and endElement builds the node and passes it to the
 * INSTANCE_REFERENCE_DEF hook. All methods share one OperationStatus: after a failure they stop
 * early and return null or partial results, so callers must check the status.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.nodes.INSTANCE_REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_instance_reference_def.DESTINATION_CONTEXT;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.ecuc_instance_reference_def.DESTINATION_TYPE;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc450.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * Holds no instance state; the only shared state is the two static reader maps, filled once in the
 * static initializer and only read afterwards.
 */
@Customized
public class ECUC_INSTANCE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook {
   /**
    * Shared reader object that the parser uses for this element; the protected constructor keeps
    * other code outside the package and subclasses from making further instances.
    */
   public static final ECUC_INSTANCE_REFERENCE_DEF INSTANCE = new ECUC_INSTANCE_REFERENCE_DEF();

   public static final String TAG = "ECUC-INSTANCE-REFERENCE-DEF";

   /**
    * Node class passed to ASDataModelFactory.createNode when endElement builds a node from XML.
    */
   public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;

   /**
    * Type name that matches the default used by endElement when the XML has no TYPE attribute, and
    * the type that shallWrite asks the hook about.
    */
   public static final String TYPE = "INSTANCE";

   /**
    * Maps XML attribute names of this element to their readers; names not in the map make
    * startAttribute return null.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;

   /**
    * Maps child element local names to their readers; any name not in the map makes startElement
    * return null.
    */
   private static final Map<String, IGenericReader> s_children;

   protected ECUC_INSTANCE_REFERENCE_DEF() {}

   /**
    * Returns null, not an empty Content, when no node produces output, so callers can tell nothing
    * was written; for example, three matching nodes where one yields empty content give a Content
    * with two entries. A failing status discards any entries already built.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      for (INode node : nodes) {
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         if (entry != null && !entry.isEmpty()) {
            if (content == null) {
               content = new Content();
            }
            content.add(entry);
         }
      }
      return content;
   }

   /**
    * Walks the children depth-first, collecting the nodes this element should write. List nodes
    * are never written themselves but are recursed into, so nested lists flatten into one result.
    * The shouldBeWritten filter runs before the list check, so a filtered-out list skips its whole
    * subtree. On failure the partial list is returned, and the caller must check the status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return children;
         }
         if (!options.shouldBeWritten(child)) {
            continue;
         }
         if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) {
               return children;
            }
            continue;
         }
         // Only non-list children reach the hook check; the status is tested after it because the
         // hook may report an error and still return a value.
         if (shallWrite(child, options, status)) {
            children.add(child);
         }
         if (!status.isOk()) {
            return children;
         }
      }
      return children;
   }

   /**
    * Delegates the decision to the customizing hook, fixing the expected node class to
    * ContainerSchemaNode and the type to "INSTANCE".
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return INSTANCE_REFERENCE_DEF.INSTANCE
         .<ContainerSchemaNode>shallWrite(node, ContainerSchemaNode.class, "INSTANCE", options, status);
   }

   /**
    * The order of the content.add calls fixes the order of child elements in the output XML, so a
    * new child must be inserted at its schema position. desiredIndex, taken from the node, tells
    * the Content where this element wants to sit among its siblings.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content("ECUC-INSTANCE-REFERENCE-DEF", desiredIndex);
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(DESC.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // Comments recorded for LOWER-MULTIPLICITY are fetched from the asc402 hook and attached
      // before and after that element's content, so they survive a round trip.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if (comments_LOWER_MULTIPLICITY != null) {
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
      
      // When the option to skip default multiplicity attributes is on, only the first content
      // entry is inspected: a value of "0" drops the element, for example "0" is skipped while "1"
      // is kept. With the option off, the element is always added.
      boolean skipLowerMultiplicity = false;
      if( options.isSkipDefaultMultiplicityAttributes() ) {
    	  List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
          if (contents != null && !contents.isEmpty()) {
             String defaultLMValue = contents.get(0).getValue();
             skipLowerMultiplicity = defaultLMValue.equals("0");
          }
      }
      if (!skipLowerMultiplicity) {
         content.add(content_LOWER_MULTIPLICITY);
      }
      
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }

      // Written separately, not added directly, so that its value can be checked before it is
      // added.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      
      // With the same option, this element is left out when its first content value is "1"; any
      // other value, or no content, keeps it.
      boolean skipUpperMultiplicity = false;
      if( options.isSkipDefaultMultiplicityAttributes() ) {
    	  List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
          if (contents != null && !contents.isEmpty()) {
             skipUpperMultiplicity = contents.get(0).getValue().equals("1");
          }
      }
      if (!skipUpperMultiplicity) {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk()) {
            return null;
         }
      }
      
      // The remaining children follow the same pattern: each writer's result is added, and the
      // method returns null at the first failing status.
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(ORIGIN.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      // The two destination children are specific to instance reference definitions and come last,
      // after the common definition elements.
      content.add(DESTINATION_CONTEXT.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      content.add(DESTINATION_TYPE.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // XML attributes are set only after all children are built, and no value string is passed to
      // the attribute builder.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // An element with no content becomes null, which write treats as nothing to add.
      return content.isEmpty() ? null : content;
   }

   /**
    * Builds the attribute map from the UUID values only; LinkedHashMap keeps insertion order for
    * output. No UUID gives an empty map, and more than one value records
    * VIOLATED_MAX_OCCURENCE_ATTRIBUTE and also returns an empty map.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      Map<String, String> attributes = new LinkedHashMap<>();
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }
      if (values != null && values.size() > 0) {
         if (values.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         attributes.put("UUID", values.getValues()[0]);
      }
      return attributes;
   }

   /**
    * Looks up the reader by local name only, so namespace prefixes don't affect which reader is
    * chosen.
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }

   /**
    * Builds the node once the element is fully read: NAME is optional, and a missing TYPE falls
    * back to "INSTANCE" before the hook may replace it through getNodeType. A VALUE attribute is
    * applied only when the created node is a value node. An InvalidOperationException from
    * creating the node or setting its value goes into the status, and null is returned. The hook's
    * endElement decides the final returned object.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      INode node;
      try {
         String type = xmlNode.getAttribute("TYPE");
         if (type == null) {
            type = "INSTANCE";
         }
         type = INSTANCE_REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if (!status.isOk()) {
            return null;
         }
         // The factory chooses the concrete node from the name, the ContainerSchemaNode class and
         // the resolved type.
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               if (!status.isOk()) {
                  return null;
               }
            }
         }
      } catch (InvalidOperationException ex) {
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      return INSTANCE_REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }

   /**
    * Called with the object built earlier; all handling is left to the hook.
    */
   @Override
   public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status) {
      INSTANCE_REFERENCE_DEF.INSTANCE.endElement(createdObject, options, status);
   }

   /**
    * Returns a copy so callers can change their map without touching the shared static one.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<>(s_children);
   }

   static {
      // S and T are mapped to IGNORE_ELEMENT, so they are accepted when reading but produce
      // nothing; only UUID is read.
      s_attributes = new HashMap<>(4);
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);

      // The 64 capacity leaves room for the 25 names below. Each name must match one of the
      // writers that doWrite calls, or that element would be written but not read back.
      s_children = new HashMap<>(64);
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
      s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put("DESTINATION-CONTEXT", DESTINATION_CONTEXT.INSTANCE);
      s_children.put("DESTINATION-TYPE", DESTINATION_TYPE.INSTANCE);
      
      // These elements are accepted and dropped when reading, and doWrite never writes them, so
      // they are lost on a round trip.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }
}
