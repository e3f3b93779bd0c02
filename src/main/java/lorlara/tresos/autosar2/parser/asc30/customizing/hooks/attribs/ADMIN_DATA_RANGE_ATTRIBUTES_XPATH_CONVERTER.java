package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.AbstractVariableSchemaNode;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.NodeUtils;
import lorlara.tresos.datamodel2.data.node.types.ContainerDataNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.StringSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.VariableDataNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.SystemProperties;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains the implementation to export enumeration with range attribute XPath types from EB AUTOSAR to ASC format.
 */
public class ADMIN_DATA_RANGE_ATTRIBUTES_XPATH_CONVERTER {
	/**
	 * The node given to isRangeCalculatedAttribute is kept here and read by every later conversion
	 * call, so that method must run first for each node; the shared static state makes the class
	 * unsuitable for concurrent use.
	 */
	private static INode schemaNode;
	/**
	 * Set by getContentRangeTypeXPath; convertDefEnum, convertConfEnum and
	 * addOrUpdateDescAttributeToNode report into this status, not into the status they are given,
	 * so it must be set before they run.
	 */
	private static OperationStatus status;

	/**
	 * Constant ADMINDATA - "XPATH-RANGE".
	 */
	protected static final String XPATH_RANGE = "XPATH-RANGE";
	private static final String DESC_ENUM_TO_STRING = "This parameter is converted from ECUC-ENUMERATION-PARAM-DEF.";
	private static final String LITERALS_INFO_COMMENT_ENUM = "@Manual-Migration-Required "
			+ "AUTOSAR requires all possible literals for an enumeration to be specified in the Parameter Definition.\n"
			+ "                                This list could not be statically calculated, so they must be added "
			+ "manually. Studio will filter the provided literals according to\n                                the "
			+ "provided XPath expression, i.e. calculate the intersection. Please note that the enumeration will not "
			+ "have any valid values before\n                                the literals are added!";

	/**
	 * Checks whether the calculated range is present on the schema node.
	 * 
	 * @param node the node to check; it is remembered for the following conversion calls.
	 * @return true if range attribute is present on the calculated attribute, otherwise false
	 */
	static boolean isRangeCalculatedAttribute(final INode node) {
		// Stored even when the node is not a schema node, so later calls always see the most
		// recently checked node.
		schemaNode = node;
		boolean result = false;
		if (schemaNode instanceof ISchemaNode) {
			try {
				result = schemaNode.isCalculatedAttribute(IAttributeConstants.ATTR_RANGE);
			} catch (InvalidOperationException ex) {
				// A failing check is treated as "no calculated range" rather than passed on.
				return result;
			}
		}
		return result;
	}

	/**
	 * This method gets the adminData range XPath type as content.
	 * 
	 * @param sdgXmlContent the given adminData to be filled with range.
	 * @param operationStatus the status of a operation which is read or write operation.
	 * @return the content with range attributes.
	 */
	static Content getContentRangeTypeXPath(final Content sdgXmlContent, final OperationStatus operationStatus) {
		status = operationStatus;
		Content ebAsrStudio = sdgXmlContent;
		XPathAttribute rangeXPathAttribute = getRangeTypeWithXPath();
		if (rangeXPathAttribute != null) {
			// The XPath SDG is written when the range could not be turned into static literals, or
			// always when the preserveDefinition system property is true.
			if (!isRangeXPathAttributeIsValid(rangeXPathAttribute) || SystemProperties.getBoolean(
					"preserveDefinition")) {
				// A new EB-ASR-STUDIO SDG is created only when none was given; the caller must
				// attach the returned content itself.
				if (ebAsrStudio == null) {
					ebAsrStudio = addSDGTagForEBASRSTUDIO();
				}
				getSDGXmlContent(rangeXPathAttribute, ebAsrStudio);
			}
		}
		return ebAsrStudio;
	}

