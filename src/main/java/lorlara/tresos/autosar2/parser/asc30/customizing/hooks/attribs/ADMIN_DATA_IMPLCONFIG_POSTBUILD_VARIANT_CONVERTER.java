package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.adapter.MapAdapter;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.types.BooleanSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.StringSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Version;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * Contains all the implementation for migrating implementation config variant and Postbuilt variant 
 * used the automatic attributes if it's containing any value and schema attributes. 
 */

public class ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER {
    
    /**This string list holds the supported attributes of the  ImplementationConfigVariant **/
    private static List<String> supportedAtributesImplConfigVarinat = Arrays.asList("DESC","UUID");
    
    /**This string list holds the supported attributes of the PostBuildVarinatUsed **/
    private static List<String> supportedAtributesPBVarinatUse = Arrays.asList("DEFAULT","UUID");
    
    /**This string list holds the ignored attributes of the  supportedAtributesPBVarinatUse **/
    private static List<String> ignoredPBVarinatUse = Arrays.asList("TOOLTIP","LABEL");
    
    /**This string value holds the tmp attributes of the ImplementationConfigVariant**/
    private static String tmpImplConfigVarinat = "tmp_"+IAutosarConstants.NAME_CONFIG_VARIANT;

    /**This string value holds the tmp attributes of the PostBuildVarinatUsed**/
    private static String tmpPostBuildVarinat = "tmp_POST_BUILD_VARIANT_USED";
    
    /**Make this class non-instantiable**/
    private ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER(){};
	/**
	 * This function is used to migrate the "Implementation config variant" and "Postbuild Variant used"  to the sdgXml content. 
	 * 
	 * @param node node of the data model
	 * @param sdgXmlContent The SDG tag as contents for the pre-compile attributes.
	 * @param options Output options for the configuration repository.
	 * @return The ADMIN_DATA node contents .
	 */
    protected static Content getSDGXmlContent(ISchemaNode node, Content sdgXmlContent,
            AbstractWriterOptions options) {
        
        // Child lookup problems collect in this local status, which is not returned to the caller.
        final OperationStatus status = OperationStatus.getOkStatus();
        Content ebAsrStudio = null;
        try {

            // A fresh EB-ASR-STUDIO group is used only when none is passed; it is discarded again
            // when nothing is added to it.
            if (sdgXmlContent != null) {
                ebAsrStudio = sdgXmlContent;
            } else {
                ebAsrStudio = addSDGTagForEBASRSTUDIO();
            }
            Content sdGsForimpl = null;
            INode implementVariant = MapAdapter.getChild(node, IAutosarConstants.NAME_CONFIG_VARIANT, 0, status);
            if (implementVariant != null) {
                sdGsForimpl = addSDGTagForImplConfigOrPBVariantUsed(ebAsrStudio, implementVariant,
                        IAutosarConstants.NAME_CONFIG_VARIANT, status);
            }
            Version version = options.getContentType().getVersionNumber();
            // This accepts major 4 and minor 4 or higher, e.g. 4.4 and 5.4, but not 5.0, because
            // both parts are compared separately.
            if (version != null && version.getMajor() >= 4 && version.getMinor() >= 4) {
                INode pbVariantUsed = MapAdapter.getChild(node, "POST_BUILD_VARIANT_USED", 0, status);
                if (pbVariantUsed != null) {
                    sdGsForimpl = addSDGTagForImplConfigOrPBVariantUsed(ebAsrStudio, pbVariantUsed,
                            "POST_BUILD_VARIANT_USED", status);
                }
            }
            // sdGsForimpl records whether either variant produced an SDG; if neither did, the
            // caller's original content, possibly null, is returned.
            if (sdGsForimpl == null){
                return sdgXmlContent;
            }else{
                return ebAsrStudio;
            }
        } catch (Exception ex) {
            // Any failure is logged, and the partially built group is returned instead of
            // propagating the exception.
            ErrorLog.INSTANCE.log(ex.getStackTrace());
            return ebAsrStudio;
        }
	}
	
    /**
     * This method is use to check if the attribute belongs to the supported variants.
     * 
     * @param schemaNode The schemanode
     * @param attributeName The attribute name.
     * @return if the attribute belongs to the supported variants.
     */
    protected static boolean isImplOrPostBuild(ISchemaNode schemaNode, String attributeName) {
        return isImplConfigVarint(schemaNode, attributeName) || isPostBuildVarinat(schemaNode, attributeName);
    }

