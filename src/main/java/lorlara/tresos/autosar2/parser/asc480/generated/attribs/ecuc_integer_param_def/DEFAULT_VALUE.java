package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * Reader and writer for DEFAULT-VALUE of an integer parameter definition, stored as the DEFAULT
 * attribute. Reading and value lookup go through the 4.0.2 integer default-value hook.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Singleton attribute object.
	 */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/**
	 * XML tag name that is reading with this attribute.
	 */
	public static final String TAG = "DEFAULT-VALUE";

	/**
	 * Attribute name that is created with XML tag.
	 */
	public static final String ATTR_NAME = "DEFAULT";

	/**
	 * Map of attributes's IXSDAttributeReader
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Variant-related children are routed to the variation-not-supported reader rather than
		// being ignored, unlike S and T.
		s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
		s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
	}

	/**
	 * Validates values against XSD restrictions.
	 * 
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return Returns true when value is valid, otherwise false.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {

		if (!options.isValidationEnabled()) {
			return true;
		}

		// There is no restriction for this tag, so the result is true whether validation is on or
		// off.
		return true;
	}

	/**
	 * Extracts attribute values from given node as Content.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Returns Content object.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {

		/* get values of the attribute from data model */
		CommentedValues attrValues = getValues(node, options, status);

		// Status is checked before the null result, so an error from getValues stops the write
		// even if values came back.
		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}

		// At most one DEFAULT-VALUE may be written. More than one is logged as a max-occurrence
		// violation and nothing is written.
		if (attrValues.size() > 1) {

			/* log error */
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();

		/* add pre- and post-comments, if any */
		content.addPreComment(attrValues.getPreComment());
		// Comments are kept even when values is null or empty, so the result may hold only
		// comments and no tag.
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			}
		}

		return content;
	}

	/**
	 * Retrieves all values for the attribute from given element (node).
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return Returns array containing attribute values.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

		// No restriction is passed on, so the 4.0.2 hook reads the values unfiltered, and
		// filtering is left to verifyValue below.
		Restriction restriction = null;

		/* get values of the attribute from data model */
		CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction,
				options, status);

		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {

			List<String> verifiedValues = new ArrayList<String>();
			// Values that fail verification are dropped, not written. The loop stops at the first
			// error set in status.
			String[] values = cValues.getValues();

			if (values != null) {

				for (String value : values) {

					/* verify value */
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}

					if (!status.isOk()) {
						return null;
					}
				}
			}

			// This replaces the values inside the object the hook returned, so the caller sees
			// only the verified ones.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;

	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {

		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		String tag = xmlNode.getLocalName();

		// System-constant references inside the value make it a variant value, which this reader
		// reports as not supported.
		if (tag.equals("SYSC-STRING-REF")) {

			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}

		if (tag.equals("SYSC-REF")) {

			return ASParserFactory.VARIATION_NOT_SUPPORTED;
		}

		return null;
	}

	/**
	 * Reads value of the attribute and creates corresponding attribute object.
	 * 
	 * @param parser
	 * @param xmlNode
	 * @param options
	 * @param status
	 * @return Returns created attribute object.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		Object ret;

		if ("".equals(ATTR_NAME)) {

			/* unnamed attribute */
			ret = null;
		} else {

			try {

				// The raw text is passed to the 4.0.2 hook, which may change it or return null. A
				// null result means no attribute is created.
				String value = xmlNode.getContent();

				/* let the 4.0.2 customization process the read value */
				value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);

				// If the hook reports an error, null is returned even when a value was produced.
				if (!status.isOk()) {
					return null;
				}

				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});

			} catch (InvalidOperationException ex) {

				// An error while creating the attribute ends up in status, and null is returned.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return ret;
	}
}
