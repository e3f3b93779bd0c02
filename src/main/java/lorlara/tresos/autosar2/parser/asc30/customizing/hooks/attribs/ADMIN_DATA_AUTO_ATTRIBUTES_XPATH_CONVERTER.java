package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import com.google.common.base.Strings;

import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.RegexCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.resource.FileResource;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 *         Provides functionality related to convert the INVALID or WARNING
 *         Auto attribute to XPath validation rules in SD GID Tag of
 *         ADMIN-DATA.
 */
class ADMIN_DATA_AUTO_ATTRIBUTES_XPATH_CONVERTER {
    /** Separator */
    private static final String SEPARATOR = "-";
    
    /** Schema Node instance */
    private static ISchemaNode node = null;
    
    /** Range */
    private static final String RANGE = IAttributeConstants.TYPE_RANGE.toUpperCase();
    
    /** Multi */
    private static final String MULTI = IAttributeConstants.TYPE_MULTI.toUpperCase();
    
    /** Validations */
    protected static final String VALIDATIONS = "VALIDATIONS";
    
    /** XPath Validation */
    private static final String XPATH_VALIDATION = "XPATH-VALIDATION";
    
    /** Regex Validation */
    private static final String REGEX_VALIDATION = "REGEX-VALIDATION";
    
    /** Default Name */
    private static final String DEFAULT_NAME = "XPathValidation";
    
    /** List node Attribute */
    private static final String LISTATTRIBUTE = "LIST-NODE";
    
    /** Severity */
    private static final String SEVERITY = "SEVERITY";
    
    /** False */
    private static final String FALSE_VALUE = "false";
    
    /** True */
    private static final String TRUE_VALUE = "true";
    
    /** Invalid Result */
    private static final String INVALID_RESULT = "INVALID-RESULT";
    
    /** Type */
    private static final String TYPE = "TYPE";
    
    /** Invalid Type */
    private static final String INVALID_TYPE = "INVALID-TYPE";
    
    /** Warning Type */
    private static final String WARNING_TYPE = "WARNING-TYPE";
    
    /** Fail Message */
    private static final String FAIL_MESSAGE = "FAIL-MESSAGE";
    
    /** Severity Warning */
    private static final String SEVERITY_WARNING = "WARNING";
    
    /** Severity Error */
    private static final String SEVERITY_ERROR = "ERROR";
    
    /** Invalid attribute is Multi or not */
    private static boolean isInvalidAttributeMulti = false;
    
    /** Warning attribute Multi or not */
    private static boolean isWarningAttributeMulti = false;
    
    /** Manual Migration start*/
    public static final String MANUAL_MIGRATION_START = "@Manual-Migration-Required This XPath expression may need to be manually migrated.";
    
    /** Manual Migration end*/
    public static final String MANUAL_MIGRATION_END = "@Manual-Migration-Required-End";
    
    /** Mandatory Elements */
    private static List<String> mandatoryElements = Arrays.asList("NAME", "EXPRESSION", SEVERITY);
    
    /** Allowed Elements */
    private static List<String> allowedElements = Arrays.asList(INVALID_RESULT, LISTATTRIBUTE, "LIST-NODE-MAP", FAIL_MESSAGE);

    /** Operation Status */
    private static OperationStatus m_status = OperationStatus.getOkStatus();
    
    /**
     * This method collects INVALID and WARNING attribute and passes to convert
     * them into Content of XPath validation rules.
     * 
     * @param schemaNode
     *            Schema node
     * @return Content XPath Validation rules .
     */
    protected static Content getContentForXPathInvalidAndWarningAttr(ISchemaNode schemaNode, OperationStatus status) {
 
        // Static state (node, m_status and the Multi flags) is shared across calls, so this class
        // is not safe for concurrent use, and the fields must be set before any helper is called.
        node = schemaNode;

        m_status = status;

        List<AbstractTestAttribute> abstractTestAttributes = new ArrayList<AbstractTestAttribute>();

        Map<String, List<AbstractTestAttribute>> abstractTestListAttributes = new HashMap<String, List<AbstractTestAttribute>>();

        // For container nodes the attributes of the list children are collected per list node
        
        List<String> invalWarningList = new ArrayList<String>();

        if (schemaNode instanceof ContainerSchemaNode) {

            abstractTestListAttributes = getAllInvalidAndWarningAttrOfTypeListNode(schemaNode, invalWarningList);

            // abstractTestAttributes is always empty on this branch. Because the list-node
            // collector always stores an entry under the null key, listAttrs is never empty here,
            // so this return never fires.
            if (abstractTestListAttributes.isEmpty() && abstractTestAttributes.isEmpty()) {
                return null;
            }
        }
        else {
            abstractTestAttributes = getInvalidAndWarningAttr(schemaNode);

            // A Multi attribute with a single sub-attribute must still produce its TYPE marker,
            // even when none of its tests were collected.
            boolean isMulti = isInvalidAttributeMulti || isWarningAttributeMulti;

            if (abstractTestAttributes.isEmpty() && !isMulti) {
                return null;
            }
        }

        // For container nodes, abstractTestAttributes starts empty and is filled from listAttrs
        // inside getSDGXmlContent.
        return getSDGXmlContent(abstractTestAttributes, abstractTestListAttributes, invalWarningList);
    }

    /**
     * Get all Invalid and Warning of type List Node
     * 
     * @param schemaNode
     *            Container schema node
     * @param invalWarningList 
     *            List to differentiate Invalid/Warning with Attribute
     */
    protected static Map<String, List<AbstractTestAttribute>> getAllInvalidAndWarningAttrOfTypeListNode(ISchemaNode schemaNode,  List<String> invalWarningList) {

        Map<String, List<AbstractTestAttribute>> listAttrs = new HashMap<>();

        StringBuilder invalid = new StringBuilder(INVALID_TYPE + SEPARATOR);
        
        StringBuilder warning = new StringBuilder(WARNING_TYPE + SEPARATOR);
        
        boolean isInvalid = false;
        
        boolean isWarning = false;
        
        for (INode iNode : schemaNode.getChilds()) {

            if (iNode instanceof ListSchemaNode) {

                ISchemaNode listNode = (ISchemaNode) iNode;

                IAttribute invalidAttribute = listNode.getDataAttribute(IAutosarConstants.ATTR_INVALID);
                
                IAttribute warningAttribute = listNode.getDataAttribute(IAttributeConstants.ATTR_WARNING);

                List<AbstractTestAttribute> invalidXPath = getInvalidAndWarningAttr(listNode);

                if (!invalidXPath.isEmpty()) {
                    String name = listNode.getName();
                    
                    if (invalidAttribute instanceof MultiTestAttribute) {
                        // The marker is built as "INVALID-TYPE-" followed by each list name and a
                        // separator. Example: lists A and B give "INVALID-TYPE-A-B-". The trailing
                        // separator is removed when the marker is written.
                        invalid.append(name + SEPARATOR);
                        isInvalid = true;
                    }
                    
                    if (warningAttribute instanceof MultiTestAttribute) {
                        warning.append(name + SEPARATOR);
                        isWarning = true;
                    }
                    
                    listAttrs.put(name, invalidXPath);
                }
           }
        }
        
        // The flags set while scanning the list children are cleared here, so that only the
        // container's own attributes, scanned next, can set them.
        isInvalidAttributeMulti = false;
        
        isWarningAttributeMulti = false;
        
        if(isInvalid) {
            invalWarningList.add(invalid.toString());
        }
       
        if(isWarning) {
            invalWarningList.add(warning.toString());
        }
        
        List<AbstractTestAttribute> invalidXPathParent = getInvalidAndWarningAttr(schemaNode);

        // The container's own rules are stored under the null key. createSDGXmlContent treats a
        // null list name as the parent node and writes the Multi markers only for that entry.
        listAttrs.put(null, invalidXPathParent);
        
        return listAttrs;
    }

