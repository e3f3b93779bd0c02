/*
 * Writes and reads the XML element for a multiline string parameter definition. On the writing
 * side, write asks getNodesFromParent for a flat list of matching schema nodes, then doWrite
 * builds one tagged Content per node by appending each sub-element's output in a fixed order and
 * finally the UUID attribute. On the reading side, the parser asks startElement and startAttribute
 * for per-name readers held in two static maps, and endElement turns the element's NAME, TYPE and
 * VALUE attributes into a new schema node. Nearly every step checks the shared OperationStatus
 * right after a call and stops at the first failure.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_multiline_string_param_def.ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc440.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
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
 * Serves as both the element reader and the attribute container for this element; callers use the
 * shared INSTANCE, and all lookup state lives in the static maps below.
 */
public class ECUC_MULTILINE_STRING_PARAM_DEF implements IGenericReader,
      IXSDAttributeContainer
{
   /**
    * Protected so that outside this package, instances come only from INSTANCE or from subclasses.
    */
   protected ECUC_MULTILINE_STRING_PARAM_DEF()
   {}
   
   /**
    * Holds no per-instance fields, so one shared instance serves every parse.
    */
   public static final ECUC_MULTILINE_STRING_PARAM_DEF INSTANCE = new ECUC_MULTILINE_STRING_PARAM_DEF();
   
   /**
    * Element name given to each Content that doWrite creates.
    */
   public static final String TAG = "ECUC-MULTILINE-STRING-PARAM-DEF";
   
   /**
    * Node class handed to the data model factory when endElement builds a node.
    */
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
   
   /**
    * Node type that shallWrite matches on, and the default type endElement uses when the XML has
    * no TYPE attribute.
    */
   public static final String TYPE = "MULTILINE-STRING";

   /**
    * Returns null rather than an empty Content when no child produces output, and it discards any
    * partly built result on failure; for example, three matching children where one yields null
    * give a Content holding the other two.
    */
   public static Content write(INode node_, WriterOptions options_, OperationStatus status_)
   {
      Content content_ = null;

      // A failure while collecting the nodes aborts before anything is written.
      List<INode> children_ = getNodesFromParent(node_, options_, status_);
      if (!status_.isOk())
      {
         return null;
      }
      for (INode child_ : children_)
      {
         Content childContent_ = doWrite(child_, options_, status_);
         if (!status_.isOk())
         {
            return null;
         }
         // Null or empty child output is skipped, so content_ is created only once the first child
         // actually yields something.
         if (childContent_ != null && !childContent_.isEmpty())
         {
            if (content_ == null)
            {
               content_ = new Content();
            }
            content_.add(childContent_);
         }
      }
      return content_;
   }
   
   /**
    * Walks the tree depth-first and keeps child order, so nested list entries appear where their
    * list stood; on failure it returns the list built so far, and callers must check the status
    * instead of trusting the result.
    */
   public static List<INode> getNodesFromParent(INode parent_, WriterOptions options_, OperationStatus status_)
   {
      List<INode> children_ = new ArrayList<INode>();
      // The write-all-variants flag from the options is passed on to decide which children Helper
      // returns.
      List<INode> helpChildren_ = Helper.getChildren(parent_, 
                                                     options_.getAscWriterOptions().isWriteAllVariants(),
                                                     status_);
      for (INode child_ : helpChildren_)
      {
         if (!status_.isOk())
         {
            return children_;
         }
         // The options filter runs before the list check, so a list node filtered out here hides
         // its whole subtree.
         if (!options_.shouldBeWritten(child_))
         {
            continue;
         }
         // List nodes act only as containers: their matching descendants are lifted into the flat
         // result, and the list node itself is never added.
         if (child_ instanceof ListDataNode || child_ instanceof ListSchemaNode)
         {
            children_.addAll(getNodesFromParent(child_, options_, status_));
            if (!status_.isOk()) return children_;
         }
         else 
         {
            if (shallWrite(child_, options_, status_))
            {
               children_.add(child_);
            }
            if (!status_.isOk()) return children_;
         }
      }
      return children_;
   }
   
   /**
    * Uses neither the options nor the status; the result is true only for an
    * AbstractVariableSchemaNode whose node type equals TYPE, so other node types in the same
    * parent are left to other writers.
    */
   public static boolean shallWrite(INode node_, 
                                    WriterOptions options_,
                                    OperationStatus status_)
   {
      return node_ instanceof AbstractVariableSchemaNode 
             && TYPE.equals(node_.getNodeType());
   }
   
   /**
    * Returns null on any failure or when the built Content is empty; otherwise it returns a single
    * TAG element whose index comes from Helper.getDesiredIndex.
    */
   public static Content doWrite(INode node_, WriterOptions options_, OperationStatus status_)
   {
      int index_ = Helper.getDesiredIndex(node_);
      Content content_ = new Content(TAG, index_);
      
      // Sub-elements are appended in this fixed sequence, each followed by a status check, so the
      // first failing writer drops the whole element.
      content_.add(SHORT_NAME.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(LONG_NAME.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(DESC.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(CATEGORY.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ADMIN_DATA.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ANNOTATIONS.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ECUC_VALIDATION_CONDS.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ECUC_COND.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      
      // Pre- and post-comments for the lower multiplicity come from a hook in the asc402
      // customizing package and are attached to that sub-element's Content below, only when the
      // hook returns comments.
      Comments comments = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node_, options_, status_);
      Content helpContentLM_ = LOWER_MULTIPLICITY.write(node_, options_, status_);
      if (!status_.isOk()) return null;
      if (comments != null)
      {
          helpContentLM_.addPreComment(comments.getPreComment());
          helpContentLM_.addPostComment(comments.getPostComment());
      }

      // With the skip-default option on, a lower multiplicity whose first value is "0" is left
      // out; a value of "1" is kept, and with the option off it is always kept.
      boolean lowerMultiplicityDefaultvalue = false;
      if (options_.isSkipDefaultMultiplicityAttributes())
      {
          List<Content> contentLowerMultiplicity = helpContentLM_.getContent();
          if(contentLowerMultiplicity != null && !contentLowerMultiplicity.isEmpty())
          {
              // Only the first inner Content's value is inspected; any further entries do not
              // affect the decision.
              String vLowerMultiplicity = contentLowerMultiplicity.get(0).getValue();
              lowerMultiplicityDefaultvalue = vLowerMultiplicity.equals("0");
          }
      }
      if (!lowerMultiplicityDefaultvalue)
      {
          content_.add(helpContentLM_);
      }
      
      content_.add(UPPER_MULTIPLICITY.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      
      // Same scheme for the infinite upper multiplicity, except that the default being dropped is
      // "1"; "0" is still written, and with the option off it is always written.
      Content helpContentUMI_ = UPPER_MULTIPLICITY_INFINITE.write(node_, options_, status_);
      boolean upperMultiplicityInfinitDefaultvalue = false; 
      if (options_.isSkipDefaultMultiplicityAttributes())
      {
          List<Content> contentUpperMultiplicityInfinite = helpContentUMI_.getContent();
          if(contentUpperMultiplicityInfinite != null && !contentUpperMultiplicityInfinite.isEmpty())
          {
              String vUpperMultiplictyInfinite = contentUpperMultiplicityInfinite.get(0).getValue();
              if(vUpperMultiplictyInfinite.equals("1"))
              {
                  upperMultiplicityInfinitDefaultvalue = true;
              }
           }
      }
      if (!upperMultiplicityInfinitDefaultvalue)
      {
          content_.add(helpContentUMI_);
          if (!status_.isOk()) return null;
      }
      // Remaining sub-elements follow in fixed order with the same stop-on-failure check after
      // each one.
      content_.add(SCOPE.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(CONFIGURATION_CLASS_AFFECTION.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(IMPLEMENTATION_CONFIG_CLASSES.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(MULTIPLICITY_CONFIG_CLASSES.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ORIGIN.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(POST_BUILD_VARIANT_VALUE.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(REQUIRES_INDEX.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(VALUE_CONFIG_CLASSES.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(DERIVATION.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(SYMBOLIC_NAME_VALUE.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(WITH_AUTO.write(node_, options_, status_));
      if (!status_.isOk()) return null;
      content_.add(ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.write(node_, options_, status_));
      if (!status_.isOk()) return null;

      // Attributes are set last, after all sub-elements; null is passed as the value argument.
      content_.setAttributes(getXSDAttributes(node_, null, options_, status_));
      if (!status_.isOk()) return null;
      
      // An element whose Content reports empty is treated as absent, which matches how write skips
      // empty child output.
      return content_.isEmpty() ? null : content_;
   }
   
   /**
    * Builds the XML attribute map for a node; a LinkedHashMap keeps insertion order, and at
    * present the map can hold only UUID.
    */
   public static Map<String, String> getXSDAttributes(INode node_, String value_, WriterOptions options_, OperationStatus status_)
   {
      Map<String, String> attributes_ = new LinkedHashMap<String, String>();
      CommentedValues helpValues_;
      helpValues_ = UUID.getValues( node_, options_, status_);
      if (!status_.isOk()) return attributes_;
      // Zero UUID values leave the map empty, exactly one puts it under "UUID", and two or more
      // record a max-occurrence violation and return without a UUID entry.
      if(helpValues_ != null && helpValues_.size() > 0 )
      {
         if(helpValues_.size() > 1)
         {
            status_.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node_ ));
            return attributes_;
         }
         attributes_.put("UUID", helpValues_.getValues()[0]);
      }
      return attributes_;
   }


   // {{START-READERS}}

   private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(4);

   /**
    * Attribute readers keyed by attribute name: S and T map to IGNORE_ELEMENT so they are accepted
    * and not kept, while UUID gets its own reader.
    */
   static
   {
 
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }

   /**
    * Child element readers keyed by local name, covering the same sub-elements doWrite writes; the
    * final three map to IGNORE_ELEMENT so those elements are accepted and discarded.
    */
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);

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
      s_children.put("MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      s_children.put("ORIGIN", ORIGIN.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      s_children.put("POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      s_children.put("REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      s_children.put("VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      s_children.put("DERIVATION", DERIVATION.INSTANCE);
      s_children.put("SYMBOLIC-NAME-VALUE", SYMBOLIC_NAME_VALUE.INSTANCE);
      s_children.put("WITH-AUTO", WITH_AUTO.INSTANCE);
      s_children.put("ECUC-MULTILINE-STRING-PARAM-DEF-VARIANTS", ECUC_MULTILINE_STRING_PARAM_DEF_VARIANTS.INSTANCE);
      s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
   }

   // {{END-READERS}}

   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Lookup is by local name, so any namespace prefix is ignored; an element name missing from
      // s_children yields null, and what happens then is up to the calling parser.
      return s_children.get(xmlNode.getLocalName());
   }

   @Override
   public IXSDAttributeReader startAttribute(String name, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
   {
      // Attribute names are looked up exactly as given, so only S, T and UUID get a reader and
      // others yield null.
      return s_attributes.get(name);
   }

   /**
    * Called once the element is closed; it creates the data model node from this element's own
    * attributes and returns it, or null after recording a failure.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
       Object ret = null;
       // {{START-BODY}}
       String name = null;
       // NAME is optional; without it the factory is called with a null name.
       if(xmlNode.hasAttribute("NAME"))
       {
           name = xmlNode.getAttribute("NAME");
       }
       
       try
       {
          // A missing TYPE falls back to MULTILINE-STRING, so plain input elements become nodes of
          // the type shallWrite later matches.
          String type = xmlNode.getAttribute("TYPE");
          if(type == null)
          {
              type = TYPE;
          }
          INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
          
          // VALUE is applied only when the factory returned a value node, and only when the
          // attribute is present; otherwise the node keeps whatever value it was created with.
          if(node instanceof IValueNode)
          {
              String value = null;
              if(xmlNode.hasAttribute("VALUE"))
              {
                  value = xmlNode.getAttribute("VALUE");
              }

              if (value != null)
              {
                  ((IValueNode)node).setValue(value, 1024, status);
                  // A failed setValue discards the new node rather than returning it
                  // half-initialized.
                  if (!status.isOk()) return null;
              }
          }

          ret = node;
       }
       catch (InvalidOperationException ex)
       {
          // The factory's or setter's failure status is copied into the caller's status so the
          // parser can report it, and null is returned.
          status.addStatus(ex.getStatus());
          return null;
       }
       // {{END-BODY}}
       return ret;
   }

   /**
    * Returns a fresh HashMap copy, so callers can modify it without changing the shared s_children
    * table used by startElement.
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // {{START-READERS}}
      return new HashMap<String,IGenericReader>(s_children);
      // {{END-READERS}}
   }
}
