package lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable;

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

/**
 * This attribute writer handles elements of class ANNOTATIONS for AUTOSAR 4.6.0.
 */
@Customized
public class ANNOTATIONS implements IGenericReader
{

	/**
	 * Shared instance with no fields of its own; every method forwards to the 4.0.3 hook.
	 */
	public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();

	public static final String TAG = "ANNOTATIONS";
	
	public static final String ATTR_NAME = "";

	/**
     * High level API to serialize values of the element.<br>
     * Support comments (for data not marked as &quot;derived&quot;), allows to write both, <b>values</b> and <b>XPath
     * results</b>, based on the provided data modell node and options.
     * 
     * @param node Node containing the information to serialize
     * @param options options for writing
     * @param status status to which errors are added
     * @return Content object containing all data required for serialization to xml/arxml or {@code null} in case of
     *         error. 
     * @see CommentedValues
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Serialization comes entirely from the 4.0.3 hook.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }

	/**
	 * Verify the value.
	 * 
	 * @param node
	 *            node owner
	 * @param attribName
	 *            attribute name
	 * @param value
	 *            value
	 * @param options
	 *            options
	 * @param status
	 *            operation status
	 * @return true if the value is valid, false else
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
	
		// Validation on or off, every value is accepted; the check exists only to match the other
		// readers.
		if (!options.isValidationEnabled())
		{
			return true;
		}
	
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// delegate to the customized reader of the child elements
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
	}

	/**
	 * {@inheritDoc}
	 */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  	{
		// The null here is what the hook receives in place of the parser.
		Object ret = null;
		// read content
		ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
		
		return ret;
	}
	
	
}
