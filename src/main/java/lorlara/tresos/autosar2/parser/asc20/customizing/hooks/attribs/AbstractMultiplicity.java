/*
 * Translates a node's multiplicity in both directions. On write, getMinFromNode and getMaxFromNode
 * derive the bounds from the node's parent: a list schema parent supplies its min/max data
 * attributes, a choice schema parent gives 0..1, and in other cases the optional flag and the
 * enable attribute decide. On read, parentParsedPre takes the LOWER-MULTIPLICITY and
 * UPPER-MULTIPLICITY children off the XML node. Depending on the parsed range it disables the
 * node, marks it optional, or makes it the child of a new list schema node. That list also takes
 * the attributes of a same-named list found under the XML grandparent, plus any XPath multiplicity
 * attributes.
 */
package lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.PassiveAttribute;
import lorlara.tresos.datamodel2.data.attribute.XPathAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.data.node.ITransientNode;
import lorlara.tresos.datamodel2.data.node.NodeIdentification;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.data.node.types.ChoiceDataNode;
import lorlara.tresos.datamodel2.data.node.types.ChoiceSchemaNode;
import lorlara.tresos.datamodel2.data.node.types.ListSchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.AttributeUtility;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.datamodel2.utility.InvalidNode;
import lorlara.tresos.lib2.errorlog.ErrorLog;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.converters.BooleanValues;

import java.util.Iterator;
import java.util.List;

/**
 * Implements IAttributeConstants so that ATTR_MIN, ATTR_MAX, ATTR_ENABLE and TYPE_MAP can be used
 * without qualification.
 */
