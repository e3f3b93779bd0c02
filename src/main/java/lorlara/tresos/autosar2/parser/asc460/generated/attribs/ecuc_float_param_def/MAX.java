package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MAX_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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

/**
 *
 * Do not modify this file!<br>
 * This file was automatically generated<br>
 * 
 */
@Customized
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

	/**
	 * Singleton instance
	 */
	public static final MAX INSTANCE = new MAX();
	
	/**
	 * XSD tag name
	 */
	public static final String TAG = "MAX";

	/**
	 * Default attribute name for tree max occurence from easyDOM
	 */
	public static final String ATTR_NAME = "";

	/** 
	 * The supported attributes
	*/
	private static final Map<String, IXSDAttributeReader> s_attributes;  

	static {
		// Unlike DEFAULT-VALUE, INTERVAL-TYPE is an accepted XML attribute here and is skipped
		// during reading.
		s_attributes = new HashMap<String, IXSDAttributeReader>(16); 
		
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); 
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); 
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED); 
		s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT); 
	}
		
	/**
	 * Write this tag from EasyDOM into a XML Content object if the max occurrence is 1.
	 * @param node the node to use
	 * @param options the writing options
	 * @param status the operation status
	 * @return the saved Content or null, if no values are available.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// Only one MAX may be written; more values add a max-occurrence status and abort.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("MAX", 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// Each MAX element carries the XML attributes the hook derives from the node and
				// value, such as an interval type.
				Content attr = new Content("MAX", attrValue, getXSDAttributes(node, attrValue, options, status));
				// Checked right after getXSDAttributes so that a failing value is never added to
				// the output.
				if (!status.isOk()) {
					return null;
				}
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
		// The hook is queried with an empty attribute name, matching ATTR_NAME; how that name maps
		// to the node is left to the hook.
		CommentedValues cValues = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, "", restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Each value goes through verifyValue, and processing stops on the first
					// failed status instead of keeping partial results.
					if (verifyValue(node, "MAX", value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the hook's values with the verified subset before returning.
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
		// Both branches return true, so every value passes whether or not validation is enabled.
		if (!options.isValidationEnabled()) {
			return true;
		}
		return true;
	}

	/**
	 * Get the attributes of this xsi:attribute
	 * @param node the node to use
	 * @param value the value to use
	 * @param options the writing options
	 * @param status the operation status
	 * @return the attribute values of this xsi:attribute
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// The XML attributes for a MAX value come entirely from the customizing hook.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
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
		// Variant references are routed to the unsupported-variation reader; other children get no
		// reader.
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
		// Reading is delegated entirely to the hook, which turns the element into its model
		// result.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
	}

	/**
	 * Runs before the parent element finishes; the hook may replace or adjust the parsed result.
	 */
	@Override
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
 	}

	/**
	 * Runs after the parent element finishes, so the hook can act with the full parent result at
	 * hand.
	 */
	@Override
	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
 	}
}
