/*
 * Reads and writes the DEFINITION-REF element, which is kept on a node as the DEF attribute. For
 * writing, write calls getValues, which fetches the values through the asc402 DEFINITION_REF hook
 * and drops any that fail RESTRICTION. write then builds one Content per value and gives it a DEST
 * XML attribute taken from getXSDAttributes. For reading, startAttribute looks up a reader for
 * each XML attribute in s_attributes, and endElement turns the element text into a DEF attribute
 * before passing it to the same hook's endElement. Every step checks the shared OperationStatus,
 * and an error makes the method stop early.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader,
IXSDAttributeContainer {
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	public static final String TAG = "DEFINITION-REF";

	public static final String ATTR_NAME = "DEF";

	/**
	 * When validation is on, a value must match this pattern: an optional leading slash, then
	 * slash-joined segments that each start with a letter followed by up to 127 letters, digits or
	 * underscores. For example, /Os/OsTask matches but /1Os does not.
	 */
	public static final Restriction RESTRICTION =
	new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*",
	- 1);

	/**
	 * Maps the XML attribute names seen on the element to their readers. DEST has its own reader,
	 * S, T, BASE and BLUEPRINT-VALUE use the ignore reader, and INDEX uses the
	 * indexed-reference-not-supported reader. A name not in this map makes startAttribute return
	 * null.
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
	 * Returns null when getValues fails or finds nothing. Because the element may occur at most
	 * once, more than one value is reported as a max-occurrence error and also gives null. The
	 * hook's pre and post comments are carried onto the outer Content.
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
				// The map comes back even when DEST handling fails, so the status is checked right
				// after this call.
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
	 * Values come from the asc402 hook under the name DEF, and each one goes through verifyValue.
	 * Values that fail are left out instead of stopping the write. If the status is no longer ok
	 * after any check, null is returned.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node,
				"DEF", restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, "DEF", value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The kept values replace the originals inside the same CommentedValues, so the
			// comments that travel with them stay attached.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes. Otherwise, a value that does not match RESTRICTION
	 * is reported on the status together with the pattern text, and false is returned.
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
	 * At most one DEST value is allowed. No value gives an empty map, one gives {DEST=value}, and
	 * two or more report a max-occurrence error and return the empty map.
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
	 * No child element readers exist for this element, so null is returned.
	 */
	public IGenericReader
	startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/**
	 * The element text first goes through the hook's getValue. A null result gives no attribute;
	 * otherwise a DEF attribute holding that single value is created. Either way, the result is
	 * handed to the hook's endElement, and its return value is what the parser receives.
	 */
	public Object
	endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is DEF, so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode,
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
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode,
				options, status);
	}
}
