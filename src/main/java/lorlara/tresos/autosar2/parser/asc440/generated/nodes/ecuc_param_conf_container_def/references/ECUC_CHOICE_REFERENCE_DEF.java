/*
 * Converts between the ECUC-CHOICE-REFERENCE-DEF XML element and a ReferenceSchemaNode of type
 * CHOICE-REFERENCE, in both directions. On reading, startElement and startAttribute look up
 * readers in two static tables, and endElement builds the node from the NAME, TYPE and VALUE
 * attributes before handing it to the CHOICE_REFERENCE_PARAM_DEF hook. On writing, write calls
 * getNodesFromParent to gather the nodes to emit, which flattens list nodes and filters with
 * shallWrite, and then calls doWrite for each node. doWrite emits the child elements in a fixed
 * order and sets the attributes last. Every step shares one OperationStatus and returns null, or a
 * partial result, as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.CHOICE_REFERENCE_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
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
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_choice_reference_def.DESTINATION_REFS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ReferenceSchemaNode;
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
 * <b>Element</b>: ECUC-CHOICE-REFERENCE-DEF<br>
 * <b>Type</b>: ReferenceSchemaNode
 */
@Customized
public class ECUC_CHOICE_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer {

   /**
    * <code><b>INSTANCE</b></code>
    */
   public static final ECUC_CHOICE_REFERENCE_DEF INSTANCE = new ECUC_CHOICE_REFERENCE_DEF();
   
   /**
    * <code><b>TAG</b></code>
    */
   public static final String TAG = "ECUC-CHOICE-REFERENCE-DEF";
   
   /**
    * <code><b>CLASS</b></code>
    */
   public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
   
   /**
    * <code><b>TYPE</b></code>
    */
   public static final String TYPE = "CHOICE-REFERENCE";
   
   /**
    * Attribute readers keyed by XML attribute name: S and T go to the shared ignore reader, and
    * UUID goes to its own reader.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   /**
    * Child element readers keyed by local element name; being static, the table is filled once and
    * shared by every reader instance.
    */
   private static final Map<String, IGenericReader> s_children;