	/**
	 * Adds an XPATH-RANGE SDG holding the expressions of the given attribute to the given content.
	 * 
	 * @param xPathAttributes the attribute whose test expressions are written.
	 * @param ebAsrStudio to which the XPATH-RANGE SDG is added.
	 */
	private static void getSDGXmlContent(final XPathAttribute xPathAttributes, final Content ebAsrStudio) {
		Map<String, String> rangeXPathAttr = new HashMap<String, String>();
		rangeXPathAttr.put("GID", XPATH_RANGE);
		Content xpathTypeDefault = new Content("SDG", null, rangeXPathAttr);
		ebAsrStudio.add(xpathTypeDefault);
		addSDTagForXPathExpr(xpathTypeDefault, xPathAttributes);
	}

	/**
	 * Creates a new EB-ASR-STUDIO SDG.
	 * 
	 * @return content of ebAsr Studio.
	 */
	private static Content addSDGTagForEBASRSTUDIO() {
		Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();
		ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");
		return new Content("SDG", null, ebAsrStudioAttr);
	}

	/**
	 * Adds an EXPRESSION SDG with one SD per test expression, surrounded by manual migration comments.
	 * 
	 * @param parentTag as the parent tag of the EXPRESSION element.
	 * @param xPathAttributes containing tests, with every test the corresponding expression and attribute.
	 */
	private static void addSDTagForXPathExpr(final Content parentTag, final XPathAttribute xPathAttributes) {
		Map<String, String> attrs = new HashMap<String, String>();
		attrs.put("GID",
				"EXPRESSION");
		Content sdg = new Content("SDG", null,
				attrs);

		// Each test becomes one SD in order; with no tests the EXPRESSION SDG is written empty and
		// carries no migration comments.
		List<AbstractTestAttribute.AutomaticAttributeTest> asList = Arrays.asList(xPathAttributes.getTests());
		List<String> comments = new ArrayList<String>();
		for (int i = 0; i < asList.size(); i++) {
			Content sd = new Content("SD", asList
					.get(i).getTest(), null);
			// The opening migration comments go only on the first SD and the end marker only on
			// the last, so with a single test both land on the same SD.
			if (i == 0) {
				if (IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(schemaNode
						.getNodeType())) {
					comments.add(LITERALS_INFO_COMMENT_ENUM);
				}
				comments.add("@Manual-Migration-Required This XPath expression may need to be manually migrated.");
				sd.addPreComments(comments);
			}
			if (i == (asList.size() - 1)) {
				sd.addPostComment("@Manual-Migration-Required-End");
			}
			sdg.add(sd);
		}
		parentTag.add(sdg);
	}

	/**
	 * For an enumeration not defined by VSMD, tries to calculate the XPath range values statically and sets them as a
	 * passive range attribute on the schema node.
	 * 
	 * @param xpathAttribute the XPath attribute containing a range which need to be checked.
	 * @return true if the range values could be set, otherwise false.
	 */
	private static boolean isRangeXPathAttributeIsValid(final IAttribute xpathAttribute) {
		boolean rangeValuesSet = false;
		// Only enumeration parameter definitions can get static literals; any other type returns
		// false, which makes the caller write the XPath SDG.
		if (!IAutosarConstants.TYPE_ENUM_PARAM_DEF.equals(schemaNode.getNodeType())) {
			return rangeValuesSet;
		}
		try {
			if (!AttributeUtility.isEnumByVSMD(schemaNode)) {
				// The XPath is evaluated against InvalidNode, so only expressions that do not
				// depend on a real data node yield values.
				String[] values = xpathAttribute.getValues(InvalidNode.get());
				// An empty result keeps the XPath attribute and returns false, so the expression
				// is exported for manual migration.
				if (values.length > 0) {
					((ISchemaNode) schemaNode).setDataAttribute(new PassiveAttribute(
							IAttributeConstants.ATTR_RANGE, values), status);
					rangeValuesSet = true;
				}
			}
		} catch (InvalidOperationException ex) {
			return rangeValuesSet;
		}
		return rangeValuesSet;
	}

