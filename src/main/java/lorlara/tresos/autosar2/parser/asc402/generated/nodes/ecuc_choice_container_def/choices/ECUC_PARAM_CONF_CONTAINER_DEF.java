package lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_choice_container_def.choices;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.hooks.nodes.PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_def.POST_BUILD_CHANGEABLE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_param_conf_container_def.MULTIPLE_CONFIGURATION_CONTAINER;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.PARAMETERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.REFERENCES;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.ecuc_param_conf_container_def.SUB_CONTAINERS;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc402.generated.nodes.identifiable.LONG_NAME;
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
 * Reader and writer for ECUC-PARAM-CONF-CONTAINER-DEF; reading creates a ContainerSchemaNode, and
 * writing emits the child elements in a fixed order.
 */
@Customized
public class ECUC_PARAM_CONF_CONTAINER_DEF implements IGenericReader, IXSDAttributeContainer, IParsedPostHook
{
   // static instance:
   public static final ECUC_PARAM_CONF_CONTAINER_DEF INSTANCE = new ECUC_PARAM_CONF_CONTAINER_DEF();

   // tag of this class:
   public static final String TAG = "ECUC-PARAM-CONF-CONTAINER-DEF";

   // superclass definitions:
   public static final Class<? extends INode> CLASS = ContainerSchemaNode.class;
   // superclass type:
   public static final String TYPE = "IDENTIFIABLE";

