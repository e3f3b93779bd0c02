/*
 * Reads and writes the DEFINITION-REF element of an ECUC reference value, stored in the data model
 * as the DEF attribute with an optional DEST XML attribute. write calls getValues, which gets
 * values from the asc402 DEFINITION_REF hook and keeps those that pass the path restriction, then
 * emits at most one DEFINITION-REF element whose DEST comes from getXSDAttributes through the DEST
 * class. On reading, startAttribute picks a reader per XML attribute, and endElement lets the hook
 * adjust the text, builds the DEF attribute and hands it back to the hook for the result. A status
 * that is no longer ok stops each step with null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
 * Represents attribute matching ecuc_abstract_reference_value_org.DEFINITION_REF.
 * <br>
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

	/**
	 * The singleton instance for this type.
	 */
	public final static DEFINITION_REF INSTANCE = new DEFINITION_REF();

	/** The xml tag for the attribute. (normally within an ecuc_abstract_reference_value structure) */
	public static final String TAG = "DEFINITION-REF";

	/** The attribute name in the data model. */
	public static final String ATTR_NAME = "DEF";

	/**
	 * The path is an optional leading slash and slash-separated segments, each a letter followed
	 * by up to 1024 letters, digits or underscores; for example /Mod/Cfg matches, while 1Mod,
	 * Mod//Cfg and Mod/ do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("",
				"/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*",
				-1);

	/** Store attribute readers mapped by their attrNames. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// INDEX gets its own reader for indexed references rather than being ignored like S, T,
		// BASE and BLUEPRINT-VALUE.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) { return null; }
		// Unlike ATTR_NAME, the error here names the XML tag DEFINITION-REF.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}

		String values[] = attrValues.getValues();
		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());

		if (values != null) {
			for (String attrValue: values) {
				// The DEST attribute is computed for each value, and any error it reports aborts
				// the write.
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
		// The hook is asked under the data-model name DEF, not the XML tag.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// Rejected values are removed here, leaving an empty array when none pass.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation off, paths outside the pattern are accepted unchanged.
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
		// LinkedHashMap keeps entries in insertion order; only DEST is ever added.
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// get all XSD attributes allowed
		CommentedValues values = DEST.getValues(node, options, status);
		if (!status.isOk()) {
			return attributes;
		}
		// With no DEST value, the element is written without a DEST attribute.
		if (values == null || values.size() <= 0) {
			// do nothing
		} else {
			// More than one DEST value is an error and the map is returned empty.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
				return attributes;
			}
			attributes.put("DEST", values.getValues()[0]);
		}
		return attributes;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if ("".equals(ATTR_NAME)) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the raw text or return null, in which case no attribute is
				// created.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) {
					return null;
				}
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		// The hook receives the built attribute, or null, and its return value is the result of
		// the element.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}
