/*
 * Handles the ANNOTATIONS element for this schema version by handing writing, child-element
 * dispatch and end-of-element processing to the shared ANNOTATIONS hook in an earlier schema
 * package. ATTR_NAME is empty, so the element has no plain named attribute here, and the hook
 * decides what is read and written.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader
{
	
	public ANNOTATIONS()
	{
	}

	public static final String TAG = "ANNOTATIONS";
	public static final String ATTR_NAME = "";
	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
	}

	/**
	 * Accepts every value whether or not validation is enabled, because no restriction is defined
	 * for this element.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
			return true;
		return true;
	}

	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// The hook receives null as the result built so far, so whatever it returns is the entire
		// parsed result.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
