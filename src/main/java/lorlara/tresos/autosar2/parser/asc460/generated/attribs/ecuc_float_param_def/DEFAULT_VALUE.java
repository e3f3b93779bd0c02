package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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

/**
 *
 * Do not modify this file!<br>
 * This file was automatically generated<br>
 * 
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton instance
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	
	/**
	 * XSD tag name
	 */
	public static final String TAG = "DEFAULT-VALUE";

	/**
	 * Default attribute name for tree max occurence from easyDOM
	 */
	public static final String ATTR_NAME = "DEFAULT";

	/** 
	 * The supported attributes
	*/
	private static final Map<String, IXSDAttributeReader> s_attributes;  

	static {
		// Maps XML attribute names of this element to their readers; names not in the map make
		// startAttribute return null.
		s_attributes = new HashMap<String, IXSDAttributeReader>(8); 
		
		// S and T are skipped silently, while the variation-related names below are routed to the
		// reader that reports variation as unsupported.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); 
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED); 
	}
		
	/**
	 * Write this tag from EasyDOM into a XML Content object if the max occurrence is 1.
	 * @param node the node to use
	 * @param options the writing options
	 * @param status the operation status
	 * @return the saved Content or null, if no values are available.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Status is checked before the null result, so a failure inside getValues is never
		// mistaken for "no value to write".
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// At most one DEFAULT-VALUE may be written; more values add a max-occurrence status and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments held with the values are kept on the wrapper so they survive even when the
		// value array is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// With an empty or null value array the returned Content has only the comments and no
		// DEFAULT-VALUE child.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content("DEFAULT-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Get attribute values for this attribute
	 * @param node the node to use
	 * @param options the writing options
	 * @param status the operation status
	 * @return the values of this attribute
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;
		// Values are read through the customizing hook under the attribute name "DEFAULT", the
		// same name endElement uses when it creates the attribute.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, "DEFAULT", restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value is kept only if verifyValue accepts it, and the loop stops at the
					// first failing status rather than returning a partial list.
					if (verifyValue(node, "DEFAULT", value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the hook's values with the filtered ones, so callers only ever see verified
			// values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies a value of this attribute. No restrictions are defined for this attribute, so every value is accepted.
	 * @param node the node to use
	 * @param attribName the name of the attribute
	 * @param value the value to use
	 * @param options the writing options
	 * @param status the operation status
	 * @return always true
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Both branches return true; the validation check only marks where restrictions would
		// apply.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/** 
	 *@see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/** 
	 *@see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Variant references inside the value are not supported and are handed to the variation
		// reader; any other child element gets no reader.
		if(tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		if(tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	/** 
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		// ATTR_NAME is the constant "DEFAULT", so this branch is always taken here; the else
		// branch covers the empty-name form used by MAX and MIN.
		if (!DEFAULT_VALUE.ATTR_NAME.equals("")) {
			try {
			String value = xmlNode.getContent();
			
			// The hook may rewrite or drop the text content; a null result yields no attribute.
			value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
			if (status.isOk()) {
			// The attribute is created only while status is OK, so a hook that reports an error
			// leaves ret null.
			ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(DEFAULT_VALUE.ATTR_NAME, new String[] {value}));
		}
		else {
			ret = null;
		}
	}
	catch (InvalidOperationException ex) {
		status.addStatus(ex.getStatus());
		ret = null;
	}
		} else {
			ret = null;
		}
		return ret;
	}
}
