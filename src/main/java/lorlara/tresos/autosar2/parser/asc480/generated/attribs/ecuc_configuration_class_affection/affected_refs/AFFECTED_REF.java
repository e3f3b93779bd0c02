/*
 * Converts the data model's AFFECTED attribute to and from AFFECTED-REF XML elements. On writing,
 * getValues fetches the attribute's values through the asc402 AFFECTED_REF hook and keeps only
 * those that pass verifyValue. write then turns each kept value into its own AFFECTED-REF element,
 * with XSD attributes that come from the same hook. On reading, startAttribute looks each XML
 * attribute up in a fixed table, startElement takes no child elements, and endElement turns the
 * element text, after the hook has passed over it, into a one-value AFFECTED attribute. Each step
 * reports errors through the shared OperationStatus and returns null once that status is no longer
 * OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
@SuppressWarnings("nls")
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The class has no instance fields, so this one object can serve as the reader for every
	 * element of this kind.
	 */
	public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

    // ---------------------------------------------------------------------------------------------
    // P u b l i c    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    public static final String TAG      	    = "AFFECTED-REF";
    /**
     * This is the data-model attribute the element maps to: getValues asks the hook for it, and
     * endElement creates attributes under this name.
     */
    public static final String ATTR_NAME        = "AFFECTED";
    /**
     * Each written value must have an optional leading slash, then one or more slash-separated
     * segments. Each segment starts with a letter followed by at most 127 letters, digits or
     * underscores. For example "/Dem/DemGeneral" fits the pattern, while "/1Dem" (digit first) and
     * "Dem//General" (empty segment) do not.
     */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

    // ---------------------------------------------------------------------------------------------
    // P r i v a t e    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    //-------------------------------------------------------------------------
    static {
    	// startAttribute looks XML attribute names up in this table, and any name not listed gets
    	// null from HashMap.get.
    	s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		//----------
    	s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
    	// INDEX is the only entry with its own reader; the other five names share the ignore
    	// reader.
    	s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }

    //-------------------------------------------------------------------------
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    	// The values arrive already filtered by getValues, so write only lays them out as
    	// elements.
    	final CommentedValues attrValues = getValues(node, options, status);
    	// The status is tested before the null check, so a failure reported by the hook stops
    	// writing even if some values came back.
    	if (!status.isOk()) {
    		return null;
    	}
    	if (attrValues == null) {
    		return null;
    	}
    	final String[] values = attrValues.getValues();
    	final Content content = new Content();
    	content.addPreComment(attrValues.getPreComment());
    	content.addPostComment(attrValues.getPostComment());
    	if (null != values) {
	    	for (final String attrValue : values) {
	    		// Each value becomes a separate AFFECTED-REF element, so two values give two
	    		// sibling elements inside the one returned Content. The XSD attributes are
	    		// computed again for each value.
	    		final Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
	    		// A failure while building attributes for any value throws away every element
	    		// built so far, not just the current one.
	    		if (!status.isOk()) {
	    			return null;
	    		}
	    		content.add(attr);
	    	}
    	}
    	return content;
    }

    //-------------------------------------------------------------------------
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    	final Restriction restriction = RESTRICTION;
    	// The hook gets both the attribute name and the restriction, so it knows which attribute
    	// to read and which pattern applies.
    	final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    	if (!status.isOk()) {
    		return null;
    	}
    	if (cValues != null) {
    		final List<String> verifiedValues = new ArrayList<String>();
    		final String[] values = cValues.getValues();
    		if (null != values) {
    			for (final String value: values) {
    	    		// verifyValue can reject a value and record a violation in status at the same
    	    		// time. The status test that follows decides whether to go on with the next
    	    		// value or drop the whole result.
    	    		if (verifyValue(node, ATTR_NAME, value, options, status)) {
    		    		verifiedValues.add(value);
    	    		}
    				if (!status.isOk()) {
    					return null;
    				}
    			}
    		}
    		// The hook's values are replaced by the filtered list in the same object, so the pre-
    		// and post-comments survive. A null value array from the hook becomes an empty array
    		// here, not null.
    		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    	}
    	return cValues;
    }

    //-------------------------------------------------------------------------
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    	// With validation turned off, every value is accepted, including ones the pattern would
    	// reject.
    	if (!options.isValidationEnabled()) {
    		return true;
    	}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
    }

    //-------------------------------------------------------------------------
    public static Map<String, String> getXSDAttributes(final INode node, final String value, final WriterOptions options, final OperationStatus status) {
    	// The XSD attributes come entirely from the asc402 hook; this class adds nothing to them.
    	return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
    }

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
	}

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return null;
    }

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is "AFFECTED", so this branch always runs for this class.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The raw element text goes to the hook, which may change it or return null. A
				// null result creates no attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				// The exception's status is added to the caller's status, so the failure is
				// reported instead of thrown.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}

}
