package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_enumeration_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader and writer for DEFAULT-VALUE of an enumeration parameter, stored as the DEFAULT attribute
 * with at most one value.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
	/** Instance of reader */
	public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

	/** Name of XML-tag */
	public final static String TAG = "DEFAULT-VALUE";
	
	/** Name of AS-Attribute */
	public final static String ATTR_NAME = "DEFAULT";

	/** Restriction for value */
	public static final Restriction RESTRICTION = new Restriction("", "[a-zA-Z][a-zA-Z0-9_]*", 1024);
    
	/** AttributReader elements */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(4);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("NAME-PATTERN", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues attrValues = getValues(node, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (attrValues == null) {
			return null;
		}
		// The schema allows one DEFAULT-VALUE, so two or more stored values raise a max-occurrence
		// error and write nothing.
		if (attrValues.size() > 1) {
			status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEFAULT-VALUE", 1, node));
			return null;
		}
		final String[] values = attrValues.getValues();
		Content content = new Content();
		// Comments attached to the attribute are carried into the output even when the value list
		// is empty.
		content.addPreComment(attrValues.getPreComment());
		content.addPostComment(attrValues.getPostComment());
		if (values != null) {
			for (String attrValue : values) {
				Content attr = new Content("DEFAULT-VALUE", attrValue);
				content.add(attr);
			}
		}
		return content;
	}

	/**
	 * Fetches the values through the hook, then keeps only those that pass verifyValue; the
	 * returned object is modified in place.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEFAULT_VALUE_ECUC_ENUMERATION_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String attrValue : values) {
					// A failed value is dropped; whether processing stops depends on the status
					// that verifyValue recorded.
					if (verifyValue(node, ATTR_NAME, attrValue, options, status)) {
						verifiedValues.add(attrValue);
					}
					// Stops at the first value that leaves status not OK, returning null rather
					// than a partial list.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The filtered array replaces the original, so a rejected value does not reach the
			// writer.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Verifies the value
	 * @param  node element the attribute belongs to (for reporting)
	 * @param  attribName name of current attribute (for reporting)
	 * @param  value String value which should be verified
	 * @param  options current writer options
	 * @param  status operation status
	 * @return true if verification succeeded; false otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled()) return true;
		if (!(RESTRICTION != null && RESTRICTION.isValid(value))) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/**
	 * Start a new element.
	 * @param  xmlNode the node of the element
	 * @param  options the reader options
	 * @param  status  the operation status
	 * @return always null
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}

	/**
	 * called at end of element
	 *
	 * @param  parser  parser for element
	 * @param  xmlNode XML node of element
	 * @param  options Reader options
	 * @param  status  status
	 * @return new element (normally null)
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret;
		if (ATTR_NAME.equals("")) {
			ret = null;
		} else {
			try {
				String value = xmlNode.getContent();
				// A missing element text is stored as an empty string, so an empty DEFAULT-VALUE
				// tag still creates an attribute.
				if (value == null) {
					value = "";
				}
				// value can no longer be null here, so an attribute is always created.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return ret;
	}
}
