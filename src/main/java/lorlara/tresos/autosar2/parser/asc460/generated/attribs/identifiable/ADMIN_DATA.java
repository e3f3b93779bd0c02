package lorlara.tresos.autosar2.parser.asc460.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * This attribute writer handles elements of class ADMIN_DATA for AUTOSAR 4.6.0.
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Shared stateless instance; reading and writing are delegated to the 3.0 customizing hook.
	 */
	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

	public static final String TAG = "ADMIN-DATA"; //$NON-NLS-1$
	
	public static final String ATTR_NAME = "";

	// Map containing all start attribute readers
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
	/**
	 * S and T are accepted and ignored; any other attribute name gets null from startAttribute.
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
        // Writing uses the 3.0 hook, so the 4.6.0 output of this element is the same as in that
        // schema.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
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
	
		// Both branches return true; no restriction is checked for this element.
		if (!options.isValidationEnabled())
		{
			return true;
		}
	
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
		return s_attributes.get(attrName);
	}

	/**
	 * {@inheritDoc}
	 */
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Local name, so a namespace prefix does not change the match below.
		String tag = xmlNode.getLocalName();
	
        // These four children are consumed by the ignoring reader, so their content never reaches
        // the data model.
        if(tag.equals("LANGUAGE")){
			return ASParserFactory.IGNORE_ELEMENT;//TODO need to implement
	    }
    
        if(tag.equals("USED-LANGUAGES")){
			return ASParserFactory.IGNORE_ELEMENT;//TODO need to implement
	    }
    
        if(tag.equals("DOC-REVISIONS")){
			return ASParserFactory.IGNORE_ELEMENT;//TODO need to implement
	    }
    
        if(tag.equals("SDGS")){
			return ASParserFactory.IGNORE_ELEMENT;//TODO need to implement
	    }
    
		// Any other child tag gets null.
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		// Unlike the ANNOTATIONS and ANNOTATION_ORIGIN readers, this passes the real parser on to
		// the hook.
		Object ret = null;
		
		// read content
		ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
	
		return ret;
	}
	
}
