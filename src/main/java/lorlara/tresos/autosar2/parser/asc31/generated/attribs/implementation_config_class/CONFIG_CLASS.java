/*
 * Turns a node's CONFIG-CLASS values into XML content for writing. write calls getValues, which
 * takes the raw values and their comments from the matching asc30 customizing hook. It then keeps
 * only the values that verifyValue accepts. write refuses more than one value and wraps each
 * remaining value in a child Content tagged CONFIG-CLASS. On the reading side both callbacks
 * return null, so this class reads nothing back.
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
public class CONFIG_CLASS implements IGenericReader
{
	
	/**
	 * Shared instance of this reader; the static write-side methods below do not use it.
	 */
	public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();
	public static final String TAG = "CONFIG-CLASS";
	public static final String ATTR_NAME = "";
	/**
	 * The value set that verifyValue checks every value against; its toString text is quoted in
	 * the violation status.
	 */
	public static final Restriction RESTRICTION = new Restriction("[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);
	/*
	 * <xs:attributeGroup>; CONFIG-CLASS; optional=?; occurs=once; multiplicity=0.1
	 */

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// The status is tested before the null result, so an error raised inside getValues also
		// ends the write with null.
		final CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		
    	// The attribute may occur only once: two values such as LINK and POST-BUILD add a
    	// max-occurrence error naming TAG and produce no content.
    	if (attrValues.size() > 1) {
    		status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
    		return null;
    	}
		
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// The comments are attached even when values is null, so the result can hold comments and
		// no attribute.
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
	 * Returns the hook's CommentedValues with its values narrowed to those that pass verifyValue,
	 * or null if the status is not ok at any point.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		final Restriction restriction = RESTRICTION;
		// The asc30 hook is given ATTR_NAME and RESTRICTION and supplies both the values and their
		// pre- and post-comments.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);		
		if (!status.isOk())
			return null;
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					// Tested after each value so that the first failing check stops the loop and
					// null is returned instead of a partly filtered list.
					if (!status.isOk())
						return null;
				}
			}
			// Overwrites the values on the object the hook returned; if no value passes, the array
			// is empty rather than null.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * With validation turned off every value is accepted and the status is left untouched;
	 * otherwise a rejected value adds a restriction violation and yields false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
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
    
	public CONFIG_CLASS() {
	}
	
	@Override
	public IGenericReader startElement (XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {		
		// No child element is read for this attribute, so no nested reader is returned.
		return null;
	}

	/**
     * @return INode the specified subelement has been read in this call, null otherwise
     */    
	@Override
	public Object endElement (IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Always null: this class never turns an element into a node.
		return null;
	}
    
	
}
