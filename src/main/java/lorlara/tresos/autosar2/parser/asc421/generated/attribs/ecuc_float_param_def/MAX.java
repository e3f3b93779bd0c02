/*
 * Reads and writes the MAX element of a float parameter definition, passing most of the work to
 * the MAX_ECUC_FLOAT_PARAM_DEF hook. On write, write calls getValues, which takes values from the
 * hook and filters them through verifyValue. Each value that remains becomes a MAX element whose
 * XML attributes come from getXSDAttributes. On read, s_attributes and startElement route XML
 * attributes and child elements. The finished element and the parent-parsed callbacks are then
 * handed to the hook's endElement, parentParsedPre and parentParsedPost. Errors collect in the
 * caller's OperationStatus, and write and getValues return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MAX_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

@Customized
public class MAX
        implements IGenericReader,
        IParentParsedHook,
        IXSDAttributeContainer {

	/**
	 * Single shared instance; the class has no instance fields, so one object serves every call.
	 */
	public static final MAX INSTANCE = new MAX();
	public static final String TAG = "MAX";
	public static final String ATTR_NAME = "";

	/**
	 * Beyond S, T and the variant-related names, INTERVAL-TYPE also maps to IGNORE_ELEMENT; any
	 * other name gives null from startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);

	}

	/**
	 * Fetches all elements or attributes whose value will be written to XML during next getXml call
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return content ready to be written to XML
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// Status is tested first because getValues returns null both on failure and when the hook
		// has no values.
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// MAX may occur once; a size of 2 records a max-occurrence violation with limit 1 and
		// returns no content at all.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments sit on the wrapper, so they are kept even when every value was filtered out.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// XML attributes are fetched from the hook for each value separately, so two
				// values could carry different attributes.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// A failure while fetching attributes drops the whole content, including elements
				// already added.
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Fetches the value which will be written in XML during next getXml call
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return value which will be written in XML during next getXml call
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = null;
		// The values come from the hook under ATTR_NAME with a null restriction, and a failed
		// status returns null before filtering.
		CommentedValues cValues = MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
				for (String value : values) {
					// Here the tag name, not ATTR_NAME, is passed to verifyValue as the attribute
					// name.
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					if (!status.isOk())
						return null;
				}
			// The filtered array is written back into the hook's CommentedValues in place; a null
			// array becomes an empty one.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		return true;
	}

	/**
	 * fetches xml-attributes
	 * 
	 * @param node
	 * @param value
	 * @param options
	 * @param status
	 * @return Map<String, String> of xml-attributes
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, value, options, status);
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		if (tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		} else if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The hook builds the parse result for the whole element, so the text conversion lives
		// there.
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
	}

	/**
	 * Both parent-parsed callbacks return whatever the hook returns, so the hook may replace the
	 * result.
	 */
	public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
	}

	public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return MAX_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
	}

}
