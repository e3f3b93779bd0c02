/*
 * Turns a node's CONFIG-VARIANT values into XML content for writing. write gets them from
 * getValues, which asks the asc30 CONFIG_VARIANT hook for the values and comments. It then drops
 * any value that verifyValue rejects against RESTRICTION. write fails on more than one value and
 * otherwise emits one CONFIG-VARIANT child per value. The reader callbacks both return null, so
 * nothing is parsed back here.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.implementation_config_class;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
public class CONFIG_VARIANT implements IGenericReader
{
	
	/**
	 * Shared instance of this reader; write, getValues and verifyValue are static and do not need
	 * it.
	 */
	public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();
	public static final String TAG = "CONFIG-VARIANT";
	public static final String ATTR_NAME = "";
	/**
	 * The value set checked by verifyValue; its toString form goes into the violation status for a
	 * rejected value.
	 */
	public static final Restriction RESTRICTION = new Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-PRE-COMPILE   ]", "", -1);
	/*
	 * <xs:attributeGroup>; CONFIG-VARIANT; optional=?; occurs=once; multiplicity=0.1
	 */

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// An error reported during getValues is checked first, so a failed status always ends the
		// write with null.
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		
    	// Only one occurrence is allowed: values VARIANT-PRE-COMPILE and VARIANT-POST-BUILD
    	// together add a max-occurrence error and nothing is written.
    	if (attrValues.size() > 1) {
    		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
    		return null;
    	}
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// The comments are kept even when there are no values to emit.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());		
		if (values != null) {
			for (String attrValue : values) {
				final Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Yields the hook's result with its values filtered by verifyValue, or null as soon as the
	 * status stops being ok.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		final Restriction restriction = RESTRICTION;
		// The asc30 hook receives ATTR_NAME and RESTRICTION and supplies the raw values together
		// with their comments.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);		
		if (!status.isOk())
			return null;
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					// Checked per value, so a failed check aborts at once with null rather than
					// returning the values gathered so far.
					if (!status.isOk())
						return null;
				}
			}
			// Replaces the values on the hook's own object; when none pass, an empty array is
			// stored.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// When validation is disabled nothing is checked and every value passes; otherwise a value
		// outside RESTRICTION adds a violation and returns false.
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    /************************
     *  Reading functions *
     ***********************/
    
	public CONFIG_VARIANT() {
	}
	
	@Override
	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		// This attribute has no child elements, so no nested reader is handed back.
		return null;
	}

	/**
     * @return INode the specified subelement has been read in this call, null otherwise
     */    
	@Override
	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Always null: no node is created from an element here.
		return null;
	}
    
	
}
