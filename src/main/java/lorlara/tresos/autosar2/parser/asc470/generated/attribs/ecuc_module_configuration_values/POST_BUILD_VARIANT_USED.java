package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_module_configuration_values;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * Attribute class POST_BUILD_VARIANT_USED.
 */
@Customized
public class POST_BUILD_VARIANT_USED implements IGenericReader, IXSDAttributeContainer
{
	/** Static instance. */
	public static final POST_BUILD_VARIANT_USED INSTANCE = new POST_BUILD_VARIANT_USED();

	/** Tag name. */
	public static final String TAG = "POST-BUILD-VARIANT-USED";

	/** Attribute name. */
	public static final String ATTR_NAME = "";

	/** Value restriction. */
	public static final Restriction RESTRICTION = new Restriction("","0|1|true|false",-1);

	/**
	 * Attributes table.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	///////////////////////////////////
	// Static initializer for table

	static
	{
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * Returns XML content of this node.
	 * @param node the input node to process.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return Content.
	 */
	public static Content write(final INode node, final WriterOptions options, final OperationStatus status)
	{
		// Writing is fully delegated to the asc440 node hook; this class has no getValues of its
		// own.
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.write(node, options, status);
	}

	/**
	 * Does the attribute value restriction checks.
	 * @param node the input node.
	 * @param attribName the attribute name used in the status.
	 * @param value the value to check.
	 * @param options the writer options.
	 * @param status the query status.
	 * @return boolean
	 */
	public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
	{
		if (options.isValidationEnabled() == false) return true;

		// Accepted values are exactly 0, 1, true or false; case matters, so "TRUE" fails.
		if(RESTRICTION.isValid(value) == false)
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	///////////////////////////////////
	// IXSDAttributeContainer interface

	/** {@inheritDoc} */
	@Override
	public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return s_attributes.get(attrName);
	}

	/** {@inheritDoc} */
	@Override
	public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
	{
		// Reading is also delegated to the asc440 hook; ATTR_NAME is empty, so no attribute is
		// created here.
		return lorlara.tresos.autosar2.parser.asc440.customizing.hooks.nodes.POST_BUILD_VARIANT_USED.INSTANCE.endElement(parser, xmlNode, options, status);
	}

}
