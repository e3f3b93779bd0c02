package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
 * Parser for the XML attribute <code>DEFINITION-REF</code>
 * in the namespace 
 * <code>http://autosar.org/schema/r4.0</code>.
 * 
 * 
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {
	/** Singleton instance of this class. */
	public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();
	/** XML tag of element that has/is this attribute. */
	public static final String TAG = "DEFINITION-REF";
	/** Name of the IDATA definition. */
	public static final String ATTR_NAME = "DEF";
	/** Restriction of the values. */
	public static final Restriction RESTRICTION =
			new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);
	/** Map of attributes. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);
	
	
	
	static {
		// DEST is the only sub-attribute read into the model; S, T and BASE are ignored, and INDEX
		// is routed to a reader for indexed references, which are not supported.
		s_attributes.put("DEST", DEST.INSTANCE);
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
	}
	
	
	/**
	 * The XML writer calls this method when serializing
	 * the configuration.
	 * 
	 * @param node the node for which the value should be read.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return the values
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		CommentedValues attrValues = getValues(node, options, status);
		// Status is checked before the null test so that an error reported by getValues ends the
		// write even if values were returned.
		if (!status.isOk()) return null;
		if (attrValues == null) return null;

		// DEFINITION-REF may occur at most once per node; more than one value reports an error and
		// nothing is written.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
			return null;
		}
		
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached to the surrounding content before the elements are added, so they
		// are kept even when the value array is null.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		
		if (values != null) {
			for (String attrValue : values) {
				// DEST is computed per value; an error there aborts the whole write and returns
				// null.
				Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
				if (!status.isOk()) return null;
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Returns the list of values (if there are more
	 * than one) of the attribute.
	 * 
	 * @param node the node for which the value should be read.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return the values as a list, or <code>null</code> if there
	 *   is no such attribute or an error occurred.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		/*
		 * Customized code.
		 */
		// get the value(s) from the node
		Restriction res = RESTRICTION;

		// The restriction is passed to the asc402 hook, which reads the DEF attribute of the node.
		CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, res, options, status);
		if (!status.isOk()) return null;

		
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					// Values that fail the restriction are dropped rather than ending the loop;
					// only a non-OK status stops it with null.
					if (verifyValue(node, ATTR_NAME, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) return null;
				}
			}
			// The commented values are replaced by the filtered list, so callers see only values
			// that passed. For example, if 2 of 3 values pass, 2 remain.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
		
	}

	
	/**
	 * Verifies if a value is valid by checking the restrictions
	 * (min/max value of number) or a matching regular expression.
	 * 
	 * @param node the node for which the value is verified.
	 * @param attribName name of the attribute.
	 * @param value the value to verify.
	 * @param options options during write operation.
	 * @param status the operation status to append any noteworthy events. 
	 *    One should always provide context information concerning
	 *    the node and the operation where the operation status originates
	 *    from. This helps to understand and debug the operation status
	 *    messages since only the message is displayed. 
	 * @return <code>true</code> if the value is conform to the restriction
	 *     or the restriction is an empty string.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// With validation disabled the restriction is not checked and every value, including one
		// that does not match the pattern, is accepted.
		if (!options.isValidationEnabled()) return true;
		
		// The pattern takes an optional leading slash, then segments that start with a letter
		// followed by at most 1024 letters, digits or underscores, separated by single slashes.
		// For example, /Mod/Cont matches, while /1Mod and a//b do not.
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the sub-attributes for the attributes
	 * or an empty map if there are none.
	 * 
	 * @param node the node for which the value should be read.
	 * @param value the value of the attribute.
	 * @param options write options
	 * @param status the operation status.
	 * @return sub-attributes.
	 */
	public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status) {
		Map<String, String> attributes = new LinkedHashMap<String, String>();
		
		CommentedValues values = lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST.getValues(node, options, status);
		// On error an empty map is returned, not null; the caller checks status itself.
		if (!status.isOk()) return attributes;
		
		// A missing or empty DEST yields no DEST entry rather than an error.
		if (values != null && values.size() > 0) { 
			// More than one DEST value reports an error and returns the map without DEST.
			if (values.size() > 1) {
				status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
						"DEST", 1, node));
				return attributes;
			}
			// Exactly one value is present here, so index 0 is safe.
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
		// DEFINITION-REF has text content only; it accepts no child elements.
		return null;
	}

	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		Object ret = null;
		// ATTR_NAME is DEF, so this branch always runs here.
		if (!ATTR_NAME.equals("")) {
			try {
				String value = xmlNode.getContent();
				// The raw text is passed through the asc402 hook before use; the hook may change
				// it or return null.
				value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
				if (!status.isOk()) return null;
				// A null value gives no attribute, and null is then handed to the endElement hook
				// below.
				ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String [] { value }));
			} catch (InvalidOperationException ex) {
				// The exception's status is added so that callers stop on the non-OK status.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		/*
		 * Customized code.
		 */
		ret = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);

		return ret;
	}

}
