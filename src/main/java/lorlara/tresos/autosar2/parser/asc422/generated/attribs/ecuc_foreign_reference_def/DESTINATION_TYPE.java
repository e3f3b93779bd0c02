/*
 * Converts the DESTINATION-TYPE element to and from the REF attribute of a data-model node. On
 * writing, write calls getValues, which fetches values through the DESTINATION_TYPE_FOREIGN hook
 * and keeps those that pass verifyValue. write then emits them as DESTINATION-TYPE elements. On
 * reading, startAttribute hands the S and T attributes to the ignore reader, and endElement turns
 * the element text into a single-valued REF attribute. Each step returns null once the shared
 * OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {

	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();
	public static final String TAG = "DESTINATION-TYPE";
	public static final String ATTR_NAME = "REF";
	public static final Restriction RESTRICTION = new Restriction("", "", -1);
	/**
	 * Reader per XML attribute name, filled once by the static block and afterwards only read by
	 * startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	} // static

	/**
	 * Yields null on a failed status, on no values from the hook, or on more than one value.
	 * Otherwise it yields a Content with the hook's comments and one TAG child per value, so
	 * values {X} give one DESTINATION-TYPE child with text X.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The element may occur once at most, so extra values are reported as a max-occurrence
		// violation and nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// If every value was rejected while the status stayed OK, this is an empty array, and the
		// Content carries only the comments.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue);
				content.add(attr);
			} // for
		} // if
		return content;
	}

	/**
	 * The filtered list replaces the array inside the same CommentedValues object. For example,
	 * hook values {A, B} with B rejected become {A} if the status is still OK after B's check, and
	 * null otherwise.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<>();
			String[] values = cValues.getValues();
			if (values == null) {
			} else {
				for (String value : values) {
					// ATTR_NAME rather than TAG is passed, so restriction errors name the REF
					// attribute.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				} // for
			} // if
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * When validation is disabled, every value is accepted without checking RESTRICTION.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/** @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus) */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/** @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus) */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	/** @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus) */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The hook's getValue may rewrite the text. A null result, a failed status, or an
		// InvalidOperationException, whose status is copied into the caller's status, all yield no
		// attribute.
		Object ret;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					ret = null;
				} // if
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				ret = null;
			}
		} else {
			ret = null;
		} // if
		return ret;
	}

}
