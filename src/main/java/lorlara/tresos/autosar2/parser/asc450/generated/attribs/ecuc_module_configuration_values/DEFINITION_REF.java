/*
 * Converts a node's "DEF" attribute to and from the DEFINITION-REF element. For writing, write
 * calls getValues, which reads the raw values through the asc402 customizing hook and filters each
 * one through verifyValue against RESTRICTION. write then emits at most one element, and
 * getXSDAttributes adds its DEST XML attribute. For reading, the parser asks startAttribute for a
 * reader per XML attribute, and endElement turns the element text into a "DEF" attribute through
 * the same hook. Every step reports problems into the shared OperationStatus and returns null or
 * stops as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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

/**
 * Attribute wrapper class for DEFINITION-REF
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared singleton; all state in this class is static, so one instance serves every read.
	 */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	public static final String TAG = "DEFINITION-REF";

	public static final String ATTR_NAME = "DEF";

	/**
	 * The pattern allows an optional leading slash, then slash-separated segments that each start
	 * with a letter followed by at most 1024 letters, digits or underscores. For example
	 * "/Os/OsTask" fits, while "/Os/1Task" does not because a segment begins with a digit.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// If getValues has already failed the status, nothing is built.
		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}
		// The tag may occur only once, so two or more values record a violation and produce no
		// output at all, not just the first element.
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, node));
			return null;
		}
		String values[] = attrValues.getValues();

		// The comments belong to the surrounding Content; each value becomes a child element
		// carrying its own XML attributes.
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// Reading DEST inside getXSDAttributes can fail the status, and output stops at
				// the first such failure.
				if (!status.isOk()) {
					return null;
				}

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node,
			WriterOptions options,
			OperationStatus status) {

		Restriction restriction = RESTRICTION;
		// Reading the attribute is left to the asc402 hook, which receives the restriction; this
		// method only filters what the hook returns.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME,
				restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails the check is left out. If the recorded violation makes
					// the status not ok, the whole call returns null instead.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}

			// The hook's object is changed in place, so its comments are kept and only the
			// verified values remain.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options,
			OperationStatus status) {
		// With validation off, any value is accepted, including one that does not fit the pattern.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_RESTRICTION(
							node, attribName,
							value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// A LinkedHashMap keeps the attributes in the order they are put in, which is the order
		// they are written.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes ;
		}

		// No DEST value means the element is written without DEST. More than one DEST value
		// records a violation and returns the map still empty.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * Reader per XML attribute name: DEST has its own reader; S, T, BASE and BLUEPRINT-VALUE are
	 * skipped; INDEX goes to the reader for unsupported indexed references.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	@Override
	public IXSDAttributeReader
			startAttribute(String attrName, XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		// Names not in the table give null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader
			startElement(XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		// The element has no child elements, so no nested reader is returned.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		}
		else {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the text or return null; a null result creates no
				// attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The created attribute, or null, goes through the hook's endElement, which decides the
		// final result.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
