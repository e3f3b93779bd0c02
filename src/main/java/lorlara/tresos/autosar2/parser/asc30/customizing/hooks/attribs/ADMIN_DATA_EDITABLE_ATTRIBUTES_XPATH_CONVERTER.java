package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import static lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants.ATTR_ORIGIN;
import static lorlara.tresos.datamodel2.data.node.IAttributeConstants.ATTR_EDITABLE;
import static lorlara.tresos.datamodel2.data.node.IAttributeConstants.ATTR_READONLY;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for converting Admin Data Editable Attributes to XPath type attribute 
 */

public class ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER {
	/**
	 * Schema node for which EB-ASR-STUDIO tag is inserted in PARAM-CONF-CONTAINER.def
	 */
	private static ISchemaNode node = null;
	
	
	/**
	 * The same GID is written by getSDGXmlContent and matched by createAttributes and the
	 * validator, so these must stay identical.
	 */
	private static final String EDITABLE_XPATH                      = "XPATH-EDITABLE";
	private static final String READONLY_COMMENT_MESSAGE            = "Origin of this attribute is READONLY.";	
	/**
	 * This must match the "not(" added in setValue, or READONLY expressions will not round-trip.
	 */
	private static final String READONLY_NEGATE_FUNCTION_START      = "not(";

	/**
	 * These are the GIDs accepted after the first two positions in an XPATH-EDITABLE SDG.
	 */
	protected static List<String> allowedElements = Arrays.asList(IAutosarConstants.ATTR_ORIGIN, "LIST-NODE", "LIST-NODE-MAP", "VALUE", "EXPRESSION");
	
	private ADMIN_DATA_EDITABLE_ATTRIBUTES_XPATH_CONVERTER(){}
	
		/** Creates the list of attributes for the given Attribute XMLNode
	 * @param ebAsrStudioNode
	 *            (sdg tag value is EB-ASR-STUDIO)
	 * @return list of Managed Attribute Wrapper 
	 * @throws InvalidOperationException 
	 */
	public static List<AttributeWrapper> createEditableReadOnlyAttributes(XMLNode ebAsrStudioNode) throws InvalidOperationException {
		List<AttributeWrapper> attributeWrappers = new ArrayList<>();
		// A null node yields an empty list rather than an exception.
		if(null != ebAsrStudioNode) {
			createEditableReadOnlyWrappers(attributeWrappers, ebAsrStudioNode);
		}
		return attributeWrappers;
	}

	/** Creates the list of attributes for the given Attribute XMLNode
	 * @param attributeWrappers
	 *            The list of wrapped attributes
	 * @param ebAsrStudioNode
	 *            sdg tag value for EB-ASR-STUDIO
	 * @throws InvalidOperationException 
	 */
	@SuppressWarnings("resource")
	protected static void createEditableReadOnlyWrappers(List<AttributeWrapper> attributeWrappers, XMLNode ebAsrStudioNode) throws InvalidOperationException {
		for (Object sdgForAttribute : ebAsrStudioNode.getChilds()) {
			if (sdgForAttribute instanceof XMLNode) {
				// One values list serves all children of a single SDG. Each VALUE found appends to
				// it, and the attribute is rebuilt from the whole list. After two VALUE children,
				// the wrapper therefore holds a PassiveAttribute with both strings.
				List<String> values = new ArrayList<>();
				for (Object childObj : ((XMLNode) sdgForAttribute).getChilds()) {
					createAttributes(sdgForAttribute, values, childObj, attributeWrappers);
				}
			}
		}
	}