   // attribute map: to hold which attributes are supported by this class
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   // static init of the attributes
   static
   {
      // The S and T attributes are accepted on read but ignored.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }
   
   // children map: to hold which children are supported by this class
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(32);
   // static init of children
   static
   {
      s_children.put("SHORT-NAME", SHORT_NAME.INSTANCE);
      s_children.put("LONG-NAME", LONG_NAME.INSTANCE);
      s_children.put("DESC", DESC.INSTANCE);
      s_children.put("CATEGORY", CATEGORY.INSTANCE);
      s_children.put("ADMIN-DATA", ADMIN_DATA.INSTANCE);
      s_children.put("ECUC-COND", ECUC_COND.INSTANCE);
      s_children.put("LOWER-MULTIPLICITY", LOWER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY", UPPER_MULTIPLICITY.INSTANCE);
      s_children.put("UPPER-MULTIPLICITY-INFINITE", UPPER_MULTIPLICITY_INFINITE.INSTANCE);
      s_children.put("POST-BUILD-CHANGEABLE", POST_BUILD_CHANGEABLE.INSTANCE);
      s_children.put("MULTIPLE-CONFIGURATION-CONTAINER", MULTIPLE_CONFIGURATION_CONTAINER.INSTANCE);
      s_children.put("PARAMETERS", PARAMETERS.INSTANCE);
      s_children.put("REFERENCES", REFERENCES.INSTANCE);
      s_children.put("SUB-CONTAINERS", SUB_CONTAINERS.INSTANCE);
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
      s_children.put("ANNOTATIONS", ASParserFactory.IGNORE_ELEMENT);
      // The customizing hook may add further child readers after the generated ones, overriding
      // any with the same tag.
      PARAM_CONF_CONTAINER_DEF.INSTANCE.addSupportedChildren(s_children);
   }

   /**
    * The constructor
    */
   protected ECUC_PARAM_CONF_CONTAINER_DEF()
   {
      super();
   }

   /**
    * the writer function
    * @param parent
    * @param options
    * @param status
    * @return Content
    */
   public static Content write(INode parent, WriterOptions options, OperationStatus status)
   {
      Content content = null;
    
      // loop over children (this loop collects all nodes which shall be written from this container/parent)
      List<INode> nodes = getNodesFromParent(parent, options, status);
      if (!status.isOk()) return null;
      
      for (INode node : nodes)
      {
         // create content
         Content entry = doWrite(node, options, status);
         if (!status.isOk()) return null;
         if (entry == null || entry.isEmpty()) continue;
         if (content == null) content = new Content();
         content.add(entry);
      }

      return content;
   }
   
   /**
    * the getter for the children which actually shall be written
    * @param parent
    * @param options
    * @param status
    * @return List<INode>
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions options, OperationStatus status)
   {
      List<INode> children = new ArrayList<INode>();
      // Children come from Helper, which includes all variants when the writer options ask for
      // them.
      for (INode child : Helper.getChildren(
            parent,
            options.getAscWriterOptions().isWriteAllVariants(),
            status))
      {
         // Status is checked at the start of each iteration, so an error from the previous child
         // stops the loop and returns what was collected so far.
         if (!status.isOk()) return children;
         if (!options.shouldBeWritten(child)) continue;
         // List nodes are not written themselves; they are flattened recursively, so their
         // elements appear in document order among the siblings.
         if (child instanceof ListDataNode || child instanceof ListSchemaNode)
         {
            children.addAll(getNodesFromParent(child, options, status));
            if (!status.isOk()) return children;
         }
         else
         {
            if (shallWrite(child, options, status)) children.add(child);
            if (!status.isOk()) return children;
         }
      }
      return children;
   }

   /**
    * This method should execute all checks which are required to write the current node
    * @param node
    * @param options
    * @param status
    * @return boolean
    */
   public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The decision is delegated to the customizing hook, which is given the expected node class
      // and type.
      return PARAM_CONF_CONTAINER_DEF.INSTANCE.shallWrite(
            node,
            CLASS, TYPE,
            options, status);
   }

   /**
    * This function writes the content of this object
    * @param node
    * @param options
    * @param status
    * @return Content
    */
   public static Content doWrite(INode node, WriterOptions options, OperationStatus status)
   {
      // The desired index is passed on so the written element can keep its position relative to
      // siblings.
      int desiredIndex  = Helper.getDesiredIndex(node);
      Content content = new Content(TAG, desiredIndex);
      
      // The order of the following writes fixes the element order in the output and must match the
      // schema sequence.
      content.add(SHORT_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(LONG_NAME.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(DESC.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(CATEGORY.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(ADMIN_DATA.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(ECUC_COND.write(node, options, status));
      if (!status.isOk()) return null;
      
      // get comments on LOWER-MULTIPLICITY:
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
         node, options, status);
      // The status is checked right after this call, since the result is dereferenced below.
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
      if (!status.isOk()) return null;
      // add the comments on the created content:
      if (comments_LOWER_MULTIPLICITY != null)
      {
         // Comments are attached before the skip decision, so a skipped lower multiplicity also
         // loses its comments.
         content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
         content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
      }
      
      boolean skipLowerMultiplicity = false;
      
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         // check and skip for default value
         List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
         if (contents != null && !contents.isEmpty())
         {
            // retrieve the value of the numeric content:
            String defaultLMValue = contents.get(0).getValue();
            // When skipping defaults is enabled, a lower multiplicity of "0" is left out; only the
            // first content value is checked.
            skipLowerMultiplicity = defaultLMValue.equals("0");
         }
      }
      
      if (!skipLowerMultiplicity) content.add(content_LOWER_MULTIPLICITY);
      
      content.add(UPPER_MULTIPLICITY.write(node, options, status));
      if (!status.isOk()) return null;
      
      // The infinite flag is written here in place of the upper multiplicity value, and it is
      // checked against the default below.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node, options, status);
      
      boolean skipUpperMultiplicity = false;
      
      if (options.isSkipDefaultMultiplicityAttributes())
      {
         // check and skip for default value
         List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
         if (contents != null && !contents.isEmpty())
         {
            // retrieve the value of the numeric content:
            skipUpperMultiplicity = contents.get(0).getValue().equals("1");
         }
      }
      
      if (!skipUpperMultiplicity)
      {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!status.isOk()) return null;
      }
      
      content.add(POST_BUILD_CHANGEABLE.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(MULTIPLE_CONFIGURATION_CONTAINER.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(PARAMETERS.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(REFERENCES.write(node, options, status));
      if (!status.isOk()) return null;
      
      content.add(SUB_CONTAINERS.write(node, options, status));
      if (!status.isOk()) return null;
      
      // The attributes are set last; the UUID comes from getXSDAttributes.
      content.setAttributes(getXSDAttributes(node, null, options, status));
      if (!status.isOk()) return null;
      
      // A node that produced no content at all is not written.
      if (content.isEmpty()) return null;

      return content;
   }

   /**
    * Collects all XSD attribute values for the given node and returns the XSD writer attributes
    * @param node
    * @param value
    * @param options
    * @param status
    * @return Map<String, String>
    */
   public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
                                                      OperationStatus status)
   {
      // LinkedHashMap keeps attribute insertion order for output.
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      
      CommentedValues values = UUID.getValues(node, options, status);
      if (!status.isOk()) return attributes;
      
      // No UUID means no attribute; more than one is reported as a violation and the map is
      // returned without the UUID.
      if (values != null && values.size() > 0)
      {
         if (values.size() > 1)
         {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
            return attributes;
         }
         // Exactly one value is present here, so index 0 is the only entry.
         attributes.put("UUID", values.getValues()[0]);
      }
      return attributes;
   }

   /**
    * Called when a start tag is read. Normally returns an IGenericReader and maybe some status
    * information, a null value should be returned, in case of unsupported child tags or attributes.
    * 
    * @param xmlNode the XMLNode which was read
    * @param options the reader options
    * @param status the reader status
    * @return the responsible IGenericReader
    * 
    */
   @Override
   public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      return s_children.get(xmlNode.getLocalName());
   }

   /**
    * Called when a start attribute is read. Normally returns an IXSDAttributeReader, a null value 
    * should be returned, in case of unsupported attributes.
    * 
    * @param attrName the name of the xsd attribute
    * @param xmlNode the XMLNode containing the xsd attribute
    * @param options the reader options
    * @param status the reader status
    * @return the responsible IXSDAttributeReader
    */
   @Override
   public IXSDAttributeReader startAttribute(
         String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      // Null is returned for any attribute not registered in s_attributes.
      return s_attributes.get(attrName);
   }

   /**
    * The method is called by the children of this tag, passing their created object.
    * 
    * @param parser the parser
    * @param xmlNode the current xml node
    * @param options the reader options
    * @param status the parser status
    * @return the created object
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {
      Object ret = null;
      
      String name = null;

      // The name stays null when the XML node has no NAME attribute.
      if (xmlNode.hasAttribute("NAME"))
      {
         name = xmlNode.getAttribute("NAME");
      }
   
      try
      {
         String type;
         type = xmlNode.getAttribute("TYPE");
         if (type == null)
         {
            // A missing TYPE falls back to the same default as the TYPE constant.
            type = "IDENTIFIABLE";
         }
      
         // Node creation can throw InvalidOperationException, which is turned into a status entry
         // and a null result below.
         INode node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
         String value;
         
         if (node instanceof IValueNode)
         {
            value = null;
            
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
         ret = node;
      }
      catch (InvalidOperationException ex)
      {
         status.addStatus(ex.getStatus());
         return null;
      }
      return ret;
   }
   
   /**
    * Is called after a child object is created and added to the model.
    * @param createdObject
    * @param options
    * @param status
    */
   @Override
   public void endElement(Object createdObject, AbstractReaderOptions options, OperationStatus status)
   {
      // Post-processing of the created object is delegated entirely to the customizing hook.
      PARAM_CONF_CONTAINER_DEF.INSTANCE.endElement(createdObject, options, status);
   }
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#getChildReaders()
    */
   public Map<String, IGenericReader> getChildReaders()
   {
      // A copy is returned so the shared static map stays unchanged.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
