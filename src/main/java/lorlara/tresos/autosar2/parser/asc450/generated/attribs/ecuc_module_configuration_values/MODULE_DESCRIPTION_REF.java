/*
 * Converts a node's "MODULE-DESCRIPTION-REF" attribute to and from the element of the same name.
 * Writing goes from write to getValues, which fetches the values through the asc402 customizing
 * hook and keeps those that pass verifyValue. write then emits a single element whose DEST XML
 * attribute comes from getXSDAttributes. Reading looks up attribute readers in s_attributes and
 * builds the attribute from the text in endElement, using the hook only to adjust the value. As
 * with the other elements, an OperationStatus that is not ok stops each step.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
 * Attribute wrapper class for MODULE-DESCRIPTION-REF
 */
@Customized
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * One stateless instance is shared by all readers.
	 */
	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

	public static final String TAG = "MODULE-DESCRIPTION-REF";

	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";

	/**
	 * Same path pattern as DEFINITION-REF: an optional leading slash, then segments that start
	 * with a letter and continue with at most 1024 letters, digits or underscores, for example
	 * "/EcucDefs/Can".
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	public static Content write(INode node, WriterOptions options,
			OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}
		// Only one occurrence is allowed; two values record a violation and yield null.
		if (attrValues.size() > 1) {
			status.addStatus(
					ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
							TAG, 1, node));
			return null;
		}
		String values[] = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				// Each element gets the DEST XML attribute when one exists; a DEST failure ends
				// writing.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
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
		// The hook fetches the raw values and receives the restriction.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME,
				restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Values that fail the pattern are skipped. If the violation also makes the
					// status not ok, the method gives up and returns null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}

			// The hook's object is reused, so its pre- and post-comments survive the filtering.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName,
			String value, AbstractWriterOptions options,
			OperationStatus status) {
		// With validation disabled, every value counts as valid.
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
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// DEST is read through its own class for this element, separate from the DEST used by
		// DEFINITION-REF.
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes ;
		}

		if (values != null && values.size() > 0) {
			// A second DEST value is a violation, and the map goes back empty.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}

	/**
	 * DEST has a real reader; S, T, BASE and BLUEPRINT-VALUE are ignored; INDEX leads to the
	 * unsupported-indexed-reference reader.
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
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader
			startElement(XMLNode xmlNode,
					AbstractReaderOptions options,
					OperationStatus status) {
		// The element has no children to read.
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
				// The hook can alter the text or return null; null means no attribute is created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// Unlike DEFINITION-REF, the result is returned directly with no final hook call.
		return ret;
	}
}
