/*
 * Maps a DEFINITION-REF XML element to and from a node attribute named DEF. For writing, write
 * takes the node's values from getValues and emits one DEFINITION-REF element whose DEST XML
 * attribute comes from getXSDAttributes. getValues gets those values from the asc20 DEFINITION_REF
 * hook and keeps only the ones that pass verifyValue. For reading, startAttribute hands out
 * attribute readers and endElement turns the element text into a DEF attribute, which the hook's
 * endElement receives last. Every step reports into the shared OperationStatus and returns early
 * once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.definition_ref.DEST;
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
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

	public static final String TAG = "DEFINITION-REF";
	public static final String ATTR_NAME = "DEF";
	/**
	 * Values must be zero or more segments made of a slash, a letter, then up to 1024 letters,
	 * digits or underscores. For example /Can/CanGeneral matches, while Can with no leading slash
	 * or /1Can with a digit first does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/**
	 * Readers for the XML attributes this element accepts, keyed by attribute name. The map is
	 * filled once in the static block and only read afterwards.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("DEST",
				lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.definition_ref.DEST.INSTANCE);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// get the values for attribute
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		// if no value available - don't put out the attribute tag at all
		if (attrValues == null) {
			return null;
		}

		// more than one value not allowed
		if (attrValues.size() > 1) {
			// The element may occur only once, so two surviving values such as /A and /B are
			// reported as a maximum-occurrence violation and nothing is written.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// getXSDAttributes has already run inside the constructor, so the built element is
				// thrown away if it flagged an error such as two DEST values.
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
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			// validate all values
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A rejected value is simply left out; the call returns null only when status
					// is no longer ok afterwards.
					if (DEFINITION_REF.verifyValue(node, ATTR_NAME, value, options, status)) {
						// that is a valid value - we may deliver it
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Replaces the hook's values in place, so the caller sees only verified values. When
			// the hook gave a null array, an empty one is set instead.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// With validation disabled, every value is accepted and status is left untouched.
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values;
		// attributes from XSD attribute asc21.generated.attribs.module_configuration.definition_ref.DEST
		values = lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.definition_ref.DEST.getValues(node,
				options, status);
		// On an error, or when there is more than one DEST value, the map comes back without DEST;
		// write then sees the status and drops the element.
		if (!status.isOk()) {
			return attributes;
		}

		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;

		if (!ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// If the hook's getValue yields null, no DEF attribute is created, but the hook's
				// endElement below still runs with null.
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value,
						options, status);
				if (!status.isOk()) {
					return null;
				}

				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// The hook's endElement gets the built attribute or null, and whatever it returns is what
		// the parser receives.
		return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode,
				options, status);
	}
}
