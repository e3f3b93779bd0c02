/*
 * Reads and writes the ANNOTATIONS element of a parameter value by handing every step to the
 * shared instance of the asc403 customizing hook of the same name. write returns whatever content
 * that hook builds, and startElement returns the hook's reader for child elements. endElement
 * passes a null result to the hook, which decides the object finally returned. verifyValue accepts
 * any value.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * XML Parser class for ANNOTATIONS.
 */
@Customized
public class ANNOTATIONS
implements IGenericReader
{

	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    public static final String TAG = "ANNOTATIONS";
	/**
	 * The name of the node attribute this class is responsible for or the empty String <b>("")</b>
	 * if this can not be determined because the value is more complex.
	 */
	public static final String ATTR_NAME = "";

    /**
     * Writes this attribute
     */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
	}
    
    /**
     * Returns true in both branches, so no value is rejected here and status is never changed,
     * whatever the validation setting.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if(!options.isValidationEnabled())
        {
            return true;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		// ret is set to null because ATTR_NAME is empty, so no single node attribute is built from
		// this element; the hook's endElement gets null as the parsed result and produces the
		// final object.
		Object ret;
		{
			ret = null;
		}

		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
