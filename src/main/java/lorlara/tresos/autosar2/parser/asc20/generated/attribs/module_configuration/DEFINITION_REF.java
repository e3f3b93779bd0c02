/*
 * Converts the "DEF" attribute of a data-model node to and from a single DEFINITION-REF XML
 * element. To write, write calls getValues, which gets the raw values from the DEFINITION_REF
 * customizing hook, passes each one through verifyValue, and stops as soon as the status is not
 * ok. write then allows at most one value and wraps it, together with the pre and post comments,
 * in a Content. To read, endElement takes the element text, lets the hook adjust it, builds an
 * attribute from it and gives the hook's endElement the last word.
 */
package lorlara.tresos.autosar2.parser.asc20.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.WriterOptions;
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
import java.util.List;

@Customized
public class DEFINITION_REF implements IGenericReader {
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	
	public static final String TAG = "DEFINITION-REF";
	public static final String ATTR_NAME = "DEF";
	/**
	 * Accepts slash-separated segments, each a letter followed by up to 1024 letters, digits or
	 * underscores, with an optional leading slash: "/Mod/Gen" and "Mod" pass, while "/1Mod",
	 * "Mod/" and "//A" fail.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"" , "/?([a-zA-Z][a-zA-Z0-9_]{0,1024})(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// Only one DEFINITION-REF may be written, so two or more remaining values are reported as
		// a max-occurrence violation and nothing is produced.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Each remaining value becomes a child DEFINITION-REF element, so an empty array yields a
		// Content that holds only the comments.
		if (values != null){
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// restriction for the attribute
		Restriction restriction = RESTRICTION;
		// get all values
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		// A value that fails verifyValue is left out. If the violation that verifyValue records
		// turns the status to not ok, the check below ends the whole call with null rather than a
		// shorter list.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			// check values
			String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Writes the filtered array back into the object the hook returned, so write sees only
			// verified values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {
		// With validation turned off, every value is accepted, including ones that do not match
		// RESTRICTION.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, 
					RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
			// Returning null means this reader handles no child elements.
			return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
			Object ret;
		// ATTR_NAME is the non-empty constant "DEF", so this branch is always taken and the else
		// branch never runs.
		if (!("".equals(ATTR_NAME))) {
			try {
			    String value = xmlNode.getContent();
			    value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
			    		.getValue(xmlNode, value, options, status);
			    if (!status.isOk()) {
			    	return null;
			    }
			    
			    // If the hook's getValue returns null, no attribute is created, but null is still
			    // passed on to the hook's endElement below.
			    ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException e) {
				// An InvalidOperationException from the hook or the factory is recorded in status
				// and turned into a null result rather than being rethrown.
				status.addStatus(e.getStatus());
				return null;
			}
		}
		else{
			ret = null;
		}

		// The hook's endElement decides the final object handed back to the parser and may replace
		// or drop the attribute built above.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options,
				status);
	}
	
}
