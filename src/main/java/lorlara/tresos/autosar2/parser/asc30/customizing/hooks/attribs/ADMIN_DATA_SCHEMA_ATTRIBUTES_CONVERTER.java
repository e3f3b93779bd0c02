/*
 * Converts in both directions between schema-node attributes and the SDG/SD tree kept under an
 * EB-ASR-Studio admin-data SDG, and checks that tree's layout. Reading goes from createAttributes
 * or processSchemaAttributes into createAttributes per child SDG. Each child yields either a
 * PassiveAttribute built from VALUE SDs, or an XPath, MATCH or BOUND test attribute built from
 * EXPRESSION SDGs holding TST, TRUE and FALSE SDs, kept in a wrapper with an optional list-node
 * name. Writing goes from writeSDGXmlContent into addSDGContents, which emits one SDG per
 * qualifying attribute plus a GUI_INDEX SD and creates the EB-ASR-Studio SDG only when needed. The
 * three name lists decide which attributes take part at all, and the validators report layout
 * problems through OperationStatus and VALIDATE_ADMIN_DATA.
 */
package lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs;

import com.google.common.base.Strings;

import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.attribute.ImplConfigClassAttribute;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.BoundAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.MatchAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ContainerSchemaNode;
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
 * Every member is static, so calls share nothing but the name lists below.
 */
public class ADMIN_DATA_SCHEMA_ATTRIBUTES_CONVERTER {
    // TODO Prüfen wofür der Index ist und ob er übernommen wird
    protected static final String GID_GUI_INDEX = "GUI_INDEX";
    // xmlSection.getAttribute("GID") ... must be within this list
    private static List<String> supportedStandardAtributes = Arrays.asList(new String[] { "SHORT-NAME", "LONG-NAME",
            "API-SERVICE-PREFIX", "ADMIN-DATA", "DESC", "CATEGORY", "UUID", "POSTBUILDVARIANTSUPPORT", "ORIGIN",
            "SYMBOLICNAMEVALUE", "DESTINATION-TYPE", "CALCULATION-FORMULA", "CALCULATION-LANGUAGE", "DERIVED",
            "WITH-AUTO", "REQUIRES-INDEX", "REF", "LOWER-MULTIPLICITY", "UPPER-MULTIPLICITY", "SCOPE",
            "IMPLEMENTATIONCONFIGVARIANT", "POSTBUILDCHANGEABLE", "REQUIRES-SYMBOLIC-NAME-VALUE",
            "DESTINATION-CONTEXT", "AFFECTION-KIND", "AFFECTED", "DESTINATION-URI" });
    /**
     * isSpecialAttribute rejects names found in this list, the standard list above or
     * ignoredTypes. Such attributes are not turned into wrappers on reading, and on writing they
     * are emitted only when the instance-ref or impl/post-build converter claims them.
     */
    private static List<String> supportedCalculatedAtributes = Arrays
            .asList(new String[] { "EDITABLE", "READONLY", "CHILD-ENABLE", "DEFAULT", "MIN", "MAX", "INVALID", "WARNING", "RANGE" });
    /**
     * These names are skipped the same way as the two supported lists; appearing in any one of the
     * three lists is enough.
     */
    private static List<String> ignoredTypes = Arrays.asList(new String[] { "VALIDATIONS", "__FIXED", "__ORIGIN", "_EXISTING" });

    /**
     * GIDs that validateStaticSchemaOptionalElement accepts after the leading VALUE SD; VALUE is
     * listed as well, so a repeated VALUE is caught only by the duplicate check, not by the
     * allowed-element check.
     */
    protected static List<String> allowedStaticSchemaElements = Arrays.asList("LIST-NODE", "LIST-NODE-MAP", "VALUE");
    /**
     * GIDs accepted for the SDs inside an EXPRESSION SDG: createAutoAttrSection writes TST always,
     * TRUE and FALSE when non-empty, and LIST-NODE for list schema nodes.
     */
    protected static final List<String> allowedXPathSchemaElements = Arrays.asList("TST", "LIST-NODE", "TRUE", "FALSE");

    /**
     * Returns a new list, empty for a null node, holding one wrapper for each special SD or SDG
     * directly under the given EB-ASR-Studio node; deeper SDGs are read through createAttributes.
     */
    public static List<AttributeWrapper> createAttributes(XMLNode ebAsrStudioNode) throws InvalidOperationException{
        List<AttributeWrapper> attributeWrappers = new ArrayList<AttributeWrapper>();
        if (ebAsrStudioNode != null) {
            createWrappers(attributeWrappers, ebAsrStudioNode);
        }

        return attributeWrappers;
    }