    /**
	 * This method is use to check if the implementation config variant supported attribute.
	 * 
	 * @param schemaNode The schemanode
	 * @param attributeName The attribute name.
	 * @return if the attribute belongs to this list.
	 */
    private static boolean isImplConfigVarint(ISchemaNode schemaNode, String attributeName) {
        return IAutosarConstants.NAME_CONFIG_VARIANT.equals(schemaNode.getName())
                && supportedAtributesImplConfigVarinat.contains(attributeName);

    }
    
    /**
	 * This method is use to check if the Postbuild Varinat used supported attribute.
	 * 
	 * @param schemaNode The schemanode
	 * @param attributeName The attribute name.
	 * @return if the attribute belongs to this list.
	 */

    private static boolean isPostBuildVarinat(ISchemaNode schemaNode, String attributeName) {
        return "POST_BUILD_VARIANT_USED".equals(schemaNode.getName())
                && supportedAtributesPBVarinatUse.contains(attributeName);

    }

    /**
	 * This method is use to check if the Postbuild Attribute contains the ignored attribute
	 * 
	 * @param schemaNode The schemanode
	 * @param attributeName The attribute name.
	 * @return Whether attribute need to ignored or not.
	 */
    protected static boolean isPostBuildVarinatIgnoredAttr(ISchemaNode schemaNode, String attributeName) {
        // The result is negated: it is true when the attribute should be kept, and false only for
        // TOOLTIP or LABEL on POST_BUILD_VARIANT_USED.
        return !("POST_BUILD_VARIANT_USED".equals(schemaNode.getName())
                && ignoredPBVarinatUse.contains(attributeName));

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
        return new Content("SDG", null, ebAsrStudioAttr);
    }
    
    
    /**
     * Creates an SDG tag with the given GID.<br>
     * <br>
     * 
     * @param ref the GID of the tag
     * @return the SDG tag
     */
    private static Content addSDGTagForImpl(String ref) {
        Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
        ebAsrStudioAttr.put("GID", ref);
        return new Content("SDG", null, ebAsrStudioAttr);
    }
    
    /**
     * Method to get the sdg node for <b> Implementation Config
     * Variant </b> or <b> Posbuild Variant used </b>.<br>
     * <br>
     * @param ebAsrStudio
     * @param implementVariant
     * @param nodeName
     * @param status
     * @return sdgXml node
     * @throws InvalidOperationException
     */
    private static Content addSDGTagForImplConfigOrPBVariantUsed(Content ebAsrStudio, INode implementVariant,
            String nodeName, OperationStatus status) throws InvalidOperationException {
        Content sdGsForimpl = addSDGTagForImpl(nodeName);
        // The order of the sub-SDGs follows the call order: schema attributes first, then
        // validations, then editability.
        ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.addSDGContents((ISchemaNode)implementVariant, sdGsForimpl);
        ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.addValidationSDGTag(sdGsForimpl, implementVariant, status);
        ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEditableAttrTypeXPath((ISchemaNode)implementVariant, sdGsForimpl);
        // The group is attached only after it is fully filled; an exception in the converters
        // above leaves the parent content unchanged.
        ebAsrStudio.add(sdGsForimpl);
        return sdGsForimpl;
    }
	    
    /**
     * Method to handle implementation config variant and posbuild  variant.
     * 
     * @param ebAsrStudioNode
     * @return the attribute wrappers of the processed schema attributes
     */
    protected static Collection<? extends AttributeWrapper> createImplConfigOrPBVariantNodeAttributes(XMLNode ebAsrStudioNode) {
        List<AttributeWrapper> attributeWrappers = new ArrayList<AttributeWrapper>();
        INode node;
        if (ebAsrStudioNode != null) {
            final OperationStatus status = OperationStatus.getOkStatus();
            for (Object sdgForAttribute : ebAsrStudioNode.getChilds()) {
                try{   
                    if (sdgForAttribute instanceof XMLNode) {
                        String attributeType = ((XMLNode) sdgForAttribute)
                                .getAttribute("GID");
                        // GIDs are matched ignoring case here, while the name checks elsewhere in
                        // this class are case-sensitive.
                        if(!IAutosarConstants.NAME_CONFIG_VARIANT.equalsIgnoreCase(attributeType)
                            &&!"POST_BUILD_VARIANT_USED".equalsIgnoreCase(attributeType)
                            ){
                                continue;
                            }
                        // The temporary node is named with a tmp_ prefix so the update methods
                        // below can find it later and copy its attributes onto the real node.
                        String attName = attributeType.
                                equalsIgnoreCase(IAutosarConstants.NAME_CONFIG_VARIANT)?tmpImplConfigVarinat:tmpPostBuildVarinat;
                          // The implementation config variant becomes a string parameter node, and
                          // post-build-variant-used becomes a boolean node; the update methods
                          // search by these node classes.
                          String type = attributeType.
                                  equalsIgnoreCase(IAutosarConstants.NAME_CONFIG_VARIANT)?IAutosarConstants.TYPE_STRING_PARAM_DEF:IAutosarConstants.TYPE_BOOLEAN;
                        // create temporary node
                         node = ASDataModelFactory.INSTANCE.createNode(attName,
                                        AbstractVariableSchemaNode.class, type);
                        
                        //? Process the invalid validation attributes
                        ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.processInvalidWarningsAttributes(status, (XMLNode)sdgForAttribute, node);
                        
                        
                         //? Process the Editability attributes
                        ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.processEditableAttribute(status, (XMLNode) sdgForAttribute, node);
                        
                        //? Process the schema attributes
                        ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.processSchemaAttributes(attributeWrappers, status,sdgForAttribute, node);

                        // The temporary node is attached three levels above the EB-ASR-STUDIO
                        // node, where the update methods expect to find it among the children.
                        ebAsrStudioNode.getParent().getParent().getParent().addChild(node);

                    }
                }catch(InvalidOperationException ex){
                    // A failure on one SDG is recorded, and the loop continues with the remaining
                    // ones.
                    status.addStatus(ex.getStatus());
                }
            }

        }
        return attributeWrappers;
    }
    	    