	/**
	 * @param childObj node of child
	 * @param attributeWrappers for which corresponding attribute is set i.e. editable or readonly
	 * @throws InvalidOperationException 
	 */
	private static void createAttributes(Object sdgForAttribute, List<String> values, Object childObj,
			List<AttributeWrapper> attributeWrappers) throws InvalidOperationException {
		AttributeWrapper attributeWrapper;
		String childAttribute = (((XMLNode) childObj).getAttribute("GID"));
		if (EDITABLE_XPATH.equals(childAttribute)) {
			attributeWrapper = new AttributeWrapper();
			// The GID "XPATH-EDITABLE" split on "-" gives "XPATH", which is the only type
			// isAbstractTestAttribute accepts; any other GID would never get here because of the
			// equals check above.
			childAttribute = childAttribute.split("-")[0];
			ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER.setListNodeNameAndType(attributeWrapper, childObj, true);
			if (isAbstractAttribute(childAttribute, childObj)) {
				// A node counts as READONLY as soon as it has an ORIGIN child, whatever that child
				// contains. Otherwise the attribute takes its name from the parent SDG's GID.
				if (isReadOnlyAttribute((XMLNode) childObj)) {
					attributeWrapper.setAttribute(
							createAutomaticAttribute(childObj, ATTR_READONLY, childAttribute));
				}else {
				attributeWrapper.setAttribute(
						createAutomaticAttribute(childObj, ((XMLNode) sdgForAttribute).getAttribute("GID"), childAttribute));
	          }
			} else if (childObj instanceof XMLNode) {
				createPassiveAttribute(childObj, sdgForAttribute,attributeWrapper, values);
			}
			attributeWrappers.add(attributeWrapper);
		}
	}


	/**
	 * @param childObj node of child
	 * @param sdgForAttribute sdg tag value of attribute
	 * @param attributeWrapper for which corresponding attribute is set i.e. editable or readonly
	 * @param values contains value of Sub definition (SD) tag
	 */
	private static void createPassiveAttribute(Object childObj, Object sdgForAttribute,
			AttributeWrapper attributeWrapper, List<String> values) {
		for (Object child : ((XMLNode) childObj).getChilds()) {
			if ("VALUE".equals(((XMLNode) child).getAttribute("GID"))) {
				if(isReadOnlyAttribute((XMLNode) childObj)) {
					values.add(((XMLNode) child).getContent());
					attributeWrapper.setAttribute(new PassiveAttribute(ATTR_READONLY,
							values.stream().toArray(String[]::new), false));
				}else {
					values.add(((XMLNode) child).getContent());
					attributeWrapper.setAttribute(new PassiveAttribute(((XMLNode) sdgForAttribute).getAttribute("GID"),
							values.stream().toArray(String[]::new), false));
				}
			}
		}
	}

	/**
	 * @param type of Admin Data Attribute 
	 * @param childObj node of child
	 * @return true if the attribute of abstract test (xpath)
	 */
	private static boolean isAbstractAttribute(String type, Object childObj) {
		boolean hasExpression = false;
		Set<Object> childs = ( (XMLNode) childObj).getChilds();
		for (Object child : childs) {
			if (child instanceof XMLNode && "EXPRESSION".equals(((XMLNode) child).getAttribute("GID"))) {
				hasExpression = true;
			}
		}
		// Both are required: the type must be XPATH and at least one child must have GID
		// EXPRESSION. Otherwise the node is handled as a passive attribute.
		return isAbstractTestAttribute(type) && hasExpression;
	}
	
