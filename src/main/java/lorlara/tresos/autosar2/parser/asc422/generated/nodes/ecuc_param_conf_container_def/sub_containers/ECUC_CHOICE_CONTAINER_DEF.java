/*
 * Converts between the ECUC-CHOICE-CONTAINER-DEF XML element and ChoiceSchemaNode data-model
 * nodes, in both directions. On write, write asks getNodesFromParent for the nodes to emit, which
 * flattens list nodes and filters leaves through shallWrite. doWrite then turns each node into
 * Content holding child elements in a fixed order, plus the UUID attribute built by
 * getXSDAttributes. On read, the parser looks up child and attribute readers in two static tables
 * through startElement and startAttribute. endElement then creates the node and passes it to the
 * shared CHOICE_CONTAINER_DEF hook. Writing goes through static methods, while reading goes
 * through the single INSTANCE.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_param_conf_container_def.sub_containers;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.nodes.CHOICE_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_container_def.REQUIRES_INDEX;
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
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_choice_container_def.CHOICES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.DESTINATION_URI_REFS;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.ecuc_container_def.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc422.generated.nodes.multilanguage_referrable.LONG_NAME;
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
public class ECUC_CHOICE_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer {
   /**
    * Shared reader instance; with the constructor protected, the parser reaches this class through
    * INSTANCE rather than creating new objects.
    */
   public static final ECUC_CHOICE_CONTAINER_DEF INSTANCE = new ECUC_CHOICE_CONTAINER_DEF();
   public static final String TAG = "ECUC-CHOICE-CONTAINER-DEF";
   /**
    * Node class created by endElement and handed to shallWrite, so reading and write filtering
    * agree on the same data-model type.
    */
   public static final Class<? extends INode> CLASS;
   /**
    * Fallback type for endElement when the XML element has no TYPE attribute; it is also passed to
    * shallWrite.
    */
   public static final String TYPE = "IDENTIFIABLE";
   /**
    * Attribute-name-to-reader and tag-to-reader tables, filled once in the static block and only
    * read afterwards.
    */
   private static final Map<String, IXSDAttributeReader> s_attributes;
   private static final Map<String, IGenericReader> s_children;
   static {
      CLASS = ChoiceSchemaNode.class;
      s_attributes = new HashMap<String, IXSDAttributeReader>(4);
      // S and T are mapped to ASParserFactory.IGNORE_ELEMENT, and only UUID gets a real reader;
      // names missing from the table make startAttribute return null.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //attribute S
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //attribute T
      s_attributes.put("UUID", UUID.INSTANCE); //attribute UUID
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
      // These three tags are known but mapped to IGNORE_ELEMENT, unlike the tags above, which each
      // have their own reader.
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }
   //empty constructor
   protected ECUC_CHOICE_CONTAINER_DEF() {}
   //--- write functions ----------------------------------------------
   public static Content write(INode parent, WriterOptions options, OperationStatus status)   {
      // ret stays null until some child produces non-empty content, so a parent with no writable
      // children yields null rather than an empty Content.
      Content ret = null;
      List <INode> children = getNodesFromParent(parent, options, status);
      // Any failure abandons the whole result and returns null, discarding content already
      // collected.
      if (!status.isOk())
         return null;
      for (INode child: children) {
         Content childContent = doWrite(child, options, status);
         if (!status.isOk())
            return null;
         // A child whose doWrite returned null or empty content adds nothing to the output.
         if (childContent == null || childContent.isEmpty())
            continue;
         if (ret == null) {
            ret = new Content();
         }
         ret.add(childContent);
      }
      return ret;
   }
   //------------------------------------------------------------------
   public static List <INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
      List <INode> ret = new ArrayList <INode> ();
      // The write-all-variants option decides which children Helper.getChildren returns.
      for (INode child: Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status)) {
         if (!status.isOk())
            return ret;
         // The shouldBeWritten filter runs before any recursion, so a list rejected here hides
         // every element inside it.
         if (!options.shouldBeWritten(child))
            continue;
         // only process child nodes if this wasn't already a call on a leaf node
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
            ret.addAll(getNodesFromParent(child, options, status));                    
            if (!status.isOk())
               return ret;
         }
         else {            
            // Non-list children are kept only if shallWrite accepts them; rejected ones are
            // dropped silently.
            if (shallWrite(child, options, status)) {  
               ret.add(child);
            }
            if (!status.isOk())
               return ret;
         }
      }
      return ret;
   }
   //------------------------------------------------------------------
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
      // Eligibility is decided by the shared CHOICE_CONTAINER_DEF hook, using this element's CLASS
      // and TYPE.
      return CHOICE_CONTAINER_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }
   //------------------------------------------------------------------
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
      //index
      int desiredIndex = Helper.getDesiredIndex(node);
      //target type
      Content ret = new Content(TAG, desiredIndex);
      //write attributes
         ret.add(SHORT_NAME.write(node, options, status));
         // The status is checked after every sub-writer, and the order of the add calls fixes the
         // order of child elements in the written XML.
         if (!status.isOk()) return null;
         ret.add(LONG_NAME.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(DESC.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(CATEGORY.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(ADMIN_DATA.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(ANNOTATIONS.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(ECUC_VALIDATION_CONDS.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(ECUC_COND.write(node, options, status));
         if (!status.isOk()) return null;
         
         //attach the customized pre and post comments
         Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
         // Pre and post comments come from the asc402 hook, while the element itself is produced
         // by the asc422 LOWER_MULTIPLICITY writer.
         Content temp = LOWER_MULTIPLICITY.write(node, options, status);
         if (!status.isOk()) return null;
         // With no customized comments, the lower-multiplicity content is left as written.
         if (comments != null) {
            temp.addPreComment(comments.getPreComment());
            temp.addPostComment(comments.getPostComment());
         }   
         //check "skip default" and potentially kill the temp content if the value is default
         boolean skip = false;
         // When default multiplicities are to be skipped, only the first sub-content's value is
         // tested; for example, "0" sets skip and drops the element, while "1" keeps it.
         if (options.isSkipDefaultMultiplicityAttributes())
         {
            List<Content> tempChildren = temp.getContent();
            if (tempChildren != null && !tempChildren.isEmpty())
            {
               //check value of first subcontent (should be exactly one)
               String value = tempChildren.get(0).getValue();        
               // This is an exact string comparison, so a value such as "00" is not treated as the
               // default and is still written.
               skip = value.equals("0");
            }
         }   
         if (!skip)
         {      
            ret.add(temp);
         }      
         
         ret.add(UPPER_MULTIPLICITY.write(node, options, status));
         if (!status.isOk()) return null;
         // The infinite-upper-multiplicity element goes through the same skip check, but the
         // default it compares against differs.
         temp = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
         //check "skip default" and potentially kill the temp content if the value is default
         skip = false;         
         if (options.isSkipDefaultMultiplicityAttributes())
         {
            List<Content> tempChildren = temp.getContent();
            if (tempChildren != null && !tempChildren.isEmpty())
            {            
               //check value of first subcontent (should be exactly one)
               //default for upper multiplicity inf is "1"
               String value = tempChildren.get(0).getValue();        
               // With skipping enabled, "1" drops the element, while "0" is written.
               skip = value.equals("1");
            }
         }
         if (!skip)
         {      
            ret.add(temp);
            if (!status.isOk()) return null;
         }
         
         // The remaining elements are written without any default skipping, in schema order, with
         // CHOICES last.
         ret.add(SCOPE.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(DESTINATION_URI_REFS.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(POST_BUILD_CHANGEABLE.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(REQUIRES_INDEX.write(node, options, status));
         if (!status.isOk()) return null;
         ret.add(CHOICES.write(node, options, status));
         if (!status.isOk()) return null;
      // Attributes are attached only after all child elements; getXSDAttributes is given a null
      // value.
      ret.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) return null;
      // When ret reports itself empty, null is returned so that write leaves this node out
      // entirely.
      if (ret.isEmpty())
         ret = null;
      return ret;
   }
   //------------------------------------------------------------------
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
      // A LinkedHashMap keeps the attributes in the order they are put.
      Map<String, String> ret = new LinkedHashMap<String, String> ();
      //UUID
      CommentedValues uuidValues = UUID.getValues(node, options, status);
      if (!status.isOk())
         return ret;
      if (uuidValues != null && uuidValues.size() > 0) {
         // More than one UUID value is reported as a max-occurrence violation, and the map is
         // returned without a UUID entry.
         if (uuidValues.size() > 1) {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return ret; 
         }
         // Exactly one value exists here, so the first array element is the UUID to write.
         ret.put("UUID", uuidValues.getValues()[0]);
      }
      return ret;
   }
   //--- read functions -----------------------------------------------
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      // Child readers are chosen by local name, so the element's namespace prefix does not matter;
      // unknown tags yield null.
      return s_children.get(xmlNode.getLocalName());
   }
   //------------------------------------------------------------------
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      return s_attributes.get(attrName);
   }
   //------------------------------------------------------------------
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
      Object ret = null;
      //NAME
      String name = null;
      // NAME is optional, and a missing one leaves name null when it is passed to createNode.
      if (xmlNode.hasAttribute("NAME")) {
         name = xmlNode.getAttribute("NAME");
      }
      try {
         //TYPE
         String type = xmlNode.getAttribute("TYPE");
         // If the element has no TYPE attribute, the default TYPE constant is used.
         if (type == null) {
            type = TYPE;
         }
         // createNode may throw InvalidOperationException; the catch below records its status and
         // returns null.
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         //VALUE (if possible)
         if (node instanceof IValueNode) {
            String value = null;
            if (xmlNode.hasAttribute("VALUE")) {
               value = xmlNode.getAttribute("VALUE");
            }
            if (value != null) {
               ((IValueNode)node).setValue(value, 1024, status);
               // A failed setValue stops reading, and the node is not handed to the hook.
               if (!status.isOk())
                  return null;
            }
         }
         ret = node;
      } catch (InvalidOperationException e) {
         status.addStatus(e.getStatus());
         return null;
      }
      // Final processing is left to the shared hook, and its return value, not the raw node, is
      // what the parser receives.
      return CHOICE_CONTAINER_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }
   //------------------------------------------------------------------
   public Map<String, IGenericReader> getChildReaders() {
      // A copy is returned, so callers that change the map cannot alter the shared static table.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
