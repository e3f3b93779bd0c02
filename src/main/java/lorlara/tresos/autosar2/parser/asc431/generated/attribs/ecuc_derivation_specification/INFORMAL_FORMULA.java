package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader and writer for the INFORMAL-FORMULA tag, stored as the CALCULATION-FORMULA attribute;
 * reading and writing both delegate to the shared hook instance.
 */
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer
{
	/** Instance of reader */
	public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();

	/** Name of XML-tag */
	public final static String TAG = "INFORMAL-FORMULA";
	
	/** Name of AS-Attribute */
	public final static String ATTR_NAME = "CALCULATION-FORMULA";

	/** AttributReader elements */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

	static {
		// Child markup inside the formula is mapped to the ignore reader, so only the text content
		// reaches the attribute value.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node, options, status);
	}

	/**
	 * Verifies the value content
	 * @param  node element the attribute belongs to (for reporting)
	 * @param  attribName name of current attribute (for reporting)
	 * @param  value String value which should be verified
	 * @param  options current writer options
	 * @param  status operation status
	 * @return true if verification succeeded; false otherwise
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation on or off the result is the same, because no restriction applies to this
		// value.
		if (!options.isValidationEnabled()) return true;
		// no restrictions defined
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
	 * @return IgnoreElement or null if unknown tag
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		String tag = xmlNode.getLocalName();
		// These nested elements are skipped whole; any other tag yields null, which marks it as
		// unknown to the caller.
		if (tag.equals("FORMULA-CAPTION")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("L-GRAPHIC")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("VERBATIM")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("TEX-MATH")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("GENERIC-MATH")) return ASParserFactory.IGNORE_ELEMENT;
		else if (tag.equals("VARIATION-POINT")) return ASParserFactory.IGNORE_ELEMENT;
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
		// ATTR_NAME is a non-empty constant here, so this branch is always taken.
		if (!"".equals(ATTR_NAME)) {
			try {
				String value = null;
				// The hook computes the value; value starts as null and is passed in as the prior
				// value.
				value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
				// A failed status from the hook aborts without creating an attribute or calling
				// the end hook.
				if (!status.isOk()) {
					return null;
				}
				// A null value produces no attribute, but the end hook below still runs with null.
				ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
			} catch (InvalidOperationException ex) {
				// The exception's status is merged into the caller's status instead of propagating
				// the exception.
				status.addStatus(ex.getStatus());
				return null;
			}
		} else {
			ret = null;
		}
		// The hook gets the final say and may replace or wrap the created attribute.
		ret = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
		return ret;
	}

}
