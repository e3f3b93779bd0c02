/*
 * Converts the ADMIN-DATA element between XML and the data model in both directions. On reading,
 * endElement first lifts the SDG whose GID is EB-ASR-STUDIO into data model attributes and list
 * nodes on the parent element. It then strips that SDG out and keeps the remaining ADMIN-DATA as a
 * generic XML attribute. On writing, write rebuilds that stored XML as Content and, depending on
 * the writer options, adds an SDG built by a chain of converters from the node's computed and
 * schema attributes. The converters are shared constants, and some of them keep state from one
 * call to the next, so the order of the steps matters.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IWriteHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.GenericTreeObject;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IGenericAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ADMIN_DATA implements IWriteHook, IParseHook, IAutosarConstants
{

   /**
    * The only instance; the private constructor below prevents any others.
    */
   public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

   protected static final String TAG_SDGS = "SDGS";

   protected static final String TAG_SDG = "SDG";

   protected static final String TAG_SD = "SD";

   protected static final String XML_ATTR_GID = "GID";

   protected static String ECUCMODULEDEF = "ECUC-MODULE-DEF";

   protected static final String EB_ASR_STUDIO = "EB-ASR-STUDIO";

   public static final String LISTATTRIBUTE = "LIST-NODE";

   protected static final String LISTATTRIBUTEMAP = "LIST-NODE-MAP";

   protected static final String NAME = "NAME";

   protected static final String VALUE = "VALUE";

   protected static final String SD_TST = "TST";

   protected static final String SD_TRUE = "TRUE";

   protected static final String SD_FALSE = "FALSE";

   protected static final String EXPRESSION = "EXPRESSION";

   protected static final String SDG_RANGE = ATTR_RANGE;

   protected static final String SDG_XPATH = "XPATH";

   protected static final String SDG_MATCH = "MATCH";

   protected static final String SDG_BOUND = "BOUND";

   protected static final String SDG_LENGTH = "LENGTH";

   protected static final String SDG_REGEX = "REGEX";

   /**
    * Evaluates to "tmp_LIST-NODE".
    */
   public static final String TMP_LIST_NODE = "tmp_" + LISTATTRIBUTE;

   private ADMIN_DATA()
   {
   }

   /**
    * Each converter step receives the SDG content built so far and returns its replacement, so the
    * result accumulates in order. The method is synchronized because the converters are shared and
    * some steps depend on state left by an earlier call on the same converter.
    */
   @Override
   public synchronized Content write(INode node, AbstractWriterOptions options, OperationStatus status)
   {
      Content sdgForAdminDataAttributes = null;
      Content adminData = getContentForAdminDataAttr(node, options);
      boolean isWriteCalculatedAttributeXPath = options.isWriteCalculatedAttributesToAdminData();
      // This first step can start the SDG from null, so when none of its three options is set,
      // later steps receive null.
      if ((isWriteCalculatedAttributeXPath || options.isWriteInvalidWarningAutoAttributes() || options.isPreserveDefinition()) && node instanceof ISchemaNode)
      {
         sdgForAdminDataAttributes = ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.getContentForXPathInvalidAndWarningAttr(
               (ISchemaNode) node, status);
      }

      // The implementation-config and post-build variant step runs only for module definitions.
      if (options.isPreserveDefinition() && node instanceof ISchemaNode && TYPE_MODULE_DEF.equals(node.getNodeType()))
      {
         sdgForAdminDataAttributes = ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.getSDGXmlContent(
               (ISchemaNode) node, sdgForAdminDataAttributes, options);
      }

      if ((isWriteCalculatedAttributeXPath || options.isPreserveDefinition()) && node instanceof ISchemaNode)
      {
         sdgForAdminDataAttributes = ADMIN_DATA_DEFAULT_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForDefaultAttrTypeXPath(
               (ISchemaNode) node, sdgForAdminDataAttributes, options);
      }
      
      if ((isWriteCalculatedAttributeXPath || options.isPreserveDefinition()) && node instanceof ISchemaNode && ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.isAttributeEditableOrReadOnly((ISchemaNode)node))
      {
    	  sdgForAdminDataAttributes = ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEditableAttrTypeXPath((ISchemaNode)node, sdgForAdminDataAttributes);
      }
      
      if(isWriteCalculatedAttributeXPath && node instanceof ISchemaNode && !ADMIN_DATA_ENABLE_ATTRIBUTES_XPATH_CONVERTER.isChildEnableAttributeExists((ISchemaNode) node))
      {
    	  sdgForAdminDataAttributes = ADMIN_DATA_ENABLE_ATTRIBUTES_XPATH_CONVERTER.getSDGXmlContentForEnableAttrTypeXPath((ISchemaNode)node, sdgForAdminDataAttributes);
      }    
      
      if ((isWriteCalculatedAttributeXPath || options.isPreserveDefinition()) && node instanceof ISchemaNode)
      {
    	  sdgForAdminDataAttributes = ADMIN_DATA_CHILD_ENABLE_ATTRIBUTES_CONVERTER.getSDGXmlContentForChildEnableAttr((ISchemaNode) node, sdgForAdminDataAttributes);
      }
      
      // These two calls discard their results; they prepare the range converter that is queried
      // right below.
      if(isWriteCalculatedAttributeXPath && node instanceof ContainerSchemaNode && !options.isPreserveDefinition())
      {
    	  ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.findAndConvertEnumToStringRangeAttrTypeWithXPath(node,status);
      }
      
      if(isWriteCalculatedAttributeXPath && node instanceof ContainerDataNode)
      {
    	  ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.findAndConvertEnumToStringRangeAttrTypeWithXPath(node,status);
      }
            
      if ((isWriteCalculatedAttributeXPath || options.isPreserveDefinition()) && (node instanceof ISchemaNode) && ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.isRangeCalculatedAttribute(node))
      {
         // This call is not given the node, so it works from whatever the range converter kept
         // from the preceding calls on it.
         sdgForAdminDataAttributes = ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.getContentRangeTypeXPath(
               sdgForAdminDataAttributes, status);
               
      }
      
      if((isWriteCalculatedAttributeXPath || options.isPreserveDefinition()) && (ADMIN_DATA_MIN_MAX_ATTRIBUTES_XPATH_CONVERTER.isMinAndMaxTypeWithXPath(node, status)))
      {
         // As with the range converter, this call has no node and depends on the
         // isMinAndMaxTypeWithXPath check just made.
         sdgForAdminDataAttributes = ADMIN_DATA_MIN_MAX_ATTRIBUTES_XPATH_CONVERTER.getContentMinAndMaxTypeXPath(sdgForAdminDataAttributes);        
      }
      
      if(options.isPreserveDefinition() && node instanceof ISchemaNode)
      {
         sdgForAdminDataAttributes = ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.writeSDGXmlContent((ISchemaNode)node, sdgForAdminDataAttributes);
      }
            
      // When no SDG was generated, the stored ADMIN-DATA is returned as is, which is null if the
      // node has none.
      if (sdgForAdminDataAttributes == null)
      {
         return adminData;
      }
      
      adminData = addSDGContextForAdminData(sdgForAdminDataAttributes, adminData);
      
      return adminData;
   }

   


   /**
    * Places the SDG under ADMIN-DATA/SDGS. When there is no stored ADMIN-DATA, both wrapper
    * elements are created; otherwise the SDG goes into the existing SDGS element, or into a new
    * one.
    */
   private Content addSDGContextForAdminData(Content sdgForAdminDataAttributes, Content adminData)
   {
      if (adminData == null)
      {
         adminData = new Content(ATTR_ADMIN_DATA);
         /* Create SDGS Tag */
         Content sdgs = new Content(TAG_SDGS, null, new HashMap<String, String>());
         adminData.add(sdgs);
         sdgs.add(sdgForAdminDataAttributes);
      }
      else
      {
         Content sdgs = getSdgsTag(adminData);
         sdgs.add(sdgForAdminDataAttributes);
      }

      return adminData;
   }

   /**
    * Returns the first SDGS child of adminData. If there is none, a new SDGS child is appended and
    * returned, so the result is never null.
    */
   private Content getSdgsTag(Content adminData)
   {
      Content sdgs = null;
      for (Content content : adminData.getContent())
      {
         if (content.getTag().equals(TAG_SDGS))
         {
            return content;
         }
      }
      sdgs = new Content(TAG_SDGS, null, new HashMap<String, String>());
      adminData.add(sdgs);
      return sdgs;
   }

   /**
    * Returns null when the node has no ADMIN-DATA attribute or when it is not a generic attribute.
    */
   private Content getContentForAdminDataAttr(INode node, AbstractWriterOptions options)
   {
      IAttribute adminData = node.getAttribute(ATTR_ADMIN_DATA);

      if (!(adminData instanceof IGenericAttribute))
      {
         return null;
      }
      IGenericAttribute generic = (IGenericAttribute) adminData;
      return doGetContent(generic, options);
   }

   /**
    * The stored tree has an unnamed root that wraps the ADMIN-DATA element (see endElement), so
    * only its first child is converted. A missing tree or an empty root gives null.
    */
   private Content doGetContent(IGenericAttribute generic, AbstractWriterOptions options)
   {
      GenericTreeObject xmlContent = generic.getXMLContent(options.getContentType(), !options.isValidationEnabled());
      if (xmlContent == null)
      {
         return null;
      }
      List<GenericTreeObject> children = xmlContent.getChilds();
      if (children.isEmpty())
         return null;
      GenericTreeObject xml = children.get(0);
      return getContent(xml);
   }

   /**
    * Deep copy into Content, recursing through children and keeping each element's name, value and
    * attributes.
    */
   private static Content getContent(GenericTreeObject xml)
   {
      Content content = new Content(xml.getName(), xml.getValue(), xml.getAttribs());
      for (GenericTreeObject child : xml.getChilds())
      {
         content.add(getContent(child));
      }
      return content;
   }

   /**
    * An ADMIN-DATA with no children yields null. The order of steps matters:
    * transformAdminDataToDataModel must read the EB-ASR-STUDIO SDG before
    * childrenContainEmptySdgsNode removes it.
    */
   @Override
   public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
   {   
      if (!xmlNode.hasChilds())
      {
         return null;
      }

      try
      {
    	 transformAdminDataToDataModel(xmlNode, status);

         IGenericAttribute attr = (IGenericAttribute) ASDataModelFactory.INSTANCE.createAttribute(
               IAutosarConstants.ATTR_ADMIN_DATA, "ADMIN-DATA");
         // This unnamed root is what doGetContent skips when the attribute is written back.
         GenericTreeObject parent = new GenericTreeObject(null, null);

         LinkedHashSet<XMLNode> xmlNodeChilds = xmlNode.getXmlNodeChilds();
         // Besides testing, this call strips every EB-ASR-STUDIO SDG from each SDGS, so the
         // generic attribute keeps only the other SDGs.
         boolean isSDGSEmpty = childrenContainEmptySdgsNode(xmlNodeChilds, status);

         // SDGS elements left empty by the stripping are removed. If ADMIN-DATA then has no
         // children, no attribute is created.
         if (isSDGSEmpty)
         {
            LinkedHashSet<XMLNode> childNodes = xmlNode.getXmlNodeChilds();
            for (XMLNode node : childNodes)
            {
               if (node.getLocalName().equals(TAG_SDGS) && node.getXmlNodeChilds().isEmpty())
               {
                  xmlNode.removeChild(node);

                  if (!status.isOk())
                  {
                     return null;
                  }
               }
            }
            if (childNodes.isEmpty())
               return null;
         }

         GenericTreeObject xml = GenericTreeObject.get(xmlNode);
         parent.addChild(xml);
         attr.setXMLContent(parent, parser, status);
         // The attribute is returned only if storing the XML content left the status OK.
         if (status.isOk())
         {
            return attr;
         }
      }
      catch (InvalidOperationException ioex)
      {
         status.addStatus(ioex.getStatus());
         return null;
      }

      return null;
   }

   /**
    * Returns true when at least one SDGS has no XML children left after its EB-ASR-STUDIO SDGs are
    * removed. For example, an SDGS whose only child is the EB-ASR-STUDIO SDG gives true.
    */
   private boolean childrenContainEmptySdgsNode(LinkedHashSet<XMLNode> xmlNodeChilds, OperationStatus status)
   {
      boolean isSDGSEmpty = false;
      XMLNode adminDataXmlContent = null;
      for (XMLNode node : xmlNodeChilds)
      {
         if (node.getLocalName().equals(TAG_SDGS))
         {
            adminDataXmlContent = ignoreEbAsrStudioSGDS(node, status);
            if (adminDataXmlContent == null)
            {
               isSDGSEmpty = true;
            }
         }
      }
      return isSDGSEmpty;
   }

   /**
    * Recursively removes every descendant whose GID is EB-ASR-STUDIO. It returns null if a removal
    * leaves the status not OK, or if the node ends up with no XML children; otherwise it returns
    * the node itself.
    */
   private XMLNode ignoreEbAsrStudioSGDS(XMLNode xmlNode, OperationStatus status)
   {
      for (Object child : xmlNode.getChilds())
      {
         if (child instanceof XMLNode)
         {
            String attr = ((XMLNode) child).getAttribute(XML_ATTR_GID);

            /* skip SDG */
            if (attr != null && EB_ASR_STUDIO.equals(attr))
            {
               xmlNode.removeChild((XMLNode) child);
               /* remove the node EB-ASR-STUDIO */
               if (!status.isOk())
               {
                  return null;
               }
            }

            else
            {
               ignoreEbAsrStudioSGDS((XMLNode) child, status);
            }
         }
      }

      xmlNode = getAvailableXmlNodeChildsOrNull(xmlNode);
      return xmlNode;
   }

   private XMLNode getAvailableXmlNodeChildsOrNull(XMLNode xmlNode)
   {
      LinkedHashSet<XMLNode> sdgdChilds = xmlNode.getXmlNodeChilds();
      if (sdgdChilds.isEmpty())
      {
         xmlNode = null;
      }
      return xmlNode;
   }

   /**
    * Builds an empty SDG carrying GID="EB-ASR-STUDIO", the marker that getEBAsrStudioGidNode and
    * the reading side look for.
    */
   @SuppressWarnings("unchecked")
   protected static Content addSDGTagForEBASRSTUDIO()
   {
      Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
      ebAsrStudioAttr.put(XML_ATTR_GID, EB_ASR_STUDIO);
      return new Content(TAG_SDG, null, ebAsrStudioAttr);
   }

   /**
    * Validation gets the NAME attribute of the enclosing element. Conversion runs only when
    * validation recorded no errors and an EB-ASR-STUDIO SDG exists, and any exception is recorded
    * in the status instead of being thrown.
    */
   @SuppressWarnings("boxing")
   private void transformAdminDataToDataModel(XMLNode xmlNode, OperationStatus status)
   {
      try
      {
    	 VALIDATE_ADMIN_DATA.validateAdminData(xmlNode, xmlNode.getParent().getAttribute(NAME),status); 
    	 XMLNode ebAsrStudioNode = getEBAsrStudioGidNode(xmlNode);
         if (status.getErrors().isEmpty() && ebAsrStudioNode != null)
         {
            /* and add to the results to the data model */
        	List<AttributeWrapper> attributesWrappers = new ArrayList<AttributeWrapper>();
        	/* Add ImplConfig and PostBuildVariant value attributes */
        	attributesWrappers.addAll(ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.createImplConfigOrPBVariantNodeAttributes(ebAsrStudioNode));
        	/* Add default Attributes with SDG XPATH tag */
        	attributesWrappers.addAll(ADMIN_DATA_DEFAULT_ATTRIBUTES_XPATH_CONVERTER.createDefaultAttributes(ebAsrStudioNode)); 
        	/* Add all defined references attributes */
        	attributesWrappers.addAll(ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.createInstanceRefeAttributes(ebAsrStudioNode));
        	/* Add minimum and maximum Attributes with SDG XPATH tag */
        	attributesWrappers.addAll(ADMIN_DATA_MIN_MAX_ATTRIBUTES_XPATH_CONVERTER.createMinMaxAttributes(ebAsrStudioNode));
        	/* Add invalid and warning Attribute with SDG XPATH tag */
        	attributesWrappers.addAll(ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER.createInvalidWarningAttrWrappers(ebAsrStudioNode)); 
        	attributesWrappers.addAll(ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.createAttributes(ebAsrStudioNode));
        	attributesWrappers.addAll(ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER.createEditableReadOnlyAttributes(ebAsrStudioNode)); 
        	attributesWrappers.addAll(ADMIN_DATA_CHILD_ENABLE_ATTRIBUTES_CONVERTER.createChildEnableAttribute(ebAsrStudioNode));        	
        	attributesWrappers.addAll(ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER.createRangeAttributes(ebAsrStudioNode));
        	
        	// One list schema node is kept per list name, so wrappers that share a name end up in
        	// the same list. The map is local to the call, so separate ADMIN-DATA elements get
        	// separate lists.
        	Map<String,ListSchemaNode> listSchemaNodeName = new HashMap<String,ListSchemaNode>();
        	for (AttributeWrapper attributesWrapper : attributesWrappers)
        	{
        		if(attributesWrapper.getAttribute() == null)
        			continue;
        		
        		String listNodeName = attributesWrapper.getListNodeName();
        		// Without a list name, the attribute is attached to the element that owns the
        		// ADMIN-DATA.
        		if(listNodeName == null)
        		{
        			/*By default attribute is added to the parent node*/
        			XMLNode nodeParent = xmlNode.getParent();
        			nodeParent.addChild(attributesWrapper.getAttribute());
        			continue;
        		}
        		
        		ListSchemaNode lstSchemaNode = listSchemaNodeName.get(listNodeName);
        		if(lstSchemaNode == null)
        		{
        			// The list node is created the first time its name is seen and is added to the
        			// owning element at once.
        			lstSchemaNode = (ListSchemaNode) (ASDataModelFactory.INSTANCE.createNode(listNodeName, ListSchemaNode.class, null));
                    listSchemaNodeName.put(listNodeName, lstSchemaNode);
                    xmlNode.getParent().addChild(lstSchemaNode);
        		}	
        		addAttributesToDataModelListNode(status, attributesWrapper.getAttribute(), lstSchemaNode);
        	}
         }
      }
      catch (Exception ex)
      {
         status.addStatus(status, ex);
      }

   }

   /**
    * Attributes whose names are among the node's data attribute property names are set as data
    * attributes; all others are set as ordinary attributes. A null node or attribute does nothing.
    */
   protected static void addAttributesToDataModelListNode(OperationStatus status, IAttribute attribute,ISchemaNode node)
   {         
	if(node != null && attribute != null)  
	{
		Set<String> dataAttributePropertiesNames = node.getDataAttributePropertiesNames();
		if(dataAttributePropertiesNames.contains(attribute.getName()))
		{
			node.setDataAttribute(attribute, status);
		}
		else 
		{
			node.setAttribute(attribute, status);
		}
	}	
   }

   /**
    * Searches two levels down, from ADMIN-DATA to its children (normally SDGS) and then to their
    * children, and returns the first element whose GID is EB-ASR-STUDIO, or null if there is none.
    */
   public static XMLNode getEBAsrStudioGidNode(final XMLNode xmlNode)
   {
      for (Object sdgsNode : xmlNode.getChilds())
      {
         if (sdgsNode instanceof XMLNode)
         {
            for (Object ebAsrStudioNode : ((XMLNode) sdgsNode).getChilds())
            {
               if (ebAsrStudioNode instanceof XMLNode
                     && EB_ASR_STUDIO.equals(((XMLNode) ebAsrStudioNode).getAttribute(XML_ATTR_GID)))
               {
                  return (XMLNode) ebAsrStudioNode;
               }
            }

         }
      }

      return null;
   }

}
