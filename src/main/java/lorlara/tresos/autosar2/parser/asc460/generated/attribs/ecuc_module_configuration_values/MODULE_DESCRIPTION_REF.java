/*
 * Reads and writes the MODULE-DESCRIPTION-REF element, whose node attribute has the same name as
 * the tag. On writing, getValues takes values from an external hook and keeps those that pass
 * verifyValue. write then emits one element per value, and getXSDAttributes gives each element a
 * DEST attribute taken from the node. On reading, startAttribute maps XML attribute names to
 * readers, and endElement runs the element text through the hook's getValue before creating the
 * attribute. Errors collect in the shared OperationStatus, and each step stops with null once it
 * is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.module_description_ref.DEST;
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
	 * Same path pattern as DEFINITION-REF: an optional leading slash, then segments of a letter
	 * followed by up to 127 letters, digits or underscores. For example "/AUTOSAR/Can" fits and
	 * "Can/" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * Attribute readers by XML name: DEST is read, INDEX has a separate reader, and the other
	 * listed names are ignored.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes;

	static {
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * Allows a single value; two or more record a max-occurrence error and return null, and a null
	 * from getValues means no element.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(MODULE_DESCRIPTION_REF.TAG, 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
		    for (String attrValue : values) {
                // Each element gets its DEST from getXSDAttributes; a status error there discards
                // the whole Content.
                Content attr = new Content(MODULE_DESCRIPTION_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) return null;
                content.add(attr);
            }
		}
		return content;
	}

	/**
	 * The hook fetches the values against RESTRICTION, then verifyValue filters them. A rejected
	 * value is dropped while the status stays ok; otherwise the call returns null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) return null;

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<>();

            String[] values = cValues.getValues();
			if (values != null) {
			    for (String value : values) {
                    if (verifyValue(node, ATTR_NAME, value, options, status)) verifiedValues.add(value);
                    if (!status.isOk()) return null;
                }
			}
			// The verified values replace the hook's values, and the comments are kept; an empty
			// list gives an empty array.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, @SuppressWarnings("hiding") String attribName, String value, @SuppressWarnings("hiding") AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Builds the XML attributes from the node's DEST values. If there are none, the map is empty.
	 * If there is more than one, a max-occurrence error is recorded and the empty map is returned,
	 * and write's status check then discards the element.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) return attributes;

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
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No child elements are read.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (!(ATTR_NAME == null || ATTR_NAME.equals(""))) {
			try {
				String value = xmlNode.getContent();
				// The hook may change the text or return null; null yields no attribute.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MODULE_DESCRIPTION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) return null;
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value }));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}
		// Unlike DEFINITION-REF, the result goes straight back without a hook endElement.
		return ret;
	}
}
