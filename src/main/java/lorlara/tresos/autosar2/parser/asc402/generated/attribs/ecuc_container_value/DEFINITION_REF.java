package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_container_value.definition_ref.DEST;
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
 * Reads and writes the DEFINITION-REF element, whose text becomes the DEF attribute of the node
 * and whose only kept XML attribute is DEST. A single shared INSTANCE serves as the reader.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	public final static String TAG = "DEFINITION-REF";

	public final static String ATTR_NAME = "DEF";

	/**
	 * A DEF value is a slash-separated path of identifiers with an optional leading slash. Each
	 * segment starts with a letter, followed by up to 1024 letters, digits or underscores.
	 */
	public final static Restriction RESTRICTION = new Restriction(
			"",
			"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
			-1);

	/**
	 * Maps the XML attribute names to their readers. BASE, S and T are read past and dropped, so
	 * only DEST reaches the data model.
	 */
	private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
			8);
	static {
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes

				.put("DEST", DEST.INSTANCE);

		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Writes a DEFINITION-REF to an XML content.
	 * 
	 * @param node
	 *            the node which contains the data to write out
	 * @param options
	 *            the writer options
	 * @param status
	 *            the operation status where the success of the operation will
	 *            be logged on and error report will be put, if any happend.
	 * 
	 * @return the content or null in case of an error.
	 */
	public static Content write(INode node, lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options, OperationStatus status) {
		// A failed status is checked before a null result, so that an error is never mistaken for
		// "nothing to write".
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk())
			return null;

		if (attrValues == null) {
			return null;
		}
		// At most one DEF value may be written. A second value is reported as a max-occurrence
		// violation and no content is produced at all.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus
					.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are attached to the outer content, not to the element, so they appear even
		// when the value array is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {

			for (String attrValue : values) {

				Content attr = new Content(TAG, attrValue,
						getXSDAttributes(node, attrValue, options, status));
				// A DEST failure found while building the attributes stops the write, and any
				// elements added so far are discarded.
				if (!status.isOk())
					return null;

				content.add(attr);

			}

		}

		return content;
	}

	/**
	 * Fetches the DEF values of the node and keeps only those that pass
	 * verification.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return the verified values, or null in case of an error.
	 */
	public static CommentedValues getValues(INode node, lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options, OperationStatus status) {
		// The restriction is passed to the customizing hook, and each returned value is then
		// checked again against it here.
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk())
			return null;
		// there are values so verify them
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails verification is left out rather than stopping the loop.
					// The loop only stops when verification has also marked the status as failed.
					if (DEFINITION_REF.verifyValue(node, ATTR_NAME, value,
							options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
			}
			// The values are replaced by the verified subset. If every value fails, this leaves an
			// empty array instead of null, and write then emits no element.
			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verify the value of the attribute and report an operation status in case
	 * of failure.
	 * 
	 * @param node
	 *            the data interface node the attribute is part of
	 * @param attribName
	 *            the name of the attribute
	 * @param value
	 *            the value of the attribute to verify
	 * @param options
	 *            the writer options, must not be null
	 * @param status
	 *            the operation status where the success of the operation will
	 *            be logged on and error report will be put, if any happend.
	 *            Must not be null.
	 * @return the boolean representation of the assesment.
	 */
	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation turned off, every value is accepted unchecked, including one that does
		// not match the path pattern.
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Collects the XSD attributes (DEST) of a DEFINITION-REF.
	 * 
	 * @param node
	 * @param options
	 * @param status
	 * @return the map of attribName and attribValues.
	 */
	public static Map<String, String> getXSDAttributes(INode node,
			String value, lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions options, OperationStatus status) {

		// Returns an empty map, not null, in every case, including on error. Callers must check
		// the status to tell the two apart.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = DEST.getValues(node, options,
				status);
		if (!status.isOk())
			return attributes;
		// Zero DEST values means the element is written without a DEST attribute. More than one is
		// an error, and the map stays empty.
		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status
						.addStatus(ParserOperationStatus
								.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
										DEST.TAG, 1,
										node));
				return attributes;
			}
			attributes.put(DEST.TAG, values.getValues()[0]);
		}

		return attributes;

	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// DEFINITION-REF has no child elements to descend into.
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// The check on the name is always true for DEF, so the element text is always turned into
		// a DEF attribute.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
						.getValue(xmlNode, value, options, status);
				if (!status.isOk())
					return null;
				// If the hook yields null, no attribute is created, and the hook's endElement
				// still receives null.
				ret = value == null ? null : ASDataModelFactory.INSTANCE
						.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
				.endElement(ret, xmlNode, options, status);
	}
}
