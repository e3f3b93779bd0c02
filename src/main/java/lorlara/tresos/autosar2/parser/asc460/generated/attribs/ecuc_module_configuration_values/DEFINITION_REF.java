/*
 * Reads and writes the DEFINITION-REF element, mapping it to and from the node attribute named
 * DEF. On writing, write takes its values from getValues, which asks an external hook and then
 * checks each value with verifyValue, and it adds a DEST attribute to each element through
 * getXSDAttributes. On reading, startAttribute picks a reader for each XML attribute name, and
 * endElement turns the element text into a DEF attribute that passes through the same hook. Errors
 * collect in the shared OperationStatus, and each step returns null once that status is no longer
 * ok.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_module_configuration_values.definition_ref.DEST;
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
	 * Pattern for a reference path: an optional leading slash, then slash-separated segments that
	 * each start with a letter and are at most 128 characters long. So "/AUTOSAR/EcucDefs/Can"
	 * fits and "/AUTOSAR/1Can" does not.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);

	/**
	 * Readers for the element's XML attributes, keyed by attribute name; a name missing from the
	 * map gives null in startAttribute.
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
	 * Emits at most one DEFINITION-REF element inside a Content that also carries the values' pre
	 * and post comments. A null from getValues writes nothing, and two or more values record a
	 * max-occurrence error and return null.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFINITION-REF", 1, node));
			return null;
		}
		String[] values = attrValues.getValues();

		Content content = new Content();
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
		    for (String attrValue : values) {
                // DEST is looked up again for each value; if that lookup spoils the status, the
                // whole result is dropped.
                Content attr = new Content(DEFINITION_REF.TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk()) return null;
                content.add(attr);
            }
		}
		return content;
	}

	/**
	 * The hook supplies the values under this class's pattern, and each one is then checked with
	 * verifyValue. A failing value is left out, or, if the status it records makes the status not
	 * ok, the call returns null.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		Restriction restriction = RESTRICTION;

		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
			// Keeps the comments but swaps in only the verified values; if none pass, the array is
			// empty rather than null.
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
	 * DEST is read from the node. With no DEST the map comes back empty. With two or more, a
	 * max-occurrence error is recorded and the map still comes back empty, and write then drops
	 * the element because the status is not ok.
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
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret;
		if (!(ATTR_NAME == null || ATTR_NAME.equals(""))) {
			try {
				String value = xmlNode.getContent();
				// The hook may rewrite the raw text or return null; a null value makes no
				// attribute, but the null still goes on to the hook's endElement.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) return null;
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value }));
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}
		// The hook's endElement has the final say on the object returned for this element.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
