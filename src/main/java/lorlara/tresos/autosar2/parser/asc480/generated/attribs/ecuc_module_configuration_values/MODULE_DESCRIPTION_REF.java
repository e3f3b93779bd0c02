/*
 * Reads and writes the MODULE-DESCRIPTION-REF element, which is kept on a node under an attribute
 * of the same name. For writing, write calls getValues, which fetches the values through the
 * asc402 MODULE_DESCRIPTION_REF hook and drops any that fail RESTRICTION. write then emits one
 * element per value, with a DEST XML attribute from getXSDAttributes. For reading, startAttribute
 * picks a reader from s_attributes, and endElement turns the element text, after the hook's
 * getValue, into the attribute. Every step checks the shared OperationStatus and returns early on
 * an error.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader,
IXSDAttributeContainer {
	public static final MODULE_DESCRIPTION_REF INSTANCE =
	new MODULE_DESCRIPTION_REF();

	public static final String TAG = "MODULE-DESCRIPTION-REF";

	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";

	/**
	 * When validation is on, a value must match this pattern: an optional leading slash, then
	 * slash-joined segments that each start with a letter followed by up to 127 letters, digits or
	 * underscores. For example, /Dem/Dem matches but Dem/ does not.
	 */
	public static final Restriction RESTRICTION =
	new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
	- 1);

	/**
	 * DEST has its own reader, S, T, BASE and BLUEPRINT-VALUE are ignored, and INDEX uses the
	 * indexed-reference-not-supported reader. Any other name makes startAttribute return null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes =
	new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Returns null on a failed status or when there is nothing to write. More than one value is a
	 * max-occurrence error, because the element may occur at most once.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG,
					1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				// getXSDAttributes returns a map even on failure, so the status is checked before
				// the element is added.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue
						, options, status));
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * The hook supplies the values, and each one is checked by verifyValue. Values that fail are
	 * left out, and null is returned once the status is no longer ok. The filtered array then
	 * replaces the original one in the same CommentedValues.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node,
				ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, MODULE_DESCRIPTION_REF.ATTR_NAME, value, options,
							status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes. Otherwise, a value that does not match is reported
	 * together with the pattern text and rejected.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * No DEST value gives an empty map, one gives {DEST=value}, and two or more report a
	 * max-occurrence error and return the empty map.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST"
						, 1, node));
				return attributes;
			}
			else {
				attributes.put("DEST", values.getValues()[0]);
			}
		}
		return attributes;
	}

	public IXSDAttributeReader
	startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/**
	 * No child element readers exist, so null is returned.
	 */
	public IGenericReader
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * The hook's getValue may rewrite the text or return null. Null gives no attribute, and the
	 * result is returned without a further hook call.
	 */
	public Object
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode,
						value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = value == null ? null :
					ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME,
							new String[]{value});
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
