/*
 * Reads and writes the ECUC-REFERENCE-DEF XML element for ReferenceSchemaNode data model nodes. On
 * the write side, write gathers the parent's children and flattens any list nodes. It keeps those
 * accepted by the REFERENCE_DEF hook and hands each one to doWrite, which builds one element from
 * its child and attribute writers. On the read side, the parser calls startElement and
 * startAttribute to find readers in two static maps, which are filled once when the class is
 * initialised. endElement then builds the node from the NAME, TYPE and VALUE attributes and passes
 * it to the hook. Every step reports through the shared OperationStatus, and any failure ends the
 * operation with null.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_param_conf_container_def.references;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.REFERENCE_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_internal_reference_def.REQUIRES_SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.ORIGIN;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_COND;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.SCOPE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_reference_def.DESTINATION_REF;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable.UUID;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc460.generated.nodes.multilanguage_referrable.LONG_NAME;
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
 * This generated class is responsible to write contents
 * and to read a node of type:
 * 'ReferenceSchemaNode'.
 */
@Customized
public class ECUC_REFERENCE_DEF implements IGenericReader, IXSDAttributeContainer  {

/**
 * Singleton instance of this class.
 */ 
  public static final ECUC_REFERENCE_DEF INSTANCE = new ECUC_REFERENCE_DEF();
  
  /**
   * The xml tag to select this node.
   */
   static public final String TAG = "ECUC-REFERENCE-DEF";
   
  /**
  * The type of the node to/from where 
  * this class is responsible to write/read.
  */ 
   public final static Class< ? extends INode> CLASS = ReferenceSchemaNode.class;
   
   
  /**
  * The type specific attribute of the node.
  */ 
   public static final String TYPE="REFERENCE";
   