	/**
	 * Returns the range of calculated attribute for XPathtypes on the schemaNode.
	 * 
	 * @return range access of required type hint XPathAttribute, otherwise null.
	 */
	private static XPathAttribute getRangeTypeWithXPath() {
		try {
			// Assumes isRangeCalculatedAttribute already stored a non-null schema node.
			if (schemaNode.isCalculatedAttribute(IAttributeConstants.ATTR_RANGE)) {
				IAttribute rangeXPath = ((ISchemaNode) schemaNode).getDataAttribute(IAttributeConstants.ATTR_RANGE);
				if (rangeXPath instanceof XPathAttribute) {
					return (XPathAttribute) rangeXPath;
				}
			}
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return null;
	}

	/**
	 * Finds enumeration with range attribute and converts into string parameter.
	 * 
	 * @param containerNode
	 */
	static void findAndConvertEnumToStringRangeAttrTypeWithXPath(
			final INode containerNode, final OperationStatus operationStatus) {
		if (containerNode instanceof ContainerSchemaNode
				|| containerNode instanceof ContainerDataNode) {
			// Iterates over a copy because the conversions remove and re-add children of this
			// container.
			for (INode childNode : new ArrayList<>(containerNode.getChilds())) {
				boolean canConvert = AttributeUtility.isEnumByVSMD(childNode);
				if (canConvert && containerNode instanceof ContainerSchemaNode) {
					convertDefEnum(containerNode, childNode, operationStatus);
				} else if (canConvert && containerNode instanceof ContainerDataNode) {
					IDataNode dataNode = (IDataNode) childNode;
					convertConfEnum(containerNode, dataNode, operationStatus);
				}
			}
		}
	}

	/**
	 * Converts ECUC-ENUMERATION-PARAM-DEF to ECUC-STRING-PARAM-DEF.
	 * 
	 * @param containerSchemaNode
	 * @param childNode
	 * @param operationStatus
	 */
	private static void convertDefEnum(final INode containerSchemaNode, final INode childNode, final OperationStatus operationStatus) {
		try {
			// The enumeration is removed before the string node of the same name is added, so the
			// two never exist side by side under one container.
			containerSchemaNode.removeChild(childNode, operationStatus);
			StringSchemaNode stringParamDef = (StringSchemaNode) ASDataModelFactory.INSTANCE.createNode(childNode.getName(),
					AbstractVariableSchemaNode.class, IAutosarConstants.TYPE_STRING_PARAM_DEF);
			NodeUtils.mergeNodes(childNode, stringParamDef);
			containerSchemaNode.addChild(stringParamDef, operationStatus);
			// Only schema-side conversions get the description note; data nodes keep their merged
			// attributes unchanged.
			addOrUpdateDescAttributeToNode(stringParamDef, operationStatus);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
	}

	/**
	 * Converts ECUC-ENUMERATION-PARAM-DEF to ECUC-STRING-PARAM-DEF.
	 * 
	 * @param containerDataNode
	 * @param childNode
	 * @param operationStatus
	 */
	private static void convertConfEnum(final INode containerDataNode, final INode childNode, final OperationStatus operationStatus) {
		try {
			containerDataNode.removeChild(childNode, operationStatus);
			INode stringParamDef = ASDataModelFactory.INSTANCE.createNode(childNode.getName(), VariableDataNode.class,
					IAutosarConstants.TYPE_STRING_PARAM_DEF);
			NodeUtils.mergeNodes(childNode, stringParamDef);
			containerDataNode.addChild(stringParamDef, operationStatus);
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
		}
	}

	/**
	 * Add the desc attribute.
	 * 
	 * @param stringParamDef
	 * @param operationStatus
	 */
	private static void addOrUpdateDescAttributeToNode(final StringSchemaNode stringParamDef, final OperationStatus operationStatus) {
		IAttribute attribute = stringParamDef.getAttribute(IAttributeConstants.ATTR_DESC);
		String[] values = Helper.getValues(attribute, stringParamDef, status);
		// Existing description lines are kept and the conversion note is added as the last entry.
		List<String> descList = values != null ? new ArrayList<String>(Arrays.asList(values)) : new ArrayList<String>();
		descList.add(DESC_ENUM_TO_STRING);
		values = descList.toArray(new String[descList.size()]);
		stringParamDef.setAttribute(IAttributeConstants.ATTR_DESC, values, operationStatus);
	}

	/**
	 * This method is designed to create an ATTR-RANGE based on the given value which is in the EBASRStudio.
	 * 
	 * @param ebAsrStudioNode which contains the XPATH-RANGE SDGs.
	 * @return the wrapped XPath range attributes.
	 */
	public static List<AttributeWrapper> createRangeAttributes(final XMLNode ebAsrStudioNode) throws InvalidOperationException {
		List<AttributeWrapper> attributeWrappers = new ArrayList<AttributeWrapper>();
		if (ebAsrStudioNode != null) {
			AttributeWrapper attributeWrapper = null;
			for (Object sdgForxPathRange : ebAsrStudioNode.getChilds()) {
				String gidXpathRange = ((XMLNode) sdgForxPathRange).getAttribute("GID");
				// The cast to XMLNode happens before the instanceof check, so a non-XMLNode child
				// fails with a ClassCastException.
				if (XPATH_RANGE.equals(gidXpathRange) && sdgForxPathRange instanceof XMLNode) {
					for (Object sdgForExpression : ((XMLNode) sdgForxPathRange).getChilds()) {
						String gidExpression = ((XMLNode) sdgForExpression).getAttribute("GID");
						if ("EXPRESSION".equals(gidExpression)) {
							// One wrapper per EXPRESSION SDG; each SD content becomes one test, in
							// document order.
							attributeWrapper = new AttributeWrapper();
							XPathAttribute xPathAttribute = new XPathAttribute(IAttributeConstants.ATTR_RANGE, "XPath");
							for (Object sdForExpression : ((XMLNode) sdgForExpression).getChilds()) {
								xPathAttribute.addTest(new AbstractTestAttribute.AutomaticAttributeTest(
										((XMLNode) sdForExpression).getContent(), null, null));
							}
							attributeWrapper.setAttribute(xPathAttribute);
							attributeWrappers.add(attributeWrapper);
						}
					}
				}
			}
		}
		return attributeWrappers;
	}

	/**
	 * This method validates the structure of a given sdg(range) in the imported admindata.
	 * 
	 * @param sdgForAttribute the XMLNode to be checked containing the range attribute.
	 * @param nodeName as the name of the node, given for the status message to identify in which attribute the error occurred.
	 * @param status collects the validation result.
	 */
	public static void validateRangeStructure(final XMLNode sdgForAttribute, final String nodeName, final OperationStatus status) {
		if (VALIDATE_ADMIN_DATA.checkOneChild(sdgForAttribute, nodeName, status, false)) {
			// checkOneChild returning true is what makes children[0] safe to read here.
			XMLNode[] children = sdgForAttribute.getChilds().toArray(new XMLNode[0]);
			if (VALIDATE_ADMIN_DATA.isSDGPresent(nodeName, children[0], "EXPRESSION", XPATH_RANGE, status)) {
				validateRangeOptionalElement(children[0], nodeName, status);
			}
		}
	}

	/**
	 * This method validates the range attribute of admin data import.
	 * 
	 * @param xmlNode which is under the the range attribute of admin data.
	 * @param nodeName the name of the node used in status messages.
	 * @param status collects the validation result.
	 */
	private static void validateRangeOptionalElement(final XMLNode xmlNode, final String nodeName, final OperationStatus status) {
		if (!xmlNode.getChilds().isEmpty()) {
			for (XMLNode child : xmlNode.getChilds().toArray(new XMLNode[0])) {
				// the checks report their findings into status
				if ((VALIDATE_ADMIN_DATA.getGidValue(child) != null && !VALIDATE_ADMIN_DATA.throwInvalidError(nodeName, null, XPATH_RANGE, status))
						|| !VALIDATE_ADMIN_DATA.isSDPresent(nodeName, child, XPATH_RANGE, status)) {
				}
			}
		} else {
			// An EXPRESSION SDG without children is reported as missing mandatory elements.
			status.addStatus(ParserOperationStatus.MISSING_MANDATORY_ELEMENTS_IN_ATTRIBUTE(
					nodeName, XPATH_RANGE, VALIDATE_ADMIN_DATA.getGidValue(xmlNode)));
		}
	}
}