    /**
     * Children that are not XMLNode, or whose GID is in one of the three name lists, are skipped;
     * every other child adds exactly one wrapper.
     */
    private static void createWrappers(List<AttributeWrapper> attributeWrappers, XMLNode ebAsrStudioNode) throws InvalidOperationException{
        // Loop for each SDG tag inside EB-ASR-Studio
        for (Object sdgForAttribute : ebAsrStudioNode.getChilds()) {
            // Gets an SDG under EB-ASR-Studio
            if (sdgForAttribute instanceof XMLNode) {
                // A GID counts as special when no list holds it, e.g. GUI_INDEX or a LIST-NODE
                // GID.
                if (isSpecialAttribute(((XMLNode) sdgForAttribute).getAttribute("GID"))) {
                    // values and attributeWrapper are fresh for each SDG, so VALUE SDs accumulate
                    // only within one SDG.
                    List<String> values = new ArrayList<>();
                    AttributeWrapper attributeWrapper = new AttributeWrapper();
                    String attributeName;
                    // A bare SD becomes a single-valued PassiveAttribute named after its GID; an
                    // SDG is read child by child instead.
                    if ("SD".equals(((XMLNode) sdgForAttribute).getLocalName())){
                        values.add(((XMLNode) sdgForAttribute).getContent());
                        attributeName = ((XMLNode) sdgForAttribute).getAttribute("GID");
                        // GUI_INDEX is stored as "__GUI_INDEX", and any GID starting with
                        // LIST-NODE gets a "tmp_" prefix, e.g. "LIST-NODE-MAP" becomes
                        // "tmp_LIST-NODE-MAP"; other GIDs are used unchanged.
                        if (GID_GUI_INDEX.equals(attributeName)) {
                            attributeName = "__" + attributeName;
                        }else if(((XMLNode) sdgForAttribute).getAttribute("GID").startsWith("LIST-NODE")){
                            attributeName = "tmp_" + attributeName;
                        }
                        createPassive(values, attributeWrapper, attributeName);
                    }else {
                        // Loop for each sub tag inside SDG
                        for (Object childObj : ((XMLNode) sdgForAttribute).getChilds()) {
                            // All children share one values list and wrapper, so a later child can
                            // replace the attribute an earlier one set.
                            createAttributes(sdgForAttribute, values, attributeWrapper, childObj);
                        }
                    }
                    // The wrapper is added even when no attribute was set, e.g. for an SDG whose
                    // children are neither VALUE SDs nor test SDGs.
                    attributeWrappers.add(attributeWrapper);
                }
            }
        }
    }

    /**
     * Replaces whatever attribute the wrapper held; callers pass the whole accumulated list, so
     * the last call for an SDG holds every value seen so far.
     */
    private static void createPassive(List<String> values, AttributeWrapper attributeWrapper,
            String attributeName) {
        attributeWrapper.setAttribute(new PassiveAttribute(attributeName, values.stream().toArray(String[]::new), false));
    }

    /**
     * Handles one child of an attribute SDG: it searches the child for a LIST-NODE SD, then builds
     * a test attribute when the child is a test-type SDG whose first child is EXPRESSION, or
     * appends a VALUE SD's text. Example: SDG "MyAttr" with SDs VALUE "a" and VALUE "b" ends,
     * after the second call, as PassiveAttribute "MyAttr" with values a and b. Children matching
     * neither leave the wrapper unchanged.
     */
    protected static void createAttributes(Object sdgForAttribute, List<String> values,
            AttributeWrapper attributeWrapper, Object childObj) throws InvalidOperationException {
        // Runs before the type check, so a LIST-NODE SD anywhere under the child, including inside
        // an EXPRESSION SDG, sets the wrapper's list-node name.
        setListNodeNameAndType(attributeWrapper, childObj, false);
        String childAttribute = ((XMLNode) childObj).getAttribute("GID");
        // Only the first child in the set's iteration order is looked at, so EXPRESSION must come
        // first for a test attribute to be built.
        if (isAbstractAttribute(childAttribute, getChildAttributeName(childObj))) {
            // The attribute is named after the owning SDG's GID, while its type comes from the
            // child's GID.
            AbstractTestAttribute createdAutomaticAttribute = createAutomaticAttribute(childObj, ((XMLNode) sdgForAttribute).getAttribute("GID"));
            attributeWrapper.setAttribute(createdAutomaticAttribute);
        }
        else {
            // Only a VALUE SD adds a value; the PassiveAttribute is then rebuilt from every value
            // gathered so far for this SDG.
            if (childObj instanceof XMLNode && "VALUE".equals(childAttribute)) {
                values.add(((XMLNode) childObj).getContent());
                String attributeName = ((XMLNode) sdgForAttribute).getAttribute("GID");
                createPassive(values, attributeWrapper, attributeName);
            }
        }
    }

