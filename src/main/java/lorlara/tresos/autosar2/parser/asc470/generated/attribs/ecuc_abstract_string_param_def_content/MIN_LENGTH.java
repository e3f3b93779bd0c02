/*
 * Reads and writes the MIN-LENGTH element of ECUC string parameter definitions. write calls
 * getValues, which fetches values through the asc402 MIN_LENGTH hook and keeps those that pass
 * RESTRICTION's integer pattern. write then emits at most one MIN-LENGTH element carrying the
 * values' comments. On reading, the S and T attributes are skipped and no child elements are
 * accepted. The hook's endElement produces the result.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MIN_LENGTH implements IGenericReader, 
		IXSDAttributeContainer {
	
	// VARIABLES
	
	public static final MIN_LENGTH INSTANCE = new MIN_LENGTH();
	public static final String TAG = "MIN-LENGTH";
	public static final String ATTR_NAME = ""; 

	/**
	 * The pattern allows 0, an unsigned decimal with no leading zero and an optional plus, hex
	 * after 0x, binary after 0b, and octal with a leading 0. For example, 0xA fits hex, 07 fits
	 * octal and 25 fits decimal.
	 */
	public static final Restriction RESTRICTION = new Restriction("", 
			"0|\\+?[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]+", 
			-1
	);
	
	// SINGLE ATTRIBUTES
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// startAttribute returns null for any name not in this map.
		s_attributes = new HashMap<String, IXSDAttributeReader>(2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
	// WRITE
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// Any failure from getValues ends writing with null.
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// Only one MIN-LENGTH may appear. More values add a max-occurrence error naming TAG, and
		// nothing is written.
		if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// One MIN-LENGTH child is added per value. An empty value set leaves only the comments.
		if (values != null) for (String attrValue : values) {
			Content attr =  new Content(TAG, attrValue);
			content.add(attr);
		}
		return content;
	}
	
	// RETRIEVE / VERIFY
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook gets the empty ATTR_NAME and the restriction. If status is not OK afterward,
		// the call returns null before filtering.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Values outside the pattern are reported under TAG and left out. The call
					// returns null as soon as status is not OK.
					if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// The object from the hook is updated to hold only the accepted values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// When validation is disabled, no value is checked or rejected.
		if (!options.isValidationEnabled()) return true;
		
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	// READER CUSTOMIZING 

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// MIN-LENGTH holds only text, so child elements get no reader.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The hook turns the finished element into the result, receiving the parser and element as
		// given.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MIN_LENGTH.INSTANCE.endElement(parser, xmlNode, options, status);
	}
	
}
