/*
 * Converts the 'affection kind' attribute between its data-model form and its XML form when
 * writing and reading ASC files. Both directions go through ASAttribHelper and use the options'
 * content type. Writing yields at most one value.
 */
package lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.reader.IReadValueHook;
import lorlara.tresos.autosar2.parser.hooks.writer.IValuesHook;
import lorlara.tresos.datamodel2.asc.attribute.IAutosarConstants;
import lorlara.tresos.datamodel2.asc.parser.ASAttribHelper;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.DataModelUtility;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

/**
 * Shared through INSTANCE. The private constructor means no other instance or subclass can exist.
 */
public class AFFECTION_KIND implements IValuesHook, IReadValueHook
{

	public static final AFFECTION_KIND	INSTANCE	= new AFFECTION_KIND();

	/**
	 * Only one instance that does everything.
	 */
	private AFFECTION_KIND()
	{		
	}
	/**
	 * Returns the value of attribute 'affection kind' converted to XML format.
	 */
	@Override
	public CommentedValues getValues(INode node, String attrName, Restriction restriction, AbstractWriterOptions options, OperationStatus status)
	{
		String value = DataModelUtility.getAttributeValueAsString(node, IAutosarConstants.ATTR_AFFECTION_KIND, status);
		// A failed attribute read stops here, before the value is looked at.
		if (!status.isOk()) return null;
		// A missing or empty attribute writes nothing rather than an empty element.
		if ((value == null) || (value.length() == 0)) 	return null;
		value = ASAttribHelper.convertSpecToXml(value, options.getContentType(), status);
		return new CommentedValues(value);
	}

	/**
	 * Converts the read value from XML to spec format.
	 */
	@Override
	public String getValue(XMLNode xmlNode, String defaultValue, AbstractReaderOptions options, OperationStatus status)
	{
		// The read text is handed to the converter unchanged, including null or empty text.
		return ASAttribHelper.convertXmlToSpec(defaultValue, options.getContentType(), status);
	}
	

}
