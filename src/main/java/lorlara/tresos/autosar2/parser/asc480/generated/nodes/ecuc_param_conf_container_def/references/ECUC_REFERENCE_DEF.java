package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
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

@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer
{

   // immutable members
   /**
   * Instance of this reader.
   */
   public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
   

   /**
   * Tag of this node.
   */
   public static final String TAG = "ECUC-REFERENCE-DEF";
   
   /**
   * Class of this node.
   */
   public static final Class<? extends INode> CLASS = ReferenceSchemaNode.class;
   
   /**
   * Type of this node.
   */
   public static final String TYPE = "REFERENCE";
   

   


   /**
   * Constructor
   */
   protected ECUC_REFERENCE_DEF()
   {
      
   }

   /**
   * The specified {@link INode} will be written and all produced {@link Content} objects will be
   * returned.
   * The given operation status gives information if the writing was successfull. If the node is not 
   * marked for writing, <code>null</code> is returned.
   * 
   * @param parent The node to write
   * @param options Options to customize writing behaviour
   * @param status {@link OperationStatus} to describe the result of the operation.
   * 
   * @return {@link Content} elements reflecting the given node
   */
   static public Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      // value to be returned
      Content content = null;
      
      // Nodes are gathered before any writing starts, so a failure while collecting aborts with
      // null and nothing is written.
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) return null;
      
      for(INode node:nodes)
      {
         Content entry = doWrite(node, options, status);
         // The first failing node discards all content collected so far, so the caller gets either
         // every element or none.
         if (!status.isOk()) return null;
         
         // Nodes whose written form is null or empty are skipped, and content stays null when no
         // node produced anything.
         if (entry != null && !entry.isEmpty())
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
   * Returns all children of the given node that represent the "ECUC-REFERENCE-DEF" contain within 
   * the original tree and that need to be written. Existent list nodes, that have to be 
   * treated complete, won't be returned. Instead all fully occured children of this node will be 
   * returned.
   * 
   * @param parent The node to write
   * @param options Options to customize writing behaviour
   * @param status {@link OperationStatus} to describe the result of the operation.
   * 
   * @return the nodes that have to be written
   */
   static public List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      
      for(INode child:Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status))
      {
         // On failure the children collected so far are returned; callers must check the status
         // rather than rely on the list being complete.
         if (!status.isOk()) return children;
         
         // Nodes excluded by the options are skipped before the list check, so an excluded list
         // hides all of its children too.
         if (!options.shouldBeWritten(child)) continue;
         
         // List nodes are not written themselves; their children are flattened into the result
         // recursively, so nested lists also contribute their leaves in order.
         if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode))
         {
            // list node, that should be treated entire.
            
            // try to get all children inside list.
            List<INode> listChildren = getNodesFromParent(child, options, status);
            children.addAll(listChildren);
            if (!status.isOk()) return children;
         }
         else
         {
            // node that should be treated one by one.
            
            if (shallWrite(child, options, status))
            {
               children.add(child);
            }
            if (!status.isOk()) return children;
            
         }
      
      }
      
      return children;
   }
   
   /**
   * Returns <code>true</code> if this node has to be written, <code>false</code> otherwise.
   * 
   * @param node The node to test
   * @param options Options to customize writing behaviour
   * @param status {@link OperationStatus} to describe the result of the operation.
   * 
   * @return <code>true</code> if this node has to be written, <code>false</code> otherwise.
   */
   static public boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The decision is delegated to the shared REFERENCE_DEF hook with this reader's node class
      // and type, so all reference-definition readers share one rule.
      return REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
   }
   
   /**
   * Writes out the given node and returns the generated {@link Content} object. 
   * The given operation status gives information if the writing was successfull. The given node
   * has to represent an "ECUC-REFERENCE-DEF" within the original model.
   * 
   * @param node The node to write
   * @param options Options to customize writing behaviour
   * @param status {@link OperationStatus} to describe the result of the operation.
   * 
   * @return {@link Content} elements reflecting the given node
   */
   static public Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      
      // get element index
      int index = Helper.getDesiredIndex(node);
      
      // create element
      Content content = new Content(TAG, index);
      
       // SHORT-NAME
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) return null;
       
       // LONG-NAME
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) return null;
       
       // DESC
      content.add(DESC.write(node, options, status));
      if (!status.isOk()) return null;
       
       // CATEGORY
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) return null;
       
       // ADMIN-DATA
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) return null;
       
       // ANNOTATIONS
      content.add(ANNOTATIONS.write(node, options, status));
      if (!status.isOk()) return null;
       
       // ECUC-VALIDATION-CONDS
      content.add(ECUC_VALIDATION_CONDS.write(node, options, status));
      if (!status.isOk()) return null;
       
       // ECUC-COND
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()) return null;
       
       // LOWER-MULTIPLICITY
       Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
       Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
       if (!status.isOk()) return null;
       
      // Attach the comments, if there are any.
      if (comments_LOWER_MULTIPLICITY != null)
      {
         // Comments are attached before the skip decision, so a skipped LOWER-MULTIPLICITY also
         // loses its pre and post comments.
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
            
      // The default-multiplicity check reads only the first child value of the written element; if
      // that element has no children, the attribute is always kept.
      boolean skipLowerMultiplicity = false;
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null && !contents.isEmpty())
         {
           String defaultLMValue = contents.get(0).getValue();
           // A lower multiplicity of "0" is treated as the default and dropped when the options
           // ask to skip default multiplicity attributes.
           skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      
      if (!skipLowerMultiplicity)
      {
         content.add(content_LOWER_MULTIPLICITY);
      }
      
       
       // UPPER-MULTIPLICITY
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) return null;
       
       // UPPER-MULTIPLICITY-INFINITE
       Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
       // The default test is applied to UPPER-MULTIPLICITY-INFINITE and compares its first child
       // value with "1"; UPPER-MULTIPLICITY itself is always written above.
       boolean skipUpperMultiplicity = false;
       if (options.isSkipDefaultMultiplicityAttributes())
       {
          List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
          if (contents != null && !contents.isEmpty())
          {
             skipUpperMultiplicity = contents.get(0).getValue().equals("1");
          }
       }
       
       // When the element is skipped, the status set by its write call is not checked here and is
       // first seen after SCOPE.
       if (!skipUpperMultiplicity)
       {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk()) return null;
       }
       
       
       // SCOPE
      content.add(SCOPE.write(node, options, status));
      if (!status.isOk()) return null;
       
       // CONFIGURATION-CLASS-AFFECTION
      content.add(CONFIGURATION_CLASS_AFFECTION.write(node, options, status));
      if (!status.isOk()) return null;
       
       // IMPLEMENTATION-CONFIG-CLASSES
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
       
       // MULTIPLICITY-CONFIG-CLASSES
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
       
       // ORIGIN
      content.add(ORIGIN.write(node, options, status));
      if (!status.isOk()) return null;
       
       // POST-BUILD-VARIANT-MULTIPLICITY
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) return null;
       
       // POST-BUILD-VARIANT-VALUE
      content.add(POST_BUILD_VARIANT_VALUE.write(node, options, status));
      if (!status.isOk()) return null;
       
       // REQUIRES-INDEX
      content.add(REQUIRES_INDEX.write(node, options, status));
      if (!status.isOk()) return null;
       
       // VALUE-CONFIG-CLASSES
      content.add(VALUE_CONFIG_CLASSES.write(node, options, status));
      if (!status.isOk()) return null;
       
       // REQUIRES-SYMBOLIC-NAME-VALUE
      content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node, options, status));
      if (!status.isOk()) return null;
       
       // DESTINATION-REF   
      content.add(DESTINATION_REF.write(node, options, status));
   if (!status.isOk()) return null;
      
      // attributes
      content.setAttributes(getXSDAttributes(node, null, options, status));
       if (!status.isOk()) return null;
      
      // An element with no children and no attributes is returned as null, so the caller in
      // write() leaves it out of the collected content.
      return content.isEmpty() ? null : content;
   }
   
   /**
   * Returns a <code>Map</code> of all attributes that should be written for this element. The returned
   * <code>Map</code> collects all XSD attributes from DataModel.
   * 
   * @param node The <code>INode</code> that should be written
   * @param value The value to write for this node
   * @param options Options to customize writing behaviour
   * @param status The <code>OperationStatus</code> used to indicate the success of this 
   * writing operation.
   * @return a <code>Map<String, String></code> containing all remaining attributes
   */
   static public Map<String, String> getXSDAttributes(INode node, String value, final WriterOptions options, final OperationStatus status)
   {
      // A LinkedHashMap keeps the attributes in insertion order, so they are written in a stable
      // order.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      // UUID
      CommentedValues values = UUID.getValues(node, options, status);
      // On failure an empty or partial map is returned rather than null, so callers can still use
      // it after checking the status.
      if (!status.isOk()) return attributes;
      
      if (values != null && values.size() > 0)
      {
         // UUID may occur at most once; more than one value is reported as a violation and the
         // attribute map is returned without a UUID entry.
         if (values.size() > 1)
         {
            // violating max occurence
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
               "UUID", 1, node));
            return attributes;
         }
      
         // add UUID attribute
         attributes.put("UUID", values.getValues()[0]);
      }
      
      
      
      return attributes;
   }

   /**
   * Mapping for attributes and their readers.
   */
   private static final Map<String, IXSDAttributeReader> s_attributes =
      new HashMap<String, IXSDAttributeReader>(4);
   
   /**
   * Mapping for childs and their readers.
   */
   private static final Map<String, IGenericReader> s_children;


   static {

      // fill attributes
      
      // S
      s_attributes.put(
         "S", ASParserFactory.IGNORE_ELEMENT);
       
      
      // T
      s_attributes.put(
         "T", ASParserFactory.IGNORE_ELEMENT);
       
      
      // UUID
      s_attributes.put(
         "UUID", UUID.INSTANCE);
       
      
      // S and T attributes and the SHORT-NAME-FRAGMENTS, INTRODUCTION, RELATED-TRACE-ITEM-REF and
      // WITH-AUTO children below are mapped to the ignore reader, so they are accepted but skipped
      // when reading.
      s_children = new HashMap<String, IGenericReader>(64);
      
      //SHORT-NAME
      s_children.put(
         "SHORT-NAME", SHORT_NAME.INSTANCE);
      
      //LONG-NAME
      s_children.put(
         "LONG-NAME", LONG_NAME.INSTANCE);
      
      //DESC
      s_children.put(
         "DESC", DESC.INSTANCE);
      
      //CATEGORY
      s_children.put(
         "CATEGORY", CATEGORY.INSTANCE);
      
      //ADMIN-DATA
      s_children.put(
         "ADMIN-DATA", ADMIN_DATA.INSTANCE);
      
      //ANNOTATIONS
      s_children.put(
         "ANNOTATIONS", ANNOTATIONS.INSTANCE);
      
      //ECUC-VALIDATION-CONDS
      s_children.put(
         "ECUC-VALIDATION-CONDS", ECUC_VALIDATION_CONDS.INSTANCE);
      
      //ECUC-COND
      s_children.put(
         "ECUC-COND", ECUC_COND.INSTANCE);
      
      //LOWER-MULTIPLICITY
      s_children.put(
         "LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      
      //UPPER-MULTIPLICITY
      s_children.put(
         "UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      
      //UPPER-MULTIPLICITY-INFINITE
      s_children.put(
         "UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      
      //SCOPE
      s_children.put(
         "SCOPE", SCOPE.INSTANCE);
      
      //CONFIGURATION-CLASS-AFFECTION
      s_children.put(
         "CONFIGURATION-CLASS-AFFECTION", CONFIGURATION_CLASS_AFFECTION.INSTANCE);
      
      //IMPLEMENTATION-CONFIG-CLASSES
      s_children.put(
         "IMPLEMENTATION-CONFIG-CLASSES", IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
      
      //MULTIPLICITY-CONFIG-CLASSES
      s_children.put(
         "MULTIPLICITY-CONFIG-CLASSES", MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
      
      //ORIGIN
      s_children.put(
         "ORIGIN", ORIGIN.INSTANCE);
      
      //POST-BUILD-VARIANT-MULTIPLICITY
      s_children.put(
         "POST-BUILD-VARIANT-MULTIPLICITY", POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
      
      //POST-BUILD-VARIANT-VALUE
      s_children.put(
         "POST-BUILD-VARIANT-VALUE", POST_BUILD_VARIANT_VALUE.INSTANCE);
      
      //REQUIRES-INDEX
      s_children.put(
         "REQUIRES-INDEX", REQUIRES_INDEX.INSTANCE);
      
      //VALUE-CONFIG-CLASSES
      s_children.put(
         "VALUE-CONFIG-CLASSES", VALUE_CONFIG_CLASSES.INSTANCE);
      
      //REQUIRES-SYMBOLIC-NAME-VALUE
      s_children.put(
         "REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
      
      //DESTINATION-REF
      s_children.put(
         "DESTINATION-REF", DESTINATION_REF.INSTANCE);
      
      //SHORT-NAME-FRAGMENTS
      s_children.put(
         "SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
      
      //INTRODUCTION
      s_children.put(
         "INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      
      //RELATED-TRACE-ITEM-REF
      s_children.put(
         "RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
      
      //WITH-AUTO
      s_children.put(
         "WITH-AUTO", ASParserFactory.IGNORE_ELEMENT);
   }

   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for a child tag that is not in the mapping, leaving the caller to handle the
      // unknown element.
      return s_children.get(xmlNode.getLocalName());
   }
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Returns null for an attribute name that is not registered in the attribute mapping.
      return s_attributes.get(attrName);
   }
   
   /**
    * {@inheritDoc}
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
         //nodetype
          String type = xmlNode.getAttribute("TYPE");
         // With no TYPE attribute the default REFERENCE type is used, and the REFERENCE_DEF hook
         // may still replace it.
         if (type == null)
         {
            type = TYPE;
         }
         type = REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
      	 if (!status.isOk()) return null;
         
         //create node
         node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         
         if (node instanceof IValueNode)
         {
            // value
            String value = null;
            if (xmlNode.hasAttribute("VALUE"))
            {
               value = xmlNode.getAttribute("VALUE");
            }
            
            if (value != null)
            {
               ((IValueNode)node).setValue(value, 1024, status);
               
               if (!status.isOk()) return null;
            }
         }
         
      }
      catch(InvalidOperationException ex)
      {
         // A failed node creation or value assignment is turned into a status entry, and null is
         // returned instead of a node.
         status.addStatus(ex.getStatus());
         return null;
      }

      ret = node;

      // The created node is passed to the shared REFERENCE_DEF hook, which produces the final
      // result of reading this element.
      return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);
   }
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // return a copy of the mapping
      return new HashMap<String, IGenericReader>(s_children);
   }
}
