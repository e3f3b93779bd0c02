package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * Reader and writer for the AFFECTED-REF element, stored in the node attribute AFFECTED. Value
 * lookup and XSD attribute calculation are delegated to the asc402 hook of the same name.
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer {

	/** static instance of current writer/reader */
	public final static AFFECTED_REF INSTANCE = new AFFECTED_REF();

	/** static string containing name of current element */
	public final static String TAG = "AFFECTED-REF";

	/** static string containing name of current attribute */
	public final static String ATTR_NAME = "AFFECTED";

	/** static restriction object for current attribute */
	public final static Restriction RESTRICTION;

	/** static initialization part 1 */
	static {
		// restriction
		RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,127}(/[a-zA-Z][a-zA-Z0-9_]{0,127})*", -1);
	}

	/** static map containing all xsd attributes */
	private final static Map<String, IXSDAttributeReader> s_attributes;
	static {
		// Unknown XSD attributes get null from startAttribute. Only the names listed here are
		// handled.
		s_attributes = new HashMap<String, IXSDAttributeReader>(8);
		// add known xsd attributes
		s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		// These XSD attributes are accepted on read but their values are dropped.
		s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
		// add unknown parser attributes
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}

	/**
	 * This function takes the given node and creates the content tag, if
	 * the attribute is set of the node.
	 *
	 * @param node
	 * 			The node to write the attribute
	 * @param options
	 * 			The writer options
 	 * @param status
 	 *			The status object with all warnings, errors.
	 * @return Returns the newly created content.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// get values to write
		CommentedValues attrValues = getValues(node, options, status);
		if (status.isOk() == false) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		final String[] values = attrValues.getValues();
		final Content content = new Content();
		// ATTR_NAME is the non-empty literal "AFFECTED", so both comment lines always run.
		if (ATTR_NAME != "") content.addPreComment(attrValues.getPreComment());
		if (ATTR_NAME != "") content.addPostComment(attrValues.getPostComment());
		// create content
		if (values != null) {
			// Each value becomes its own AFFECTED-REF element, so several references per node are
			// allowed. Unlike the single-valued elements, there is no max-occurrence check here.
			for (String attrValue : values) {
				final Content attr = new Content(TAG, attrValue,
						getXSDAttributes(node, attrValue, options, status));
				// The XSD attribute calculation may report an error. Writing stops at the first
				// failing value and nothing partial is returned.
				if (status.isOk() == false) {
					return null;
				}
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the hook's values filtered by verifyValue. Returns null if the hook yields nothing
	 * or if any error is recorded in status.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// evaluate restrictions and calculated ones
		final Restriction restriction = RESTRICTION;
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction,
				options, status);
		if (status.isOk() == false) {
			return null;
		}
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			// check each item individually
			if (values != null) {
				for (String value : values) {
					// A value that fails the restriction is left out rather than written. Because
					// the violation is added to status, the isOk check below can still stop the
					// loop.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (status.isOk() == false) {
						return null;
					}
				}
			}
			// The filtered array replaces the hook's values in place. An empty array results when
			// every value was rejected.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * With validation off, every value passes. Otherwise the value must match the path pattern,
	 * for example "/Can/CanGeneral" or "Can". Each segment starts with a letter and is at most 128
	 * characters long, and "/a/" with a trailing slash fails.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		// check restriction
		if (RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName,
					value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * This function calculates all XSD attributes, which are completely
	 * generic and has not to be extracted by a node,
	 *
	 * @param node
	 * 			The node to write the xsd attributes
	 * @param value
	 * 			The current value
	 * @param options
	 * 			The writer options
	 * @param status
	 * 			The status object with errors and warnings.
	 * 
	 * @return
	 * 			Returns map with values
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value,
			WriterOptions options, OperationStatus status) {
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
	}

	/**
	 * Returns null for attribute names that are not registered in s_attributes.
	 */
	public IXSDAttributeReader startAttribute(String attrName,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		return s_attributes.get(attrName);
	}

	public IGenericReader startElement(XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		// The element has no child elements, so no nested reader is returned.
		return null;
	}

	public Object endElement(IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status) {
		Object ret;
		if (ATTR_NAME != "") {
			try {
				// The raw text content is passed through the asc402 hook before the attribute is
				// built. A null result from the hook produces no attribute.
				String value = xmlNode.getContent();
				// post process get value
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (status.isOk()) {
					ret = value == null ? null :
						ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] {value});
				} else {
					ret = null;
				}
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				ret = null;
			}
		} else {
			ret = null;
		}
		return ret;
	}
}
