package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * This class can be customized.
 */
@Customized
public class ANNOTATIONS
	implements IGenericReader
{

	/**
	 * Shared stateless singleton; the parser framework uses it as the reader for this tag.
	 */
	public final static ANNOTATIONS INSTANCE = new ANNOTATIONS();
	public final static String TAG = "ANNOTATIONS";
	/**
	 * Empty because this element carries no data model attribute of its own.
	 */
	public final static String ATTR_NAME = "";
	
	public static Content write(INode node, WriterOptions options, OperationStatus opStatus)
	{
		// Writing is delegated entirely to the asc403 hook, so any output change belongs there.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, opStatus);
	} // end of write()

	/**
	 * Always returns true, so annotation values are never rejected whether or not validation is
	 * enabled.
	 */
	public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions options, OperationStatus opStatus)
	{
		if (options.isValidationEnabled() == false)
		{
			return true;
		}
		return true;
	} // end of verifyValue()

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Specific call: this class shall be customizable!
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	} // end of startElement()
	

	/**
	 * After all child elements and attributes of this node were parsed, then this method is called.
	 */
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// The hook gets null as the base result and decides alone what, if anything, this element
		// yields.
		Object ret = null;
		// Specific call: this class shall be customizable!
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	} // end of endElement()

} // end of class ANNOTATIONS
