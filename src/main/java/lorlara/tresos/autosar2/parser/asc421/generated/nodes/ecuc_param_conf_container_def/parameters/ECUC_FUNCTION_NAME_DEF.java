package lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_function_name_def.ECUC_FUNCTION_NAME_DEF_VARIANTS;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc421.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This class represents the parser for the &lt;ECUC-FUNCTION-NAME-DEF&gt; element.
 */
@Customized
 public class ECUC_FUNCTION_NAME_DEF implements IGenericReader, IXSDAttributeContainer {

   /**
    * Shared instance of this reader
    */
   public static final ECUC_FUNCTION_NAME_DEF INSTANCE = new ECUC_FUNCTION_NAME_DEF();
   public static final String TAG = "ECUC-FUNCTION-NAME-DEF";
   public static final Class<? extends INode> CLASS = AbstractVariableSchemaNode.class;
   public static final String TYPE = "FUNCTION-NAME";

   /**
    * Mapping of attribute names to their corresponding readers. Only the attributes that are contained in <i>this</i> tag
    * (child attributes are contained in their respective child elements) are contained in this map.  
    */ 
   private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   static {
      // S and T are accepted but ignored, so they never reach the data model and are not written
      // back.
      s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
      s_attributes.put("UUID", UUID.INSTANCE);
   }
   		
   /**
    * Mapping of element names (direct child elements of <i>this</i> tag ) to their corresponding readers.
    */ 
   private static final Map<String, IGenericReader> s_children = new HashMap<String, IGenericReader>(64);
   static {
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
      s_children.put("ECUC-FUNCTION-NAME-DEF-VARIANTS", ECUC_FUNCTION_NAME_DEF_VARIANTS.INSTANCE);
      // INTRODUCTION is accepted on reading but ignored, and there is no matching write step, so
      // it is lost on a round trip.
      s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
   }
   		
   /**
    * Protected standard constructor.
    */
   protected ECUC_FUNCTION_NAME_DEF() {
   }
   
   /**
    * Writes the matching child nodes of the given node as <tt>ECUC-FUNCTION-NAME-DEF</tt> XML tags.
    * 
    * @param a_node the parent node whose children are written
    * @param a_options the options for the writing process
    * @param a_status output parameter indicating the processing status and error messages if necessary
    * @return the content created by this method
    */
   public static Content write(INode a_node, WriterOptions a_options, OperationStatus a_status) {
      Content content = null;
      // Nodes are collected first, so a failure while collecting aborts before anything is
      // written.
      List<INode> nodes = getNodesFromParent(a_node, a_options, a_status);
      if (!a_status.isOk()) {
    	  return null;
      }
      for (INode node : nodes) {
         Content entry = doWrite(node, a_options, a_status);
         if (!a_status.isOk()) {
            return null;
         }
         // Empty or null entries are skipped, and content stays null when no node produced output,
         // so callers receive null rather than an empty container.
         if ((entry != null) && (!entry.isEmpty())) {
         	if (content == null) {
         		content = new Content();
         	}
         	content.add(entry);
         }
      }
      return content;
   }
   
   /**
    * Given the current node, this method recursively collects all children of the current node and returns them as 
    * a flattened List containing only nodes not of type {@link ListDataNode} or {@link ListSchemaNode}.
    * 		
    * @param parent the parent node to process
    * @param a_options The options for the writer.
    * @param a_status output parameter indicating the processing status and error messages if necessary 		
    * @return the result
    */
   public static List<INode> getNodesFromParent(INode parent, WriterOptions a_options, OperationStatus a_status) {
      List<INode> children = new ArrayList<INode>();
      // Whether all variants or only the active one are visited depends on the writer options; the
      // status is checked at the top of each iteration because Helper.getChildren may report an
      // error through it.
      for (INode child : Helper.getChildren(parent, a_options.getAscWriterOptions().isWriteAllVariants(), a_status)) {
         if (!a_status.isOk()) {
            break;
         }
         if (!a_options.shouldBeWritten(child)) {
        	 continue;	 
         }

      	// List nodes are only containers: they are flattened recursively and never written
      	// themselves, so only leaf nodes reach shallWrite.
      	if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
      		children.addAll(getNodesFromParent(child, a_options, a_status));
      		if (!a_status.isOk()) {
      			break;
      		}
      	} else {
      		// The status is checked after shallWrite whether or not the child was accepted, so an
      		// error stops the walk and returns the children gathered so far.
      		if (shallWrite(child, a_options, a_status)) {
          		children.add(child);
          	}
            if (!a_status.isOk()) {
               break;
            }
      	}
      }
      return children;
   }
   
	/**
	 * Checks whether the given node shall be written by this writer.
	 * 
	 * @param a_node the node to process
    * @param a_options The options for the writer.
	 * @param a_status output parameter indicating the processing status and error messages if necessary 
	 * @return true if the node shall be written
	 */
	public static boolean shallWrite(INode a_node, WriterOptions a_options, OperationStatus a_status) {
		// The decision is delegated to a hook with this reader's node class and default type, so
		// only nodes matching that class and type are written by this writer.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.shallWrite(a_node, CLASS, TYPE, a_options, a_status);
	}

   /**
    * Creates a {@link Content} object for the given {@link INode} and its children.
    * 
    * @param a_node the node to process
    * @param a_options The options for the writer.
    * @param a_status output parameter indicating the processing status and error messages if necessary
    * @return the created {@link Content} object.
    */
   public static Content doWrite(INode a_node, WriterOptions a_options, OperationStatus a_status) {
      // The desired index taken from the node lets the caller place this element among its
      // siblings rather than at the end.
      int desiredIndex = Helper.getDesiredIndex(a_node);
      Content content = new Content(TAG, desiredIndex);

      // Children are added in a fixed order that matches the element sequence of the tag;
      // reordering these calls changes the order of the written XML.
      content.add(SHORT_NAME.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(LONG_NAME.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(DESC.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(CATEGORY.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ADMIN_DATA.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ANNOTATIONS.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ECUC_VALIDATION_CONDS.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ECUC_COND.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      
      Comments comments_LOWER_MULTIPLICITY = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(a_node, a_options, a_status);
      Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(a_node, a_options, a_status);
      if (!a_status.isOk()) {
         return null;
      }
      if (comments_LOWER_MULTIPLICITY != null) {
    	  content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
    	  content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());          
      }

      // When the writer option asks to skip default multiplicity, a lower multiplicity whose first
      // value is exactly "0" is left out; any other value, or no value at all, is written as
      // usual.
      boolean skipLowerMultiplicity = false;
      if (a_options.isSkipDefaultMultiplicityAttributes()) {
		List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
    	if ((contents != null) && (!contents.isEmpty())) {
    		String defaultLMValue = contents.get(0).getValue();
    		// The comparison is a plain string match, so "00" or " 0" is not treated as the
    		// default and is still written.
    		skipLowerMultiplicity = (defaultLMValue.equals("0"));
    	}
      }

      // Comments from the hook are attached before this check, so a skipped lower multiplicity
      // also drops its pre and post comments.
      if (!skipLowerMultiplicity) {
         content.add(content_LOWER_MULTIPLICITY);
      }

      content.add(UPPER_MULTIPLICITY.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }

      // The upper multiplicity infinite content is checked for the default value "1" under the
      // same option as the lower multiplicity; UPPER-MULTIPLICITY itself is always written.
      Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(a_node, a_options, a_status);
      boolean skipUpperMultiplicity = false;
      if (a_options.isSkipDefaultMultiplicityAttributes()) {
		List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
    	if ((contents != null) && (!contents.isEmpty())) {
    		skipUpperMultiplicity = contents.get(0).getValue().equals("1");
    	}
      }

      // Only the infinite flag is skipped here, and the status is checked only when it is kept.
      if (!skipUpperMultiplicity) {
         content.add(content_UPPER_MULTIPLICITY_INFINITE);
         if (!a_status.isOk()) {
            return null;
         }
      }

      content.add(SCOPE.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(CONFIGURATION_CLASS_AFFECTION.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(IMPLEMENTATION_CONFIG_CLASSES.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(MULTIPLICITY_CONFIG_CLASSES.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ORIGIN.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(POST_BUILD_VARIANT_VALUE.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(REQUIRES_INDEX.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(VALUE_CONFIG_CLASSES.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(DERIVATION.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(SYMBOLIC_NAME_VALUE.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(WITH_AUTO.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      content.add(ECUC_FUNCTION_NAME_DEF_VARIANTS.write(a_node, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      // XSD attributes are set last, after every child element, so a status failure in any child
      // returns null before attributes are computed; the null second argument is the unused value
      // parameter.
      content.setAttributes(getXSDAttributes(a_node, null, a_options, a_status));
      if (!a_status.isOk()) {
         return null;
      }
      // An element with no children and no attributes is dropped entirely, so write() never emits
      // an empty ECUC-FUNCTION-NAME-DEF tag.
      return content.isEmpty()?null:content;
   }
   
   /**
    * Returns a Map of attributes for the XSD corresponding to the given {@link INode}.
    * 
    * @param a_node the current node
    * @param a_value unused
    * @param a_options The options for the writer.
    * @param a_status output parameter indicating the processing status and error messages if necessary 
    * @return the Map containing the attributes of this node
    */
   public static Map<String, String> getXSDAttributes(INode a_node, String a_value, WriterOptions a_options, OperationStatus a_status) {
      Map<String, String> attributes = new LinkedHashMap<String, String>();
      CommentedValues values = UUID.getValues(a_node, a_options, a_status);
      if (!a_status.isOk()) {
    	  return attributes;
      }
      // UUID is an attribute with at most one value; more than one value records a max-occurrence
      // violation and returns without any attribute, so no UUID is written.
      if((values != null) && (values.size() > 0)) {
    	  if (values.size() > 1) {
    		  a_status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, a_node));
    		  return attributes;    		  
    	  }
    	  // A LinkedHashMap keeps attributes in insertion order, which keeps the written attribute
    	  // order stable.
    	  attributes.put("UUID", values.getValues()[0]);		
      }
      return attributes;
   }
   
   /* reader methods */
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IGenericReader startElement(XMLNode a_xmlNode, AbstractReaderOptions a_options, OperationStatus a_status) {
      // An unknown child element name yields null from the map, which the caller takes as having
      // no reader for that element.
      return s_children.get(a_xmlNode.getLocalName());
   }
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public IXSDAttributeReader startAttribute(String a_attrName, XMLNode a_xmlNode, AbstractReaderOptions a_options, OperationStatus a_status) {
       return s_attributes.get(a_attrName);
   }
   
   /* (non-Javadoc)
    * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
    */
   @Override
   public Object endElement(IXMLParser a_parser, XMLNode a_xmlNode, AbstractReaderOptions a_options, OperationStatus a_status) {
	   Object ret = null;
	   
	   String name = null;
	   if (a_xmlNode.hasAttribute("NAME")) {
		   name = a_xmlNode.getAttribute("NAME");
	   }
	
	   String value = null;
	   INode node;
	   try {
		   /* get type from the TYPE attribute, falling back to the default type */
		   String type = a_xmlNode.getAttribute("TYPE");
		   if (type == null) {
			   type = TYPE;
		   }
		   type = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FUNCTION_NAME_DEF.INSTANCE.getNodeType(a_xmlNode, type, a_options, a_status);
		   if (!a_status.isOk()) {
			   return null;
		   }
		   // The node name comes from the NAME attribute and stays null when that attribute is
		   // absent.
		   node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
		   // A VALUE attribute is applied only when the created node holds a value; for other node
		   // kinds it is ignored.
		   if (node instanceof IValueNode) {
			   value = null;
			   if (a_xmlNode.hasAttribute("VALUE")) {
				   value = a_xmlNode.getAttribute("VALUE");
			   }
			   if (value != null) {
				   ((IValueNode)node).setValue(value, 1024, a_status);
				   if (!a_status.isOk()) {
					   return null;
				   }
			   }
		   }
	   } catch (InvalidOperationException ex) {
		   // A creation or value failure is reported through the status and yields null, never an
		   // exception to the caller.
		   a_status.addStatus(ex.getStatus());
		   return null;
	   }
	   ret = node;
	  
	   return ret;        
   }

   /**
    * Returns a copy of the mapping of child element names to their readers.
    */   
   public Map<String, IGenericReader> getChildReaders() {
      // The map is copied so callers can change the result without affecting the shared reader
      // table.
      return new HashMap<String, IGenericReader>(s_children);
   }
}