    /**
     * This method collects INVALID and WARNING attribute
     * 
     * @param schemaNode
     *            Schema node
     * @return AbstractTestAttribute Invalid and Warning attributes list.
     */
    protected static List<AbstractTestAttribute> getInvalidAndWarningAttr(ISchemaNode schemaNode) {

        List<AbstractTestAttribute> abstractTestAttributes = new ArrayList<AbstractTestAttribute>();

        IAttribute invalidAttribute = schemaNode.getDataAttribute(IAutosarConstants.ATTR_INVALID);

        if (invalidAttribute instanceof AbstractTestAttribute) {
            excludeInvalidRangeAttsIfEvaluatesToTrue(abstractTestAttributes, invalidAttribute);
        }
        else if (invalidAttribute instanceof MultiTestAttribute) {
            addMultiTestAttribute(abstractTestAttributes, invalidAttribute, true);
        }

        IAttribute warningAttribute = schemaNode.getDataAttribute(IAttributeConstants.ATTR_WARNING);

        if (warningAttribute instanceof AbstractTestAttribute) {
            addAbstractTestAttribute(abstractTestAttributes, warningAttribute);
        }
        else if (warningAttribute instanceof MultiTestAttribute) {
            addMultiTestAttribute(abstractTestAttributes, warningAttribute, false);
        }

        return abstractTestAttributes;
    }

    /**
     * This method exclude INVALID attributes of Range check type which evaluates
     * to true.
     * 
     * @param abstractTestAttributes
     *            List of INVALID and WARNING attributes
     * @param invalidOrWarningAttribute
     *            INVALID or WARNING attribute
     */
    private static void excludeInvalidRangeAttsIfEvaluatesToTrue(List<AbstractTestAttribute> abstractTestAttributes,
        IAttribute invalidOrWarningAttribute) {

        if (invalidOrWarningAttribute instanceof RangeCheckAttribute) {
            // Range INVALID attributes that are exact integer ranges are left out. Any other
            // range, including one that throws InvalidOperationException, is kept.
            if (!isRangeInvalidAttribute((IRangeCheckAttribute) invalidOrWarningAttribute)) {
                addAbstractTestAttribute(abstractTestAttributes, invalidOrWarningAttribute);
            }
        }
        else {
            addAbstractTestAttribute(abstractTestAttributes, invalidOrWarningAttribute);
        }
    }

    /**
     * This method collects Multi attributes and its sub attributes.
     * 
     * @param abstractTestAttributes
     *            List of INVALID and WARNING attributes
     * @param invalidOrWarningAttribute
     *            INVALID or WARNING attribute
     * @param isInvalidAttribute
     *            Flag to differentiate INVALID and WARING attributes
     */
    protected static void addMultiTestAttribute(List<AbstractTestAttribute> abstractTestAttributes,
        IAttribute invalidOrWarningAttribute, boolean isInvalidAttribute) {

        MultiTestAttribute multiTestAttribute = (MultiTestAttribute) invalidOrWarningAttribute;

        Map<String, AbstractTestAttribute> subAttributes = multiTestAttribute.getSubAttributes();

        for (Map.Entry<String, AbstractTestAttribute> entry : subAttributes.entrySet()) {

            AbstractTestAttribute abstractTestAttribute = entry.getValue();

            if (isInvalidAttribute) {
                // The Multi flag is raised only when there is exactly one sub-attribute. With
                // several sub-attributes, the TYPE tags that are written already show the kind of
                // each rule.
                if (subAttributes.size() == 1) {
                    isInvalidAttributeMulti = true;
                }
                
                excludeInvalidRangeAttsIfEvaluatesToTrue(abstractTestAttributes, abstractTestAttribute);
            }
            else {
                if (subAttributes.size() == 1) {
                    isWarningAttributeMulti = true;
                }
                addAbstractTestAttribute(abstractTestAttributes, abstractTestAttribute);
            }
        }

    }

    /**
     * This method collects Abstract attributes INVALID and WARNING
     * 
     * @param abstractTestAttributes
     *            List of INVALID and WARNING attributes
     * @param invalidOrWarningAttribute
     *            INVALID or WARNING attribute
     */
    protected static void addAbstractTestAttribute(List<AbstractTestAttribute> abstractTestAttributes, IAttribute invalidOrWarningAttribute) {

        AbstractTestAttribute abstractTestAttribute = (AbstractTestAttribute) invalidOrWarningAttribute;

        // Only range, XPath and regex attributes that have at least one test are collected. Other
        // attribute kinds are ignored.
        if ((abstractTestAttribute instanceof RangeCheckAttribute || abstractTestAttribute instanceof XPathAttribute || abstractTestAttribute instanceof RegexCheckAttribute)
            && abstractTestAttribute.getTests().length > 0) {
            abstractTestAttributes.add(abstractTestAttribute);
        }
    }

    /**
     * This method constructs the XPath Validation rule for INVALID or WARNING
     * attributes
     * 
     * @param abstractTestAttributes
     *            List of INVALID and WARNING auto attributes
     * @param listAttrs
     *            Map of List Attribute and its INVALID and WARNING attributes
     * @return Content XPath Validation rule .
     */
    protected static Content getSDGXmlContent(List<AbstractTestAttribute> abstractTestAttributes, Map<String, List<AbstractTestAttribute>> listAttrs, List<String> invalWarningList) {

        Content ebAsrStudio = addSDGTagForEBASRSTUDIO();

        Map<String, String> validationsAttr = new HashMap<String, String>();

        validationsAttr.put("GID", VALIDATIONS);

        Content validations = new Content("SDG", null, validationsAttr);

        // Tests are merged from every list entry, so name suffixes are numbered across the whole
        // node rather than per list.
        for (Map.Entry<String, List<AbstractTestAttribute>> entry : listAttrs.entrySet()) {
            abstractTestAttributes.addAll(entry.getValue());
        }

        List<AbstractTestAttribute.AutomaticAttributeTest> allAttributeTests = new ArrayList<AbstractTestAttribute.AutomaticAttributeTest>();

        abstractTestAttributes.forEach(attribute -> {
            AbstractTestAttribute.AutomaticAttributeTest[] tests = attribute.getTests();
            for(AbstractTestAttribute.AutomaticAttributeTest test : tests) {
                Collections.addAll(allAttributeTests, new AbstractTestAttribute.AutomaticAttributeTest[] { test });
            }
        });
        
        if (!listAttrs.isEmpty()) {
            
            for (String inWar : invalWarningList) {
                if (inWar.contains(IAttributeConstants.ATTR_WARNING) || inWar.contains(IAutosarConstants.ATTR_INVALID)) {
                    // This drops the trailing separator from the marker. Example:
                    // "WARNING-TYPE-A-" becomes "WARNING-TYPE-A".
                    addSDTagForMultiType(validations, inWar.substring(0, inWar.length() - 1), MULTI);
                }
            }
            
            for (Map.Entry<String, List<AbstractTestAttribute>> entry : listAttrs.entrySet()) {
                createSDGXmlContent(allAttributeTests, validations, entry.getKey(), entry.getValue());
            }
        }
        else {
            createSDGXmlContent(allAttributeTests, validations, null, abstractTestAttributes);
        }

        // Nothing is returned when no SD tag was produced, so callers never get an empty
        // VALIDATIONS group.
        if (validations.getContent() == null || validations.getContent().isEmpty()) {
            return null;
        }

        ebAsrStudio.add(validations);

        // The Multi flags are cleared only after a non-empty result. The early return above leaves
        // them set for the next call.
        isInvalidAttributeMulti = false;
        
        isWarningAttributeMulti = false;
        
        return ebAsrStudio;
    }

