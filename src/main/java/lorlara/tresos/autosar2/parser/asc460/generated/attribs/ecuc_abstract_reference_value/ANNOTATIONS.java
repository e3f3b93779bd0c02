/*
 * Handles the ANNOTATIONS element by delegating writing, child-element handling and end-of-element
 * processing to the ANNOTATIONS hook in the asc403 customizing package. The class itself builds no
 * values. Its empty ATTR_NAME means it stores no attribute of its own.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

	public static final String TAG = "ANNOTATIONS";
	public static final String ATTR_NAME = "";

	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// Writing is done entirely by the asc403 hook instance; this class adds no checks.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);

	}

	public static boolean verifyValue(
		INode node, 
		String attribName, 
		String value, 
		AbstractWriterOptions options, 
		OperationStatus status
	)
	{
		// Both branches return true, so no annotation value is ever rejected here.
		if (!options.isValidationEnabled()) return true;
		return true;
	}

	@Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}
	
	@Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		// Passes null as the already-built result because this class creates no model attribute
		// before handing the element to the hook.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	}
	
	
}