public abstract class AbstractMultiplicity implements IValuesHook, IParentParsedHook,
		IAttributeConstants {
	public static final String DEFAULT_MIN = "0";
	public static final String MIN_ONE = "1";
	/**
	 * Text used for an unbounded upper multiplicity; parentParsedPre maps it to -1.
	 */
	public static final String MAX_INFINITE = "*";
	public static final String DEFAULT_MAX = "*";
	public static final String MAX_ONE = "1";

	/**
	 * Returns the lower bound as text, from the first matching case in the order below; returns
	 * null only when a calculated bound fails and neither admin-data writing nor definition
	 * preserving is enabled, with an error added to status.
	 */
	protected String getMinFromNode(INode node, AbstractWriterOptions options, OperationStatus status) {
		
		INode parent = node.getParent();
		// Checks the node's own type, so a multi-config node is always written with a lower bound
		// of 1.
		if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(node.getNodeType()))
			return MIN_ONE;
		if (parent instanceof ChoiceSchemaNode)
			return DEFAULT_MIN;
		if (parent instanceof ListSchemaNode) {
			// The wrapping list holds the bound as a data attribute; surroundWithList sets it only
			// when min > 0, so a missing attribute means 0.
			IAttribute attr=((ISchemaNode)parent).getDataAttribute(ATTR_MIN);
			if (attr == null)
				return DEFAULT_MIN;
			try {
				// With XPath writing, even an automatic attribute is evaluated; otherwise an
				// automatic bound falls back to the default, and getCalculationFormula reports its
				// formula under the same condition.
				if (options.isWriteXPath() || !(attr instanceof IAutomaticAttribute)) {
					// Evaluated against InvalidNode.get() instead of a real data node; any
					// evaluation failure goes to the catch below.
					return attr.getValueAsString(InvalidNode.get());
				} else {
					return DEFAULT_MIN;
				}	
			} catch (Exception ex) {
				// Lenient modes downgrade the failure to a warning and write 0; otherwise the
				// error is recorded and null returned.
				if(options.isWriteCalculatedAttributesToAdminData() || options.isPreserveDefinition()) {
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_MIN,parent));
					return DEFAULT_MIN;
				} else {
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_MIN,parent));
					return null;				
				}
			}
		}

		if (parent instanceof ChoiceDataNode) {
			return DataModelUtility.getAttributeValueAsString(node, IAutosarConstants.ATTR_LOWER_MULTI, status);
		}
		// From here on the parent is neither a choice nor a list: an optional node gets 0, then an
		// automatic enable attribute gives 0, and a plain or absent one gives 1.
		if (AttributeUtility.isOptional(node, status))	
			return DEFAULT_MIN;
		
		IAttribute enableDataAttribute = getEnableDataAttribute(node);
		if (enableDataAttribute instanceof IAutomaticAttribute)
			return DEFAULT_MIN;
		else
			return MIN_ONE;
	}
	/**
	 * Resolves a data node to its bound schema node and returns that node's enable data attribute,
	 * or null when no schema node is reached.
	 */
	protected IAttribute getEnableDataAttribute(INode node) {
		if (node instanceof IDataNode) {
			node = ((IDataNode) node).getBoundSchemaNode();
		}
		if (!(node instanceof ISchemaNode))
			return null;
		ISchemaNode schemaNode = (ISchemaNode) node;
		return schemaNode.getDataAttribute(IAttributeConstants.ATTR_ENABLE);
	}


	/**
	 * Mirrors getMinFromNode for the upper bound, but dereferences the parent before any other
	 * check, so the node must have a parent; a missing list attribute or an automatic one without
	 * XPath writing yields "*".
	 */
	protected String getMaxFromNode(INode node, AbstractWriterOptions options, OperationStatus status) {
		INode parent = node.getParent();
		// A multi-config parent caps the bound at "1" (MIN_ONE has the same text as MAX_ONE).
		if (IAutosarConstants.TYPE_MULTI_CONFIG.equals(parent.getNodeType()))
			return MIN_ONE;
		if (parent instanceof ChoiceSchemaNode) {
			return MAX_ONE;
		}
		if (parent instanceof ListSchemaNode) {
			IAttribute attr=((ISchemaNode)parent).getDataAttribute(ATTR_MAX);
			if (attr == null)
				return DEFAULT_MAX;
			try {
				if (options.isWriteXPath() || !(attr instanceof IAutomaticAttribute)) {	
					return attr.getValueAsString(InvalidNode.get());
				} else {
					return DEFAULT_MAX;
				}
			} catch (Exception ex) {
				if(options.isWriteCalculatedAttributesToAdminData() || options.isPreserveDefinition()) {
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_MAX,parent));
					return DEFAULT_MAX;
				} else {
					status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_MAX,parent));
					return null;				
				}
			}
		}
		if (parent instanceof ChoiceDataNode) {
			return DataModelUtility.getAttributeValueAsString(node, IAutosarConstants.ATTR_UPPER_MULTI, status);
		}
		// Any other parent allows at most one instance.
		return MAX_ONE;
	}
	protected CommentedValues addCalculatedCommentsMinMax(INode node, CommentedValues ret, String attributeName, AbstractWriterOptions options, OperationStatus status) {
		String calculationFormula = getCalculationFormula(node, attributeName, options);
		if (calculationFormula != null) {
			String path = getPathOfNode(node.getParent(), status);
			// getPathOfNode records its failure in status and returns an empty path, so the status
			// has to be checked here.
			if (!status.isOk())
				return null;
			ret.setPreComment(" @Calculated "+path+": "+calculationFormula);
			ret.setPostComment(" @CalculatedEnd ");
			status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(attributeName,node));
		}
		return ret;
	}
	/**
	 * A formula exists only when XPath is not written and the parent list holds an automatic
	 * attribute of that name; the attribute's toString() is used as the formula text.
	 */
	protected String getCalculationFormula(INode node, String attributeName, AbstractWriterOptions options) {
		if (options.isWriteXPath())
			return null;
		INode parent = node.getParent();
		if (parent instanceof ListSchemaNode) {
			IAttribute att=((ISchemaNode)parent).getDataAttribute(attributeName);
			if (att != null && att instanceof IAutomaticAttribute) {
				return att.toString();
			}
		}
		return null;
	}
	private String getPathOfNode(INode node, OperationStatus status) {
		try {
			// The path is requested with the XPath type, and the type is then stripped.
			return PathPointer.getWithoutType(node.getPathOfNode("XPath"));
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return "";
		}
	}
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		
		// Skips results that are not schema nodes, and nodes that already carry lower-multiplicity
		// attribute properties.
		if (!(result instanceof ISchemaNode))
			return result;
		ISchemaNode node = (ISchemaNode)result;
		if (node.getAttributeProperties(IAutosarConstants.ATTR_LOWER_MULTI)!=null)
			return result;
		
		// Each bound defaults to 1 when only the other is present, e.g. only UPPER-MULTIPLICITY
		// "*" gives 1..-1.
		long min = 1;
		long max = 1;
		PassiveAttribute minAttribute = getPassiveAttribute(xmlNode, "LOWER-MULTIPLICITY");
		PassiveAttribute maxAttribute = getPassiveAttribute(xmlNode, "UPPER-MULTIPLICITY");

		if (minAttribute==null && maxAttribute==null) {
			return result;
		}
		if (minAttribute != null) {
			// Each bound is removed from the XML children once it has been read; only its first
			// value is parsed, and Long.parseLong throws on non-numeric text.
			xmlNode.removeChild(minAttribute);
			min = parseIntegerValue(minAttribute.getValues(null)[0]);
		}
		if (maxAttribute != null) {
			xmlNode.removeChild(maxAttribute);
			String maxString = maxAttribute.getValues(null)[0];
			// a negative maximum stands for an unbounded multiplicity
			if (AbstractMultiplicity.MAX_INFINITE.equals(maxString)) {
				max = -1;
			} else {
				max = parseIntegerValue(maxString);		
			}
		}
		// Under CHOICES, the bounds are removed but otherwise ignored.
		if ("CHOICES".equals(xmlNode.getParent().getLocalName()))
			return result;

		// Order matters: max 0 disables the node before the 0..1 and list checks; handleDisabled
		// returns null by default.
		if (max==0) 
			return handleDisabled(node, options, status);
		
		if (min==0 && max==1) { 
			return handleOptional(xmlNode, node, options, status);		
		}
		// Examples: 0..* becomes max -1 and 2..5 stays 2..5, and both get a list; 1..1 and 2..1
		// fall through unchanged. The node becomes the list's child, but the node itself is still
		// returned.
		if (max<0 || max>1) {
			surroundWithList(node, min, max, status, xmlNode);
			if (!status.isOk())
				return null;
		}
		return result;
	}
	protected long parseIntegerValue(String value) {
		return Long.parseLong(value);
	}
	protected Object handleDisabled(ISchemaNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
	/**
	 * With mapOptionalAsList the node goes into a 0..1 list, which receives only max "1".
	 * Otherwise the node is marked optional and disabled unless the XML already supplies those
	 * attributes.
	 */
	protected Object handleOptional(XMLNode xmlNode, ISchemaNode node,
			AbstractReaderOptions options, OperationStatus status) {
		if (options.isMapOptionalAsList()) {
			surroundWithList(node, 0, 1, status, xmlNode);
		} else {		
			List<IAttribute> attributesFromXmlNode = xmlNode.getChilds(IAttribute.class);
			boolean isEnableAttrAutomatic = false;
			boolean isEnableAttrSetFromSdg = false;
			boolean isOptionalAttrSetFromSdg = false;
			for(IAttribute attribute:attributesFromXmlNode){
				if(IAttributeConstants.ATTR_ENABLE.equals(attribute.getName())){
					if(attribute instanceof IAutomaticAttribute)
						isEnableAttrAutomatic = true;
					else if(attribute instanceof PassiveAttribute){
						// A passive attribute that is not at its default counts as explicitly set
						// and is not overwritten below.
						isEnableAttrSetFromSdg = !((PassiveAttribute)attribute).isDefault();
					}
				} else if(IAttributeConstants.ATTR_OPTIONAL.equals(attribute.getName())){
					if(attribute instanceof PassiveAttribute){
						isOptionalAttrSetFromSdg = !((PassiveAttribute)attribute).isDefault();
					}
				}
			}
			
			// An automatic enable attribute leaves the node untouched: neither optional nor enable
			// is set.
			if(isEnableAttrAutomatic)
				return node;
			
			if(!isOptionalAttrSetFromSdg)
			node.setAttribute(IAttributeConstants.ATTR_OPTIONAL, new String[]{BooleanValues.VALUE_ATTRIBUTE_VALUE_TRUE}, status);
			if (!status.isOk())
				return null;
			
			if(!isEnableAttrSetFromSdg){
				node.setDataAttribute(IAttributeConstants.ATTR_ENABLE, new String[]{BooleanValues.VALUE_ATTRIBUTE_VALUE_FALSE}, status);}
			if (!status.isOk())
				return null;
		}
		return node;
	}
	
	@Override
	public Object parentParsedPost(Object result, XMLNode node,
			AbstractReaderOptions options, OperationStatus status) {
		return result;
	}
	
	/**
	 * Returns the first passive child with that name, or null if there is none.
	 */
	protected static PassiveAttribute getPassiveAttribute(XMLNode parent, String name) {
		for(PassiveAttribute child:parent.getChilds(PassiveAttribute.class)) {
			if (name.equals(child.getName()))
				return child;
		}
		return null;
	}
	/**
	 * Chooses TYPE_MAP when any accepted child class is not transient; otherwise the list type
	 * stays null.
	 */
	public static ListSchemaNode surroundWithList(ISchemaNode node,
			long min, long max, OperationStatus status, XMLNode xmlNode) {
		String type = null;

		NodeIdentification acceptedChilds[] = node.getNodeConfiguration().getAcceptedChilds();
		if (acceptedChilds!=null && acceptedChilds.length>0) {
			for (NodeIdentification ident:acceptedChilds) {
				if (!ITransientNode.class.isAssignableFrom(ident.getNodeClass())) {
					type = TYPE_MAP;
					break;
				}
					
			}
		}
		return surroundWithList(node, type, min, max, status, xmlNode);
	}

	public static ListSchemaNode surroundWithList(ISchemaNode node, String type,
			long min, long max, OperationStatus status, XMLNode xmlNode) {
		// Returns null without touching status for a negative min, a zero max, an exact 1..1
		// range, or a node that already has a parent.
		if (min<0 || max==0 || (min==1 && max==1))
			return null;
		if (node.getParent() != null)
			return null;
		try {
			ListSchemaNode list = (ListSchemaNode) ASDataModelFactory.INSTANCE.createNode(node.getName(), ListSchemaNode.class,type);
			// Bounds are written only when they restrict anything: min only above 0, max only when
			// non-negative. So 2..-1 yields a list with min "2" and no max.
			if (min>0)
				list.setDataAttribute(ATTR_MIN, new String[] {Long.toString(min)},status);
			if (!status.isOk())
				return null;
			if(max>=0)
				list.setDataAttribute(ATTR_MAX, new String[] {Long.toString(max)},status);
			if (!status.isOk())
				return null;
			list.addChild(node, status);
			readingListNodeAttributes(list, xmlNode, status);
			// Null if any step, including the attribute reading, added a failure to status.
			return status.isOk()?list:null;
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
	}
	/**
	 * First replaces the list's attributes with those of a same-named list found under the XML
	 * grandparent and removes that list. Then it turns XPath lower/upper multiplicity attributes
	 * into XPath min/max data attributes on the list.
	 */
	private static void readingListNodeAttributes(ISchemaNode listSchemaNode, XMLNode xmlNode, OperationStatus status) {
		if(xmlNode.getParent()!=null && xmlNode.getParent().getParent()!=null){
			Iterator<?> iterator = xmlNode.getParent().getParent().getChilds().iterator();
			while(iterator.hasNext()){
				Object child = iterator.next();
				if(child instanceof ListSchemaNode && listSchemaNode.getName().equals(((ListSchemaNode)child).getName())){
					ListSchemaNode listSchema = (ListSchemaNode) child;
					copyAttributes(listSchema, listSchemaNode, status);
					xmlNode.getParent().getParent().removeChild(child);
				}
			}
		}
		
		List<IAttribute> childs = xmlNode.getChilds(IAttribute.class);
		Iterator<IAttribute> attrIterator = childs.iterator();
			boolean isLMAndUM = false;
		
			while(attrIterator.hasNext()){
				IAttribute attr = attrIterator.next();
				if(attr instanceof XPathAttribute && attr.getName().equals(IAutosarConstants.ATTR_LOWER_MULTI)){
					XPathAttribute attributeXPath = getXPathAttribute((XPathAttribute)attr, IAttributeConstants.ATTR_MIN);
					listSchemaNode.setDataAttribute(attributeXPath, status);
					isLMAndUM = true;

					xmlNode.removeChild(attr);
					continue;
				}
				if(attr instanceof XPathAttribute && attr.getName().equals(IAutosarConstants.ATTR_UPPER_MULTI)){
					XPathAttribute attributeXPath = getXPathAttribute((XPathAttribute)attr, IAttributeConstants.ATTR_MAX);
					listSchemaNode.setDataAttribute(attributeXPath,status);
					isLMAndUM = true;
					xmlNode.removeChild(attr);
					continue;
				}

			}
			// Whenever either XPath multiplicity attribute was converted, a
			// LOWER_UPPER_MULTIPLCITY status is added.
			if(isLMAndUM){
				ParserOperationStatus statusLowerAndUpper = ParserOperationStatus.LOWER_UPPER_MULTIPLCITY(listSchemaNode.getName());
				status.addStatus(statusLowerAndUpper);
			}
	}

	/**
	 * Builds a new XPath attribute under the target name with each test copied; a test that fails
	 * to add is logged and skipped.
	 */
	private static XPathAttribute getXPathAttribute(XPathAttribute attributeXPath, String attrName) {
		XPathAttribute abstractTestAttr = new XPathAttribute(attrName, "XPath");
		AbstractTestAttribute.AutomaticAttributeTest[] tests = attributeXPath.getTests();
		for(AbstractTestAttribute.AutomaticAttributeTest automaticAttributeTest:tests){
			try {
				abstractTestAttr.addTest(automaticAttributeTest);
			} catch (InvalidOperationException ex) {
				ErrorLog.INSTANCE.log(ex.getStackTrace());
			}
		}
		return abstractTestAttr;
	}
	
	/**
	 * Clones and replaces every attribute, and, for schema nodes, every data attribute except min.
	 * So the min that surroundWithList just set is kept, while a max is overwritten by the
	 * source's value.
	 */
	private static void copyAttributes(INode source, INode target, OperationStatus status) {
		for (String attribName:source.getAttributeNames()) {
			IAttribute attr = source.getAttribute(attribName);
			IAttribute clone = (IAttribute) attr.clone();
			target.removeAttribute(attribName,status);
			target.setAttribute(clone,status);
		}
		if (source instanceof ISchemaNode && target instanceof ISchemaNode) {
			ISchemaNode s_source = (ISchemaNode)source;
			ISchemaNode s_target = (ISchemaNode)target;

			for (String attribName:s_source.getDataAttributeNames()) {
				IAttribute attr = s_source.getDataAttribute(attribName);
				if(IAttributeConstants.ATTR_MIN.equals(attr.getName())){
					continue;
				}
				IAttribute clone = (IAttribute) attr.clone();
				s_target.removeDataAttribute(attribName,status);
				s_target.setDataAttribute(clone,status);
			}
		}
	}

}
