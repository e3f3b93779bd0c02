package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 
 * Migrates the enable attributes of type XPath or passive of child schema
 * nodes to SDG contents.
*/
public class ADMIN_DATA_ENABLE_ATTRIBUTES_XPATH_CONVERTER {
    
    /** The node represents the schema node while getting the enable attributes which is used while getting data attribute. */
    private static ISchemaNode node = null;
    
    /** Holds the constant value of the child node . */
    private static final String NAME = "CHILD-NODE";
    
    /** 
	 * This function is used to migrate the enable attribute of type XPath or passive to the 
	 * sdgXML content when the schema node is storing objects . 
	 * @param schemaNode node of the data model
	 * @param sdgXmlContent The SDG tag as contents for the enable attributes.
	 * @return The SDGs .
	 * */
	protected static Content getSDGXmlContentForEnableAttrTypeXPath(ISchemaNode schemaNode, Content sdgXmlContent) {
	    // When the caller passes null, a new EB-ASR-STUDIO SDG is created only once a child with a
	    // qualifying enable attribute is found; otherwise null is returned unchanged.
	    Content ebAsrStudio = sdgXmlContent;
        Content validations = null;
        //? Check container type schema node
        if(schemaNode instanceof ContainerSchemaNode){
            List<INode> childs = schemaNode.getChilds();
            for (INode child : childs) {
                if(child instanceof ISchemaNode){
                    // The static field carries the current child to the helper methods below, so
                    // this method is not reentrant and must not run concurrently for two schema
                    // nodes.
                    node = (ISchemaNode) child;
                    // Get Enable attribute object
                    AbstractAttribute enableAttribute = getEnableAttribute();
                    //? Check is child schema node exist and child node have enable attribute
                    if(child instanceof ISchemaNode && enableAttribute != null) {
                            //? Check EB-ASR-STUDIO sdg is already exist and not 
                            if (ebAsrStudio == null) ebAsrStudio = addSDGTagForEBASRSTUDIO();
                            //? check VALIDATIONS sdg is already exist or not 
                            if(validations == null) validations = getSDGTagOfValidation(ebAsrStudio);
                            // Every qualifying child appends its SDGs to the same VALIDATIONS
                            // group, which is looked up or created once per call.
                            getSDGXmlContentForChildEnableTag(validations);
                    }
                }
            }
            // Non-container nodes fall through and get back the content they passed in, untouched.
            return ebAsrStudio;
        }
	    return ebAsrStudio;
	}
	
	/**
	 * This function checks whether the child enable attribute exists and
	 * differs from its default value.
	 * @param schemaNode node of the data model
	 * @return true if the child enable attribute exists, else false.
	 */
	protected static boolean isChildEnableAttributeExists(ISchemaNode schemaNode) {
        // The parent is read before the checks; for a module definition the default check below
        // uses the module definition itself, so its parent may be null.
        INode parent = schemaNode.getParent();
        boolean isSchemaNode = (parent instanceof ISchemaNode);
        boolean isModuleDefNode = (IAutosarConstants.TYPE_MODULE_DEF.equals(schemaNode.getNodeType()));
        if(isSchemaNode || isModuleDefNode) {
            try {
                // Is enable attribute equal default value of parent, or of the module definition itself.
                boolean isEnableAttributeDefault = isSchemaNode ? parent.isDefaultAttribute(IAutosarConstants.ATTR_CHILD_ENABLE) : schemaNode.isDefaultAttribute(IAutosarConstants.ATTR_CHILD_ENABLE);
                // An enable flag left at its default needs no migration, so this returns false
                // before any attribute lookup.
                if(isEnableAttributeDefault) return false;
                IAttribute childEnableAttribute = null;
                if(isSchemaNode){
                    // For schema children the flag is read from the parent, while a module
                    // definition reads its own flag.
                    childEnableAttribute = ((ISchemaNode) parent).getAttribute(IAutosarConstants.ATTR_CHILD_ENABLE);
                }else if(isModuleDefNode) {
                    childEnableAttribute = schemaNode.getAttribute(IAutosarConstants.ATTR_CHILD_ENABLE);
                }
                if(childEnableAttribute == null) return false;
                return true;
            } catch (InvalidOperationException ex) {
                // A failed lookup is logged and treated as "no child enable attribute".
                ErrorLog.INSTANCE.log(ex.getStatus());
            }
        }
        return false;
    }
	   
	    
    /** 
     *  This is the sub function of the enable attribute of the data model type Xpath ,
     *  to get the SDGs tags .
     * @param sdgXmlContent The SDG tag as contents for the enable attributes.The SDG
     * describes an attribute or information set that the data model module has to
     * fill in . 
     * @return returns sdgXmlContent
     * */
    private static Content getSDGXmlContentForChildEnableTag(Content sdgXmlContent) {
        // Returns null when the child has no qualifying enable attribute; neither instanceof
        // branch then matches and the content is returned unchanged.
        AbstractAttribute enableTypeXPathAttr = getEnableAttrTypeXPath();
        //? Check enable attribute is instance of XpathAttribute
        if(enableTypeXPathAttr instanceof XPathAttribute){
            //? get the condition of array type
                XPathAttribute xPathAttributes = (XPathAttribute)enableTypeXPathAttr;
            //? Check enable attributes are present
                if(xPathAttributes.getTests().length == 0)return sdgXmlContent;
                // get SD and SDG content as string
                getSDGXmlContent(xPathAttributes, sdgXmlContent);
        }else if(enableTypeXPathAttr instanceof PassiveAttribute){
            // get SD and SDG content as string
            getSDGXmlContent((PassiveAttribute)enableTypeXPathAttr, sdgXmlContent);
        }
        return sdgXmlContent;
    }
    
