/*
 * Reads and writes the DEFINITION-REF element of ECUC module configuration values, which maps to
 * the data-model attribute DEF. On writing, write asks getValues for the node's values. getValues
 * fetches them through the shared asc402 DEFINITION_REF hook and keeps only those that pass
 * verifyValue. write then calls getXSDAttributes once per value to attach the DEST XML attribute.
 * On reading, startAttribute resolves XML attributes through s_attributes, startElement accepts no
 * children, and endElement turns the element text into a DEF attribute through the same hook.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
	 * The value must be a path of one or more segments separated by '/', with an optional leading
	 * '/'. Each segment starts with a letter, followed by up to 1024 letters, digits or
	 * underscores. For example, "/AUTOSAR/EcucDefs/Can" matches, while "/1Can" and "A//B" do not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

	/**
	 * Maps XML attribute names of the element to their readers, and startAttribute looks them up
	 * here. A name that is not a key yields null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	static {
		// XSD attributes
		s_attributes.put("DEST", DEST.INSTANCE);
		// Ignore elements
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		// Not supported attributes
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// INDEX goes to a dedicated reader instead of being silently ignored like BASE, S and T.
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	/**
	 * Returns null when the node has no values or when status goes bad at any step. Values
	 * rejected by verifyValue are dropped, so the Content may hold only the pre- and
	 * post-comments.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);

		if (!status.isOk()) {
			return null;
		}

		if (attrValues == null) {
			return null;
		}

		// The element may occur only once, so two or more values add a max-occurrence status and
		// nothing is written.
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
				Content attr = new Content(TAG, attrValue, getXSDAttributes(
						node, attrValue, options, status));
				// getXSDAttributes still returns a map on error, so status must be checked here
				// before the element is kept.
				if (!status.isOk()) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}


	/**
	 * The hook receives ATTR_NAME and RESTRICTION and returns the raw values. Each value is then
	 * checked, and the values are replaced in place so the comments on cValues survive. For
	 * example, with validation on, {"/A/B", "9x"} records a violation for "9x". If status stays ok
	 * the result is ["/A/B"]; otherwise it is null.
	 */
	public static CommentedValues getValues(INode node,
			WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();

			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}
		return cValues;
	}
	

	/**
	 * With validation disabled every value is accepted without a pattern check. Otherwise a
	 * failing value adds VIOLATED_RESTRICTION naming the pattern and is rejected.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) {
			return true;
		}

		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Builds an insertion-ordered map of XML attributes for one element. The map stays empty when
	 * DEST yields no value and also on any error, so callers must inspect status to tell the two
	 * apart.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options,
			OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();

		// DEST
		CommentedValues values = DEST.getValues(node, options, status);

		if (!status.isOk()) {
			return attributes;
		}

		if (values != null && values.size() > 0) {
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"DEST", 1, node));
				return attributes;
			}
			// Exactly one DEST value is present here, because more than one returned above.
			attributes.put("DEST", values.getValues()[0]);
		}

		return attributes;
	}


	/*
	 * ********************************************** Parser implementation
	 **********************************************
	 */

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		return null;
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {

		// build attribute
		Object ret = null;
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = xmlNode.getContent();
				// The hook may transform the text or return null. A null value produces no
				// attribute, while a bad status aborts with null.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					return null;
				}
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}

		// The hook's endElement always gets the final say, even when ret is null.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}

}
