/*
 * Converts the MODULE-DESCRIPTION-REF attribute, stored under the same name as its XML tag,
 * between a data-model node and one MODULE-DESCRIPTION-REF element. write depends on getValues,
 * which takes the values from the MODULE_DESCRIPTION_REF customizing hook and keeps only those
 * that verifyValue accepts under RESTRICTION. A status that turns not ok at any step ends the call
 * with null. When reading, endElement asks the hook only to adjust the text and returns the
 * created attribute directly, with no hook post-processing.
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
public class MODULE_DESCRIPTION_REF implements IGenericReader {
	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();
	
	public static final String TAG = "MODULE-DESCRIPTION-REF";
	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
	/**
	 * Takes the same path pattern as DEFINITION-REF: "/A/B_1" is accepted, while "A//B" and a
	 * segment that starts with a digit or an underscore are rejected.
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
		// More than one value breaks the single-occurrence rule for this tag, so the violation is
		// reported and no element is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		
		// The comments attached to the hook's values are placed around the element, and they are
		// kept even when there are no values.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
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
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		// A null result from the hook means there is nothing to write and passes through
		// unchanged. A non-null result has its values replaced by the verified subset below.
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			// check values
			String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					// This checks the status after every value, so a failure recorded by
					// verifyValue or by an earlier call stops processing immediately.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, 
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		// A value that does not match the path pattern is reported along with the pattern text and
		// excluded by the caller.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, 
					RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
			return null;
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// The literal is non-empty, so the attribute is always built and the else branch cannot be
		// reached.
		if (!("".equals("MODULE-DESCRIPTION-REF"))) {
			try {
			    String value = xmlNode.getContent();
			    value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
			    		.getValue(xmlNode, value, options, status);
				
			    if (!status.isOk()) {
			    	return null;
			    }
				// The attribute is named with the same literal as ATTR_NAME, and it holds the
				// single, hook-adjusted element text.
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute("MODULE-DESCRIPTION-REF", new String[] {value});
			} catch (InvalidOperationException e) {
				status.addStatus(e.getStatus());
				return null;
			}
		}
		else{
			ret = null;
		}

		// The result goes straight back to the parser, and here, unlike in DEFINITION_REF, the
		// hook's endElement is not called.
		return ret;
	}
	
}