   static {
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      
      s_attributes.put( "S", ASParserFactory.IGNORE_ELEMENT);
      
      s_attributes.put( "T", ASParserFactory.IGNORE_ELEMENT);
      
      s_attributes.put( "UUID", UUID.INSTANCE);
      
      s_children = new HashMap<String, IGenericReader>( 64);
      
      s_children.put( "SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put( "LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put( "DESC", DESC.INSTANCE);
      s_children.put( "CATEGORY", CATEGORY.INSTANCE);
      s_children.put( "ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put( "ANNOTATIONS", ANNOTATIONS.INSTANCE);
      
      s_children.put( "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      s_children.put( "ECUC-COND", ECUC_COND.INSTANCE);
      
      s_children.put( "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put( "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put( "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put( "SCOPE", SCOPE.INSTANCE);
      s_children.put( "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      s_children.put( "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      s_children.put( "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put( "ORIGIN", ORIGIN.INSTANCE);
      s_children.put( "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put( "POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put( "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put( "VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put( "REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put( "DESTINATION-REFS", DESTINATION_REFS.INSTANCE);
      
      // These names are mapped to the shared ignore reader instead of being left out of the table,
      // so a lookup for them returns a reader rather than null.
      s_children.put( "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put( "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put( "RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
      
      // The hook gets the fully filled table and runs after all fixed entries, so anything it puts
      // under an existing key replaces that entry.
      CHOICE_REFERENCE_PARAM_DEF.INSTANCE.addSupportedChildren(s_children);
   }

   /**
    * Protected, so instances come from INSTANCE or from subclasses.
    */
   protected ECUC_CHOICE_REFERENCE_DEF() {
      super();
   }
   
   /**
    * Returns null on error, or when no node yields non-empty content; otherwise returns one
    * Content holding each node's element in the order getNodesFromParent listed them.
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status) {
      Content content = null;
      // getNodesFromParent can return a partial list on failure, so the status must be checked
      // before using it.
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) {
         return null;
      }
      
      for (INode node : nodes) {
         Content c = doWrite(node, options, status);
         if (!status.isOk()) {
            return null;
         }
         
         // doWrite returns null for an element with nothing in it, so such nodes add nothing; for
         // example, if two nodes are found and only the second has content, the result holds just
         // that one element.
         if (c == null || c.isEmpty()) {
            continue;
         }
         
         if (content == null) {
            content = new Content();
         }
         content.add(c);
      }
      return content;
   }
   
   /**
    * Walks the children recursively, descending into list nodes (data or schema) instead of
    * keeping them, and keeping other children only when shallWrite agrees. Whether all variants
    * are visited follows isWriteAllVariants. On failure it returns what it has gathered so far, so
    * callers must check the status.
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List<INode> children = new ArrayList<INode>();
      for (INode child : Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk()) {
            return children;
         }
         
         // This filter runs before the list check, so a rejected list node also hides all of its
         // descendants.
         if (!options.shouldBeWritten(child)) {
            continue;
         }
   
         if (child instanceof ListDataNode || child instanceof ListSchemaNode) {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) {
               return children;
            }
            
         } else if (shallWrite(child, options, status)) {
            children.add(child);
         }
         // Catches a failure reported by shallWrite, which the branch above does not check.
         if (!status.isOk()) {
            return children;
         }
      }
      return children;
   }
   
   /**
    * Delegates to the hook, passing the expected node class and the CHOICE-REFERENCE type so the
    * hook can match nodes of this kind.
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      return CHOICE_REFERENCE_PARAM_DEF.INSTANCE.shallWrite(node, ReferenceSchemaNode.class, TYPE, options, status);
   }
   
   /**
    * Builds one ECUC-CHOICE-REFERENCE-DEF element for the node. The order of the child writes
    * below is the order of the child elements in the output. Returns null on any error, or when
    * the finished element is empty.
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      // The desired index is passed to the Content constructor along with the tag.
      int desiredIndex = Helper.getDesiredIndex(node);
      Content content = new Content( TAG, desiredIndex);
      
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
      
      // Pre- and post-comments for LOWER-MULTIPLICITY come from a separate hook and are attached
      // around that child's content. The status is checked only after the write, so a failure in
      // getComments is caught by that same check.
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) {
         return null;
      }
      if( comments_LOWER_MULTIPLICITY != null) {
        content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
        content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
      
      // With the skip-default option on, a lower multiplicity whose first value is exactly the
      // string "0" is left out. For example, "0" is skipped, while "1" is kept; "00" is also kept
      // because the comparison is on text, not number.
      boolean skipLowerMultiplicity = false;
      if(options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
        if( contents != null &&  ! contents.isEmpty()) {
          String defaultLMValue = contents.get(0).getValue();
          
          if( defaultLMValue.equals("0")) {
            skipLowerMultiplicity = true;
          }
        }
      }
      
      if(skipLowerMultiplicity == false) { // skip default value
        content.add(content_LOWER_MULTIPLICITY);
      }
      
      // UPPER-MULTIPLICITY is always written, with no default-skipping.
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // Same pattern as the lower bound, but the value dropped as default is "1". With the option
      // off, or with a first value of "0", the element is kept.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      boolean skipUpperMultiplicity = false;
      if(options.isSkipDefaultMultiplicityAttributes()) {
        List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
        if( contents != null &&  ! contents.isEmpty()) {
          String defaultUMValue = contents.get(0).getValue();
          if( defaultUMValue.equals("1")) { // Default value for this node: true
            skipUpperMultiplicity = true;
          }
        }
      }
      
      if(skipUpperMultiplicity == false) { // skip default value
        content.add(content_UPPER_MULTIPLICITY_INFINITE);
        // This status check runs only when the element is added. When it is skipped, a failure
        // from the infinite-multiplicity write still shows up at the check after SCOPE.
        if (!status.isOk()) {
          return null;
        }
      }
      
      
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
      
      content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // DESTINATION-REFS is the last child element written.
      content.add(DESTINATION_REFS.write(node, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // Attributes are set after all children; null is passed because this element carries no
      // value of its own.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) {
         return null;
      }
      
      // Returning null instead of an empty element lets write drop it.
      return content.isEmpty() ? null : content;
   }
      
   /**
    * Only UUID is emitted. The LinkedHashMap keeps attributes in insertion order. If the node has
    * no UUID value, the result is an empty map.
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      final Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) {
         return attributes;
      }
      if( values != null && values.size() > 0) {
        if( values.size() > 1) {
          // Two or more UUID values break the limit of one: the violation is recorded and an empty
          // map is returned, so no UUID attribute is written.
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE( "UUID", 1, node));
          return attributes;
        }
        attributes.put( "UUID", values.getValues()[0]);
      }
      return attributes;
   }
   
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
         
      // Returns null for any name not in the table, including names the hook did not add.
      return s_children.get(xmlNode.getLocalName());
   }
   
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
   
      // Returns null for any attribute other than S, T or UUID.
      return s_attributes.get(attrName);
   }
   
   /**
    * Creates the node when the element closes. NAME is optional, so the name stays null when it is
    * absent, and TYPE defaults to CHOICE-REFERENCE. Returns null on failure, with the reason
    * recorded in the status.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      final INode node;
      Object ret = null;
      String name = null;
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      
      try {
         String type = xmlNode.getAttribute("TYPE");
         if( type == null) {
           type = TYPE;
         }
         
         // The hook may replace the type using the XML node; a failure here stops node creation.
         type = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
         if( !status.isOk()) {
            return null;
         }
         
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         // A value is set only when the created node is a value node and the VALUE attribute is
         // present; otherwise the node is left without a value.
         if (node instanceof IValueNode) {
             String value = null;
             if (xmlNode.hasAttribute("VALUE")) {
                 value = xmlNode.getAttribute("VALUE");
             }
             if (value != null) {
                 ((IValueNode) node).setValue(value, 1024, status);
                 if (!status.isOk()) {
                     return null;
                 }
             }
         }
      } catch (InvalidOperationException ex) {
         // Failures while creating the node or setting its value arrive as this exception; its
         // status is copied into the caller's status.
         status.addStatus(ex.getStatus());
         return null;
      }
      ret = node;
      
      // The hook post-processes the node, and its return value, which may be a different object,
      // becomes the result.
      ret = CHOICE_REFERENCE_PARAM_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
      return ret;
   }
   
   /**
    * Returns a copy, so callers can change the map without touching the shared static table.
    */
   public Map<String, IGenericReader> getChildReaders() {
      return new HashMap<String, IGenericReader>(s_children);
   }
}
