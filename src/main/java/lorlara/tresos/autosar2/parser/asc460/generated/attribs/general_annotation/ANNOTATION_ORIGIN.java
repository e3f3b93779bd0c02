package lorlara.tresos.autosar2.parser.asc460.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * This attribute reader handles elements of class ANNOTATION_ORIGIN for AUTOSAR 4.6.0.
 */
@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared stateless instance; the reader delegates all real work to the 4.0.3 hook, so no
	 * per-parse state lives here.
	 */
	public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();

	public static final String TAG = "ANNOTATION-ORIGIN";
	
	public static final String ATTR_NAME = "";

	/**
	 * Built from the empty attribute name and an empty pattern with -1 as the last argument;
	 * verifyValue checks every value against it.
	 */
	public static final Restriction RESTRICTION = new Restriction(ATTR_NAME, "", -1);

	// Map containing all start attribute readers
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * Only attributes S and T are known; both map to the ignoring reader, so their values are read
	 * but dropped.
	 */
	static
	{
	  s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	  s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
	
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
        // Writing is handed to the 4.0.3 customizing hook; this class adds no 4.6.0 specific
        // handling.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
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
	
		// With validation off every value passes and nothing is added to the status.
		if (!options.isValidationEnabled())
		{
			return true;
		}
	
		// A failing value is reported on the status and rejected, but the caller decides whether
		// to abort.
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		// Any attribute other than S or T yields null from the map.
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		// Returns null for every child element, so no nested element gets a reader here.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
      {
        //read content
        Object ret = null;
		// The hook receives a null content object, not the parser; everything it returns comes
		// from the hook alone.
		return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
      }
    
}
