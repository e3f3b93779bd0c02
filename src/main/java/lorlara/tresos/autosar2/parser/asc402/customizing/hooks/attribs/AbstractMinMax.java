/*
 * Maps min/max range bounds of a schema node to range-check test attributes named ATTR_INVALID.
 * While reading, endElement turns each bound element's text into a prefixed test expression. It
 * adds that test to an existing sibling MultiTestAttribute or to a RangeCheckAttribute. After the
 * parent is parsed, parentParsedPost gathers the parent's ATTR_INVALID children, folds their range
 * tests into one attribute, drops it when it holds only the type's default bounds, and merges
 * several kinds into one MultiTestAttribute on the node. When writing, getValues derives the bound
 * text from the node's data attribute and flags inexact or calculated values with a comment and a
 * status.
 */
package lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.IntegerValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
import lorlara.tresos.autosar2.parser.hooks.reader.IParseHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.autosar2.utils.FloatValues;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.data.attribute.AbstractTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.attribute.IRangeCheckAttribute;
import lorlara.tresos.datamodel2.data.attribute.MultiTestAttribute;
import lorlara.tresos.datamodel2.data.attribute.RangeCheckAttribute;
import lorlara.tresos.datamodel2.data.node.IAttributeConstants;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.ISchemaNode;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Abstract superclass for the min/max range hooks */
public abstract class AbstractMinMax implements IAutosarConstants, IValuesHook, IParseHook, IParentParsedHook {
    
    /** Used to indicate lower value with less than sign */
    protected static final String PREFIX_LT = "<";
    
    /** Used to indicate lower or equal value with less than or equal sign */
    protected static final String PREFIX_LT_EQ = "<=";

    /** Used to indicate greater value with greater than sign */
    protected static final String PREFIX_GT = ">";

    /** Used to indicate greater or equal value with greater than or equal sign */
    protected static final String PREFIX_GT_EQ = ">=";

    /** Name of an attribute to be generated for ASCode representation of
     * the data model */
    protected static final String ATTR_INTERVAL_TYPE = "INTERVAL-TYPE";
    
    /** Value used to describe the INTERVAL-TYPE Attribute */
    protected static final String INTERVAL_OPEN = "OPEN";
    
    /** Value used to describe the INTERVAL-TYPE Attribute */
    protected static final String INTERVAL_CLOSED = "CLOSED";
    
    /** Value used to describe the INTERVAL-TYPE Attribute */
    protected static final String INTERVAL_INFINITE = "INFINITE";
    
    public AbstractMinMax() {}
    
    /** {@inheritDoc} */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The result stays null in the multi-test branch, and also when a sibling plain range
        // attribute does not hold exactly one test.
        RangeCheckAttribute attribute = null;
        final String value = xmlNode.getContent();
        // Missing or empty content means no bound was given, so no test is added.
        if (value == null || value.length() == 0) {
            return null;
        }        
        // The subclass converts the text; a null result or a failed status stops parsing before
        // any attribute is touched.
        final String parsedValue = getParsedValue(parser, xmlNode, value, status);
        if (parsedValue == null || !status.isOk()) {
            return null;
        } 
        
        // This is non-null only when the first sibling named ATTR_INVALID is already a
        // MultiTestAttribute.
        MultiTestAttribute multiCheckAttribute = getMultiCheckAttribute(xmlNode);
        
