package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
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
import java.util.Set;

/**
 * This is responsible to extract XPath expression for
 * NodeDef->Specification->Min/Max from EB-ASR-STUDIO
 *
 */
public class ADMIN_DATA_MIN_MAX_ATTRIBUTES_XPATH_CONVERTER {
    /**
     * Node
     */
    private static INode node;

    /**
     * Operation status
     */
    private static OperationStatus status;

    /**
     * GID of the SDG holding the XPath multiplicities
     */
    protected static final String MULTIPLICIY_XPATH = "XPATH-MULTIPLICITY";

    /**
     * Returns true if the schema node has either min or max type which has XPath expression.
     *
     * @param schemaNode
     *            The schema node.
     * @param operationStatus
     *            operation status
     * @return true if schemaNode is a node reference in which min/max attribute has XPath
     *         expression otherwise false.
     */
    public static boolean isMinAndMaxTypeWithXPath(INode schemaNode, OperationStatus operationStatus) {

        // The parent of the given node is the one tested and kept in the static field.
        // getMinTypeWithXPath and getMaxTypeWithXPath read that field, so this method must run
        // first for the same node before getContentMinAndMaxTypeXPath is called.
        node = schemaNode.getParent();
        // The status is kept statically so createAttrWrtExpression can report into it later. It
        // stays pointed at whatever was passed on the most recent call.
        status = operationStatus;
        try {
            if (!(node instanceof ListSchemaNode)) {
                return false;
            }
            
            // With preserveDefinition set, every list node qualifies, even one without calculated
            // min or max. The SDG writing is still skipped later, because isXPathAttributeIsValid
            // answers false under the same property.
            if (SystemProperties.getBoolean("preserveDefinition")) {
                return true;
            }
            
            return node.isCalculatedAttribute(IAttributeConstants.ATTR_MIN)
                    || node.isCalculatedAttribute(IAttributeConstants.ATTR_MAX);
        } catch (InvalidOperationException ex) {
            // A failing lookup is recorded in the caller's status and treated as "no XPath", so
            // parsing continues.
            status.addStatus(ex.getStatus());
        }
        return false;
    }

    /**
     *
     * @param sdgXmlContent
     *            SDG Tag content
     * @return returns SDG content wrt UpperMulti/LowerMulti/
     */
    public static Content getContentMinAndMaxTypeXPath(Content sdgXmlContent) {
        // The given content may be null. A new EB-ASR-STUDIO SDG is then created only if there is
        // something to write; otherwise null comes back unchanged.
        Content ebAsrStudio = sdgXmlContent;
        XPathAttribute minXPathAttribute = getMinTypeWithXPath();
        XPathAttribute maxXPathAttribute = getMaxTypeWithXPath();
        ebAsrStudio = getSDGXmlContent(ebAsrStudio, minXPathAttribute, maxXPathAttribute);
        return ebAsrStudio;
    }

    /**
     * Returns min xpath attribute which has value
     *
     * @return min xpath attribute if set otherwise null
     */
    private static XPathAttribute getMinTypeWithXPath() {
        // This reads the node stored by isMinAndMaxTypeWithXPath, not a parameter. Anything other
        // than an XPathAttribute, such as a plain numeric min, yields null.
        IAttribute minXPath = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_MIN);
        if (minXPath instanceof XPathAttribute) {
            return (XPathAttribute) minXPath;
        }

