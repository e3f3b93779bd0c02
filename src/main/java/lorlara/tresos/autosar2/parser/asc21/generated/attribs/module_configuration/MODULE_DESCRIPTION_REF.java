/*
 * Converts between a MODULE-DESCRIPTION-REF XML element and a node attribute with the same name.
 * write emits at most one element, using values from getValues and a DEST XML attribute from
 * getXSDAttributes. getValues takes its values from the asc20 MODULE_DESCRIPTION_REF hook and
 * filters them through verifyValue. For reading, endElement builds the attribute from the element
 * text after the hook's getValue and returns it without a further hook call. The shared
 * OperationStatus collects errors, and each step stops once it is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.module_description_ref.DEST;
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
public class MODULE_DESCRIPTION_REF implements IGenericReader, IXSDAttributeContainer {
	public static final MODULE_DESCRIPTION_REF INSTANCE = new MODULE_DESCRIPTION_REF();

	public static final String TAG = "MODULE-DESCRIPTION-REF";
	public static final String ATTR_NAME = "MODULE-DESCRIPTION-REF";
	/**
	 * Accepts slash-separated paths such as /EcuM/EcuMGeneral, where each segment starts with a
	 * letter followed by up to 1024 letters, digits or underscores. EcuM without a leading slash
	 * fails, and so does /1EcuM with a digit first.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/**
	 * Attribute readers keyed by XML attribute name, registered once in the static block and only
	 * looked up by startAttribute.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("DEST",
				lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.module_description_ref.DEST.INSTANCE);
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
			// Only one element may be written; two or more remaining values are reported as a
			// maximum-occurrence violation and produce no output.
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String[] values = attrValues.getValues();
		Content content = new Content();
		// The comments are carried over even when every value was filtered out and no child
		// element gets added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				// The constructor has already called getXSDAttributes, so a DEST error found there
				// causes the finished element to be discarded.
				if (!status.isOk()) {
					return null;
				}

				content.add(attr);
			}
		}

		return content;
	}

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE
				.getValues(node, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			// validate all values
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// A value that fails verification is skipped instead of ending the loop; only
					// a status that is no longer ok makes the call return null.
					if (MODULE_DESCRIPTION_REF.verifyValue(node, ATTR_NAME, value, options, status)) {
						// that is a valid value - we may deliver it
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Overwrites the hook's values with the verified ones. A null array from the hook
			// becomes an empty array here.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// When validation is off, every value passes and no status is added.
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
		// attributes from XSD attribute asc21.generated.attribs.module_configuration.module_description_ref.DEST
		values = lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_configuration.module_description_ref.DEST.getValues(
				node, options, status);
		if (!status.isOk()) {
			return attributes;
		}

		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				// Two or more DEST values are an error; the map is returned without DEST, and
				// write discards the element because of the status.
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
		// An unregistered attribute name gets null from the map, so no reader is offered for it.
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
				value = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode,
						value, options, status);
				if (!status.isOk()) {
					return null;
				}

				// A null result from the hook's getValue leaves ret null, so no attribute is
				// created.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value }));
			} catch (InvalidOperationException ex) {
				// Any InvalidOperationException from this block is moved into status, and the
				// element yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// The created attribute, or null when the hook gave no value, goes straight back to the
		// parser.
		return ret;
	}
}