    /**
     *  This function adds the PassiveAttribute as SDG to the given content.
     * @param passiveAttribute object as passive attribute . 
     * @param ebAsrStudio The content the SDG is added to.
     *  */
    private static void getSDGXmlContent(PassiveAttribute passiveAttribute, Content ebAsrStudio) {
        Map<String, String> enableAttr = new HashMap<String, String>();
        try {
            // The passive value is evaluated against the current static node; if it cannot be
            // read, nothing is added, because the exception comes before the SDG is created.
            boolean enableAttrValue = passiveAttribute.getValueAsBoolean(node);
            enableAttr.put("GID", IAutosarConstants.ATTR_CHILD_ENABLE);
            
            // Each SDG is written as CHILD-ENABLE with a CHILD-NODE name SD and a DEFAULT SD
            // holding "true" or "false".
            Content xpathTypeEnable = new Content("SDG", null, enableAttr);
            ebAsrStudio.add(xpathTypeEnable);
            
            //get SD string for child node tag
            addSDTagForName(xpathTypeEnable, node.getName());
            //get SD string for default tag
            addSDTagForDefault(xpathTypeEnable, String.valueOf(enableAttrValue));
        } catch (InvalidOperationException ex) {
            ErrorLog.INSTANCE.log(ex.getStatus());
        }
    }
	    
    /**
     *  This function adds the tests of the XPathAttribute as SDGs to the given content.
     * @param xPathAttributes object as XPath attribute . 
     * @param ebAsrStudio The content the SDGs are added to.
     *  */
    private static void getSDGXmlContent(XPathAttribute xPathAttributes, Content ebAsrStudio) {
        // One SDG is written per test, so two tests on one child give two CHILD-ENABLE SDGs, each
        // repeating the child name.
        for(AbstractTestAttribute.AutomaticAttributeTest test : xPathAttributes.getTests()){
            Map<String, String> enableAttr = new HashMap<String, String>();
            enableAttr.put("GID", IAutosarConstants.ATTR_CHILD_ENABLE);
            
            Content xpathTypeEnable = new Content("SDG", null, enableAttr);
            ebAsrStudio.add(xpathTypeEnable);
            
            //get SD string for child node tag
            addSDTagForName(xpathTypeEnable, node.getName());
            //get SD string for expression tag
            addSDTagForXPathExpr(xpathTypeEnable, test.getTest());
        }
    }
	/**
	 *This function adds the VALIDATIONS SDG to the given content.
	 * @param ebAsrStudio The content the VALIDATIONS SDG is added to.
	 * @return returns VALIDATIONS SDG.
	 *  */
	private static  Content addSDGTagForValidations(Content ebAsrStudio){
	   Map<String, String> validationsAttr = new HashMap<String, String>();
	   validationsAttr.put("GID", "VALIDATIONS");
	   Content validations =  new Content("SDG", null, validationsAttr);
	   ebAsrStudio.add(validations);
	   return validations;
	}
		