    /**
     * Method to handle update the ImplementationConfigVariant values 
     * from variable param def to variable schema node.
     * 
     * @param xmlNode the xmlNode
     * @param status the status
     */
    public  static void updateAttributesOfImplementationConfigVariant(XMLNode xmlNode,OperationStatus status) {
        List<StringSchemaNode> childs = xmlNode.getChilds(StringSchemaNode.class);
        if (childs == null || childs.isEmpty()) {
            return;
        }
    		/*
    		 * Copy the attributes from the temp node to ConfigVarinat
    		 */
    	INode sourceNode = null,targetNode = null;
		for (StringSchemaNode stringSchemaNode : childs) {
	    	String name = stringSchemaNode.getName();
	    	// When several children share a name, the last one found wins.
	    	if (name != null && tmpImplConfigVarinat.equals(name)) {
		        sourceNode = stringSchemaNode;
			} else if (name != null && IAutosarConstants.NAME_CONFIG_VARIANT.equals(name)) {
				targetNode = stringSchemaNode;
			}
	    }	
     	// The temporary node is always removed, even when no target exists to receive its
     	// attributes.
     	xmlNode.removeChild(sourceNode);
		if (sourceNode != null && targetNode != null) {
		    NodeUtils.copyAttributes(sourceNode, targetNode, status);
		}
    }
    
    /**
     * Method to handle update the Postbuild Variant used values 
     * from variable param def to variable schema node.
     * 
     * @param xmlNode the xmlNode
     * @param pbVariantUsed the target node
     * @param status the status
     */
    public  static void updateAttributesOfPostBuildVariantUsed(XMLNode xmlNode, INode pbVariantUsed, OperationStatus status) {
        List<BooleanSchemaNode> psBuildVarinat = xmlNode.getChilds(BooleanSchemaNode.class);
        if (psBuildVarinat == null || psBuildVarinat.isEmpty()) {
            return;
        }
        /*
         * Copy the attributes from the temp node to PostBuildVariantUsed
         */
        INode sourceNode = null, targetNode = pbVariantUsed;
        for (BooleanSchemaNode pbSchemaNode : psBuildVarinat) {
            String name = pbSchemaNode.getName();
            if (name != null && tmpPostBuildVarinat.equals(name)) {
                sourceNode = pbSchemaNode;
            }
        }
        // The temporary node is removed before copying, so it never remains in the tree, whether
        // or not a target was passed.
        xmlNode.removeChild(sourceNode);
        if (sourceNode != null && targetNode != null) {
            NodeUtils.copyAttributes(sourceNode, targetNode, status);
        }
    }

