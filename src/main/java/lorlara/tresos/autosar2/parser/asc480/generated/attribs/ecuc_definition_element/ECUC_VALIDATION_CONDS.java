package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * Helper class to store information about the ECUC-VALIDATION-CONDS element.
 *
 */
@Customized
public class ECUC_VALIDATION_CONDS implements IGenericReader {

	/**
	 * Static instance-object of this class to allow easy access
	 */
	public static final ECUC_VALIDATION_CONDS INSTANCE = new ECUC_VALIDATION_CONDS();

	/**
	 * XML tag this reader handles; ATTR_NAME is empty, so no DataModel attribute of its own is
	 * named here.
	 */
	public static final String TAG = "ECUC-VALIDATION-CONDS";

	/**
	 * Name of the element in the DataModel.
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Write the current element value from the node provided
	 * @param node Node to get the element value from
	 * @param options The writer options specifying the parsers behavior
	 * @param status Instance that will be extended with status information if needed
	 * @return The content containing the element and its values,
	 *         null if an error occured
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// Writing is delegated to the asc413 customizing hook, unlike ECUC_COND, which uses the
		// asc402 one.
		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.write(
				 node, options, status);
	}

	/**
	 * Checks if the given value is consistent with the restriction for this attribute
	 * @param node The node from the file. Usually this is a choice node
	 * @param attribName The name of the attribute
	 * @param value The value that will be checked
	 * @param options The writer options specifying the parsing behaviant
	 * @param status Will be extended with status information if needed
	 * @return true if the restriction is met
	 */
	public static boolean verifyValue(
			INode node,
			String attribName,
			String value,
			AbstractWriterOptions options,
			OperationStatus status)
	{
		// There is no restriction for this element, so the result is true whether or not
		// validation is enabled.
		if (!options.isValidationEnabled()) {
			return true;
		}

		return true;
	}

	/**
	 * Reader method for IGenericReader. Is called whenever a new element is
	 * encountered and returns an appropriate IGenericReader instance to handle
	 * the element.
	 *
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The IGenericReader instance that is responsible for handling
	 * elements in the current context
	 */
	@Override
	public IGenericReader startElement(
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		String tag = xmlNode.getLocalName();
		// Only ECUC-VALIDATION-CONDITION children are recognised, and they are skipped with
		// IGNORE_ELEMENT.
		if (tag.equals("ECUC-VALIDATION-CONDITION")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}

		// Any other child tag gets no reader.
		return null;
	}

	/**
	 * Reader method for IGenericReader. Is called whenever the elements end-tag
	 * is encountered, allowing to store the read values.
	 *
	 * @param parser The IXMLParser instance that has been used to parse the XML file
	 * @param xmlNode XMLNode allowing access to parsers internals
	 * @param options Reader options
	 * @param status will be extended with status information if needed
	 * @return The newly created DataModel node for this element
	 */
	@Override
	public Object endElement(
			IXMLParser parser,
			XMLNode xmlNode,
			AbstractReaderOptions options,
			OperationStatus status)
	{
		// The result always starts as null; the asc413 hook decides what this element produces.
		Object ret = null;

		return lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.ECUC_VALIDATION_CONDS.INSTANCE.endElement(
				ret, xmlNode, options, status);
	}
}
