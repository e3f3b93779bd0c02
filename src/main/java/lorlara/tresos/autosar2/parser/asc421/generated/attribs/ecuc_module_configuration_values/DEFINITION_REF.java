/*
 * Reads and writes the DEFINITION-REF element and maps it to the node attribute "DEF". When
 * writing, write gets its values from getValues. getValues takes raw values from the asc402 hook
 * and keeps only those that pass verifyValue against RESTRICTION. write then adds a DEST attribute
 * per element through getXSDAttributes. When reading, startAttribute picks a reader for each XML
 * attribute from s_attributes, and endElement turns the element text, filtered by the same hook,
 * into a DEF attribute and hands it to the hook's endElement. All methods share one
 * OperationStatus and stop as soon as it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();
	public final static String TAG = "DEFINITION-REF";
	public final static String ATTR_NAME = "DEF";
	/**
	 * The path pattern is an optional leading slash, then segments separated by '/'. Each segment
	 * starts with a letter and is followed by up to 1024 letters, digits or underscores. For
	 * example, "/A/B_1" matches, while "/1A" and "A//B" do not.
	 */
	public final static Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Maps each XML attribute name of the element to its reader. DEST is read, S, T and BASE are
	 * skipped, and INDEX is routed to INDEXED_REF_NOT_SUPPORTED.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Writes the DEFINITION-REF element of the given node.
	 * 
	 * @return the content, or null if there is no value or an error occurred
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// Checked before the null test so that an error recorded by getValues ends the write here.
		if (!status.isOk()) {
			return null;
		}
		if(attrValues == null) {
			return null;
		}

		// at most one value is allowed
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String [] values = attrValues.getValues();

		Content content = new Content();
		// Comments are kept even when all values were filtered out, so the content may carry only
		// comments.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// Each value becomes its own DEFINITION-REF element. getXSDAttributes reports
				// problems only through status, so status is checked before the element is added.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// The hook receives the attribute name and restriction, and the values it returns are
		// verified again below.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		// verify values
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A rejected value is dropped and a status is added. Whether the loop goes on
					// depends on whether that status leaves isOk true.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Keeps only the values that passed. For example, ["/A/B", "1x"] with validation on
			// becomes ["/A/B"] if the violation does not end the loop.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, every value is accepted, even ones RESTRICTION would reject.
		if (!options.isValidationEnabled()) {
			return true;
		}
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Supported attribute : DEFINITION-REF/@DEST
	 * 
	 * @param node
	 * @param value
	 * @param status
	 * @return the XSD attributes of the element
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		// On error an empty map is returned rather than null, so the caller must test status.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// DEST is read from the node, not from value, so every element written for this node gets
		// the same DEST.
		if (values != null && values.size() > 0) {
			// at most one value is allowed
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}

			String[] categories = values.getValues();

			// Size is exactly one here, so the first entry is the only DEST value.
			attributes.put("DEST", categories[0]);
		}

		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Attribute names not in s_attributes give null.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The element has no child elements, so no nested reader is returned.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object obj = null;
		// ATTR_NAME is the constant "DEF", so this branch always runs.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();

				// The hook may replace the text, and a null result yields no attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if(!status.isOk()) {
					return null;
				}
				obj = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The hook's endElement gets the built attribute, or null, and decides the returned
		// object.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(obj, xmlNode, options, status);
	}
}