    /**
     * Function to validate the structure of the Implementation Configuration Variant
     * @param childEbAsr {@link XMLNode} the node which represents the EB-ASR-STUDIO tag.
     * @param nodeName, the name of the node to be used for providing the status info.
     * @param status is the {@link OperationStatus}
     */
    public static void validateImplConfigVarinat(XMLNode childEbAsr, String nodeName, OperationStatus status) {
        // Children are only checked when the GIDs are unique and the tag sits under a module
        // definition; otherwise those checks have already reported a status.
        if(VALIDATE_ADMIN_DATA.checkDuplicateGIDElements(childEbAsr, nodeName, status) && checkParentTypeModule(childEbAsr, nodeName, status)){
            // The children are copied into an array first, so that the list is not iterated live
            // while validating.
            for(XMLNode child : childEbAsr.getChilds().toArray(new XMLNode[0])){
                if(VALIDATE_ADMIN_DATA.isSDGPresentInList(child, supportedAtributesImplConfigVarinat)){
                    //Validate the SDG DESC and UUID as per the condition.
                    validateSupportedAtributesImplConfigVarinat(child, nodeName, status);
                }else if(VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_LABEL)){
                    //Validate the static schema attributes.
                    ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.validateStaticSchemaAttributes(child, nodeName, status);
                }else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, "VALIDATIONS")) {
                    //Validate the Validations.
                    ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.validateAutoAttributesStructure(child, nodeName, status);
                }else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_EDITABLE)) {
                    //Validate the Editable.
                    ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.validateEditableStructure(child, nodeName, status);
                }else{
                    // Any unknown GID is reported with the same GID in both name positions of the
                    // status.
                    status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName, VALIDATE_ADMIN_DATA.getGidValue(child), VALIDATE_ADMIN_DATA.getGidValue(child)));
                }
            }
        }
    }
	    
    /**
     * Function to validate the structure of the Postbuild Variant used
     * @param childEbAsr {@link XMLNode} the node which represents the EB-ASR-STUDIO tag.
     * @param nodeName, the name of the node to be used for providing the status info.
     * @param status is the {@link OperationStatus}
     */
    public static void validatePostBuildVarinatUsed(XMLNode childEbAsr, String nodeName, OperationStatus status){
    	if(VALIDATE_ADMIN_DATA.checkDuplicateGIDElements(childEbAsr, nodeName, status) && checkParentTypeModule(childEbAsr, nodeName, status)){
    		for(XMLNode child : childEbAsr.getChilds().toArray(new XMLNode[0])){
    			// DEFAULT, UUID, VISIBLE and POSTBUILDVARIANTVALUE share the single-SD VALUE check
    			// used for the implementation config variant.
    			if(VALIDATE_ADMIN_DATA.checkSDGElement(child, "POSTBUILDVARIANTVALUE") || VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_DEFAULT) || 
    			        VALIDATE_ADMIN_DATA.checkSDGElement(child, IAutosarConstants.ATTR_UUID) || VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_VISIBLE)){
    			    //Validate the supported SDGs as per the condition.
    				validateSupportedAtributesImplConfigVarinat(child, nodeName, status);
    			}else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, "VALIDATIONS")) {
                    //Validate the Validations.
                    ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.validateAutoAttributesStructure(child, nodeName, status);
                }else if (VALIDATE_ADMIN_DATA.checkSDGElement(child, IAttributeConstants.ATTR_EDITABLE)) {
                    //Validate the Editable.
                    ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.validateEditableStructure(child, nodeName, status);
                }else{
    				status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName, VALIDATE_ADMIN_DATA.getGidValue(child), VALIDATE_ADMIN_DATA.getGidValue(child)));
    			}
    		}
    	}
    }
    
	/**
	 * Function to validate the structure of the Supported Atributes of the Implementation Configuration Variant
	 * @param child {@link XMLNode} the node which represents the EB-ASR-STUDIO tag.
	 * @param nodeName, the name of the node to be used for providing the status info.
	 * @param status is the {@link OperationStatus}
	 */
    protected static void validateSupportedAtributesImplConfigVarinat(XMLNode child, String nodeName, OperationStatus status) {
    	if(VALIDATE_ADMIN_DATA.checkOneChild(child, nodeName, status, false)){
    		// checkOneChild ensures there is exactly one child, so index zero is present.
    		XMLNode[] sdArray = child.getChilds().toArray(new XMLNode[0]);
    		if(VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[0], "VALUE", IAutosarConstants.NAME_CONFIG_VARIANT, status)){
    		}
    	}
	}
	    
	/**
     * Function to check whether parent is an Module Def or not.
     * @param child is the {@link XMLNode} which represents the EB-ASR-STUDIO tag.
     * @param nodeName, the name of the node to be used for providing the status info.
     * @param status is the {@link OperationStatus}
     * @return true if the corresponding parent is a module def else false.
     */
    private static boolean checkParentTypeModule(XMLNode child, String nodeName, OperationStatus status){
    	// The module definition is expected four levels above the EB-ASR-STUDIO tag; a shallower
    	// tree would hit a null parent here.
    	if(ADMIN_DATA.ECUCMODULEDEF.equals(child.getParent().getParent().getParent().getParent().getLocalName())){
    		return true;
    	}
    	status.addStatus(ParserOperationStatus.INVALID_PARENT_IN_ARXML_BASED_SCHEMA(nodeName, VALIDATE_ADMIN_DATA.getGidValue(child)));
    	return false;
    }
}