    /**
     * This method create XML Content for SD Tags
     * 
     * @param allXPathAttributeTests
     *            List of AutomaticAttributeTest
     * @param validations
     *            Content of Validations SD GID Tag
     * @param listAttr
     *            List Attribute name
     * @param abstractTestAttributes
     *            Abstract Test Attributes
     */
    protected static void createSDGXmlContent(List<AbstractTestAttribute.AutomaticAttributeTest> allXPathAttributeTests, Content validations, String listAttr,
        List<AbstractTestAttribute> abstractTestAttributes) {

        if(listAttr == null) {
            if (isInvalidAttributeMulti) {
                addSDTagForMultiType(validations, INVALID_TYPE, MULTI);
            }

            if (isWarningAttributeMulti) {
                addSDTagForMultiType(validations, WARNING_TYPE, MULTI);
            }
        }

        for (AbstractTestAttribute abstractTestAttribute : abstractTestAttributes) {

            for (AbstractTestAttribute.AutomaticAttributeTest test : abstractTestAttribute.getTests()) {

                Map<String, String> validationAttr = new HashMap<String, String>();

                if (abstractTestAttribute instanceof RegexCheckAttribute) {

                    validationAttr.put("GID", REGEX_VALIDATION);

                    Content validation = new Content("SDG", null, validationAttr);

                    addSDTagForXPathExprWithoutComment(validation, test.getTest());

                    addSDTagForSeverity(validation, abstractTestAttribute);

                    validations.add(validation);
                    
                    // A non-empty true message takes precedence. Otherwise the false message is
                    // used, even when it is null or empty.
                    if (!Strings.isNullOrEmpty(test.getTrueValue())) {
                        addSDTagForInvalidResult(validation, TRUE_VALUE);
                        addSDTagForFailMessage(validation, test.getTrueValue());
                    }
                    else {
                        addSDTagForInvalidResult(validation, FALSE_VALUE);
                        addSDTagForFailMessage(validation, test.getFalseValue());
                    }

                    if (!Strings.isNullOrEmpty(listAttr)) {
                        addSDTagListNode(validation, listAttr);
                    }

                }
                else {

                    validationAttr.put("GID", XPATH_VALIDATION);

                    Content validation = new Content("SDG", null, validationAttr);

                    addSDTagForNameWithSuffix(allXPathAttributeTests, test, validation);

                    OperationStatus status = addSDTagForXPathExprFromAbstractTestAttributeType(abstractTestAttribute, test, validation);

                    // A RANGE rule is dropped only when its expression could not be converted. All
                    // other rules, and range rules that converted, are written out.
                    if (!(abstractTestAttribute instanceof RangeCheckAttribute) || !(status.getCode().equals(ParserOperationStatus.CODE_UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION))) {

                        if (abstractTestAttribute instanceof RangeCheckAttribute) {

                            addSDTagForType(validation, RANGE);
                        }

                        addSDTagForSeverity(validation, abstractTestAttribute);

                        validations.add(validation);

                        boolean isTrue = !Strings.isNullOrEmpty(test.getTrueValue());

                        boolean isFalse = !Strings.isNullOrEmpty(test.getFalseValue());
                        
                        // INVALID-RESULT and FAIL-MESSAGE are written only when exactly one of the
                        // true or false messages is set. When both or neither are set, these tags
                        // are omitted.
                        if((isTrue || isFalse) && !(isTrue && isFalse)) {
                            if (!Strings.isNullOrEmpty(test.getTrueValue())) {
                                addSDTagForInvalidResult(validation, TRUE_VALUE);
                                addSDTagForFailMessage(validation, test.getTrueValue());
                            }
                            else {
                                addSDTagForInvalidResult(validation, FALSE_VALUE);
                                addSDTagForFailMessage(validation, test.getFalseValue());
                            }

                            if (!Strings.isNullOrEmpty(listAttr)) {
                                addSDTagListNode(validation, listAttr);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds list node SD Tag
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param listAttrName
     *            List attribute name.
     */
    protected static void addSDTagListNode(Content parentTag, String listAttrName) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", LISTATTRIBUTE);

        Content sd = new Content("SD", listAttrName, attrs);

        parentTag.add(sd);
    }

    /**
     * Adds EB-ASR-STUDIO SDG Tag
     * 
     * @return EB-ASR-STUDIO SDG Tag Content
     */
    protected static Content addSDGTagForEBASRSTUDIO() {

        Map<String, String> ebAsrStudioAttr = new HashMap<String, String>();

        ebAsrStudioAttr.put("GID", "EB-ASR-STUDIO");

        return new Content("SDG", null, ebAsrStudioAttr);
    }

    /**
     * Adds Name SD Tag and assigns default value 'XPathValidation' or suffix by its order
     * 
     * @param allXPathAttributeTests
     *            List of AutomaticAttributeTest
     * @param test
     *            Automatic Attribute test
     * @param parentTag
     *            Validation SD GID tag
     */
    private static void addSDTagForNameWithSuffix(List<AbstractTestAttribute.AutomaticAttributeTest> allXPathAttributeTests, AbstractTestAttribute.AutomaticAttributeTest test, Content parentTag) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", "NAME");

        String nameWithSuffix = DEFAULT_NAME;
        
        // indexOf returns -1 when the test is absent, which gives a suffix of 0 and leaves the
        // default name. The suffix is also skipped when only one test exists. Example: with 3
        // tests, the second test is named XPathValidation_2.
        int suffix = allXPathAttributeTests.indexOf(test) + 1;
        
        if (suffix > 0) {
            // Because the index counts tests across all attributes, including regex ones, XPath
            // names can have gaps in their numbering.
            if (allXPathAttributeTests.size() > 1) {
                nameWithSuffix = nameWithSuffix + '_' + suffix;
            }
        }

        Content sd = new Content("SD", nameWithSuffix, attrs);

        parentTag.add(sd);     
    }

    /**
     * Adds XPath expression to existing SD element. The added XPath Expression
     * value tag will be added with comments to identify manual migration.
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param expr
     *            XPath Expression value to be added
     */
    protected static void addSDTagForXPathExpr(Content parentTag, String expr) {

        Content sd = addSDTagForXPathExprWithoutComment(parentTag, expr);

        sd.addPreComment(MANUAL_MIGRATION_START);
        sd.addPostComment(MANUAL_MIGRATION_END);
    }

    /**
     * Adds XPath expression to existing SD element
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param expr
     *            XPath Expression value to be added
     */
    private static Content addSDTagForXPathExprWithoutComment(Content parentTag, String expr) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", "EXPRESSION");

        Content sd = new Content("SD", expr, attrs);

        parentTag.add(sd);
        
        return sd;
    }

    /**
     * Adds Severity SD Tag and assigns value according to its type.
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param abstractTestAttribute
     *            Auto Attribute
     */
    protected static void addSDTagForSeverity(Content parentTag, AbstractTestAttribute abstractTestAttribute) {

        String severity = SEVERITY_ERROR;

        // Severity depends only on the attribute's name: WARNING maps to warning, and every other
        // name maps to ERROR.
        if (IAttributeConstants.ATTR_WARNING.equals(abstractTestAttribute.getName())) {
            severity = SEVERITY_WARNING;
        }

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", SEVERITY);

        Content sd = new Content("SD", severity, attrs);

        parentTag.add(sd);
    }

    /**
     * Adds Invalid Result SD Tag and assigns value according to its type.
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param invalidResult
     *            Invalid Result value
     */
    protected static void addSDTagForInvalidResult(Content parentTag, String invalidResult) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", INVALID_RESULT);

        Content sd = new Content("SD", invalidResult, attrs);

        parentTag.add(sd);
    }

    /**
     * Adds Type SD Tag and assigns its value
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param type
     *            Type value
     */
    protected static void addSDTagForType(Content parentTag, String type) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", TYPE);

        Content sd = new Content("SD", type, attrs);

        parentTag.add(sd);
    }

    /**
     * Adds Multi type SD Tag and assigns its value
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param invalidWarningType
     *            Invalid or Warning value
     * @param type 
     *            Type            
     */
    protected static void addSDTagForMultiType(Content parentTag, String invalidWarningType, String type) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", invalidWarningType);

        Content sd = new Content("SD", type, attrs);

        parentTag.add(sd);
    }

    /**
     * Adds Fail Message SD Tag and assigns its value
     * 
     * @param parentTag
     *            Validation SD GID tag
     * @param message
     *            True or False Message value
     */
    protected static void addSDTagForFailMessage(Content parentTag, String message) {

        Map<String, String> attrs = new HashMap<String, String>();

        attrs.put("GID", FAIL_MESSAGE);

        Content sd = new Content("SD", message, attrs);

        parentTag.add(sd);
    }

    /**
     * Based on the Auto Attribute a Xpath Tag created and assigned with
     * value
     * 
     * @param abstractTestAttribute
     *            INVALID and WARING Auto Attributes
     * @param test
     *            Automatic change test
     * @param parentTag
     *            Validation SD GID tag of the INVALID or WARNING Auto
     *            attribute.
     */
    protected static OperationStatus addSDTagForXPathExprFromAbstractTestAttributeType(AbstractTestAttribute abstractTestAttribute, AbstractTestAttribute.AutomaticAttributeTest test, Content parentTag) {

        if (abstractTestAttribute instanceof RangeCheckAttribute) {

            String expr = test.getTest();

            // Range tests that start with a comparison operator (<, >, !, =) are turned into an
            // XPath on the current node. Example: "> 5" becomes ". > 5". Any other form is
            // reported as unsupported.
            Pattern pattern = Pattern.compile("^(<|>|!|=).*");

            if (pattern.matcher(expr).matches()) {

                addSDTagForXPathExprWithoutComment(parentTag, "." + ' ' + expr);

            }
            else {
                
                // The unsupported case is reported only when the data model is a FileResource.
                // Otherwise the method falls through and returns OK without adding an expression,
                // so the rule is still written without an EXPRESSION tag.
                if (node.getDataModel() instanceof FileResource) {
                    FileResource resource = (FileResource) node.getDataModel();

                    // This uses the static node set by getContentForXPathInvalidAndWarningAttr, so
                    // that method must run first on the same thread.
                    ParserOperationStatus parserStatus = ParserOperationStatus.UNSUPPORTED_ADMIN_DATA_AUTO_ATTRIBUTES_CONVERSION(expr, node.getName(), resource.getURI().getFile().getName());

                    m_status.addStatus(parserStatus);

                    return parserStatus;
                }

            }

        }
        else if (abstractTestAttribute instanceof XPathAttribute) {
            // Only XPath rules are wrapped in manual-migration comments. Range expressions are
            // added without them.
            addSDTagForXPathExpr(parentTag, test.getTest());
        }

        return ParserOperationStatus.getOkStatus();
    }

    /**
     * Check if the given attribute is valid or invalid range check attribute if isExactInteger method used.
     * 
     * @param abstractTestAttribute
     *            Auto Attribute
     */
    private static boolean isRangeInvalidAttribute(IRangeCheckAttribute abstractTestAttribute) {

        boolean exactRange = false;

        try {
            exactRange = abstractTestAttribute.isExactIntegerRange(InvalidNode.get());
        }
        catch (InvalidOperationException ex) {
            exactRange = false;
        }

        return exactRange;
    }

    /**
     * This method used to create AttributeWrappers from the List Node and Node
     * container.
     * 
     * @param ebAsrStudioNode
     *            EB-ASR-STUDIO
     * @return List of AttributeWrapper.
     */
    public static List<AttributeWrapper> createInvalidWarningAttrWrappers(XMLNode ebAsrStudioNode) {

        List<AttributeWrapper> attributeWrappers = new ArrayList<>();

        if (ebAsrStudioNode != null) {
            for (Object sdgForAttribute : ebAsrStudioNode.getChilds()) {
                if (sdgForAttribute instanceof XMLNode) {
                    String attributeType = ((XMLNode) sdgForAttribute).getAttribute("GID");
                    // List-node rules are extracted first, and that step removes their SD tags
                    // from the node. createAbstractTestAttribute then sees only the remaining
                    // top-level rules, so these two calls must stay in this order.
                    if (attributeType.equalsIgnoreCase(VALIDATIONS)) {
                        createAbstractTestAttributeList(sdgForAttribute, attributeWrappers);
                        createAbstractTestAttribute(sdgForAttribute, attributeWrappers);
                    }
                }
            }
        }

        return attributeWrappers;
    }

    /**
     * This method creates AttributeWrappers comprising list type auto attributes
     * 
     * @param sdgForAttribute
     *            Validations SDG GID Tag
     * @param attributeWrappers
     *            List the created List Node type attribute wrappers are added to.
     */
    private static void createAbstractTestAttributeList(Object sdgForAttribute, List<AttributeWrapper> attributeWrappers) {

        Map<String, List<ValidationRules>> invalidAndWarningAttibutesMap = processListNodes(sdgForAttribute);
        
        for (Map.Entry<String, List<ValidationRules>> entry : invalidAndWarningAttibutesMap.entrySet()) {

            String key = entry.getKey();

            List<ValidationRules> values = entry.getValue();

            // Keys have the form Severity_MULTI_list for Multi entries, or Severity_list
            // otherwise, so the list name is at index 2 or index 1. A key with no underscore is
            // skipped.
            String[] split = key.split("_");

            if (split.length > 1) {

                // Example: "INVALID_MULTI_A" splits into [INVALID, MULTI, A], giving the list A
                // and a MultiTestAttribute.
                boolean isMulti = key.contains(MULTI);

                int i = 1;
                
                if (isMulti) {
                    i = 2;
                }

                String listName = split[i];

                IAttribute attribute = createListAttribute(split[0], values, isMulti);

                AttributeWrapper attributeWrapper = new AttributeWrapper();

                attributeWrapper.setAttribute(attribute);

                attributeWrapper.setListNodeName(listName);

                attributeWrappers.add(attributeWrapper);
            }
        }
    }

    /**
     * Process and segregate List node rules w.r.t ListNode
     * @param sdgForAttribute
     *            Validations sdg tag
     * @return Map of attribute Name and its AbstractTestAttributes map
     */
    private static Map<String, List<ValidationRules>> processListNodes(Object sdgForAttribute) {

        Map<String, List<ValidationRules>> listNodeRulesMap = new HashMap<>();
 
        try {

            List<XMLNode> removeListNodes = new ArrayList<XMLNode>();

            // Keys of the multi type attributes of list nodes
            Map<String, List<ValidationRules>> invalidAndWarningAttibutesMap = prepareListNodeMapWithAttribute(sdgForAttribute, removeListNodes);

            // Validation rules that refer to a list node
            List<ValidationRules> listChildNodes = collectListNodesValidationrules(sdgForAttribute, removeListNodes);
            
            if (!invalidAndWarningAttibutesMap.isEmpty()) {

                for (Map.Entry<String, List<ValidationRules>> entry : invalidAndWarningAttibutesMap.entrySet()) {
                    
                    String arrNameAndType = entry.getKey();

                    updateListNodeMap(listNodeRulesMap, invalidAndWarningAttibutesMap, listChildNodes, arrNameAndType);
                }
            }
            else if(!listChildNodes.isEmpty()) {
                updateListNodeMap(listNodeRulesMap, invalidAndWarningAttibutesMap, listChildNodes, "");
             }
        }
        catch (Exception ex) {
            OperationStatus status = OperationStatus.getOkStatus();
            status.addStatus(status, ex);
        }

        return listNodeRulesMap;
    }

    /**
     * Update ListNode with existing XPath rules
     * @param listNodeRulesMap
     *            Map the list node rules are collected in
     * @param invalidAndWarningAttibutesMap
           *  Validation rules of the multi type list node attributes
     * @param listChildNodes
     *            Validation rules that refer to a list node
     * @param arrNameAndType
     *            Attribute name and its type
     * @return Map of AbstractTestAttribute of List Nodes
     */
    private static Map<String, List<ValidationRules>> updateListNodeMap(Map<String, List<ValidationRules>> listNodeRulesMap, Map<String, List<ValidationRules>> invalidAndWarningAttibutesMap, List<ValidationRules> listChildNodes, String arrNameAndType) {

        Set<ValidationRules> removeRules = new HashSet<>();
        
        // List node value appended to existing parent XPath rule
        for (ValidationRules validationRules : listChildNodes) {
            
            String listNode = validationRules.getListNode();
            
            // This key matches the Multi keys built in prepareListNodeMapWithAttribute, for
            // example "WARNING_MULTI_A".
            String multiKey = validationRules.getSeverity() + "_" + MULTI + "_" + listNode;
            
            if (listNode != null && invalidAndWarningAttibutesMap.containsKey(multiKey)) {

                // Only the Multi entry currently being processed takes the rule. Matching rules
                // for other entries are picked up on their own pass, because a rule stays in
                // listChildNodes until it is removed.
                if (arrNameAndType.endsWith(listNode) && arrNameAndType.contains(validationRules.getSeverity())) {

                    List<ValidationRules> list = invalidAndWarningAttibutesMap.get(arrNameAndType);

                    list.add(validationRules);

                    listNodeRulesMap.put(arrNameAndType, list);

                    // Rules that were assigned are removed from listChildNodes after the loop, so
                    // later calls for other keys do not add them again.
                    removeRules.addAll(list);
                }
            }
            else {
                // List node value without any parent list rule
                String keyValue = validationRules.getSeverity() + "_" + listNode;

                List<ValidationRules> childNodes = new ArrayList<>();

                if (listNodeRulesMap.containsKey(keyValue)) {
                    childNodes = listNodeRulesMap.get(keyValue);
                }

                childNodes.add(validationRules);

                listNodeRulesMap.put(keyValue, childNodes);

                removeRules.addAll(childNodes);
            }
        }

        listChildNodes.removeAll(removeRules);
    
        return listNodeRulesMap;
    }

    /**
     * Collects all the validation rules of List nodes and removes the
     * collected and the given nodes from the validations SDG tag.
     * 
     * @param sdgForAttribute
     *            Validations SDG Tag node
     * @param removeListNodes
     *            List node to be removed
     * @return List of the validation rules of List nodes
     */
    private static List<ValidationRules> collectListNodesValidationrules(Object sdgForAttribute, List<XMLNode> removeListNodes) {

        List<ValidationRules> listChildNodes = new ArrayList<>();
        
        for (Object ob : ((XMLNode) sdgForAttribute).getChilds()) {

            if (ob instanceof XMLNode) {
                XMLNode childSDObject = (XMLNode) ob;

                ValidationRules validationRule = getValidationRule(childSDObject);
                if (validationRule != null) {
                    String listNode = validationRule.getListNode();
                    if (listNode != null) {
                        listChildNodes.add(validationRule);
                        removeListNodes.add(childSDObject);
                    }
                }
            }
        }

        for (XMLNode xmlNode : removeListNodes) {
            ((XMLNode) sdgForAttribute).removeChild(xmlNode);
        }
        return listChildNodes;
    }

    /**
     * Prepare a map of List Node attribute values
     * 
     * @param sdgForAttribute
     *            Validations SDG TAG
     * @param removeListNodes
     *            List node to be removed
     * @return Map of Attribute names and its values
     */
    private static Map<String, List<ValidationRules>> prepareListNodeMapWithAttribute(Object sdgForAttribute, List<XMLNode> removeListNodes) {

        Map<String, List<ValidationRules>> invalidAndWarningAttibutesMap = new HashMap<>();
        
        for (Object ob : ((XMLNode) sdgForAttribute).getChilds()) {

            if (ob instanceof XMLNode) {
                XMLNode childSDObject = (XMLNode) ob;

                String attribute = childSDObject.getAttribute("GID");
                
                String[] split = attribute.split(SEPARATOR);
                
                // Marker GIDs such as "INVALID-TYPE-A-B" split on "-" into [INVALID, TYPE, A, B],
                // so list names start at index 2. The marker node is removed whether or not its
                // content is MULTI.
                if (split.length > 2 && (attribute.contains(INVALID_TYPE) || attribute.contains(WARNING_TYPE))) {
                    
                    for (int i = 2; i < split.length; i++) {

                        if (MULTI.equals(childSDObject.getContent())) {
                            // Example: the content MULTI with the GID "INVALID-TYPE-A" gives the
                            // key "INVALID_MULTI_A".
                            String keyName = split[0] + "_" + MULTI + "_" + split[i];

                            List<ValidationRules> listChildNodes = new ArrayList<>();

                            invalidAndWarningAttibutesMap.put(keyName, listChildNodes);
                        }

                    }

                    removeListNodes.add(childSDObject);
                }
            }
        }
        
        return invalidAndWarningAttibutesMap;
    }

    /**
     * create List node attribute from validation rules
     * 
     * @param atrributeName
     *            AttributeName
     * @param validationRules
     *            List of ValidationRules fetched from
     *            validations SDG tag.
     * @param isMultiAttr
     *            Is Multi or not
     * @return the created attribute
     */
    private static IAttribute createListAttribute(String atrributeName, List<ValidationRules> validationRules, boolean isMultiAttr) {
        IAttribute attribute = null;

        IAttribute testAttribute;
        if(isMultiAttr) {
            testAttribute = new MultiTestAttribute(atrributeName);
        }
        else {
            testAttribute = new XPathAttribute(atrributeName, "XPath");
        }
        
        addAbstractTestAttribute(testAttribute, isMultiAttr, validationRules);

        attribute = testAttribute;

        return attribute;
    }

    /**
     * create attributes from validation rules and put it to
     * Attribute Wrapper
     * 
     * @param sdgForAttribute
     *            Validations SDG GID Tag
     * @param attributeWrappers
     *            List the created attribute wrappers are added to.
     */
    private static void createAbstractTestAttribute(Object sdgForAttribute, List<AttributeWrapper> attributeWrappers) {

        Map<String, Map<String, List<ValidationRules>>> attributesMap = createAbstractTestAttributeMap(sdgForAttribute);
        
        for (Map.Entry<String, Map<String, List<ValidationRules>>> entry : attributesMap.entrySet()) {
            String atrributeName = entry.getKey();

            Map<String, List<ValidationRules>> value = entry.getValue();

            IAttribute attribute = createAttribute(atrributeName, value);

            if (attribute != null) {

                AttributeWrapper attributeWrapper = new AttributeWrapper();

                attributeWrapper.setAttribute(attribute);

                attributeWrappers.add(attributeWrapper);
            }
        }

    }

    /**
     * create IAttribute from the validation rules.
     * 
     * @param atrributeName
     *            Attribute Name
     * @param value
     *            AbstractTestAttributes by its type
     * @return IAttribute
     */
    private static IAttribute createAttribute(String atrributeName, Map<String, List<ValidationRules>> value) {

        Object testAttribute = null;

        // The attribute becomes Multi when rules of more than one type exist, or when the single
        // type is MULTI.
        boolean isMultiAttr = value.size() > 1;
        
        if(!isMultiAttr && value.size() == 1) {
            isMultiAttr = value.containsKey(MULTI);
        }

        for (Map.Entry<String, List<ValidationRules>> attrType : value.entrySet()) {
            
            String attributeType = attrType.getKey();

            List<ValidationRules> validationRules = attrType.getValue();
            
            if (isMultiAttr) {
                // The second condition is always true once the first holds, so one
                // MultiTestAttribute is created and reused for all types.
                if (testAttribute == null && !(testAttribute instanceof MultiTestAttribute)) {
                    testAttribute = new MultiTestAttribute(atrributeName);
                }
            }
            else {
                if (attributeType.equalsIgnoreCase("XPath")) {
                    testAttribute = new XPathAttribute(atrributeName, attributeType);
                }
                else if (attributeType.equalsIgnoreCase(IAttributeConstants.TYPE_REGEX)) {
                    testAttribute = new RegexCheckAttribute(atrributeName);
                }
                else if (attributeType.equalsIgnoreCase(IAttributeConstants.TYPE_RANGE)) {
                    testAttribute = new RangeCheckAttribute(atrributeName, attributeType);
                }
            
            }
            
            // An unrecognized single type leaves testAttribute null. The helper then adds nothing,
            // and the caller skips the null attribute.
            addAbstractTestAttribute((IAttribute) testAttribute, isMultiAttr, validationRules);

        }

        return (IAttribute) testAttribute;
    }

    /**
     * Add validation rules to Abstract Test Attributes.
     * 
     * @param attribute
     *            IAttribute instance
     * @param isMultiAttr
     *            Is Multi or not
     * @param validationRules
     *            List of validations
     */
    private static void addAbstractTestAttribute(IAttribute attribute,  boolean isMultiAttr, List<ValidationRules> validationRules) {

        for (ValidationRules validationRule : validationRules) {

            String trueMsg = null;

            String falseMsg = null;

            if (Boolean.parseBoolean(validationRule.getInvalidResult())) {
                trueMsg = validationRule.getMessage();
            }
            else {
                falseMsg = validationRule.getMessage();
            }
            
            if(isMultiAttr) {
                ((MultiTestAttribute) attribute).addTest(validationRule.getType(), validationRule.getExpression(), trueMsg, falseMsg, OperationStatus.getOkStatus());
            }
            else {
                if (attribute != null) {
                    ((AbstractTestAttribute) attribute).addTest(validationRule.getExpression(), trueMsg, falseMsg);
                }
            }
        }
    }

    /**
     * Create Map with Attribute Name and Map of AbstractTestAttributes by Multi, XPath etc
     * 
     * @param sdgForAttribute
     *            Validations SDG GID Tag
     */
    private static Map<String, Map<String, List<ValidationRules>>> createAbstractTestAttributeMap(Object sdgForAttribute) {

        Map<String, Map<String, List<ValidationRules>>> invalidAndWarningAttibutesMap = new HashMap<>();

        for (Object ob : ((XMLNode) sdgForAttribute).getChilds()) {
            if (ob instanceof XMLNode) {
                XMLNode childSDObject = (XMLNode) ob;

                ValidationRules validationRule = getValidationRule(childSDObject);

                if(validationRule != null) {

                    String severity = validationRule.getSeverity();

                    // Marker rules are filed under MULTI so that the severity map groups them with
                    // the Multi-type attribute.
                    if (INVALID_TYPE.equals(validationRule.getType()) || WARNING_TYPE.equals(validationRule.getType())) {
                        validationRule.setType(MULTI);
                    }

                    if (invalidAndWarningAttibutesMap.containsKey(severity)) {

                        Map<String, List<ValidationRules>> attributesType = invalidAndWarningAttibutesMap.get(severity);

                        List<ValidationRules> list = attributesType.get(validationRule.getType());

                        if(list == null) {
                            List<ValidationRules> listChildNodes = new ArrayList<>();

                            listChildNodes.add(validationRule);

                            Map<String, List<ValidationRules>> attributesMap = new HashMap<>();

                            attributesMap.put(validationRule.getType(), listChildNodes);
                            
                            invalidAndWarningAttibutesMap.get(severity).putAll(attributesMap);
                        }
                        else {
                            list.add(validationRule);
                        } 
                    }
                    else {
                        List<ValidationRules> listChildNodes = new ArrayList<>();

                        listChildNodes.add(validationRule);

                        Map<String, List<ValidationRules>> attributesMap = new HashMap<>();

                        attributesMap.put(validationRule.getType(), listChildNodes);

                        invalidAndWarningAttibutesMap.put(severity, attributesMap);
                    }

                }
            }
        }

        return invalidAndWarningAttibutesMap;
    }

    /**
     * Returns validation rule from XMLNode
     * 
     * @param childSDObject
     *            XMLNode element
     * @return Validation Rule
     */
    private static ValidationRules getValidationRule(XMLNode childSDObject) {
        
        String attribute = childSDObject.getAttribute("GID");

        // A child with a null GID fails this check and is skipped.
        if (attribute != null && (attribute.equals(XPATH_VALIDATION) || attribute.equals(REGEX_VALIDATION) || attribute.contains(INVALID_TYPE) || attribute.contains(WARNING_TYPE))) {

            String[] split = attribute.split(SEPARATOR);

            ValidationRules validationRule = new ValidationRules();

            Set<Object> childs = childSDObject.getChilds();

            for (Object childNodeSDTag : childs) {

                // Every child is assumed to be an XMLNode. Any other child type causes a
                // ClassCastException.
                XMLNode childSDObj = (XMLNode) childNodeSDTag;

                String attriName = childSDObj.getAttribute("GID");

                if ("EXPRESSION".equals(attriName)) {
                    validationRule.setExpression(childSDObj.getContent());
                }
                else if (INVALID_RESULT.equals(attriName)) {
                    validationRule.setInvalidResult(childSDObj.getContent());
                }
                else if (FAIL_MESSAGE.equals(attriName)) {
                    validationRule.setMessage(childSDObj.getContent());
                }
                else if (TYPE.equals(attriName) && IAttributeConstants.TYPE_RANGE.equalsIgnoreCase(childSDObj.getContent())) {
                    validationRule.setType(IAttributeConstants.TYPE_RANGE);
                }
                else if (SEVERITY.equals(attriName) && SEVERITY_ERROR.equalsIgnoreCase(childSDObj.getContent())) {
                    validationRule.setSeverity(IAttributeConstants.ATTR_INVALID);
                }
                else if (SEVERITY.equals(attriName) && SEVERITY_WARNING.equalsIgnoreCase(childSDObj.getContent())) {
                    validationRule.setSeverity(IAttributeConstants.ATTR_WARNING);
                }
                else if (LISTATTRIBUTE.equalsIgnoreCase(attriName)) {
                    validationRule.setListNode(childSDObj.getContent());
                    if(validationRule.getType() == null && "XPath".equalsIgnoreCase(split[0])) {
                        validationRule.setType("XPath");
                    }
                }
            }

            if (validationRule.getListNode() == null) {
                if (split.length > 0 && validationRule.getType() == null) {
                    // Only an exact marker GID (with no list suffix) takes its type from the GID
                    // itself. Its severity then becomes the text before the first "-", for example
                    // "INVALID".
                    if ((INVALID_TYPE.equals(attribute) || WARNING_TYPE.equals(attribute))) {
                        validationRule.setType(attribute);
                        validationRule.setSeverity(split[0]);
                    }
                    else if ("XPath".equalsIgnoreCase(split[0])) {
                        validationRule.setType("XPath");
                    }
                    else if (IAttributeConstants.TYPE_REGEX.equalsIgnoreCase(split[0])) {
                        validationRule.setType(IAttributeConstants.TYPE_REGEX);
                    }
                }
                else if (IAttributeConstants.TYPE_RANGE.equalsIgnoreCase(validationRule.getType())) {
                    String expr = validationRule.getExpression();
                    if (expr != null && expr.startsWith(".")) {
                        validationRule.setExpression(expr.substring(1).trim());
                    }
                }
            }
            
            return validationRule;
        }

        return null;
    }

    /**
     * This method used to create Invalid and Warning attributes from XPath or Regex rule
     * 
     * @param status
     *            Operation status instance
     * @param sdgForAttribute
     *            Validations SDG GID Tag
     * @param nodeSchema
     *            Schema Node
     */
    protected static void processInvalidWarningsAttributes(OperationStatus status, XMLNode sdgForAttribute, INode nodeSchema) {

        List<AttributeWrapper> attributeWrappers = createInvalidWarningAttrWrappers(sdgForAttribute);

        for (AttributeWrapper attributeWrapper : attributeWrappers) {

            String listNodeName = attributeWrapper.getListNodeName();

            // Wrappers that carry a list-node name are not applied here. Only top-level attributes
            // go to the schema node.
            if (listNodeName == null) {
                IAttribute attribute = attributeWrapper.getAttribute();

                ADMIN_DATA.addAttributesToDataModelListNode(status, attribute, (ISchemaNode) nodeSchema);
            }
        }
    }

    /**
     * This method used to add Auto Attributes as Validations SDG tag
     * 
     * @param contextOrTargetSdg
     *            SDG Tag
     * @param iNode
     *            Schema node instance
     */
    protected static void addValidationSDGTag(Content contextOrTargetSdg, INode iNode, OperationStatus status) {

        Content ebAsrStudio = getContentForXPathInvalidAndWarningAttr((ISchemaNode) iNode, status);

        // The EB-ASR-STUDIO content always carries a GID attribute, so this check passes whenever
        // a result is returned. Only the nested VALIDATIONS groups are copied to the target.
        if (ebAsrStudio != null && !ebAsrStudio.getAttributes().isEmpty()) {

            List<Content> validationsList = ebAsrStudio.getContent();

            for (Content validationContent : validationsList) {
                if(!validationContent.getAttributes().isEmpty() && validationContent.getAttributes().containsValue(VALIDATIONS)) {
                    contextOrTargetSdg.add(validationContent);
                }
            }
        }

    }

    /**
     * Class to collect XPath Validation rules from validations SD GID TAG.
     * 
     */
    protected static class ValidationRules {
        
        /** Validation Rule Type */
        String type;
        
        /** Validation Rule Name */
        String name;
        
        /** Validation Rule Message */
        String message;
        
        /** Validation Rule Severity */
        String severity;
        
        /** List node name if rule is from/using XPATH list node */
        String listNode;
        
        /** Validation Rule expression */
        String expression;
        
        /** Invalid Result */
        String invalidResult;

        /**
         * Get the type.
         * 
         * @return the type
         */
        public String getType() {
            return type;
        }

        /**
         * Set the type.
         * 
         * @param type
         *            the type to set
         */
        public void setType(String type) {
            this.type = type;
        }

        /**
         * Get the expression.
         * 
         * @return the expression
         */
        public String getExpression() {
            return expression;
        }

        /**
         * Set the expression.
         * 
         * @param expression
         *            the expression to set
         */
        public void setExpression(String expression) {
            this.expression = expression;
        }

        /**
         * Get the name.
         * 
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Set the name.
         * 
         * @param name
         *            the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * Get the message.
         * 
         * @return the message
         */
        public String getMessage() {
            return message;
        }

        /**
         * Set the message.
         * 
         * @param message
         *            the message to set
         */
        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Get the severity.
         * 
         * @return the severity
         */
        public String getSeverity() {
            return severity;
        }

        /**
         * Set the severity.
         * 
         * @param severity
         *            the severity to set
         */
        public void setSeverity(String severity) {
            this.severity = severity;
        }

        /**
         * Get the invalidResult.
         * 
         * @return the invalidResult
         */
        public String getInvalidResult() {
            return invalidResult;
        }

        /**
         * Set the invalidResult.
         * 
         * @param invalidResult
         *            the invalidResult to set
         */
        public void setInvalidResult(String invalidResult) {
            this.invalidResult = invalidResult;
        }

        /**
         * Get the listNode instance.
         * 
         * @return the listNode
         */
        public String getListNode() {
            return listNode;
        }

        /**
         * Set the listNode instance.
         * 
         * @param listNode
         *            the listNode to set
         */
        public void setListNode(String listNode) {
            this.listNode = listNode;
        }
    }

    /**
     * Validate AutoAttributes structure.
     * 
     * @param sdgForAttribute
     *            Validations SDG GID Tag
     * @param nodeName
     *            SDG Tag name
     * @param status
     *            Operation status instance.
     */
    public static void validateAutoAttributesStructure(final XMLNode sdgForAttribute, final String nodeName, OperationStatus status) {
        // The children are copied to an array first, so the checks below iterate over a fixed
        // snapshot of the set.
        for (final XMLNode child : sdgForAttribute.getChilds().toArray(new XMLNode[0])) {
            // Multi-type marker tags (GIDs containing INVALID-TYPE or WARNING-TYPE) hold no SD
            // children to validate, so they are skipped here. A child without a GID is reported
            // as an invalid attribute below.
            String gid = VALIDATE_ADMIN_DATA.getGidValue(child);
            if(gid != null && (gid.contains(INVALID_TYPE) || gid.contains(WARNING_TYPE))) {
                continue;
            }
            if(VALIDATE_ADMIN_DATA.checkSDGElement(child, XPATH_VALIDATION))
            {
                validateXPathStructure(child, nodeName, status);
            }
            else if(VALIDATE_ADMIN_DATA.checkSDGElement(child, REGEX_VALIDATION)) 
            {
                validateRegexStructure(child, nodeName, status);
            } 
            else if(VALIDATE_ADMIN_DATA.checkSDGElement(child, IAutosarConstants.ATTR_CHILD_ENABLE))
            {
                ADMIN_DATA_CHILD_ENABLE_ATTRIBUTES_CONVERTER.validateChildEnableAttribute(child, nodeName, status);
            }
            else
            {
                status.addStatus(ParserOperationStatus.INVALID_ATTRIBUTE_IN_ARXML_BASED_SCHEMA(nodeName, VALIDATE_ADMIN_DATA.getGidValue(child), VALIDATIONS));
            }
        }
    }

    /**
     * Validate and parse Regex Validations SDG Tag.
     * 
     * @param child
     *            SDG Tag XML Node
     * @param nodeName
     *            SDG Tag name
     * @param status
     *            Operation status instance.
     */
    private static void validateRegexStructure(XMLNode child, String nodeName, OperationStatus status) {
        List<String> toCheckDuplicate = new ArrayList<>();
        toCheckDuplicate.add(REGEX_VALIDATION);
        XMLNode[] sdArray = child.getChilds().toArray(new XMLNode[0]);
        // Regex rules carry no NAME tag, so only two mandatory positions exist: EXPRESSION at
        // index 0 and SEVERITY at index 1. Optional tags start at index 2.
        if (VALIDATE_ADMIN_DATA.isMandatoryElemChildPresent(nodeName, child, 2, REGEX_VALIDATION, status)) {
            if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[0], "EXPRESSION", REGEX_VALIDATION, status)) {
                if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[1], SEVERITY, REGEX_VALIDATION, status)) {
                    toCheckDuplicate.add("EXPRESSION");
                    toCheckDuplicate.add(SEVERITY);
                    validateOptionalElements(sdArray, nodeName, 2,toCheckDuplicate, REGEX_VALIDATION, status);
                }
            }
        }
    }

    /**
     * Validate and parse XPath Validations SDG Tag.
     * 
     * @param child
     *            SDG Tag XML Node
     * @param nodeName
     *            SDG Tag name
     * @param status
     *            Operation status instance.
     */
    private static void validateXPathStructure(XMLNode child, String nodeName, OperationStatus status) {
        List<String> toCheckDuplicate = new ArrayList<>();
        List<XMLNode> sdSet = new ArrayList<>(Arrays.asList(child.getChilds().toArray(new XMLNode[0])));
        // isTypeSDDuplicated strips TYPE tags from sdSet before the positional checks run, so that
        // the mandatory and optional indexes line up whether or not a TYPE tag was written. When
        // the duplicate check fails, validation continues only if throwDuplicateError returns
        // true.
        if (isTypeSDDuplicated(sdSet) || VALIDATE_ADMIN_DATA.throwDuplicateError(nodeName, XPATH_VALIDATION, TYPE, status)) {
            XMLNode[] sdArray = sdSet.toArray(new XMLNode[0]);
            validateMandatoryElements(nodeName, toCheckDuplicate, sdArray, status);
            // Optional tags are expected from index 3 onward, directly after the three mandatory
            // ones. TYPE tags were already stripped from this array, so they never reach this
            // check.
            validateOptionalElements(sdArray, nodeName, 3, toCheckDuplicate,XPATH_VALIDATION, status);
        }
    }

    /**
     * Validate mandatory XPath elements.
     * 
     * @param nodeName
     *            SDG Tag name
     * @param toCheckDuplicate
     *            Duplicate set of data.
     * @param sdArray
     *            SDG GID Tag XML Node
     * @param status
     *            Operation status instance.
     */
    private static void validateMandatoryElements(String nodeName, List<String> toCheckDuplicate, XMLNode[] sdArray, OperationStatus status) {
        // TYPE tags are already stripped from sdArray, so the three mandatory tags are counted there.
        if (sdArray.length >= 3 || VALIDATE_ADMIN_DATA.throwNoChildError(nodeName, XPATH_VALIDATION, XPATH_VALIDATION, status)) {
            // The first three SD tags must appear in the order NAME, EXPRESSION, SEVERITY,
            // matching the order of mandatoryElements. Checking stops at the first mismatch, so
            // only the names verified so far are recorded for the duplicate check.
            for (int i = 0;i < 3;i++) {
                if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[i], mandatoryElements.get(i), XPATH_VALIDATION, status)) {
                    toCheckDuplicate.add(mandatoryElements.get(i));
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Validate optional elements of XPath Validations GID Tag.
     * 
     * @param sdArray
     *            SDG GID Tag XML Node
     * @param nodeName
     *            SDG Tag name
     * @param optionalSDIndex
     *            Index of the optional SD Tag
     * @param toCheckDuplicate
     *            Duplicate set of data.
     * @param name
     *            SDG Tag name
     * @param status
     *            Operation status instance.
     */
    private static void validateOptionalElements(XMLNode[] sdArray, String nodeName, int optionalSDIndex, List<String> toCheckDuplicate, String name, OperationStatus status) {
        // A tag is accepted only if it passes three checks: it is not yet seen (or a duplicate
        // error has been raised and validation continues), it is on the allowed list (or an
        // invalid-element error has been raised), and its SD is present.
        for(int i=optionalSDIndex; i < sdArray.length;i++) {
            String optionalSdGidValue = sdArray[i].getAttribute("GID");
            if (!toCheckDuplicate.contains(optionalSdGidValue) || VALIDATE_ADMIN_DATA.throwDuplicateError(nodeName, optionalSdGidValue, name, status)) {
                if (allowedElements.contains(optionalSdGidValue) || VALIDATE_ADMIN_DATA.throwInvalidElementError(nodeName, optionalSdGidValue, name, status)) {
                    if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[i], name, status)) {
                        toCheckDuplicate.add(optionalSdGidValue);
                    }
                }
            }
        }
    }

    /**
     * Removes TYPE SD tags from the list and checks whether the TYPE tag is
     * duplicated. Removal stops at the second occurrence.
     * 
     * @param sdSet
     *            List of SD GID Tags XML Nodes
     * @return true if the TYPE SD tag is not duplicated, false otherwise.
     */
    private static boolean isTypeSDDuplicated(List<XMLNode> sdSet) {
        int count = 0;

        for (int i = 0; i < sdSet.size(); i++) {
            if (TYPE.equals(VALIDATE_ADMIN_DATA.getGidValue(sdSet.get(i)))) {
                // Removing at index i shifts the next element into slot i, and the loop still
                // increments i, so a TYPE tag directly after a removed one is skipped. Example:
                // for [NAME, TYPE, TYPE], only the first TYPE is removed, the second is never
                // counted, and the method returns true.
                sdSet.remove(i);
                if (++count >= 2) {
                    return false;
                }
            }
        }
        return true;
    }
 }
