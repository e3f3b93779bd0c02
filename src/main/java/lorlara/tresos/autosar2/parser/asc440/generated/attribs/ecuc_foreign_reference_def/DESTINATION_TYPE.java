package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_foreign_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DESTINATION_TYPE_FOREIGN;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * XSD attribute: DESTINATION-TYPE
 */
@Customized
public class DESTINATION_TYPE implements IGenericReader, IXSDAttributeContainer {

	/**
	 * the singleton instance
	 */
	public static final DESTINATION_TYPE INSTANCE = new DESTINATION_TYPE();

	// attribute meta data

	/**
	 * the XML tag name of the attribute
	 */
	public final static String TAG = "DESTINATION-TYPE";

	/**
	 * the name of the BSW DataModel attribute.
	 */
	public final static String ATTR_NAME = "REF";

	/**
	 * the value restriction of the attribute
	 */
	public final static Restriction RESTRICTION = new Restriction("", "", -1);

	/**
	 * a list of attribute readers for sub-elements of the XML tag "DESTINATION-TYPE"
	 * the key value for the list is the XML tag name of the sub-elements
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	static {
		// Child elements S and T are mapped to the ignore reader, so they are consumed without
		// producing a value; any other child name gets null from startAttribute.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * get the Content for the attribute value from the BSW DataModel INode
	 *
	 * @param container is the DataModel node which contains the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 */
	public static Content write(INode container, WriterOptions wopt, OperationStatus status) {
		// A failed status is checked before the null result, so a hook error always ends the write
		// with null even if values were returned.
		CommentedValues attrValues = DESTINATION_TYPE.getValues(container, wopt, status);
		if (!status.isOk()) return null;
		if (attrValues == null) return null;
		// At most one DESTINATION-TYPE element may be written; two or more values are reported as
		// a max-occurrence violation and nothing is emitted.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(DESTINATION_TYPE.TAG, 1, container));
			return null;
		}
		String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments are attached to the wrapper Content, so they survive even when the value list
		// is empty and no tag is added.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		// A null or empty value array yields a Content with only comments and no DESTINATION-TYPE
		// child.
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content(DESTINATION_TYPE.TAG, attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * get the verified values for the XML attribute from the BSW DataModel INode
	 *
	 * @param container is the DataModel node which contains the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 */
	public static CommentedValues getValues(INode container, WriterOptions wopt, OperationStatus status) {
		Restriction restriction = RESTRICTION;
		// run customizing hooks
		CommentedValues cValues = DESTINATION_TYPE_FOREIGN.INSTANCE.getValues(container, ATTR_NAME, restriction, wopt, status);
		if (!status.isOk()) return null;
		if (cValues != null) {
			// list of the values that passed verification
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// check the value against the restriction
					if (verifyValue(container, ATTR_NAME, value, wopt, status)) {
						verifiedValues.add(value);
					}
					// Verification stops at the first value that leaves the status failed; values
					// already accepted are discarded with the null return.
					if (!status.isOk()) return null;
				}
			}
			// Rejected values are dropped, so the size seen by write counts only the values that
			// passed.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * verify a value string against the restriction of the attribute
	 *
	 * @param container is the AUTOSAR DataModel node which contains the attribute
	 * @param attribName is the name of the checked attribute
	 * @param value is the (not converted) value of the attribute
	 * @param wopt is the tool's WriterOptions
	 * @param status is to collect the errors that happened during this operation
	 *
	 * @return true, if validation is disabled or the value satisfies the restriction
	 */
	public static boolean verifyValue(INode container, String attribName, String value, AbstractWriterOptions wopt, OperationStatus status) {
		// With validation disabled every value is accepted, including ones the restriction would
		// reject.
		if (!wopt.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(container, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions ropt, OperationStatus status) {
		// Only S and T have readers; returning null for other names leaves handling of unknown
		// children to the caller.
		return s_attributes.get(attrName);
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions ropt, OperationStatus status) {
		return null;
	}

	/**
	 * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
	 */
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions ropt, OperationStatus status) {
		String value;
		// ATTR_NAME is "REF" here, so this branch always runs; the check keeps the shape shared
		// with classes that have no model attribute.
		if (!"".equals(ATTR_NAME)) {

			try {
				// set value for internal representation
				value = xmlNode.getContent();
				// The hook may rewrite the raw text or return null; a null value produces no
				// attribute rather than an empty one.
				value = DESTINATION_TYPE_FOREIGN.INSTANCE.getValue(xmlNode, value, ropt, status);
				// A hook that reports an error makes the element yield null even when it returned
				// a value.
				if (status.isOk()) {
					return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
							ATTR_NAME, new String[] { value });
				}
				else {
					return null;
				}
			}
			catch (InvalidOperationException ex) {
				// A conversion failure is recorded in the status instead of propagating, and the
				// element then yields null.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}

}