  /**
  * Allowed xsd attributes for this class.
  */ 
  private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);
   
  static {
    // The attribute names "S" and "T" map to ASParserFactory.IGNORE_ELEMENT, the same reader used
    // for the three element tags at the end of s_children, while UUID gets its own reader;
    // startAttribute matches names exactly, so any other attribute name returns null.
    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    s_attributes.put("UUID", UUID.INSTANCE);
  }
  
  /**
  * Child generic readers for this class.
  */ 
  private final static Map<String, IGenericReader> s_children;
  
  static {
    // Keys are XML local names that startElement matches exactly; the map holds 25 entries, so a
    // capacity of 64 leaves room, and this class never changes it after initialisation, handing
    // out only copies through getChildReaders.
    s_children = new HashMap<String, IGenericReader>(64);
    /* From Identifiable: */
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
    s_children.put("REQUIRES-SYMBOLIC-NAME-VALUE", REQUIRES_SYMBOLIC_NAME_VALUE.INSTANCE);
    
    
    // DESTINATION-REF is the only reference-specific child here, and doWrite likewise emits it
    // last, after all the common definition children.
    s_children.put("DESTINATION-REF", DESTINATION_REF.INSTANCE);
    
    
     // These three tags are accepted while reading but have no writer in doWrite, so they are not
     // written back out.
     s_children.put("SHORT-NAME-FRAGMENTS", ASParserFactory.IGNORE_ELEMENT);
     s_children.put("INTRODUCTION", ASParserFactory.IGNORE_ELEMENT);
     s_children.put("RELATED-TRACE-ITEM-REF", ASParserFactory.IGNORE_ELEMENT);
  }
  

 
 
 
  /**
   * Protected constructor.
	 */
	protected ECUC_REFERENCE_DEF()	{
	}
	 
	/**
	 * Does the writing of the DataModel2
	 * this class is responsible for 
	 * to the xml document.
	 * 
	 * @param parent 
	 *        The DM2 node whose children are written.
	 * 
	 * @param options
	 *        The options from the formater.
	 * 
	 * @param status
	 *        The report status.
	 * 
	 * @return A Content element which can further 
	 *         be written. NULL for invalid nodes or if the current options and/or
	 *         status of a child nodes indicate that this node should not be written.
	 */
	public static Content write(INode parent,
                                  WriterOptions options,
                                  OperationStatus status) {
		// content stays null until the first non-empty entry arrives, so a parent with no matching
		// children, or whose children all produce empty elements, yields null rather than an empty
		// Content.
		Content content = null;
		List<INode> nodes=getNodesFromParent(parent,options,status);
		// A failure while collecting nodes discards everything and returns null, as does a failure
		// in any single doWrite call below, even if earlier entries were already built.
		if(!status.isOk()){
			return null;
		}
		
		for(INode node:nodes){

			Content entry =doWrite(node,options,status);
			if(!status.isOk()){
				return null;
			}
			
			// doWrite returns null for a node whose element would be empty, and such nodes are
			// skipped instead of being added as blank entries.
			if(entry==null || entry.isEmpty()){
				continue;
			}

			if(content==null){
				content=new Content();
			}

			content.add(entry);
		}

		return content;
		
	}

	/**
	 * Returns all nodes from the given parent.
	 * Also nodes from lists are returned.
	 */
	public static List<INode> getNodesFromParent(INode parent,
                                                    WriterOptions options,
                                                    OperationStatus status){
		List<INode> children=new ArrayList<INode>();
		// Whether all variants are included is taken from the ASC writer options and passed to
		// Helper.getChildren; the status is checked on each iteration, so the partial list
		// gathered so far is returned on the first failure.
		for(INode child: Helper.getChildren(parent,options.getAscWriterOptions().isWriteAllVariants(),status)){
			if(!status.isOk()){
				return children;
			}

			// The writer-options filter runs before the list check, so a list node that should not
			// be written hides all of its entries as well.
			if(!options.shouldBeWritten(child)){
				continue;
			}

			// List nodes are never written themselves; the recursion flattens nested lists, so a
			// list holding another list with two references contributes both references in their
			// original order.
			if(child instanceof ListDataNode || child instanceof ListSchemaNode){
				children.addAll(getNodesFromParent(child,options,status));
				if(!status.isOk()){
					return children;
				}
				continue;
			}

			// Only non-list children that pass shallWrite are kept, and the status is checked
			// afterwards, since the hook may report an error while deciding.
			if(shallWrite(child, options,status)){
				children.add(child);
			}
			if(!status.isOk()){
				return children;
			}
			
		}
		return children;
	}

	/**
	 * Decides whether this child should be written by this generic writer.
	 */
	public static boolean shallWrite(INode node,WriterOptions options,OperationStatus status){
		// The decision is delegated to the REFERENCE_DEF hook, together with this class's node
		// class ReferenceSchemaNode and type "REFERENCE".
		return REFERENCE_DEF.INSTANCE.shallWrite(node, CLASS, TYPE, options, status);
	}


	/**
	 * Does the writing of the DataModel2
	 * this class is responsible for 
	 * to the xml document.
	 * 
	 * @param node 
	 *        The represented DM2 node.
	 * 
	 * @param options
	 *        The options from the formater.
	 * 
	 * @param status
	 *        The report status.
	 * 
	 * @return A Content element which can further 
	 *         be written. The value element might be empty 
	 *         node with only an attribute.
	 */
	public static Content doWrite(INode node, WriterOptions options,
                                  OperationStatus status) {

		int desiredIndex=Helper.getDesiredIndex(node);
    // Child elements are appended in a fixed order, and after each writer the status is checked,
    // so the first failure returns null and the partly built element is dropped.
    Content content = new Content(TAG,desiredIndex);

		/* From Identifiable: */
		
		 content.add(SHORT_NAME.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		 content.add(LONG_NAME.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		 content.add(DESC.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		 content.add(CATEGORY.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		 content.add(ADMIN_DATA.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		 content.add(ANNOTATIONS.write(node,options,status));
		if(!status.isOk()){ return null;}
		
		content.add(ECUC_VALIDATION_CONDS.write(node,options,status));

		if(!status.isOk()){ return null;}

		content.add(ECUC_COND.write(node,options,status));

		if(!status.isOk()){ return null;}

    // Comments for LOWER-MULTIPLICITY come from the asc402 customizing hook rather than from the
    // writer. They are fetched before writing and attached as pre and post comments only when the
    // hook returns non-null.
    Comments comments_LOWER_MULTIPLICITY=
          lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(node, options, status);
    Content content_LOWER_MULTIPLICITY = LOWER_MULTIPLICITY.write(node, options, status);
    if(!status.isOk()){ return null;}
    if(comments_LOWER_MULTIPLICITY!=null){
      content_LOWER_MULTIPLICITY.addPreComment(comments_LOWER_MULTIPLICITY.getPreComment());
      content_LOWER_MULTIPLICITY.addPostComment(comments_LOWER_MULTIPLICITY.getPostComment());
    }
    // With the skip-default-multiplicity option set, a lower multiplicity whose first value is "0"
    // is left out, together with any comments attached above; a value of "1" is still written, and
    // so is "0" when the option is off.
    boolean skipLowerMultiplicity=false; 
    if(options.isSkipDefaultMultiplicityAttributes()){
      List<Content> contents = content_LOWER_MULTIPLICITY.getContent();
      if(contents != null && !contents.isEmpty()){
        String defaultLMValue = contents.get(0).getValue();
        skipLowerMultiplicity = defaultLMValue.equals("0");
      }
    }
    if(!skipLowerMultiplicity){
      content.add(content_LOWER_MULTIPLICITY);
    }
		
		// UPPER-MULTIPLICITY itself is always added; only the infinite flag below can be skipped.
		content.add(UPPER_MULTIPLICITY.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		
		// Unlike the other writers, the status after this call is checked only inside the branch
		// that adds the element.
		Content content_UPPER_MULTIPLICITY_INFINITE = UPPER_MULTIPLICITY_INFINITE.write(node,options,status);
		// With the same option set, an infinite flag whose first value is "1" is left out; any
		// other value, or an element without content values, is added as usual.
		boolean skipUpperMultiplicity = false;
    if(options.isSkipDefaultMultiplicityAttributes()){
      List<Content> contents = content_UPPER_MULTIPLICITY_INFINITE.getContent();
      if(contents != null && !contents.isEmpty()){
        skipUpperMultiplicity = contents.get(0).getValue().equals("1");
      }
    }
    if(!skipUpperMultiplicity){
      content.add(content_UPPER_MULTIPLICITY_INFINITE);
      if(!status.isOk()){ return null;}
    }
		
		
		

		
		// The remaining common definition children follow in the same pattern: append, then abort
		// with null on a failed status.
		content.add(SCOPE.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(CONFIGURATION_CLASS_AFFECTION.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(IMPLEMENTATION_CONFIG_CLASSES.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(MULTIPLICITY_CONFIG_CLASSES.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(ORIGIN.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(POST_BUILD_VARIANT_VALUE.write(node,options,status));

		if(!status.isOk()){ return null;}

		 
    
	  content.add(REQUIRES_INDEX.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(VALUE_CONFIG_CLASSES.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		
		content.add(REQUIRES_SYMBOLIC_NAME_VALUE.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		
		// The destination reference is written after every common child, matching its position
		// last in s_children.
		content.add(DESTINATION_REF.write(node,options,status));

		if(!status.isOk()){ return null;}

		
		// XSD attributes are set after all children; the value argument is null, and
		// getXSDAttributes does not read it.
		content.setAttributes(getXSDAttributes(node,null,options,status));
		if(!status.isOk()){ return null;}
    
    // null and empty elements are not written out
    return content.isEmpty()?null:content;
	}

	/**
	* Does the creating of the all xsd-attributes this 
	* class is responsible for. 
	* 
	* @param node The DM2 node for the attributes.
	* @param value The XSD attribute value. Can be null.
	* @param options The options to configure this method.
	* @param status The status for this method.
	* @return The xsd attributes by name.
	*/
	public static Map<String,String> getXSDAttributes(INode node,String value,
                                            WriterOptions options,
                                            OperationStatus status) {
    // A LinkedHashMap keeps the attributes in insertion order, so they are written in the order
    // they are put here.
    Map<String,String> attributes= new LinkedHashMap<String,String>();

			/* From Identifiable: */
		CommentedValues uuids =UUID.getValues(node, options, status);
		if(!status.isOk()){ return attributes;}

		// Zero UUID values add no attribute and one value becomes the UUID attribute. Two or more
		// record a maximum-occurrence violation for "UUID" with limit 1 and return the map without
		// a UUID.
		if(uuids!= null && uuids.size()>0){
       if(uuids.size()>1){
          status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
          return attributes;
       }
       attributes.put("UUID", uuids.getValues()[0]);   
    }

    return attributes;
  }
	
/**
 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
                                       OperationStatus status) {

		// Looks up the reader for a child element by local name only; an unknown tag gives null.
		return s_children.get(xmlNode.getLocalName());
	}
	
/**
 * @see IXSDAttributeReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
                                        AbstractReaderOptions options,
                                        OperationStatus status) {
		// The attribute name alone selects the reader; the XML node, options and status are not
		// consulted.
		return s_attributes.get(attrName);
	}

	
	/**
	 * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode,
                           AbstractReaderOptions options,
                           OperationStatus status) {
		Object ret=null;
		
		String name = null;
		// NAME is optional; without it the node is created with a null name.
		if (xmlNode.hasAttribute("NAME"))
			name = xmlNode.getAttribute("NAME");

		INode node;

		try {
			String type= xmlNode.getAttribute("TYPE");
			// A missing TYPE attribute falls back to "REFERENCE", and the hook's getNodeType may
			// still replace either value before the node is created.
			if(type== null){
        type=TYPE;
      }
			
			type=REFERENCE_DEF.INSTANCE.getNodeType(xmlNode, type, options, status);
			if(!status.isOk()){ return null;}
			
			// The factory builds a node of the ReferenceSchemaNode class with the resolved type;
			// an InvalidOperationException from here or from setValue is caught below.
			node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, type);
			
			/* Set (possibly) value. */

			if(node instanceof IValueNode){
				String value =null;
				if (xmlNode.hasAttribute("VALUE"))
					value = xmlNode.getAttribute("VALUE");

				// A value is set only when the created node accepts values and the element has a
				// VALUE attribute, and a failed set aborts with null.
				if(value!=null){
				  ((IValueNode)node).setValue(value, 1024, status);
				  if(!status.isOk()){ return null;}
				}
			}
		} 
		catch (InvalidOperationException e) {
			// The exception's own status is merged into the caller's status, and no node is
			// produced.
			status.addStatus(e.getStatus());
			return null;
		}
			
    ret=node;
    // The finished node passes through the hook's endElement, whose result is what the parser
    // receives for this element.
    return REFERENCE_DEF.INSTANCE.endElement(ret, xmlNode, options, status);	
	}

  /**
   * Just return the children.
   * @return All allowed children.
   */
  public Map<String,IGenericReader> getChildReaders(){
    // A new copy is returned each time, so callers can change the returned map without touching
    // s_children.
    return new HashMap<String,IGenericReader>(s_children);
  }

}