        if (multiCheckAttribute != null) {
            // Collects the formatted bound of every range sub-attribute so that the same bound is
            // not added twice; the check compares the raw element content, not the parsed value.
            Set<String> allAttributeTests = new HashSet<String>();
            Map<String, AbstractTestAttribute> subAttributes = multiCheckAttribute.getSubAttributes();
            for (Iterator<AbstractTestAttribute> iterator = subAttributes.values().iterator(); iterator.hasNext();) {
                AbstractTestAttribute abstractTestAttribute = iterator
                        .next();
                if (abstractTestAttribute instanceof IRangeCheckAttribute) {
                    try {
                        String attributeValue = getAttributeValue((IRangeCheckAttribute) abstractTestAttribute);
                        Collections.addAll(allAttributeTests, new String[] {attributeValue});
                    } catch (InvalidOperationException e) {
                        // A formatting failure is recorded, but the loop goes on with the
                        // remaining sub-attributes.
                        status.addStatus(e.getStatus());
                    }
                }
            }
            if (!allAttributeTests.contains(value)) { 
                String prefix = getTestExpressionPrefix(parser, xmlNode, status);
                // The test is the subclass prefix joined to the parsed value; for example, prefix
                // "<=" and value "10" give "<=10".
                multiCheckAttribute.addTest(IAttributeConstants.TYPE_RANGE, prefix + parsedValue, null, null, status);
            }
        } else {
            List<IRangeCheckAttribute> childs = xmlNode.getParent().getChilds(IRangeCheckAttribute.class);
            if (!childs.isEmpty()) {
                for (IRangeCheckAttribute rangeCheckAttr : childs) {
                    if (!(rangeCheckAttr instanceof MultiTestAttribute)) {
                        AbstractTestAttribute.AutomaticAttributeTest[] tests = ((AbstractTestAttribute)rangeCheckAttr).getTests();
                        // A plain range attribute with zero tests or with two or more tests ends
                        // parsing here, and null is returned.
                        if (tests.length != 1) {
                            return attribute;
                        }
                    }
                }
            }
            // Returns the existing sibling RangeCheckAttribute or a new one; a new one is attached
            // only through the returned result.
            attribute = getRangeCheckAttribute(xmlNode);
            String prefix = getTestExpressionPrefix(parser, xmlNode, status);
            // If the prefix cannot be determined, null is returned before any test is added.
            if (!status.isOk()) {
                return null;
            }
            ((AbstractTestAttribute)attribute).addTest(prefix + parsedValue, null, null);
        }
        return attribute;
    }
    
    /**
     * Uses the first parent child named ATTR_INVALID only if it is a RangeCheckAttribute.
     * Otherwise, or when no such child exists, it creates a new RangeCheckAttribute of TYPE_RANGE.
     */
    protected RangeCheckAttribute getRangeCheckAttribute(XMLNode xmlNode) {
        Object o = null;
        List<IAttribute> children = xmlNode.getParent().getChilds(IAttribute.class);
        for (IAttribute ch : children) {
            if (IAttributeConstants.ATTR_INVALID.equals(ch.getName())) {
                o = ch;
                break;
            } 
        }
        if (o == null || !(o instanceof RangeCheckAttribute)) {
            o = new RangeCheckAttribute(IAttributeConstants.ATTR_INVALID, IAttributeConstants.TYPE_RANGE);
        }        
        return (RangeCheckAttribute)o;
    }

    /**
     * Only the first child named ATTR_INVALID is checked; unlike getRangeCheckAttribute, this
     * returns null instead of creating an attribute.
     */
    protected MultiTestAttribute getMultiCheckAttribute(XMLNode xmlNode) {
        IAttribute attribute = null;
        List<IAttribute> children = xmlNode.getParent().getChilds(IAttribute.class);
        for (IAttribute iAttribute : children) {
            if (IAttributeConstants.ATTR_INVALID.equals(iAttribute.getName())) {
                attribute = iAttribute;
                break;
            } 
        }
        if (attribute instanceof MultiTestAttribute) {
            return (MultiTestAttribute)attribute;
        }
        return null;
    }
    
    /** Returns the value to be used for range check (handles floats as well as integers */
    protected abstract String getParsedValue (IXMLParser parser, XMLNode xmlNode, String value, OperationStatus status);
    
    /** returns the expression used to compare the parsed value with the actual value of the attribute */
    protected abstract String getTestExpressionPrefix (IXMLParser parser, XMLNode xmlNode, OperationStatus status);

    /** {@inheritDoc} */
    public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status) {
        // For writing, the bound always comes from the node's ATTR_INVALID data attribute; without
        // one, nothing is written.
        final IAttribute attrib = ((ISchemaNode)node).getDataAttribute(IAttributeConstants.ATTR_INVALID);
        if (attrib == null) {
            return null;
        }
        CommentedValues ret = new CommentedValues();
        String value; 
        boolean exactRange;
        if (attrib instanceof IRangeCheckAttribute) {
            final IRangeCheckAttribute rangeCheckAttribute = (IRangeCheckAttribute)attrib;
            // If formatting throws, the value stays unset and the range counts as inexact.
            try {
                value = getAttributeValue(rangeCheckAttribute);
                if (value != null) {
                    ret.setValue(value);
                }
                exactRange = isExactAttributeValue (rangeCheckAttribute);
            } catch (RuntimeException e) {
                exactRange = false;
            } catch (InvalidOperationException e) {
                exactRange = false;
            }
            // An inexact range keeps any value already set, but it gets a calculated comment and a
            // NON_EXACT_RANGE status.
            if (!exactRange) {
                addCalculatedComment(node, rangeCheckAttribute, ret, options);
                status.addStatus(ASPathOperationStatus.NON_EXACT_RANGE(node));
            }
        } else if(attrib instanceof IAutomaticAttribute) {
            // A calculated attribute is skipped entirely when the options skip AUTOSAR range
            // attributes. Otherwise the subclass default value is written, together with a warning
            // and a comment.
            if (options.isSkipAutosarRangeAttributes()) {
                return null;
            }
            status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(getAttributeName(), node));
            ret.setValue(getDefaultValue());
            addCalculatedComment(node, (IAutomaticAttribute)attrib, ret);
        } else {
            // Any other attribute kind produces no value.
            return null;
        }
        return ret;
    }
    
    /** Returns default value use for ASCode if warning is generated (calculated attribute used) */ 
    protected abstract String getDefaultValue();
    
    /* returns the value of the attribute formatted to be used within ASCode */
    protected abstract String getAttributeValue (IRangeCheckAttribute rangeCheckAttribute) throws InvalidOperationException;
    
    /* Checks if the exact attribute value is used in range attribute, returns true if this is the case */ 
    protected abstract boolean isExactAttributeValue(IRangeCheckAttribute rangeCheckAttribute) throws InvalidOperationException;
    
    /* returns the name of the attribute used by a subclass */
    protected abstract String getAttributeName();
    
    /** Add comment to the value if the value used is not exactly the
     * Attribute value */
    protected abstract void addCalculatedComment(INode node, IAutomaticAttribute attrib, CommentedValues ret);
    
    /** Add comment to the value if the value used is not exactly the
     * Attribute value */
    protected abstract void addCalculatedComment(INode node, IAutomaticAttribute attrib, CommentedValues ret, AbstractWriterOptions options);

    /**
     * Nothing is done before the children are parsed; the object passes through unchanged.
     */
    public Object parentParsedPre(Object object, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return object;
    }

    /**
     * Runs after the parent element is parsed; the object must be an ISchemaNode, because it is
     * cast to one below and in excludeIfRangeattributeIsDefault.
     */
    public Object parentParsedPost(Object object, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        List<IAutomaticAttribute> childs = xmlNode.getChilds(IAutomaticAttribute.class);
        Map<String, IAttribute> multiAttributes = new HashMap<String, IAttribute>();
        if (!childs.isEmpty()) {
            // One new range attribute collects the tests of all ATTR_INVALID range children; it is
            // stored under the range type and reused for later children.
            IAttribute rangeAttribute = new RangeCheckAttribute(IAttributeConstants.ATTR_INVALID, IAttributeConstants.TYPE_RANGE);
            for (Iterator<IAutomaticAttribute> iterator = childs.iterator(); iterator.hasNext();) {
                IAutomaticAttribute child = iterator.next();
                String type = child.getType();
                if (IAttributeConstants.ATTR_INVALID.equals(child.getName()) && IAttributeConstants.TYPE_RANGE.equals(type)) {
                    if (multiAttributes.containsKey(type)) { 
                        rangeAttribute = multiAttributes.get(type);
                    }
                    try {
                        ((AbstractTestAttribute)rangeAttribute).addTest(((AbstractTestAttribute)child).getTests()[0]);
                        multiAttributes.put(type, rangeAttribute);
                        // Each consumed child is removed from the XML node; its tests survive only
                        // through the entries in multiAttributes.
                        xmlNode.removeChild(child);
                    }catch (InvalidOperationException e){
                        status.addStatus(e.getStatus());
                    }
                } else if (IAttributeConstants.ATTR_INVALID.equals(child.getName())) {
                    // ATTR_INVALID children of other types are kept whole and keyed by type, so a
                    // later child of the same type replaces an earlier one.
                    multiAttributes.put(type, child);
                    xmlNode.removeChild(child);
                }
            }
            // This also runs when no range child was found; the empty range attribute then cannot
            // match the two defaults, and nothing is removed.
            excludeIfRangeattributeIsDefault(object, multiAttributes, rangeAttribute);
        }
        
        // A MultiTestAttribute is built only for two or more distinct types; with one entry or
        // none, nothing is set on the node here.
        if (multiAttributes.size() > 1) {
            MultiTestAttribute attribute = new MultiTestAttribute(IAttributeConstants.ATTR_INVALID);
            for (Iterator<Map.Entry<String, IAttribute>> iterator = multiAttributes.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, IAttribute> entry = iterator.next();
                attribute.mergeAttributes(entry.getValue());
            }
            // Any ATTR_INVALID attribute already on the node is removed first, so the merged
            // attribute replaces it.
            IAttribute invalidAttribute = ((ISchemaNode)object).getDataAttribute(IAutosarConstants.ATTR_INVALID);
            if (invalidAttribute != null) {
                ((ISchemaNode)object).removeDataAttribute(IAutosarConstants.ATTR_INVALID, status);
            }
            ((ISchemaNode)object).setDataAttribute(attribute, status);
        }
        
        return object;
    }

    /**
     * FLOAT nodes use -INF and INF as default bounds, and INTEGER nodes use Long.MIN_VALUE and
     * Long.MAX_VALUE, both converted to data model text. A range equal to these defaults is
     * removed from the map, and other node types are left alone.
     */
    private void excludeIfRangeattributeIsDefault(Object object, Map<String, IAttribute> multiAttributes, IAttribute rangeAttribute) {
        if ("FLOAT".equals(((ISchemaNode)object).getNodeType())) {
            String[] defaultValueFloat = new String[]{FloatValues.convertToDataModel("-INF"), FloatValues.convertToDataModel("INF")};
            boolean isDefault = isMinAndMaxDefaultValues(rangeAttribute, Arrays.asList(defaultValueFloat));
            if (isDefault) {
                multiAttributes.remove(rangeAttribute.getType());
            }
        } else if ("INTEGER".equals(((ISchemaNode)object).getNodeType())) {
            String[] defaultValueInteger = new String[]{IntegerValues.convertToDataModel(Long.toString(Long.MIN_VALUE)),
                    IntegerValues.convertToDataModel(BigInteger.valueOf(Long.MAX_VALUE).toString())};
            boolean isDefault = isMinAndMaxDefaultValues(rangeAttribute, Arrays.asList(defaultValueInteger));
            if (isDefault) {
                multiAttributes.remove(rangeAttribute.getType());
            }
        }
    }

    /** Checks whether the bounds of the range tests equal the given default values. */
    private boolean isMinAndMaxDefaultValues(IAttribute rangeAttribute, List<String> defaultValues) {
        // Strips only the "<=" and ">=" prefixes, so open bounds written with "<" or ">" never
        // match the defaults. For example, tests ">=0" and "<=255" become "0" and "255".
        List<String> rangeValues = new ArrayList<String>();
        AbstractTestAttribute.AutomaticAttributeTest[] rangeValue = ((AbstractTestAttribute)rangeAttribute).getTests();
        for (AbstractTestAttribute.AutomaticAttributeTest automaticAttributeTest : rangeValue) {
		String test = automaticAttributeTest.getTest();
		if (test.startsWith("<=") || test.startsWith(">=")) {
			test = test.substring(2);
		}
		rangeValues.add(test);
	}
        // Both lists are sorted as strings, so the order of the tests does not matter. Sorting the
        // list from Arrays.asList works in place because such a list supports element replacement.
        Collections.sort(rangeValues);
        Collections.sort(defaultValues);
        return Arrays.equals(
        	defaultValues.toArray(new String[0]), 
        	rangeValues.toArray(new String[0]));
    }
}
