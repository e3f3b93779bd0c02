/*
 * Writes the CONFIG-VARIANT attribute of a data-model node as XML content after checking its
 * values against the listed variant literals. write asks getValues for the node's commented
 * values. getValues reads them through the asc30 CONFIG_VARIANT hook and then filters them one by
 * one with verifyValue. write rejects more than one remaining value and emits one CONFIG-VARIANT
 * element per value, together with the pre and post comments. Every stage looks at the shared
 * OperationStatus and returns null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.implementation_config_class;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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
public class CONFIG_VARIANT
implements IGenericReader {

	public final static CONFIG_VARIANT
		INSTANCE = new CONFIG_VARIANT();
	
	/** symbolic tag field */
	public final static String
		TAG = "CONFIG-VARIANT";
	
	/** symbolic attribute name field */
	public final static String
		ATTR_NAME = "";
	
	/**
	 * Literal variant names accepted for this attribute, separated by spaces inside the brackets.
	 */
	public final static Restriction
		RESTRICTION = new Restriction("[VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]", ATTR_NAME, -1);
	
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
		
		final CommentedValues attrValues = getValues(node, options, status);
		if(!status.isOk()) {
			return null;
		}
		// A null result means the attribute does not exist on the node, which is not an error.
		if(attrValues == null) {
			return null;
		}

		// check max occurrance
		if(attrValues.size() > 1) {
			// Records the violation against TAG with a maximum of 1 and suppresses all output,
			// including the comments.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;			
		}

		final String[] values = attrValues.getValues();
		
		final Content
			content = new Content();
		
		// send comments to content
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if(values != null) {
			// One child Content per value, built from TAG and the value text; with values null or
			// empty, the returned content carries only comments.
			for(String attrValue : values) {
				final Content
				attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		
		return content;
	}
	
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status) {
		
		// first get the values from the generic reader
		final Restriction restriction = RESTRICTION;
		// Written out in full because CONFIG_VARIANT alone names this class; the asc30 hook
		// receives RESTRICTION, ATTR_NAME and the writer options.
		final CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
		if(!status.isOk()) {
			return null;
		}
		
		// verify if wanted, values can be null (attribute doesn't exist)
		if(cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();

			final String[] values = cValues.getValues();
			
			if(values != null) {
				for(String value : values) {
			
					// Only values accepted by verifyValue are kept; for example,
					// VARIANT-PRE-COMPILE passes and an unlisted value is reported and left out.
					if(verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if(!status.isOk()) {
						return null;
					}
				}
			}
			// Stores the filtered array back into the same CommentedValues, so its comments stay
			// attached.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(
			final INode node, final String attribName, final String value, 
			final AbstractWriterOptions options, final OperationStatus status) {
		// Disabled validation accepts any value without consulting RESTRICTION.
		if(!options.isValidationEnabled()) {
			return true;
		}
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Returns null, matching the note that this element has no children.
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null; // no children
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		Object
			ret = null;
		
		return ret;
	}
	
}
