/*
 * Reads and writes the DEFAULT-VALUE element of a float parameter definition, mapping it to a
 * data-model attribute named DEFAULT. On write, getValues takes values and comments from the
 * DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF hook and filters them through verifyValue. write then turns
 * at most one value into a DEFAULT-VALUE content entry that carries the pre and post comments. On
 * read, startAttribute and startElement choose the reader for each XML attribute or child, and
 * endElement turns the element text into an attribute through the same hook. Errors collect in the
 * caller's OperationStatus, and write, getValues and endElement return null once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
public class DEFAULT_VALUE
        implements IGenericReader,
        IXSDAttributeContainer {

	/**
	 * Single shared instance; the class keeps no per-instance state, so one object serves every
	 * call.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
	public static final String TAG = "DEFAULT-VALUE";
	/**
	 * The data-model attribute name differs from the XML tag: endElement creates DEFAULT, and
	 * getValues asks the hook for DEFAULT.
	 */
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Keyed by XML attribute name: S and T map to IGNORE_ELEMENT and the other listed names map to
	 * VARIATION_NOT_SUPPORTED.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);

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
		// Status is checked before the null test because getValues also returns null on failure,
		// so null alone does not tell failure apart from absence.
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;
		if (attrValues == null)
			return null;
		// The element may occur at most once; a size of 2 records a max-occurrence violation for
		// TAG with limit 1 and yields no content.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments go on the wrapper rather than on an element, so they are kept even when values
		// is empty and no element is added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// Each value becomes the text of a DEFAULT-VALUE element with no XML attributes.
				Content attr = new Content(TAG, attrValue);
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
		// Restriction is passed as null; a failed status from the hook aborts before any
		// filtering.
		CommentedValues cValues = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		if (cValues != null) {
			// Values for which verifyValue returns false are dropped, and the filtered array
			// replaces the original inside the hook's own CommentedValues object. A null array
			// becomes an empty one.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status))
						verifiedValues.add(value);
					// Checked after every value, so a failure while verifying discards the partial
					// list.
					if (!status.isOk())
						return null;
				}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// check the value for validity;
		if (!options.isValidationEnabled()) {
			return true;
		}

		return true;
	}

	/**
	 * Names not listed in s_attributes give null.
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		String tag = xmlNode.getLocalName();
		// Only SYSC-STRING-REF and SYSC-REF get a reader, VARIATION_NOT_SUPPORTED; any other child
		// returns null.
		if (tag.equals("SYSC-STRING-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		} else if (tag.equals("SYSC-REF")) {
			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		try {
			if (!"".equals(ATTR_NAME)) {
				String value = xmlNode.getContent();
				// The hook may transform the raw text or return null, and a null result creates no
				// attribute.
				value = DEFAULT_VALUE_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);
				if(status.isOk()){
					// For example, text "0.5" that the hook passes unchanged yields attribute
					// DEFAULT with values {"0.5"}.
					return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
				}else{
					return null;
				}
				
			}
		} catch (InvalidOperationException ex) {
			// The exception's status is merged into the caller's status, so the error is reported
			// rather than thrown on.
			status.addStatus(ex.getStatus());
			return null;
		}
		return null;
	}

}
