/*
 * Maps the XML element ECUC-FLOAT-PARAM-DEF to and from data-model nodes in both directions. For
 * writing, write asks getNodesFromParent for the matching nodes under a parent, flattening list
 * nodes on the way. It then turns each node into Content through doWrite, which emits the child
 * elements in a fixed order and then adds the UUID attribute from getXSDAttributes. For reading,
 * an XML parser calls startAttribute and startElement to look up readers in two static tables, and
 * calls endElement to build the data-model node. The tables are filled once in the static
 * initializer and shared by the INSTANCE singleton and every caller. Every step reports failure
 * through the shared OperationStatus, and callers check it after each call.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_param_conf_container_def.parameters;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Comments;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.MAX;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.MIN;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC;
import lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.IValueNode;
import lorlara.tresos.datamodel2.data.node.types.ListDataNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Class representing schema element 'ECUC-FLOAT-PARAM-DEF'.
 */
@Customized
public class ECUC_FLOAT_PARAM_DEF implements lorlara.tresos.autosar2.parser.IGenericReader,
    lorlara.tresos.autosar2.parser.IXSDAttributeContainer {
	
	
	/**
	 *  Static instance of <code>ECUC_FLOAT_PARAM_DEF</code> class.
	 */
	public static final ECUC_FLOAT_PARAM_DEF INSTANCE =
		new ECUC_FLOAT_PARAM_DEF();
	
	/**
	 * Constant of AutoSAR Schema name.
	 */
	public static final String TAG = "ECUC-FLOAT-PARAM-DEF";

	/**
	 * Constant of ASDataModel schema node class.
	 */
	public static final Class<? extends lorlara.tresos.datamodel2.data.node.INode>
		CLASS = lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode.class;

	/**
	 * Constant of ASDataModel schema node type.
	 */
	public static final String TYPE = "FLOAT";
	
	/**
	 * This protected contructor shall not be called directly. 
	 */
	protected ECUC_FLOAT_PARAM_DEF() { }

    /** Map of attribute names to their associated xsd attribute reader */
    private static final Map<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader>
    	s_attributes = new java.util.HashMap<String, lorlara.tresos.autosar2.parser.IXSDAttributeReader>(4);
    
    /** Map of element names to their associated xsd schema element reader */
    private static final Map<String, lorlara.tresos.autosar2.parser.IGenericReader>
    	s_children = new java.util.HashMap<String, lorlara.tresos.autosar2.parser.IGenericReader>(64);
    
    static {
       	// Attribute readers are looked up by the exact attribute name; S and T are accepted but
       	// routed to IGNORE_ELEMENT, and only UUID gets a real reader.
       	s_attributes.put("S", 
    			lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
       	s_attributes.put("T", 
    			lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
       	s_attributes.put("UUID", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.INSTANCE);
       	// Child readers are keyed by XML local name; any element name not put here makes
       	// startElement return null.
       	s_children.put("SHORT-NAME", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.referrable.SHORT_NAME.INSTANCE);
       	s_children.put("LONG-NAME", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.multilanguage_referrable.LONG_NAME.INSTANCE);
       	s_children.put("DESC", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.identifiable.DESC.INSTANCE);
       	s_children.put("CATEGORY", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.CATEGORY.INSTANCE);
       	s_children.put("ADMIN-DATA", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ADMIN_DATA.INSTANCE);
       	s_children.put("ANNOTATIONS", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.ANNOTATIONS.INSTANCE);
       	s_children.put("ECUC-VALIDATION-CONDS", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_VALIDATION_CONDS.INSTANCE);
       	s_children.put("ECUC-COND", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.ECUC_COND.INSTANCE);
       	s_children.put("LOWER-MULTIPLICITY", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.LOWER_MULTIPLICITY.INSTANCE);
       	s_children.put("UPPER-MULTIPLICITY", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY.INSTANCE);
       	s_children.put("UPPER-MULTIPLICITY-INFINITE", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.UPPER_MULTIPLICITY_INFINITE.INSTANCE);
       	s_children.put("SCOPE", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element.SCOPE.INSTANCE);
       	s_children.put("CONFIGURATION-CLASS-AFFECTION", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.CONFIGURATION_CLASS_AFFECTION.INSTANCE);
       	s_children.put("IMPLEMENTATION-CONFIG-CLASSES", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.IMPLEMENTATION_CONFIG_CLASSES.INSTANCE);
       	s_children.put("MULTIPLICITY-CONFIG-CLASSES", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.MULTIPLICITY_CONFIG_CLASSES.INSTANCE);
       	s_children.put("ORIGIN", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.ORIGIN.INSTANCE);
       	s_children.put("POST-BUILD-VARIANT-MULTIPLICITY", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_MULTIPLICITY.INSTANCE);
       	s_children.put("POST-BUILD-VARIANT-VALUE", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.POST_BUILD_VARIANT_VALUE.INSTANCE);
       	s_children.put("REQUIRES-INDEX", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.REQUIRES_INDEX.INSTANCE);
       	s_children.put("VALUE-CONFIG-CLASSES", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_common_attributes.VALUE_CONFIG_CLASSES.INSTANCE);
       	s_children.put("DERIVATION", 
    			lorlara.tresos.autosar2.parser.asc480.generated.nodes.ecuc_parameter_def.DERIVATION.INSTANCE);
       	s_children.put("SYMBOLIC-NAME-VALUE", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.SYMBOLIC_NAME_VALUE.INSTANCE);
       	s_children.put("WITH-AUTO", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_parameter_def.WITH_AUTO.INSTANCE);
       	s_children.put("DEFAULT-VALUE", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.DEFAULT_VALUE.INSTANCE);
       	s_children.put("MAX", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.MAX.INSTANCE);
       	s_children.put("MIN", 
    			lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_float_param_def.MIN.INSTANCE);
       	// These three child elements are recognized so they do not count as unknown, but their
       	// content is dropped through IGNORE_ELEMENT.
       	s_children.put("SHORT-NAME-FRAGMENTS", 
    			lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
       	s_children.put("INTRODUCTION", 
    			lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
       	s_children.put("RELATED-TRACE-ITEM-REF", 
    			lorlara.tresos.autosar2.parser.ASParserFactory.IGNORE_ELEMENT);
    }

	
    /**
     * Returns null rather than an empty Content when no node yields non-empty output, because
     * retContent is only created on the first non-empty result; any failure also returns null,
     * discarding what was already collected.
     */
    public static Content write(INode parent, WriterOptions options, OperationStatus status) {
        Content retContent = null;
        Content tmp = null;      
        java.util.List<INode> xsdChildren = getNodesFromParent(parent, options, status);
        // A failed collection stops here, so doWrite is never run on a partial node list.
        if (!status.isOk()) return null;
        
        for(INode xsdChild : xsdChildren) {
               tmp = doWrite(xsdChild, options, status);
               if (!status.isOk()) {
                  return null;
               }
               // Nodes whose doWrite result is null or empty add nothing, so skipped nodes leave
               // no empty ECUC-FLOAT-PARAM-DEF element behind.
               if ((tmp!=null) && (!tmp.isEmpty())) {
                  if (retContent == null)
                     retContent = new Content(); 
                  retContent.add(tmp); 
               }
        }
       
        return retContent;
    }
	

	
    /**
     * Walks the children depth-first and flattens ListDataNode and ListSchemaNode containers; for
     * example, a parent holding float node A and a list with floats B and C yields [A, B, C],
     * keeping the child order. A child rejected by options.shouldBeWritten is dropped together
     * with its whole subtree. On failure the partial list is returned, and the caller must check
     * status.
     */
    public static java.util.List<INode>  getNodesFromParent(INode parent, WriterOptions options, OperationStatus status) {
         java.util.List<INode> nodesList = new java.util.ArrayList<INode>();
         // The write-all-variants flag from the writer options decides which children
         // Helper.getChildren returns.
         java.util.List<INode> children =
                Helper.getChildren(parent, options.getAscWriterOptions().isWriteAllVariants(), status);
         if (!status.isOk()) return nodesList;
          for (INode child : children) {
            // Status is checked again on every pass because the previous recursion or shallWrite
            // call may have failed without stopping the loop by itself.
            if (!status.isOk()) return nodesList;
            if (options.shouldBeWritten(child)) { 
               // List containers are never tested with shallWrite themselves; only their non-list
               // descendants are.
               if ((child instanceof ListDataNode) || (child instanceof ListSchemaNode)) {
                  nodesList.addAll(getNodesFromParent(child, options, status));
                  if (!status.isOk()) return nodesList;
               } else {
                	   if(shallWrite(child, options, status)) {
            	   	     nodesList.add(child);
            	   }
            	  if (!status.isOk()) return nodesList;
               }            
             } 
           }           
          return nodesList;
    }
    
    /**
     * Delegates the decision to the asc402 hook, passing the same schema node class and "FLOAT"
     * type that the CLASS and TYPE constants hold.
     */
    public static boolean shallWrite(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.shallWrite(node, 
        		AbstractVariableSchemaNode.class, "FLOAT", options, status);
     }	
	
	
	/**
	 * Builds one ECUC-FLOAT-PARAM-DEF element, and the order of the write calls sets the order of
	 * the child elements in the output. Each child writer's result is added and the status is then
	 * checked, so any failure discards the whole element and returns null.
	 */
	public static Content doWrite(INode node, WriterOptions options, OperationStatus status) {
		// The index taken from the node is handed to the Content constructor together with the
		// tag.
		int desiredIndex = Helper.getDesiredIndex(node);
		
		Content xsdContent = new Content("ECUC-FLOAT-PARAM-DEF", desiredIndex);
		xsdContent.add(SHORT_NAME.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(LONG_NAME.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(DESC.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(CATEGORY.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(ADMIN_DATA.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(ANNOTATIONS.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(ECUC_VALIDATION_CONDS.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(ECUC_COND.write(node,options, status));
         if (!status.isOk()) return null;



         // Comments for the lower multiplicity come from the asc402 hook and are attached before
         // and after that element.
         Comments preCommentsLOWERMULTIPLICITY =
             lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getComments(
                   node, options, status);
           // The hook comments are fetched before this content is written and are attached to it
           // only when the hook returned a Comments object.
           Content lowerMultiplicityContent = LOWER_MULTIPLICITY.write(node,options,
              status);
           // This status check also covers the getComments call above, since neither call is
           // checked on its own before this point.
           if (!status.isOk()) return null;
            if (preCommentsLOWERMULTIPLICITY != null) {
        	     lowerMultiplicityContent.addPreComment(preCommentsLOWERMULTIPLICITY.getPreComment());
        	     lowerMultiplicityContent.addPostComment(preCommentsLOWERMULTIPLICITY.getPostComment());
            }
           boolean skipLowerMultiplicity = false;
           // With default-multiplicity skipping enabled, the element is left out when its first
           // value is exactly the string "0"; for example "0" is dropped while "1" or "00" is
           // kept. Without the option, or with no values, it is always added.
           if (options.isSkipDefaultMultiplicityAttributes()) {
                   java.util.List<Content> contentList = lowerMultiplicityContent.getContent();
                   if (contentList != null && !contentList.isEmpty()) {
                       String defLMValue = contentList.get(0).getValue();
                       skipLowerMultiplicity = defLMValue.equals("0");
                   } 
           }   
           if (!skipLowerMultiplicity) {
               xsdContent.add(lowerMultiplicityContent);
           } 


         // Unlike the lower multiplicity, UPPER-MULTIPLICITY is always added, with no
         // default-value skipping.
         xsdContent.add(UPPER_MULTIPLICITY.write(node,options, status));
         if (!status.isOk()) return null;

         // Here the content compared against the default is the infinite-upper-multiplicity
         // element, and with skipping on it is dropped when its first value is exactly "1".
         Content upperMultiplicityInfiniteContent = UPPER_MULTIPLICITY_INFINITE.write(node,options,
                     status);
          boolean skipUpperMultiplicity = false;
          if (options.isSkipDefaultMultiplicityAttributes()) {
                  java.util.List<Content> contentList = upperMultiplicityInfiniteContent.getContent();
                  if (contentList != null && !contentList.isEmpty()) {
                      String defUMValue = contentList.get(0).getValue();
                      skipUpperMultiplicity = defUMValue.equals("1");
                  } 
          }   
          if (!skipUpperMultiplicity) {
              xsdContent.add(upperMultiplicityInfiniteContent);
           // The status check for the infinite-upper-multiplicity write only runs on this branch,
           // when the content is not skipped.
           if (!status.isOk()) return null;
          }

        






         // The remaining children follow in a fixed order, each with the same write-then-check
         // pattern.
         xsdContent.add(SCOPE.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(CONFIGURATION_CLASS_AFFECTION.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(IMPLEMENTATION_CONFIG_CLASSES.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(MULTIPLICITY_CONFIG_CLASSES.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(ORIGIN.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(POST_BUILD_VARIANT_MULTIPLICITY.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(POST_BUILD_VARIANT_VALUE.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(REQUIRES_INDEX.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(VALUE_CONFIG_CLASSES.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(DERIVATION.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(SYMBOLIC_NAME_VALUE.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(WITH_AUTO.write(node,options, status));
         if (!status.isOk()) return null;
         // The float-specific children DEFAULT-VALUE, MAX and MIN come last, in that order, after
         // the generic parameter-definition children.
         xsdContent.add(DEFAULT_VALUE.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(MAX.write(node,options, status));
         if (!status.isOk()) return null;
         xsdContent.add(MIN.write(node,options, status));
         if (!status.isOk()) return null;



         // Attributes are set after all children have been written; the null attributeValue is
         // passed through, and getXSDAttributes does not read it.
         xsdContent.setAttributes(getXSDAttributes(node, null, options, status));
         if (!status.isOk()) return null;
         
         // returns null if the content is empty
         return ((xsdContent.isEmpty()==true)? null: xsdContent);
   	}

	
        /** Delivers the xsd:attributes for element 'ECUC-FLOAT-PARAM-DEF'. */
        public static Map<String, String> getXSDAttributes(INode node, 
        		String attributeValue, WriterOptions options, OperationStatus status) {
				// A LinkedHashMap keeps attributes in insertion order; UUID is the only attribute
				// this method ever adds.
				Map<String, String> xsdAttributes = new LinkedHashMap<String, String>();

				CommentedValues values = 
			    	lorlara.tresos.autosar2.parser.asc480.generated.attribs.identifiable.UUID.getValues(
			        	node, options, status);
			    if (!status.isOk()) return xsdAttributes;
			    // No UUID values means no attribute. More than one value records a max-occurrence
			    // violation and returns the map without UUID, and doWrite then sees the failed
			    // status and returns null.
			    if ((values != null) && (values.size() > 0)) {
			      if (values.size() > 1) {
			        status.addStatus(ParserOperationStatus.
			          VIOLATED_MAX_OCCURENCE_ATTRIBUTE("UUID", 1, node));
			        return xsdAttributes;
			      }
			      xsdAttributes.put("UUID", values.getValues()[0]);
			    }
			    return xsdAttributes;
        }

        //======================================================
        // Reader interface
        //======================================================
     
       /**
         * <string>'element'</string> recognized event.
         * This method is called from an XML parser when a child element is recognized.
         * Returns the child reader registered for the occured element. 
         *
         * @param 	xmlNode
         *			Actual node in XML document.
         * @param 	options
         *			Generic reader options.
         * @param	status
         *			The op status of the parser.
         * @return	An <code>IGenericReader</code> if the element is recognizd or <code>null</code>.
         **/
	@Override
	public lorlara.tresos.autosar2.parser.IGenericReader startElement(
			XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Lookup uses the local name, so a namespace prefix on the element does not affect which
		// reader is found.
		return s_children.get(xmlNode.getLocalName());
		}
	
        /**
         * <string>'attribute'</string> recognized event.
         * This method is called from an XML parser after the opening tag of an scheam node is recognized and 
         * before the first child node event occures. The method shall return an <code>IXSDAttributeReader</code> 
         * for interception on attribute. 
         *
         * @param 	attrName
         *			Name of the attribute to read.
         * @param 	xmlNode
         *			Actual node in XML document.
         * @param 	options
         *			Generic reader options.
         * @param	status
         *			The op status of the parser.
         * @return	An <code>IXSDAttributeReader</code> for elements that has attributes or <code>null</code>.
         **/
	@Override
	public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(
			String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Returns null for attribute names not put in s_attributes by the static initializer.
		return s_attributes.get(attrName);
	}

    /**
     * <em>End of tag </em> event occured.
     * This method is called by the parser if a data node reader shall return its node element.
     * 
     * @param 	parser
     *			The XML parser that causes the end event.
     * @param 	xmlNode
     *			Read XML node.
     * @param 	options
     *			Generic reader options of <code>lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions</code>.
     * @param	status
     *			The op status of the parser.
     * @return 	Node element after finished reading phase.
     **/
 
      
	@Override
	public Object endElement(	lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser,
								lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode,
								AbstractReaderOptions options, 
								OperationStatus status) {
		// The node name comes from the optional NAME attribute and stays null when the attribute
		// is absent.
		Object ret = null;           
		String name = null;
		if (xmlNode.hasAttribute("NAME")) {
			name = xmlNode.getAttribute("NAME");
		}

    	INode node;
        try{
            String value;
            // A TYPE attribute on the XML node overrides the default "FLOAT", and the asc402 hook
            // may then replace the type again.
            String nodeType = xmlNode.getAttribute("TYPE");
            if(nodeType==null){
            	nodeType=TYPE;
            }
            nodeType = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_FLOAT_PARAM_DEF.INSTANCE.getNodeType(
        		xmlNode, nodeType, options, status);
	      if(!status.isOk()){
	          return null;
	      }
            // The node is always created with the AbstractVariableSchemaNode class from CLASS;
            // only the type string varies.
            node = ASDataModelFactory.INSTANCE.createNode(name, CLASS, nodeType);

            // A value is set only when the created node is an IValueNode and the XML node carries
            // a VALUE attribute; otherwise the node is returned without a value.
            if (node instanceof IValueNode){
            	value = null;;
            	if (xmlNode.hasAttribute("VALUE")) {
            		value = xmlNode.getAttribute("VALUE");
            	}
    	        if (value != null) {
    	            ((IValueNode)node).setValue(value, 1024, status);
	              if (!status.isOk()){
	                  return null;
	              }
    	        }
        }
          
	    } catch (InvalidOperationException e){
	        // An InvalidOperationException thrown by node creation or value setting is turned into
	        // a status entry, and null is returned instead of a node.
	        status.addStatus(e.getStatus());
	        return null;
	    }
		ret = node;

	     return ret;		
	}
	
    /**
     * Returns a new HashMap built from s_children, so adding or removing entries in the result
     * does not change the shared static table.
     */
    public java.util.Map<String, lorlara.tresos.autosar2.parser.IGenericReader> getChildReaders() {
     return new java.util.HashMap<String, lorlara.tresos.autosar2.parser.IGenericReader>(s_children);
    }

	



}
