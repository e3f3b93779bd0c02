/*
 * Converts the data model's POSTBUILDVARIANTMULTIPLICITY attribute to and from a single
 * POST-BUILD-VARIANT-MULTIPLICITY XML element. On writing, getValues fetches values through the
 * asc421 WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook and keeps only those that pass verifyValue.
 * write then refuses more than one remaining value and emits what is left as a plain element
 * without XSD attributes. On reading, endElement passes the element text through the same hook and
 * wraps a non-null result in a one-value attribute. Errors go into the shared OperationStatus, and
 * each step returns null once that status is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_def;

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
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The class has no instance fields, so this single object is shared by every read.
	 */
	public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

    // ---------------------------------------------------------------------------------------------
    // P u b l i c    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    public static final String TAG      	    = "POST-BUILD-VARIANT-MULTIPLICITY";
    /**
     * This name is used both when asking the hook for values and when creating the attribute on
     * read.
     */
    public static final String ATTR_NAME        = "POSTBUILDVARIANTMULTIPLICITY";
    /**
     * Written values must be one of the alternatives 0, 1, true or false when validation is on.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    // ---------------------------------------------------------------------------------------------
    // P r i v a t e    C o n s t a n t s
    // ---------------------------------------------------------------------------------------------
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    //-------------------------------------------------------------------------
    static {
    	// S and T are skipped; any other attribute name gets null from the lookup.
    	s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
    	s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    //-------------------------------------------------------------------------
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
    	// The values arrive already filtered by getValues, so write only enforces the count and
    	// lays out the element.
    	final CommentedValues attrValues = getValues(node, options, status);
    	if (!status.isOk()) {
    		return null;
    	}
    	if (attrValues == null) {
    		return null;
    	}
    	// The limit is checked after getValues has filtered the values. So two entries that both
    	// pass, such as "true" and "false", still raise VIOLATED_MAX_OCCURENCE_ATTRIBUTE with a
    	// limit of 1, and nothing is written.
    	if (attrValues.size() > 1) {
    		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
    		return null;
    	}
    	final String[] values = attrValues.getValues();
    	final Content content = new Content();
    	content.addPreComment(attrValues.getPreComment());
    	content.addPostComment(attrValues.getPostComment());
    	if (null != values) {
	    	for (final String attrValue : values) {
	    		// Unlike AFFECTED_REF, the element is built from the tag and text alone, with no
	    		// XSD attributes.
	    		final Content attr = new Content(TAG, attrValue);
	    		content.add(attr);
	    	}
    	}
    	return content;
    }

    //-------------------------------------------------------------------------
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
    	final Restriction restriction = RESTRICTION;
    	// The hook gets the attribute name and restriction and may supply values chosen from
    	// multiplicity rather than stored ones; it returns null when there is nothing to write.
    	final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
    	if (!status.isOk()) {
    		return null;
    	}
    	if (cValues != null) {
    		final List<String> verifiedValues = new ArrayList<String>();
    		final String[] values = cValues.getValues();
    		if (null != values) {
    			for (final String value: values) {
    	    		// A rejected value is left out of the list, and verifyValue may also have
    	    		// recorded the violation in status.
    	    		if (verifyValue(node, ATTR_NAME, value, options, status)) {
    		    		verifiedValues.add(value);
    	    		}
    				// Once a check has left the status not OK, the whole result is dropped instead
    				// of returning a partial list.
    				if (!status.isOk()) {
    					return null;
    				}
    			}
    		}
    		// The filtered values are written back into the same object, keeping its comments. A
    		// null array from the hook ends up as an empty one.
    		cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    	}
    	return cValues;
    }

    //-------------------------------------------------------------------------
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status) {
    	// With validation turned off, every value passes, including ones outside 0, 1, true and
    	// false.
    	if (!options.isValidationEnabled()) {
    		return true;
    	}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
    }

	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        return s_attributes.get(attrName);
	}

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // No child elements are read under this element.
        return null;
    }

	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is not empty here, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may change the text or return null. A null result, or a status the hook
				// left not OK, yields no attribute even if text was present.
				value = lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				// An exception from the hook or the factory is turned into status, and null is
				// returned instead of the exception being thrown.
				status.addStatus(ex.getStatus());
				ret = null;
			}
		}
		return ret;
	}

}