        return null;
    }

    /**
     * @return the maxTypeWithXPath
     */
    private static XPathAttribute getMaxTypeWithXPath() {
        IAttribute maxXPath = ((ISchemaNode) node).getDataAttribute(IAttributeConstants.ATTR_MAX);
        if (maxXPath instanceof XPathAttribute) {
            return (XPathAttribute) maxXPath;
        }

        return null;
    }

    /**
     * Return true if the given attribute is valid i.e. it's not null and the value is not empty.
     * Always false when the definition is preserved.
     *
     * @param xpathAttribute
     *            xpathAttribute
     * @return true if set otherwise false.
     */
    private static boolean isXPathAttributeIsValid(IAttribute xpathAttribute) {
        
        // Under preserveDefinition an attribute is always reported as not set, whatever values it
        // holds.
        if (SystemProperties.getBoolean("preserveDefinition")) {
            return false;
        }
        
        boolean isMinMaxXPathAttr = false;
        if (xpathAttribute != null) {
            try {
                // Only the count of values matters here; an empty array counts as not set.
                String[] values = xpathAttribute.getValues(InvalidNode.get());
                if (values.length > 0) {
                    isMinMaxXPathAttr = true;
                }
            } catch (InvalidOperationException ex) {
                // values not available, treated as not set
            }
        }
        return isMinMaxXPathAttr;
    }

    /**
     * add SDG tag for EBASRSTUDIO
     *
     * @return SDG XML content with GID EBASRSTUDIO
     */
    protected static Content addSDGTagForEBASRSTUDIO() {
        Map<String, String> ebAsrStudioAttr = new HashMap<>();
        ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");
        return new Content("SDG", null, ebAsrStudioAttr);
    }

    /**
     * add SDG tag for UpperMultiplicity/LowerMultiplicity XPath attribute
     *
     * @param ebAsrStudio
     *            EB-ASR-STUDIO attr for SDG tag
     * @param minXPathAttribute
     *            Min XP ath attribute
     * @param maxXPathAttribute
     *            Max XP ath attribute
     * @return Return XMl content with sdg tag with UpperMulti and LowerMulti SDGs
     */
    protected static Content getSDGXmlContent(Content ebAsrStudio, XPathAttribute minXPathAttribute,
            XPathAttribute maxXPathAttribute) {

        boolean isMinXPathAttributeIsValid = isMinValid(minXPathAttribute);
        boolean isMaxXPathAttributeIsValid = isMaxValid(maxXPathAttribute);

        if (isMinXPathAttributeIsValid || isMaxXPathAttributeIsValid) {
            // The outer SDG is created lazily, so an existing EB-ASR-STUDIO SDG from the caller is
            // reused and extended.
            if (ebAsrStudio == null) {
                ebAsrStudio = addSDGTagForEBASRSTUDIO();
            }
            Map<String, String> minMaxXPathAttr = new HashMap<>();
            minMaxXPathAttr.put("GID", MULTIPLICIY_XPATH);
            Content xpathTypeMinMax = new Content("SDG", null, minMaxXPathAttr);
            // The multiplicity SDG is attached before its children are added. Content is built in
            // place, so the later additions still end up in the output.
            ebAsrStudio.add(xpathTypeMinMax);
            // Lower is written before upper, so LowerMultiplicity always precedes
            // UpperMultiplicity inside XPATH-MULTIPLICITY.
            if (isMinXPathAttributeIsValid) {
                // Writing lowerMulti
                addSDGTagForLowerMultiplicityXPath(xpathTypeMinMax, minXPathAttribute);
            }
            if (isMaxXPathAttributeIsValid) {
                // Writing upperMulti
                addSDGTagForUpperMultiplicityXPath(xpathTypeMinMax, maxXPathAttribute);
            }
        }
        return ebAsrStudio;

    }

    /**
     * check min xpath is valid
     *
     * @param minXPathAttribute
     *            minXPathAttribute
     * @return true if the xpath valid otherwise false
     */
    private static boolean isMinValid(XPathAttribute minXPathAttribute) {
        boolean isMinXPathAttributeIsValid = isXPathAttributeIsValid(minXPathAttribute);
        return minXPathAttribute != null && !isMinXPathAttributeIsValid;
    }

    /**
     * check max xpath is valid
     *
     * @param maxXPathAttribute
     *            maxXPathAttribute
     * @return true if the xpath valid otherwise false
     */
    private static boolean isMaxValid(XPathAttribute maxXPathAttribute) {
        boolean isMaxXPathAttributeIsValid = isXPathAttributeIsValid(maxXPathAttribute);
        return maxXPathAttribute != null && !isMaxXPathAttributeIsValid;
    }

    /**
     * adds sdg tag for LowerMultiplicity XPath
     *
     * @param parentTag
     *            parent Tag content
     * @param xPathAttributes
     *            XPath attribute
     */
    protected static void addSDGTagForLowerMultiplicityXPath(Content parentTag, XPathAttribute xPathAttributes) {

        Map<String, String> minMaxXPathAttr = new HashMap<>();
        minMaxXPathAttr.put("GID", IAutosarConstants.ATTR_LOWER_MULTI);
        Content xpathTypeMinMax = new Content("SDG", null, minMaxXPathAttr);

        parentTag.add(xpathTypeMinMax);
        addSDTagForXPathExpr(xpathTypeMinMax, xPathAttributes);
    }

    /**
     * adds sdg tag for UpperMultiplicity XPath
     *
     * @param parentTag
     *            Tag content
     * @param xPathAttributes
     *            XPath Attributes
     */
    protected static void addSDGTagForUpperMultiplicityXPath(Content parentTag, XPathAttribute xPathAttributes) {
        Map<String, String> minMaxXPathAttr = new HashMap<>();
        minMaxXPathAttr.put("GID", IAutosarConstants.ATTR_UPPER_MULTI);
        Content xpathTypeMinMax = new Content("SDG", null, minMaxXPathAttr);

        parentTag.add(xpathTypeMinMax);
        addSDTagForXPathExpr(xpathTypeMinMax, xPathAttributes);

    }

    /**
     * adds an SDG tag with the XPath expressions as SD tags
     *
     * @param parentTag
     *            parent tag
     * @param xPathAttributes
     *            SDGXpath attribute
     */
    protected static void addSDTagForXPathExpr(Content parentTag, XPathAttribute xPathAttributes) {

        Map<String, String> attrs = new HashMap<>();
        attrs.put("GID", "EXPRESSION");
        Content sdg = new Content("SDG", null, attrs);

        // Each test of the attribute becomes one SD, in the order returned by getTests. If there
        // are no tests, an empty EXPRESSION SDG is still added.
        List<AbstractTestAttribute.AutomaticAttributeTest> asList = Arrays.asList(xPathAttributes.getTests());
        for (int i = 0; i < asList.size(); i++) {
            Content sd = new Content("SD", asList.get(i).getTest(), null);
            // The start marker goes before the first SD and the end marker after the last. With a
            // single test, both land on the same SD, so the pair still encloses the whole block.
            if (i == 0) {
                sd.addPreComment("@Manual-Migration-Required This XPath expression may need to be manually migrated.");
            }
            if (i == asList.size() - 1) {
                sd.addPostComment("@Manual-Migration-Required-End");
            }
            sdg.add(sd);
        }

        parentTag.add(sdg);
    }

    /**
     * Creates wrapper instances.
     *
     * @param ebAsrStudioNode
     *            {@link XMLNode}: An instance of xml node which further contains information of
     *            child nodes.
     * @return Returns list of {@link AttributeWrapper} instances.
     *
     */
    public static List<AttributeWrapper> createMinMaxAttributes(XMLNode ebAsrStudioNode) {
        List<AttributeWrapper> attributeWrappers = new ArrayList<>();

        // A null node gives an empty list rather than null.
        if (ebAsrStudioNode != null) {
            createMinMaxAttrWrappers(attributeWrappers, ebAsrStudioNode);
        }
        return attributeWrappers;
    }

    /**
     *
     * @param attributeWrappers
     *            attribute wrapper list
     * @param ebAsrStudioNode
     *            EB-ASR-STUDIO attribute node
     */
    private static void createMinMaxAttrWrappers(List<AttributeWrapper> attributeWrappers, Object ebAsrStudioNode) {
        for (Object sdgForAttribute : ((XMLNode) ebAsrStudioNode).getChilds()) {
            if (sdgForAttribute instanceof XMLNode) {
                String attributeType = ((XMLNode) sdgForAttribute).getAttribute("GID");
                // The GID match is case-insensitive here, while the LowerMultiplicity and
                // UpperMultiplicity GIDs below are compared exactly.
                if (attributeType.equalsIgnoreCase(MULTIPLICIY_XPATH)) {
                    createAbstractTestAttribute(sdgForAttribute, attributeWrappers);
                }
            }
        }

    }

    /**
     * Creates the abstract attribute and adds it as an attribute to the attribute wrapper.
     *
     * @param sdgForAttribute
     *            SDG start tag
     * @param attributeWrappers
     *            List which will hold instances of different attributes
     */
    private static void createAbstractTestAttribute(Object sdgForAttribute,
            List<AttributeWrapper> attributeWrappers) {
        AbstractTestAttribute abstractTestAttr = null;

        if (sdgForAttribute instanceof XMLNode) {
            XMLNode childXmlNode = (XMLNode) sdgForAttribute;
            Set<Object> expressions = childXmlNode.getChilds();
            for (Object expression : expressions) {
                boolean isLowerMulti = IAutosarConstants.ATTR_LOWER_MULTI
                        .equals(((XMLNode) expression).getAttribute("GID"));
                boolean isUpperMulti = IAutosarConstants.ATTR_UPPER_MULTI
                        .equals(((XMLNode) expression).getAttribute("GID"));
                // Only children whose GID is LowerMultiplicity or UpperMultiplicity produce a
                // wrapper; one wrapper is made per such child. The XPathAttribute is named after
                // that GID.
                if ((expression instanceof XMLNode) && (isLowerMulti || isUpperMulti)) {
                    AttributeWrapper attributeWrapper = new AttributeWrapper();
                    abstractTestAttr = new XPathAttribute(((XMLNode) expression).getAttribute("GID"),
                            "XPath");
                    createAttrWrtExpression(abstractTestAttr, expression);
                    attributeWrapper.setAttribute(abstractTestAttr);
                    attributeWrappers.add(attributeWrapper);
                }
            }
        }
    }

    /**
     * Adds a test built from the EXPRESSION SDG; the content of its last SD is used.
     *
     * @param abstractTestAttr
     *            abstractTestAttr
     * @param expression
     *            XPath expression
     */
    private static void createAttrWrtExpression(AbstractTestAttribute abstractTestAttr, Object expression) {
        XMLNode childXml = (XMLNode) expression;
        String tst = null;
        String trueValue = null;
        String falseValue = null;
        try {

            Set<Object> childs = childXml.getChilds();

            // Every child with GID EXPRESSION is scanned. If several exist, the last one visited
            // supplies the test.
            for (Object object : childs) {
                XMLNode child = (XMLNode) object;
                if ("EXPRESSION".equals(child.getAttribute("GID"))) {
                    Set<Object> childsSDs = ((XMLNode) object).getChilds();
                    for (Object childsSD : childsSDs) {
                        // Each SD overwrites the previous value, so only the last SD's content
                        // survives. For example, SDs "a" then "b" yield the test "b". With no SD,
                        // the test text stays null.
                        tst = ((XMLNode) childsSD).getContent();
                    }
                }
            }

            // Exactly one test is added per attribute, with null true and false values.
            abstractTestAttr.addTest(new AbstractTestAttribute.AutomaticAttributeTest(tst, trueValue, falseValue));
        } catch (InvalidOperationException ex) {
            // Failures go to the status saved by the last isMinAndMaxTypeWithXPath call, not to a
            // parameter.
            status.addStatus(ex.getStatus());
        }

    }

    /**
     * validate MIN MAX structure
     *
     * @param sdgForAttribute
     *            EB-ASR STUDIO sdg tag
     * @param nodeName
     *            node name
     * @param status
     *            operation status
     */
    public static void validateMinMaxStructure(XMLNode sdgForAttribute, String nodeName, OperationStatus status) {

        // Per-child checks run only when no duplicate GIDs were found. Otherwise, only the
        // duplicate report from that check reaches status.
        if (VALIDATE_ADMIN_DATA.checkDuplicateGIDElements(sdgForAttribute, nodeName, status)) {

            // Converting to XMLNode[] relies on every child being an XMLNode; any other child type
            // would raise ArrayStoreException.
            for (XMLNode child : sdgForAttribute.getChilds().toArray(new XMLNode[0])) {
                if (!VALIDATE_ADMIN_DATA.checkSDGElement(child, IAutosarConstants.ATTR_LOWER_MULTI)
                        && !VALIDATE_ADMIN_DATA.checkSDGElement(child, IAutosarConstants.ATTR_UPPER_MULTI)) {
                    // Any child that is neither a LowerMultiplicity nor an UpperMultiplicity SDG
                    // is reported with its GID, and its contents are not examined.
                    status.addStatus(ParserOperationStatus.INVALID_STRUCTURE_IN_ARXML_BASED_SCHEMA(nodeName,
                            VALIDATE_ADMIN_DATA.getGidValue(child), MULTIPLICIY_XPATH));

                } else {
                    checkMultiplicityStructure(child, nodeName, status);
                }
            }
        }
    }

    /**
     * check the multiplicity structure
     *
     * @param child
     *            SDG Multiplicity child
     * @param nodeName
     *            node name
     * @param status
     *            operation status
     */
    private static void checkMultiplicityStructure(XMLNode child, String nodeName, OperationStatus status) {

        // The index 0 access below relies on checkOneChild confirming exactly one child before
        // answering true.
        if (VALIDATE_ADMIN_DATA.checkOneChild(child, nodeName, status, false)) {
            XMLNode[] sdgChildren = child.getChilds().toArray(new XMLNode[0]);
            if (VALIDATE_ADMIN_DATA.isSDGPresent(nodeName, sdgChildren[0], "EXPRESSION", MULTIPLICIY_XPATH,
                    status)) {
                XMLNode[] sdChildren = sdgChildren[0].getChilds().toArray(new XMLNode[0]);

                // Short-circuit keeps the order: the no-child error is reported only when
                // EXPRESSION is empty, and the SD loop then runs only if throwNoChildError returns
                // true.
                if (!sdgChildren[0].getChilds().isEmpty() || (VALIDATE_ADMIN_DATA.throwNoChildError(nodeName,
                        "EXPRESSION", MULTIPLICIY_XPATH, status))) {

                    // Each SD under EXPRESSION is checked in turn; problems are reported to
                    // status rather than thrown.
                    for (XMLNode sdChild : sdChildren) {
                        if (VALIDATE_ADMIN_DATA.getGidValue(sdChild) == null
                                || VALIDATE_ADMIN_DATA.throwInvalidError(nodeName, null, MULTIPLICIY_XPATH, status)) {
                            if (!VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdChild, MULTIPLICIY_XPATH, status)) {
                                // the check itself reports to status
                            }
                        }
                    }
                }
            }
        }

    }
}