	/**
	 * @param childObj
	 * @return true if origin attribute is ReadOnly
	 */
	private static boolean isReadOnlyAttribute(XMLNode childObj) {
	    // This array copy assumes every child is an XMLNode; a child of another type would fail
	    // the array store.
	    XMLNode[] childs = childObj.getChilds().toArray(new XMLNode[0]);
		for (XMLNode child : childs) {
			if (ATTR_ORIGIN.equals(child.getAttribute("GID"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param obj which is of type XMLNode
	 * @param attributeName which is either readonly or editable
	 * @param type attribute type in AutomaticAttribute constant class 
	 * @return Abstract Attribute type 
	 * @throws InvalidOperationException 
	 */
	private static AbstractTestAttribute createAutomaticAttribute(Object obj, String attributeName, String type) throws InvalidOperationException {
		// This stays null unless type is "XPATH"; createAbstractTestAttribute then ignores it and
		// the wrapper receives null.
		AbstractTestAttribute abstractTestAttr = null;
		if (obj instanceof XMLNode) {
			if (("XPATH").equals(type)) {
				abstractTestAttr = new XPathAttribute(attributeName, "XPath");
			} 
			createAbstractTestAttribute(obj, abstractTestAttr);
		}
		return abstractTestAttr;
	}

	/**
	 * @param obj which is of type XMLNode
	 * @param abstractTestAttr testAttr as an abstract attribute
	 * @return abstractTestAttr with the tests of its EXPRESSION tags
	 * @throws InvalidOperationException 
	 */
	@SuppressWarnings("resource")
	private static AbstractTestAttribute createAbstractTestAttribute(Object obj, AbstractTestAttribute abstractTestAttr) throws InvalidOperationException {
		// Each EXPRESSION child adds one test, so several expressions give one attribute with
		// several tests, in the set's iteration order.
		if ((obj instanceof XMLNode) && (abstractTestAttr != null)) {
			XMLNode childXmlNode = (XMLNode) obj;
			Set<Object> expressions = childXmlNode.getChilds();
			for (Object expression : expressions) {
				if (expression instanceof XMLNode && "EXPRESSION".equals(((XMLNode) expression).getAttribute("GID"))) {
					createAttrWrtExpression(abstractTestAttr, expression);
				} 
			}
		}
		return abstractTestAttr;
	}
	
	/**
	 * @param abstractTestAttr the attribute to which the test is added
	 * @param expression which is EXPRESSION tag
	 * @throws InvalidOperationException 
	 */
	@SuppressWarnings("resource")
	private static void createAttrWrtExpression(AbstractTestAttribute abstractTestAttr, Object expression) throws InvalidOperationException {
		XMLNode childXml;
		childXml = (XMLNode) expression;
		String tst = null;
		String trueValue = null;
		String falseValue = null;
		if ("EXPRESSION".equals(childXml.getAttribute("GID"))) {
			String expr = childXml.getContent();
			if(ATTR_READONLY.equals(abstractTestAttr.getName()) && expr.startsWith(READONLY_NEGATE_FUNCTION_START)) {
				// This undoes the wrapping done by setValue on write. For example "not(a=b)"
				// becomes "a=b": the "not(" prefix and the last character are dropped. It only
				// happens for READONLY attributes, so an EDITABLE expression keeps its "not(" as
				// written.
				tst = expr.substring(READONLY_NEGATE_FUNCTION_START.length(), expr.length()-1);
			}else
				tst = expr;
		}
		// trueValue and falseValue are always null here; only the test string is carried over.
		abstractTestAttr.addTest(new AbstractTestAttribute.AutomaticAttributeTest(tst, trueValue, falseValue));
	}

	/**
	 * @param attribute
	 * @return true if the attribute type is XPATH
	 */
	private static boolean isAbstractTestAttribute(String attribute) {
		return "XPATH".equals(attribute);
	}
	

	/**
	 * @param schemaNode the bounded schema
	 * @return sdgXmlContent of schema node
	 */
	protected static Content getSDGXmlContentForEditableAttrTypeXPath(ISchemaNode schemaNode,Content sdgXmlContent) {
		// The static field keeps this schema node after the call returns. The PassiveAttribute
		// branch of getSDGXmlContent evaluates its boolean against this node, not against the list
		// child being written, so this assignment must come before any content is built.
		node = schemaNode;
		// EDITABLE content is written first and READONLY content after it, so a tree may get
		// both kinds from one call.
		if (isEditableAttributesExists(node)) {
			sdgXmlContent  = getSDGXmlContent(node, ATTR_EDITABLE, sdgXmlContent);
		}
		if (isReadOnlyAttributesExists(node)) {
			sdgXmlContent = getSDGXmlContent(node, ATTR_READONLY, sdgXmlContent);
		}
		return sdgXmlContent;
	}
	
	
	/**
	 * Method to find SD tag for schemaNode
	 * 
	 * @param editableTypeXPathAttr
	 *            the XPathAttribute
	 * @param ebAsrStudio
	 *            xmlContent for EB-ASR-STUDIO tag
	 * @param schemaNode
	 *            the node on which SD tag has to be inserted
	 */
	private static void getSDGXmlContent(XPathAttribute editableTypeXPathAttr, Content ebAsrStudio,
			ISchemaNode schemaNode) {
		Map<String, String> editableAttr = new HashMap<>();
		editableAttr.put("GID", ATTR_EDITABLE);
		Content editableTag = new Content("SDG", null, editableAttr);
		ebAsrStudio.add(editableTag);
		// This ends up holding the SDG made for the last test, so the LIST-NODE tag below goes
		// only into that one. With no tests it stays null, and addSDTagForName then adds nothing.
		Content xpathTypeEditable = null;
		for (AbstractTestAttribute.AutomaticAttributeTest test : editableTypeXPathAttr.getTests()) {
			Map<String, String> editAttr = new HashMap<>();
			editAttr.put("GID", EDITABLE_XPATH);
			xpathTypeEditable = new Content("SDG", null, editAttr);
			editableTag.add(xpathTypeEditable);
			addSDTagForName(xpathTypeEditable, schemaNode.getName(), false);
			addSDTagForXPathExpr(xpathTypeEditable, test.getTest(), editableTypeXPathAttr.getName(), true);
			if (ATTR_READONLY.equals(editableTypeXPathAttr.getName())) {
				addSDTagForOrigin(xpathTypeEditable, ATTR_READONLY);
			}
		}
		// If Node is of type ListNode SD tag will happen to have NAME and LIST-NODE
		if (schemaNode instanceof ListSchemaNode) {
			addSDTagForName(xpathTypeEditable, schemaNode.getName(), true);
		}
	}
	
	
		/**
		 * Method to find SD tag for schemaNode
		 * 
		 * @param editableTypeAttr
		 *            the PassiveAttribute
		 * @param ebAsrStudio
		 *            xmlContent for EB-ASR-STUDIO tag
		 * @param schemaNode
		 *            the node on which SD tag has to be inserted
		 */
		private static void getSDGXmlContent(PassiveAttribute editableTypeAttr, Content ebAsrStudio, ISchemaNode schemaNode) {
			Map<String, String> editableAttr = new HashMap<>();
			try {
				// The passive value is written as "true" or "false" in a VALUE SD, not as an
				// expression. If evaluation throws, nothing is added to ebAsrStudio because the
				// SDG is created after this call.
				boolean editableAttrValue = editableTypeAttr.getValueAsBoolean(node);
				editableAttr.put("GID", ATTR_EDITABLE);
				Content editableTag = new Content("SDG", null, editableAttr);
				ebAsrStudio.add(editableTag);
				Map<String, String> editAttr = new HashMap<>();
				editAttr.put("GID", EDITABLE_XPATH);
				Content xpathTypeEditable = new Content("SDG", null, editAttr);
				editableTag.add(xpathTypeEditable);
				addSDTagForName(xpathTypeEditable, schemaNode.getName(), false);
				String value = String.valueOf(editableAttrValue);
				addSDTagForXPathExpr(xpathTypeEditable, value, editableTypeAttr.getName(), false);
				if (ATTR_READONLY.equals(editableTypeAttr.getName())) {
					addSDTagForOrigin(xpathTypeEditable, ATTR_READONLY);
				}
				// If Node is of type ListNode SD tag will happen to have NAME and LIST-NODE
				if (schemaNode instanceof ListSchemaNode) {
					addSDTagForName(xpathTypeEditable, schemaNode.getName(), true);
				}
			} catch (InvalidOperationException ex) {
				ErrorLog.INSTANCE.log(ex.getStatus());
			}
		}
	
		/**
		 * Method to find SD tag value
		 * @param schemaNode the child schemaNode for SD tag
		 * @param attributeName the name of attribute which is checked (Editable or Readonly)
		 * @param sdgXmlContent the xmlContent for EB-ASR-STUDIO tag
		 * @return content 
		 */
		private static Content getSDGXmlContent(ISchemaNode schemaNode, String attributeName,Content sdgXmlContent) {
			try {
				boolean isDefault = schemaNode.isDefaultAttribute(attributeName);
				// When the attribute is only the default one, this node contributes no SD tag of
				// its own; only its ListSchemaNode children are searched.
				if(isDefault) {
					 sdgXmlContent = getSDGXmlContentOfListNode(schemaNode, attributeName, sdgXmlContent);
				}else {
					IAttribute editableAttribute = schemaNode.getDataAttribute(attributeName);
					// An XPathAttribute counts only if it is calculated on this node; a
					// PassiveAttribute always counts. The same rule is used in
					// colllectNodesWithAttribute, so the existence check and the writer agree on
					// which nodes qualify.
					if( (schemaNode.isCalculatedAttribute(attributeName) && editableAttribute instanceof XPathAttribute) || editableAttribute instanceof PassiveAttribute) {
						sdgXmlContent = addSDGXmlContent((AbstractAttribute)editableAttribute, schemaNode, sdgXmlContent);
					}
					sdgXmlContent = getSDGXmlContentOfListNode(schemaNode, attributeName, sdgXmlContent);
				}
			}catch(InvalidOperationException ex) {
				ErrorLog.INSTANCE.log(ex.getStatus());
			}
			return sdgXmlContent;
		}
	
		/**
	 * @param attribute attribute which may be XPathAttribute or PassiveAttribute
	 * @param schemaNode the child schemaNode for SD tag
	 * @param sdgXmlContent the xmlContent for EB-ASR-STUDIO tag
	 * @return sdgXmlContent which is inserted
	 */
	private static Content addSDGXmlContent(AbstractAttribute attribute, ISchemaNode schemaNode, Content sdgXmlContent) {
		// An XPath attribute without tests produces no output. sdgXmlContent may then still be
		// null for the caller.
		if (attribute instanceof XPathAttribute &&  (( XPathAttribute )attribute).getTests().length == 0) {
			return sdgXmlContent;
		}
		// The EB-ASR-STUDIO wrapper is created lazily, on the first attribute that actually writes
		// something. Later calls reuse it, because the same content is passed down and returned
		// through the recursion.
		if(null == sdgXmlContent) {
			sdgXmlContent = addSDGTagForEBASRSTUDIO();
		}
		if (attribute instanceof XPathAttribute) {
			getSDGXmlContent((XPathAttribute)attribute, sdgXmlContent, schemaNode);
		} else if (attribute instanceof PassiveAttribute) {
			getSDGXmlContent((PassiveAttribute)attribute, sdgXmlContent, schemaNode);
		}
		return sdgXmlContent;
		
	}		
	
	
		
		/**
		 * Method to get SD tag for schemaList
		 * 
		 * @param schemaNode
		 *            the child node
		 * @param attributeName
		 *            the attribute which is either editable or Readonly
		 * @param sdgXmlContent
		 *            the xmlContent for EB-ASR-STUDIO tag
		 * @return content
		 */
		
		private static Content getSDGXmlContentOfListNode(ISchemaNode schemaNode, String attributeName, Content sdgXmlContent) {
			// Only ListSchemaNode children are descended into; other child kinds are never
			// visited, at any depth.
			for (INode childNode : schemaNode.getChilds()) {
				if (childNode instanceof ListSchemaNode) {
					sdgXmlContent = getSDGXmlContent((ISchemaNode) childNode, attributeName,sdgXmlContent);
				}
			}
			return sdgXmlContent;
		}
	
		/**
		 * @return content by adding EB-ASR-STUDIO tag
		 */
		private static Content addSDGTagForEBASRSTUDIO() {
			Map<String, String> ebAsrStudioAttr = new HashMap<>();
			ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");
			return new Content("SDG", null, ebAsrStudioAttr);
		}

	
	
		/**
		 * @param parentTag
		 *            which is of type content
		 * @param name
		 *            which should be added to SD tag
		 * @param isListNode
		 *            true if in case gid is LIST-NODE
		 *            
		 */
			private static void addSDTagForName(Content parentTag, String name, boolean isListNode) {
			// A null parent is ignored, which covers the case of an XPath attribute with no tests.
			if (parentTag != null) {
				Map<String, String> attrs = new HashMap<>();
				if (isListNode) {
					attrs.put("GID", "LIST-NODE");
				} else {
					attrs.put("GID", "NAME");
				}
				Content sd = new Content("SD", name, attrs);
				parentTag.add(sd);
			}
		}
			
			/**
			 * @param parentTag
			 *            which is of type content
			 * @param name
			 *            which should be added to SD tag which is read only	            
			 */
				private static void addSDTagForOrigin(Content parentTag, String name) {
				if (parentTag != null) {
					Map<String, String> attrs = new HashMap<>();
					attrs.put("GID",ATTR_ORIGIN);
					Content sd = new Content("SD", name, attrs);
					parentTag.add(sd);
				}
			}

		/**
		 * @param parentTag
		 *          which is of type content
		 * @param expr
		 *          expression which should be added
		 * @param attributeName
		 *          name of attribute		
		 * @param isXPathAttribute
		 *          which is true in case of abstractAttr
		 */
		private static void addSDTagForXPathExpr(Content parentTag, String expr, String attributeName, boolean isXPathAttribute) {
			Map<String, String> attrs = new HashMap<>();
			if (isXPathAttribute) {
				attrs.put("GID", "EXPRESSION");
			} else {
				attrs.put("GID", "VALUE");
			}
			Content sd = new Content("SD", expr, attrs);
			List<String> comments = new ArrayList<>();
			// For READONLY, the readonly comment is added first, so it appears before the
			// migration marker. For XPath, the stored expression is then wrapped in not(...), and
			// the parser strips it again on read.
			if (ATTR_READONLY.equals(attributeName)) {
				comments.add(READONLY_COMMENT_MESSAGE);
				sd.setValue(setValue(expr,isXPathAttribute));
			}
			// Only expressions get the migration markers: one pre-comment to open and one
			// post-comment to close around the SD.
			if(isXPathAttribute) {
			comments.add("@Manual-Migration-Required This XPath expression may need to be manually migrated.");
			sd.addPostComment("@Manual-Migration-Required-End");
			}
			sd.addPreComments(comments);
			parentTag.add(sd);
		}

		/**
		 * @param expr of origin attribute
		 * @param isXPathAttribute type of attribute either abstractAttr or passiveAttr
		 * @return value of sd content 
		 */
		protected static String setValue(String expr,boolean isXPathAttribute) {
			// Only XPath expressions are negated; a passive "true"/"false" value is written as is.
			if (isXPathAttribute) {
				return  "not(" + expr + ")";
			}
			return expr;
		}
		
		/**
		 * Method called in PARAM-CONF-CONTAINER def to check whether attribute exists or not
		 * @param schemaNode the child schemaNode for SD tag
		 * @return boolean
		 */
		protected static boolean isAttributeEditableOrReadOnly(ISchemaNode schemaNode){
			return isEditableAttributesExists(schemaNode) || isReadOnlyAttributesExists(schemaNode);
		}
	
		/**
		 * @param schemaNode the child schemaNode for SD tag
		 * @return true if editable attribute exists
		 */
		private static boolean isEditableAttributesExists(ISchemaNode schemaNode) {
			List<ISchemaNode> nodeList = new ArrayList<>();
			colllectNodesWithAttribute(schemaNode, ATTR_EDITABLE, nodeList);
			return !nodeList.isEmpty();
		}

		/**
		 * @param schemaNode the child schemaNode for SD tag
		 * @return true if readonly attribute exists
		 */
		private static boolean isReadOnlyAttributesExists(ISchemaNode schemaNode) {
			List<ISchemaNode> nodeList = new ArrayList<>();
			colllectNodesWithAttribute(schemaNode, ATTR_READONLY, nodeList);
			return !nodeList.isEmpty();
		}
		
	/**
	 * @param schemaNode the child schemaNode for SD tag
	 * @param attributeName name of attribute
	 * @param list which collects schemaNodes
	 */	
		private static void collectListNode(ISchemaNode schemaNode, String attributeName, List<ISchemaNode> list) {
			for (INode childNode : schemaNode.getChilds()) {
				if (childNode instanceof ListSchemaNode) {
					colllectNodesWithAttribute((ISchemaNode) childNode, attributeName, list);
				}
			}
		}
		
		/**
		 * @param schemaNode the child schemaNode for SD tag
		 * @param attributeName name of attribute
		 * @param list which collects schemaNodes
		 */
		private static void colllectNodesWithAttribute(ISchemaNode schemaNode, String attributeName, List<ISchemaNode> list) {
			try {
				boolean isDefault = schemaNode.isDefaultAttribute(attributeName);
				if (isDefault) {
					collectListNode(schemaNode, attributeName, list);
				} else {
					IAttribute editableAttribute = schemaNode.getDataAttribute(attributeName);
					if ((editableAttribute instanceof XPathAttribute && schemaNode.isCalculatedAttribute(attributeName))
							|| (editableAttribute instanceof PassiveAttribute)) {
						list.add(schemaNode);
					}
					collectListNode(schemaNode, attributeName, list);
				}
			} catch (InvalidOperationException ex) {
				// Errors are logged and the walk stops at this node, so the result only reflects
				// nodes visited before the failure.
				ErrorLog.INSTANCE.log(ex.getStackTrace());
			}
		}

		/**
		 * Method initiate conversion of editable and readonly attributes into Data Model Attributes
		 * @param status
		 * @param ebAsrStudioNode (sdg tag value is EB-ASR-STUDIO)
		 * @param ref to ISchemaNode 
		 */
		protected static void processEditableAttribute(OperationStatus status,
				XMLNode ebAsrStudioNode, INode ref) {
			List<AttributeWrapper> attributeWrappers = new ArrayList<>();
			try {
				createEditableReadOnlyWrappers(attributeWrappers, ebAsrStudioNode);
				for (AttributeWrapper attributeWrapper : attributeWrappers) {
					String listNodeName = attributeWrapper.getListNodeName();
					// Only wrappers without a list node name are applied to ref; wrappers naming a
					// list node are skipped in this loop.
					if (listNodeName == null) {
						final IAttribute attribute = attributeWrapper.getAttribute();
						ADMIN_DATA.addAttributesToDataModelListNode(status, attribute, (ISchemaNode) ref);
					}
				}
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
			}
		}
		
		
		/**
		 * @param sdgEditable the xmlContent of SDG tag
		 * @param nodeName the dotted name
		 * @param status
		 */
		protected static void validateEditableStructure(XMLNode sdgEditable, String nodeName, OperationStatus status) {
			if (VALIDATE_ADMIN_DATA.checkOneChild(sdgEditable, nodeName, status, false)) {
				for (Object childObj : sdgEditable.getChilds()) {
					XMLNode child = (XMLNode) childObj;
					XMLNode[] sdArray=child.getChilds().toArray(new XMLNode[0]);
					if (VALIDATE_ADMIN_DATA.isSDGPresent(nodeName, child, EDITABLE_XPATH, status)) {
						// At least two SD children are expected. By position, the first must be
						// NAME and the second a VALUE or EXPRESSION; the remaining ones are
						// checked by validateSDElements.
						if(VALIDATE_ADMIN_DATA.isMandatoryElemChildPresent(nodeName, child, 2,ATTR_EDITABLE, status)) {
							if(VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[0], "NAME", ATTR_EDITABLE, status)) {
								// An EXPRESSION second element passes without the isSDPresent
								// check that a VALUE must pass.
								if ((VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[1], ATTR_EDITABLE, status) && VALIDATE_ADMIN_DATA.checkSDElement(sdArray[1],"VALUE")) || VALIDATE_ADMIN_DATA.checkSDElement(sdArray[1],"EXPRESSION")) {
									validateSDElements(sdArray, nodeName, status);
								}else
									VALIDATE_ADMIN_DATA.throwInvalidError(nodeName, sdArray[1], ATTR_EDITABLE, status);
							}
						}
					}
				}
			}
		}
		
		/**
		 * @param sdSiblings siblings of SD tags
		 * @param nodeName the dotted name
		 * @param status 
		 */
		private static void validateSDElements(XMLNode[] sdSiblings, String nodeName, OperationStatus status) {
			List<String> toCheckDuplicate = new ArrayList<>();
			// Index 0 holds the GID of the second SD, VALUE or EXPRESSION. Every later element is
			// compared with it to reject having both a VALUE and an EXPRESSION.
			toCheckDuplicate.add(VALIDATE_ADMIN_DATA.getGidValue(sdSiblings[1]));
			for (int i = 2; i < sdSiblings.length; i++) {
				String optionalSdGidValue = (sdSiblings[i].getAttribute("GID"));
						// Each error method runs only when its check fails. Its boolean result
						// decides whether the element is still examined further and recorded.
						if (!(toCheckDuplicate.contains(optionalSdGidValue)) || VALIDATE_ADMIN_DATA.throwDuplicateError(nodeName, optionalSdGidValue, ATTR_EDITABLE, status)) {
							if (allowedElements.contains(optionalSdGidValue) || VALIDATE_ADMIN_DATA.throwInvalidElementError(nodeName, optionalSdGidValue,ATTR_EDITABLE, status)) { 	
								if(VALIDATE_ADMIN_DATA.isSDPresent(optionalSdGidValue, sdSiblings[i], ATTR_EDITABLE, status)) {
									if(!VALIDATE_ADMIN_DATA.isValueAndExpresionPresent(optionalSdGidValue, toCheckDuplicate.get(0)) || VALIDATE_ADMIN_DATA.throwValueAndExpressionError(nodeName,ATTR_EDITABLE, status) ){
										// The GID is recorded only after all checks, so a later
										// repeat of it is reported as a duplicate.
										toCheckDuplicate.add(optionalSdGidValue);
									}
								}
							}
						}
			}
	     }
		
 }