    /**
     * Depth-first search for a node whose GID starts with "LIST-NODE"; its content becomes the
     * wrapper's list-node name. A match stops the descent into that node only, while sibling
     * subtrees are still searched, so the match found last wins.
     */
    public static void setListNodeNameAndType(AttributeWrapper attributeWrapper, Object childObj, boolean isEditable) {
        String attributeName = ((XMLNode) childObj).getAttribute("GID");
         if (childObj instanceof XMLNode && attributeName != null &&
                 attributeName.startsWith("LIST-NODE")) {
             // The return ends only this branch; callers higher in the recursion go on with the
             // remaining siblings.
             attributeWrapper.setListNodeName(((XMLNode) childObj).getContent());
             return;
         } else {
            for(Object obj : ((XMLNode) childObj).getChilds()) {
                setListNodeNameAndType(attributeWrapper, obj,isEditable);
            }
        }
    }

    /**
     * True only when the child's GID names a test type and that child's first child has the GID
     * EXPRESSION.
     */
    private static boolean isAbstractAttribute(String type, String childAttributeType) {
        return isAbstractTestAttribute(type) && "EXPRESSION".equals(childAttributeType);
    }

    /**
     * obj is the test-type SDG; each of its XMLNode children becomes one test of the returned
     * attribute, and attributeName is the owning SDG's GID.
     */
    private static AbstractTestAttribute createAutomaticAttribute( Object obj, String attributeName) throws InvalidOperationException {
        Object testAttribute = null;
        if (obj instanceof XMLNode) {
            String type = ((XMLNode) obj).getAttribute("GID");
            // "XPath" is compared ignoring case, but MATCH and BOUND must match exactly. RANGE,
            // LENGTH and REGEX pass isAbstractTestAttribute, yet they leave testAttribute null, so a null
            // attribute is returned.
            if ("XPath".equalsIgnoreCase(type)) {
                // The type is the literal "XPath" whatever the case of the GID.
                testAttribute = new XPathAttribute(attributeName, "XPath");
            } else if ("MATCH".equals(type)) {
                testAttribute = new MatchAttribute(attributeName, type);
            } else if ("BOUND".equals(type)) {
                testAttribute = new BoundAttribute(attributeName, type);
            }
            // When testAttribute is null, createAbstractTestAttribute returns null unchanged without reading
            // any children.
            testAttribute = createAbstractTestAttribute(obj, (AbstractTestAttribute) testAttribute);
        }
        return (AbstractTestAttribute) testAttribute;
    }

    /**
     * Returns its second argument after adding one test per XMLNode child of obj; the children's
     * GIDs are not compared with EXPRESSION, so any child SDG counts as an expression.
     */
    private static AbstractTestAttribute createAbstractTestAttribute(Object obj, AbstractTestAttribute abstractTestAttr)
            throws InvalidOperationException {
        if (obj instanceof XMLNode && abstractTestAttr != null) {
            XMLNode childXmlNode = (XMLNode) obj;
            Set<Object> expressions = childXmlNode.getChilds();
            for (Object expression : expressions) {
                if (expression instanceof XMLNode) {
                    createAttrWrtExpression(abstractTestAttr, expression);
                }
            }
        }
        return abstractTestAttr;
    }

    /**
     * Reads the TST, TRUE and FALSE SDs of one EXPRESSION SDG into a single test. A missing part
     * stays null, a part that occurs twice keeps the value iterated last, and other GIDs such as
     * LIST-NODE are ignored. Example: TST "x" and TRUE "1" give the test (x, 1, null).
     */
    private static void createAttrWrtExpression(AbstractTestAttribute abstractTestAttr, Object expression)
            throws InvalidOperationException {
        XMLNode childXml = (XMLNode) expression;
        Set<Object> childXmlNodes = childXml.getChilds();
        String tst = null;
        String trueValue = null;
        String falseValue = null;
        for (Object object : childXmlNodes)     {
            if (object instanceof XMLNode) {
                XMLNode child = (XMLNode) object;
                if ("TST".equals(child.getAttribute("GID"))) {
                    tst = child.getContent();
                } else if ("TRUE".equals(child.getAttribute("GID"))) {
                    trueValue = child.getContent();
                } else if ("FALSE".equals(child.getAttribute("GID"))) {
                   falseValue = child.getContent();
                }
            }
        }
        // The test is added even when all three parts are null.
        abstractTestAttr.addTest(new AbstractTestAttribute.AutomaticAttributeTest(tst, trueValue, falseValue));
    }

    /**
     * Returns the GID of the first child in iteration order, or an empty string when parent is not
     * an XMLNode, has no children, or has a first child that is not an XMLNode; the empty string
     * never equals EXPRESSION.
     */
    private static String getChildAttributeName(Object parent) {
        if (parent instanceof XMLNode) {
            Object obj = getNextChild(parent);
            if (obj instanceof XMLNode) {
                return ((XMLNode) obj).getAttribute("GID");
            }
        }

        return "";
    }

    /**
     * Callers pass an XMLNode; the result is null when there are no children.
     */
    private static Object getNextChild(Object parent) {
        Set<Object> childs = ((XMLNode) parent).getChilds();
        if (!childs.isEmpty()) {
            return childs.iterator().next();
        } else {
            return null;
        }
    }

