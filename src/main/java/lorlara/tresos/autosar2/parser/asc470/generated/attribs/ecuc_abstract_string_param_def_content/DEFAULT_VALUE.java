/*
 * Reads and writes the DEFAULT-VALUE element of ECUC string parameter definitions, which the data
 * model stores as the attribute DEFAULT. For writing, write calls getValues, which fetches values
 * through the asc402 string default-value hook and filters them with verifyValue. write then emits
 * at most one DEFAULT-VALUE element, carrying the values' pre and post comments. Reading skips the
 * S, T, BLUEPRINT-VALUE and space attributes and accepts no child elements. endElement builds the
 * DEFAULT attribute from the element's text.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_string_param_def_content;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_STRING_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
public class DEFAULT_VALUE implements IGenericReader, 
		IXSDAttributeContainer {
	
	// VARIABLES
	
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	public static final String TAG = "DEFAULT-VALUE";
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * verifyValue checks every value against this restriction, which has both pattern arguments
	 * empty.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "",-1);
	
	// SINGLE ATTRIBUTES
	private static final Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Lookup table for startAttribute. Names not listed get null, and the four listed ones are
		// read and discarded.
		s_attributes = new HashMap<String, IXSDAttributeReader>(4+2+2);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("space", ASParserFactory.IGNORE_ELEMENT);
	}
	
	// WRITE
	
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// Any failure from getValues ends writing with null before the occurrence check.
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// At most one DEFAULT-VALUE may be written. With two values, a max-occurrence error naming
		// TAG is added and null is returned.
		if(attrValues.size() > 1){
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// Each value becomes a DEFAULT-VALUE child. With no values, the content holds only the
		// comments.
		if (values != null) for (String attrValue : values) {
			Content attr =  new Content(TAG, attrValue);
			content.add(attr);
		}
		return content;
	}
	
	// RETRIEVE / VERIFY
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook receives DEFAULT as the attribute name along with the restriction. If status is
		// not OK afterward, the call returns null before filtering.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_STRING_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;
		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Error messages here name the attribute DEFAULT rather than the tag. A
					// rejected value is dropped, and the call returns null once status is no
					// longer OK.
					if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// Overwrites the values in place, so the caller sees only accepted entries.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is kept without a check.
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
		// DEFAULT-VALUE has no child elements to read, so no child gets a reader.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		try {
			Object ret = null;
			// ATTR_NAME is DEFAULT, so this branch always runs.
			if (!ATTR_NAME.equals("")) {
				String value = xmlNode.getContent();
				// An element with no text content still yields a DEFAULT attribute, holding the
				// empty string.
				if (value == null) value = "";
				
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			}
			return ret;
		} catch (InvalidOperationException ex) {
			// A factory failure is added to status and null is returned instead of an attribute.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
	
}
