package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader for the ORIGIN tag, which maps to no attribute, so reading produces nothing and writing
 * is left to the shared hook.
 */
@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{
	/** Instance of reader */
	public static final ORIGIN INSTANCE = new ORIGIN();

	/** Name of XML-tag */
	public final static String TAG = "ORIGIN";
	
	/** Name of AS-Attribute */
	public final static String ATTR_NAME = "";

	/** Restriction for value */
	public static final Restriction RESTRICTION = new Restriction("", "", -1);
    
	/** AttributReader elements */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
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
		// With validation off every value passes and nothing is reported.
		if (!options.isValidationEnabled()) return true;
		// A failed check records VIOLATED_RESTRICTION in status and returns false; it does not
		// throw.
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
		// No child elements are recognised, so every nested tag is reported as unknown.
		return null;
	}

	/**
	 * called at end of element
	 *
	 * @param  parser  parser for element
	 * @param  xmlNode XML node of element
	 * @param  options Reader options
	 * @param  status  status
	 * @return new element (always null)
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// ORIGIN content is discarded on read because ATTR_NAME is empty.
		return null;
	}

}