    /**
     * Accepts the SDG_RANGE constant and five literal GIDs, compared case-sensitively: "XPATH"
     * passes here and in createAutomaticAttribute, while "XPath" passes only there.
     */
    private static boolean isAbstractTestAttribute(String attribute) {
       return ADMIN_DATA.SDG_RANGE.equals(attribute) || "XPATH".equals(attribute)
                || "MATCH".equals(attribute) || "BOUND".equals(attribute)
                || "LENGTH".equals(attribute) || "REGEX".equals(attribute);
    }

    /**
     * Builds the EB-ASR-Studio SDG in this order: the node's own attributes, its GUI_INDEX SD,
     * then either the instance-reference content or the attributes of each direct ListSchemaNode
     * child. sdgXmlContent may be null and is created only when something is written, so null can
     * be returned. Any exception is only logged, and the content assigned before the failing call
     * is returned.
     */
    protected static Content writeSDGXmlContent(ISchemaNode schemaNode, Content sdgXmlContent) {
        Content ebAsrStudio = sdgXmlContent;
        try {
            ebAsrStudio = addSDGContents(schemaNode, ebAsrStudio); // creates SDG attributes according to their type

            // shall be in separate object...
            ebAsrStudio = preserveGuiIndexValueToAdminData(schemaNode, ebAsrStudio);
            // check List node wrt Index tag->EBASRSTUDIO tag
            if (schemaNode.getNodeType().equals(IAutosarConstants.TYPE_INSTANCE_REFERENCE_DEF)) {
                ebAsrStudio = ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.getSDGXmlContentForInstanceAndTargetRef(schemaNode, ebAsrStudio);
            } else{
                List<INode> childNodes = schemaNode.getChilds();
                if (!childNodes.isEmpty()) {
                    for (INode childNode : childNodes) {
                        // Only ListSchemaNode children are included, and only their own
                        // attributes; their descendants are not visited here.
                        if (childNode instanceof ListSchemaNode) {
                            ebAsrStudio = addSDGContents((ISchemaNode) childNode, ebAsrStudio);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Only the stack trace is logged; the caller receives no exception.
            ErrorLog.INSTANCE.log(ex.getStackTrace());
        }
        return ebAsrStudio;
    }

    /**
     * Adds an SD with GID GUI_INDEX that holds the node's position, only for nodes that have a
     * parent and that shallPreserveGUIIndex accepts; the EB-ASR-Studio SDG is created if none
     * exists yet. On reading, createWrappers turns this SD into a passive attribute named
     * "__GUI_INDEX".
     */
    private static Content preserveGuiIndexValueToAdminData(ISchemaNode schemaNode, Content ebAsrStudio) {
        if (shallPreserveGUIIndex(schemaNode)&& schemaNode.getParent() != null ) {
            if (ebAsrStudio == null) {
                ebAsrStudio = ADMIN_DATA.addSDGTagForEBASRSTUDIO();
            }

            Map<String, String> attrsForValue = new HashMap<>();
            attrsForValue.put("GID", GID_GUI_INDEX);
            Content contentForValueNode = new Content("SD","VALUE", attrsForValue);
            contentForValueNode.setValue(getIndexValue(schemaNode));
            ebAsrStudio.add(contentForValueNode);
        }
        return ebAsrStudio;
    }

    /**
     * Inside a ListSchemaNode the position is that of the list node within its own parent;
     * otherwise it is the node's own position in its parent. Example: if getChildIndex returns 2,
     * the value is the string "2", since + "" turns the int into text.
     */
    private static String getIndexValue(ISchemaNode schemaNode) {
		return (schemaNode.getParent() instanceof ListSchemaNode) ?  schemaNode.getParent().getParent().getChildIndex(schemaNode.getParent()) + "" :
				schemaNode.getParent().getChildIndex(schemaNode) + "";
	}

	/**
	 * True only when all seven exclusions are false. Example: a node that is not a module
	 * definition, with siblings under a ContainerSchemaNode that is not itself a module
	 * definition, gets an index. The only child of a ContainerSchemaNode, a child of a
	 * ChoiceSchemaNode, and a node directly under a module definition do not.
	 */
	private static boolean shallPreserveGUIIndex(ISchemaNode schemaNode) {
        if (!isModuleDefNode(schemaNode) && !isSchemaNodeUnderModuleDef(schemaNode) &&
                !isListNodeUnderModuleDef(schemaNode) && !isSingleListNodeUnderSchemaNode(schemaNode) &&
                !isSingleNodeUnderListNode(schemaNode) && !isSingleNode(schemaNode) && !isCtrNodeUnderChoiceCtr(schemaNode)) {
            return true;
        }
        return false;
    }

    /**
     * True when the parent is a ListSchemaNode that is the only child of a schema node.
     */
    private static boolean isSingleListNodeUnderSchemaNode(ISchemaNode schemaNode) {
		return (schemaNode.getParent() instanceof ListSchemaNode && schemaNode.getParent().getParent() instanceof ISchemaNode
				&& schemaNode.getParent().getParent().getChilds().size() == 1);
	}

	/**
	 * Uses the same test: a list parent that is the sole child of a schema node.
	 */
	private static boolean isSingleNodeUnderListNode(ISchemaNode schemaNode) {
		return (schemaNode.getParent() instanceof ListSchemaNode && schemaNode.getParent().getParent() instanceof ISchemaNode
				&& schemaNode.getParent().getParent().getChilds().size() == 1);
	}

	/**
	 * True when the parent is a ContainerSchemaNode and this node is its only child.
	 */
	private static boolean isSingleNode(ISchemaNode schemaNode) {
		return (schemaNode.getParent() instanceof ContainerSchemaNode && schemaNode.getParent().getChilds().size() == 1);
	}

	/**
	 * Children of a ChoiceSchemaNode never get a GUI index.
	 */
	private static boolean isCtrNodeUnderChoiceCtr(ISchemaNode schemaNode) {
		return (schemaNode.getParent() instanceof ChoiceSchemaNode);
	}

	/**
	 * True for a node inside a ListSchemaNode that sits directly under a module definition.
	 */
	private static boolean isListNodeUnderModuleDef(ISchemaNode schemaNode) {
        return schemaNode.getParent() instanceof ListSchemaNode && schemaNode.getParent().getParent() instanceof ISchemaNode
				&& IAutosarConstants.TYPE_MODULE_DEF.equals(schemaNode.getParent().getParent().getNodeType());
    }

    /**
     * The null check keeps a root node from failing here; a node without a parent gets no GUI
     * index anyway.
     */
    private static boolean isSchemaNodeUnderModuleDef(ISchemaNode schemaNode) {
        return schemaNode.getParent() != null && IAutosarConstants.TYPE_MODULE_DEF.equals(schemaNode.getParent().getNodeType());
    }

    private static boolean isModuleDefNode(ISchemaNode schemaNode) {
        return IAutosarConstants.TYPE_MODULE_DEF.equals(schemaNode.getNodeType());
    }

    /**
     * Passes every attribute and data attribute that isDefaultAttribute does not report to the
     * four-argument overload; ebAsrStudio is threaded through so the first attribute written can
     * create it.
     */
    protected static Content addSDGContents(ISchemaNode schemaNode, Content ebAsrStudio) throws InvalidOperationException {
        for (String nodeAttributeName : schemaNode.getAttributeNames()) {
        	boolean isDefaultAttribute = schemaNode.isDefaultAttribute(nodeAttributeName);
            // check whether attribute is created by hooks/attribs or not if it is not from hooks/attribs do not have meta SDG tag
            if (!isDefaultAttribute) {
                // Skipping all calculated attributes and ignoring types // TODO skip when not understood.
                IAttribute attribute = schemaNode.getAttribute(nodeAttributeName);
                ebAsrStudio = addSDGContents(schemaNode, ebAsrStudio, nodeAttributeName, attribute);
            }
        }

        // Data attributes are handled after the regular ones, so their SDGs follow them in the
        // output.
        for (String dataAttribute : schemaNode.getDataAttributeNames()) {
        	boolean isDefaultAttribute = schemaNode.isDefaultAttribute(dataAttribute);
            // check whether attribute is created by hooks/attribs or not if it is not from hooks/attribs do not have meta SDG tag
            if (!isDefaultAttribute) {
                // Skipping all calculated attributes and ignoring types // TODO skip when not understood.
                IAttribute attribute = schemaNode.getDataAttribute(dataAttribute);
                ebAsrStudio = addSDGContents(schemaNode, ebAsrStudio, dataAttribute, attribute);
            }
        }
        return ebAsrStudio;
    }

    /**
     * An attribute is written only when it is special, or when the instance-ref or impl/post-build
     * converter claims its name, and isPostBuildVarinatIgnoredAttr also returns true.
     * isSpecialAttribute checks attribute.getName(), while the other checks use the name the
     * attribute was looked up under.
     */
    private static Content addSDGContents(ISchemaNode schemaNode, Content ebAsrStudio, String nodeAttributeName, IAttribute attribute)
            throws InvalidOperationException {
        if ((isSpecialAttribute(attribute.getName())
                || ADMIN_DATA_INSTANCE_REF_ATTRIBUTES_CONVERTER.isInstanceRef(schemaNode, nodeAttributeName) ||
        		ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.isImplOrPostBuild(schemaNode, nodeAttributeName)) &&
        		ADMIN_DATA_IMPLCONFIG_POSTBUILD_VARIANT_CONVERTER.isPostBuildVarinatIgnoredAttr(schemaNode, nodeAttributeName)) {
            ebAsrStudio = addSDGContentsForAttributes(schemaNode, ebAsrStudio, attribute);
        }

        return ebAsrStudio;
    }

    /**
     * Creates the EB-ASR-Studio SDG if needed, then one SDG whose GID is the attribute name. An
     * ImplConfigClassAttribute adds no SDG but still causes the EB-ASR-Studio SDG to be created;
     * an attribute that is neither passive nor automatic leaves an empty SDG.
     */
    private static Content addSDGContentsForAttributes(ISchemaNode schemaNode, Content ebAsrStudio, IAttribute attribute)
            throws InvalidOperationException {
        if (ebAsrStudio == null) {
            ebAsrStudio = ADMIN_DATA.addSDGTagForEBASRSTUDIO();
        }

        if (!(attribute instanceof ImplConfigClassAttribute)) {
            Content sdgTag = addSDGTag(ebAsrStudio, attribute.getName());
            if (attribute instanceof PassiveAttribute) {
                addSDTag(sdgTag, attribute, schemaNode);
            } else if (attribute instanceof IAutomaticAttribute) {
                addAutoAttributesSDGs(sdgTag, (IAutomaticAttribute) attribute, schemaNode);
            }
        }
        return ebAsrStudio;
    }

    // attribute is not in the list
    private static boolean isSpecialAttribute(String attributeName) {
        // A null name also counts as special, since no list holds null. Example: "GUI_INDEX" is
        // special, "DEFAULT" and "__FIXED" are not.
        return !supportedStandardAtributes.contains(attributeName) && !supportedCalculatedAtributes.contains(attributeName)
                && !ignoredTypes.contains(attributeName);
    }

    // creates SD Tags
    private static void addSDTag(Content parentTag, IAttribute attribute, INode schemaNode)
            throws InvalidOperationException {
        // for ex: <SD GID="VALUE">/Bsw/EcuC/EcucMuxPdu</SD>
        Map<String, String> attrs = new HashMap<String, String>();
        // One SD per value, so an empty value array writes none; for a ListSchemaNode a LIST-NODE
        // SD naming the node follows the values, and createAttributes reads it back as the
        // wrapper's list-node name.
        attrs.put("GID", "VALUE");
        Content sd = null;
        for (String value : (attribute.getValueAsStringArray(schemaNode))) {
            sd = new Content("SD", "VALUE", attrs);
            sd.setValue(value);
            parentTag.add(sd);
        }
        if (schemaNode instanceof ListSchemaNode) {
            addSdForListNode(parentTag, schemaNode);
        }
    }

    /**
     * Appends an SD with GID LIST-NODE that holds the node's name; used both in passive SDGs and
     * inside each EXPRESSION SDG.
     */
    private static void addSdForListNode(Content parentTag, INode schemaNode) {
        Map<String, String> attrs;
        Content sd;
        attrs = new HashMap<String, String>();
        attrs.put("GID", "LIST-NODE");
        sd = new Content("SD", "LIST-NODE", attrs);
        sd.setValue(schemaNode.getName());
        parentTag.add(sd);
    }

    /**
     * Unlike the VALUE SDs, the text is the Content constructor's second argument and setValue is
     * not called; returns the new SD. Used for TST, TRUE and FALSE.
     */
    private static Content addSDTag(Content parentTag, String gidName, String value) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("GID", gidName);
        Content sd = new Content("SD", value, attrs);
        parentTag.add(sd);
        return sd;
    }

    /**
     * The two instanceof checks are independent, so an attribute matching both gets both sections,
     * and one matching neither leaves sdgTagName empty; returns its first argument.
     */
    protected static Content addAutoAttributesSDGs(Content sdgTagName, IAutomaticAttribute attribute,
            ISchemaNode schemaNode) {
        if (attribute instanceof AbstractTestAttribute) {
            AbstractTestAttribute abstractTestAttribute = (AbstractTestAttribute) attribute;
            createAutoAttrSection(abstractTestAttribute, sdgTagName, schemaNode);
        }
        if (attribute instanceof MultiTestAttribute) {
            MultiTestAttribute multiTestAttribute = (MultiTestAttribute) attribute;
            createMultiAttributeSection(sdgTagName, multiTestAttribute, schemaNode);
        }
        return sdgTagName;
    }

    /**
     * Writes an SDG named after the upper-cased multi-test type, holding one test section per
     * sub-attribute in the map's iteration order.
     */
    private static void createMultiAttributeSection(Content ebAsrStudio, MultiTestAttribute multiTestAttribute,
            ISchemaNode schemaNode) {
        Content sdgTagForMulti = addSDGTag(ebAsrStudio, multiTestAttribute.getType().toUpperCase());
        Map<String, AbstractTestAttribute> subAttributes = multiTestAttribute.getSubAttributes();
        for (AbstractTestAttribute abstractTestAttribute : subAttributes.values()) {
            createAutoAttrSection(abstractTestAttribute, sdgTagForMulti, schemaNode);
        }
    }

    /**
     * Writes an SDG whose GID is the upper-cased test type, holding one EXPRESSION SDG per test.
     * Example: a type of "XPath" gives GID "XPATH", which isAbstractTestAttribute accepts when the
     * SDG is read back.
     */
    private static void createAutoAttrSection(AbstractTestAttribute abstractTestAttribute, Content parentTag, ISchemaNode schemaNode) {
        Content attrTypeTag = addSDGTag(parentTag, abstractTestAttribute.getType().toUpperCase());
        AbstractTestAttribute.AutomaticAttributeTest[] tests = abstractTestAttribute.getTests();
        for (int i = 0; i < tests.length; i++) {
            Map<String, String> validationsAttr = new HashMap<String, String>();
            validationsAttr.put("GID", "EXPRESSION");
            Content expression = new Content("SDG", null, validationsAttr);
            attrTypeTag.add(expression);
            AbstractTestAttribute.AutomaticAttributeTest test = tests[i];
            // TST is always written, even when null or empty; TRUE and FALSE only when non-empty,
            // so an empty value comes back as null through createAttrWrtExpression.
            addSDTag(expression, "TST", test.getTest());
            if (!Strings.isNullOrEmpty(test.getTrueValue())) {
                addSDTag(expression, "TRUE", test.getTrueValue());
            }
            if (!Strings.isNullOrEmpty(test.getFalseValue())) {
                addSDTag(expression, "FALSE", test.getFalseValue());
            }
            // Each expression gets its own LIST-NODE SD, which allowedXPathSchemaElements permits.
            if (schemaNode instanceof ListSchemaNode) {
                addSdForListNode(expression, schemaNode);
            }
        }
    }

    /**
     * Adds an SDG with the given GID and no value to parentTag, returning it so that children can
     * be added to it.
     */
    private static Content addSDGTag(Content parentTag, String attributeName) {
        Map<String, String> attrs = new HashMap<String, String>();
        attrs.put("GID", attributeName);
        Content sd = new Content("SDG", null, attrs);
        parentTag.add(sd);
        return sd;
    }

    /**
     * Reads each child of sdgForAttribute as one attribute SDG, with a fresh wrapper and value
     * list. Attributes without a list-node name are attached to node at once through ADMIN_DATA,
     * those with one are collected for the caller, and children that give no attribute are
     * dropped. Every child and grandchild must be an XMLNode, since they are cast directly.
     */
    protected static void processSchemaAttributes(List<AttributeWrapper> attributeWrappers, OperationStatus status,
    		Object sdgForAttribute, INode node) throws InvalidOperationException {
    	for (Object childObj : ((XMLNode) sdgForAttribute).getChilds()) {
            List<String> values = new ArrayList<String>();
            AttributeWrapper attributeWrapper = new AttributeWrapper();
            for (Object grandChildObj : ((XMLNode) childObj).getChilds()) {
                createAttributes(childObj, values, attributeWrapper, grandChildObj);
            }
            IAttribute attribute = attributeWrapper.getAttribute();
            if (attribute != null) {
                String listNodeName = attributeWrapper.getListNodeName();
                if (listNodeName == null) {
                    ADMIN_DATA.addAttributesToDataModelListNode(status, attribute, (ISchemaNode) node);
                } else {
                    attributeWrappers.add(attributeWrapper);
                }
            }
        }
    }

    /**
     * Once checkOneChild passes, the first child that is an SD selects the static layout and the
     * first that is an SDG selects the XPath layout. Only one validator runs, and children with
     * other local names before it are skipped.
     */
    public static void validateSchemaAttributeStructure(XMLNode childEbAsr, String nodeName, OperationStatus status) {
    	// Check if any SDG is present
        if (VALIDATE_ADMIN_DATA.checkOneChild(childEbAsr, nodeName, status, true)) {
            for (XMLNode childObj : childEbAsr.getChilds().toArray(new XMLNode[0])) {
                if ("SD".equals(childObj.getLocalName())) {
                	validateStaticSchemaAttributes(childEbAsr, nodeName, status);
                	return;
                } else if ("SDG".equals(childObj.getLocalName())) {
                	validateXpathSchemaAttributes(childEbAsr, nodeName, status);
                	return;
                }
            }
        }
    }

    /**
     * Follows the writer's XPath layout: one XPATH SDG holding one EXPRESSION SDG, whose SDs are
     * checked last. Each deeper check runs only when the check above it returned true.
     */
    private static void validateXpathSchemaAttributes(XMLNode childEbAsr, String nodeName, OperationStatus status) {
    	// Check if 1 child xpath is present
        if (VALIDATE_ADMIN_DATA.checkOneChild(childEbAsr, nodeName, status, false)) {
        	String schemaAttributeName = VALIDATE_ADMIN_DATA.getGidValue(childEbAsr);
            // checkOneChild passed, so children[0] exists. It must be an XPATH SDG that holds exactly
            // one EXPRESSION SDG.
            XMLNode[] children = childEbAsr.getChilds().toArray(new XMLNode[0]);
            // Check if Xpath tag is present
            if (VALIDATE_ADMIN_DATA.isSDGPresent(nodeName, children[0], "XPATH", schemaAttributeName, status)) {
                // grandChildren is read before the one-child check but indexed only after that
                // check passes.
                XMLNode[] grandChildren = children[0].getChilds().toArray(new XMLNode[0]);
                // Check the presence of 1 child
                if (VALIDATE_ADMIN_DATA.checkOneChild(children[0], nodeName, status, false)) {
	                // Check if expression tag is present
	                if (VALIDATE_ADMIN_DATA.isSDGPresent(nodeName, grandChildren[0], "EXPRESSION", schemaAttributeName, status)) {
	                	validateXpathOptionalElements(grandChildren[0], nodeName, status, schemaAttributeName);
                	}
                }
            }
        }
    }

    /**
     * Each SD's GID must be new and listed in allowedXPathSchemaElements. When a check fails, the
     * matching VALIDATE_ADMIN_DATA error method is called, and its return value decides whether
     * checking of that SD goes on. A GID is remembered only after isSDPresent passes. Example:
     * TST, TRUE, TST sends the second TST to throwDuplicateError.
     */
    private static void validateXpathOptionalElements(XMLNode childChildObj, String nodeName, OperationStatus status,
    		String schemaAttributeName) {
    	List<String> toCheckDuplicate = new ArrayList<String>();
        XMLNode[] sdArray = childChildObj.getChilds().toArray(new XMLNode[0]);
        // Check if the SD tags inside expression is present
        for (int i = 0; i < sdArray.length; i++) {
            String optionalSdGidValue = sdArray[i].getAttribute("GID");
            // Check for duplicate Gid , if present throw error
            if ((!toCheckDuplicate.contains(optionalSdGidValue) || VALIDATE_ADMIN_DATA.throwDuplicateError(nodeName, optionalSdGidValue, schemaAttributeName, status))) {
                // Check whether content includes proper gid value for SDGs
                if (allowedXPathSchemaElements.contains(optionalSdGidValue) ||
                		VALIDATE_ADMIN_DATA.throwInvalidElementError(nodeName, optionalSdGidValue, schemaAttributeName, status)) {
                    //  Check SD tag presence in xpath expression
                	if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[i], schemaAttributeName, status)) {
                        toCheckDuplicate.add(optionalSdGidValue);
                    }
                }
            }
        }
    }

    /**
     * The first child must be an SD with GID VALUE; "VALUE" is then marked as seen, so any further
     * VALUE SD goes through throwDuplicateError.
     */
    protected static void validateStaticSchemaAttributes(XMLNode childEbAsr, String nodeName, OperationStatus status) {
        // Check if 1 child is present
        if (VALIDATE_ADMIN_DATA.checkOneChild(childEbAsr, nodeName, status, true)) {
        	String schemaAttributeName = VALIDATE_ADMIN_DATA.getGidValue(childEbAsr);
            List<String> toCheckDuplicate = new ArrayList<String>();
            XMLNode[] sdArray = childEbAsr.getChilds().toArray(new XMLNode[0]);
            // Check if value tag is present as first child
            if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[0], "VALUE", schemaAttributeName, status)) {
                toCheckDuplicate.add("VALUE");
                // Gives warning message for invalid tags
                validateStaticSchemaOptionalElement(sdArray, nodeName, toCheckDuplicate, status, schemaAttributeName);
            }
        }
    }

    /**
     * Starts at index 1 because the caller has already checked sdArray[0] as the VALUE SD; the
     * rest get the same duplicate, allowed-name and presence checks as the XPath expression SDs,
     * against allowedStaticSchemaElements.
     */
    private static void validateStaticSchemaOptionalElement(XMLNode[] sdArray, String nodeName,
    		List<String> toCheckDuplicate, OperationStatus status, String schemaAttributeName) {
    	for (int i = 1; i < sdArray.length; i++) {
            String optionalSdGidValue = sdArray[i].getAttribute("GID");
            // Check duplicate Gid
            if ((!toCheckDuplicate.contains(optionalSdGidValue) || VALIDATE_ADMIN_DATA.throwDuplicateError(nodeName,
            		optionalSdGidValue, schemaAttributeName, status))) {
                // Check whether content includes proper gid value for SDs
                if ((allowedStaticSchemaElements.contains(optionalSdGidValue))
                		|| VALIDATE_ADMIN_DATA.throwInvalidElementError(nodeName, optionalSdGidValue, schemaAttributeName, status)) {
                	if (VALIDATE_ADMIN_DATA.isSDPresent(nodeName, sdArray[i], schemaAttributeName, status)) {
                		toCheckDuplicate.add(optionalSdGidValue);
                    }
                }
            }
        }
    }

}