    /**
     * Adds SD tag for XPath expression.<br>
     * <br>
     * 
     * @param parentTag
     * @param expr
     */
    private static void addSDTagForXPathExpr(Content parentTag, String expr) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("GID", "EXPRESSION");
        Content sd = new Content("SD", expr, attrs);
        // The pre and post comments bracket the expression so that these spots can be found
        // afterwards for manual migration.
        sd.addPreComment("@Manual-Migration-Required This XPath expression may need to be manually migrated.");
        sd.addPostComment("@Manual-Migration-Required-End");
        parentTag.add(sd);
    }
    
    /**
     * Adds SD tag for default value.<br>
     * <br>
     * 
     * @param parentTag
     * @param expr
     */
    private static void addSDTagForDefault(Content parentTag, String expr) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("GID", IAttributeConstants.ATTR_DEFAULT);
        Content sd = new Content("SD", expr, attrs);
        parentTag.add(sd);
    }
    
    /**
     * Adds SD tag for node name.<br>
     * <br>
     * 
     * @param parentTag
     * @param name
     */
    private static void addSDTagForName(Content parentTag, String name) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("GID", NAME);
        Content sd = new Content("SD", name, attrs);
        parentTag.add(sd);
    }
	    
    /**
    * The function check the enable attribute is present and returns the enable attribute .
    * @return returns the enable attribute or null. 
    */
    private static AbstractAttribute getEnableAttrTypeXPath() {
        AbstractAttribute enableTypeWithXPath = getEnableAttribute();
        // The enable attribute is looked up a second time here, only to test for null; the first
        // result is the one returned.
        return (getEnableAttribute() != null) ? enableTypeWithXPath : null;
    }
    
    /**
     * Adds SDG tag for EB-ASR-STUDIO.<br>
     * <br>
     * 
     * @return EB-ASR-STUDIO tag
     */
    private static Content addSDGTagForEBASRSTUDIO() {
        Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
        ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");
        // The tag is only created here, not attached; the caller returns it as the top-level
        // content.
        return new Content("SDG", null, ebAsrStudioAttr);
    }
	
	/**
    * The function check the enable attribute is present and returns the enable attribute .
    * @return returns the enable attribute, or null if it has its default value, is neither
    * a calculated XPath nor a passive attribute, or cannot be read. 
    */
    private static AbstractAttribute getEnableAttribute() {
        try {
            // Any InvalidOperationException during the lookup makes this method return null, so
            // read errors count as "not migrated" and are not logged.
            boolean isDefault = node.isDefaultAttribute(IAttributeConstants.ATTR_ENABLE);
            if (isDefault) {
                return null;
            }
            IAttribute enableAttribute = node.getDataAttribute(IAttributeConstants.ATTR_ENABLE);
            // An XPath attribute qualifies only when it is calculated, whereas a passive attribute
            // qualifies regardless.
            boolean isEnableAttributeExistAsXpathOrPassive = (node.isCalculatedAttribute(IAttributeConstants.ATTR_ENABLE) && enableAttribute instanceof XPathAttribute) || enableAttribute instanceof PassiveAttribute ;
            return isEnableAttributeExistAsXpathOrPassive ? (AbstractAttribute)enableAttribute : null;
        } catch (InvalidOperationException ex) {
            return null;
        }
    }
    
    /**
     * To find the SDG validation for the {@link Content}.
     * 
     * @param ebAsrStudio
     * @return the VALIDATIONS SDG
     */
    private static Content getSDGTagOfValidation(Content ebAsrStudio) {
        if (ebAsrStudio != null) {
            //? If the particular SDG tag content is null
            if (ebAsrStudio.getContent() == null){
                return addSDGTagForValidations(ebAsrStudio);
            } else {
                List<Content> contentAsrStudio = ebAsrStudio.getContent();
                // Only the first child is inspected: if it is not VALIDATIONS, a new VALIDATIONS
                // SDG is added even when a later child already is one.
                for (Iterator iterator = contentAsrStudio.iterator(); iterator.hasNext();) {
                    Content content = (Content) iterator.next();
                    boolean containsValue = content.getAttributes().containsValue("VALIDATIONS");
                    if(containsValue) return content;
                    //? If the particular SDG tag is not VALIDATIONS then create a new tag VALIDATIONS 
                    //? add to the content.
                    return addSDGTagForValidations(ebAsrStudio);
                }
            }
        }
        // Reached with a null argument, which returns null, or with an empty content list, which
        // also returns the group itself.
        return ebAsrStudio;
    }
    

	/**
	 *The function to validate the SDGs for enable and enable type XPath are ,
	 * @param sdgForAttribute {@link XMLNode} the node which represents the SDG tag.
	 * @param nodeName is the name of the node
	 * @param status is the {@link OperationStatus}
	 */
    protected static void validateEnableStructure(XMLNode sdgForAttribute, String nodeName, OperationStatus status) {
        ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateSchemaAttributeStructure(sdgForAttribute, nodeName, status);
        
    }

}
