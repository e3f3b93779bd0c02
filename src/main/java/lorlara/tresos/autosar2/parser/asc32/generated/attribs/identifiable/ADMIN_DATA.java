/*
 * Reads and writes the ADMIN-DATA element of identifiable objects by handing both writing and
 * end-of-element handling to the asc30 ADMIN_DATA hook. While reading, it tells the parser to skip
 * the S and T XML attributes and the LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS child
 * elements. It supplies no reader for any other child. verifyValue accepts every value whatever
 * the validation setting.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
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

@Customized
@SuppressWarnings("all")
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{
	public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
	public static final String TAG = "ADMIN-DATA";
	public static final String ATTR_NAME = "";
	
    public static Content write(
    INode node, 
    WriterOptions options, 
    OperationStatus status)
    {
        // Writing is done entirely by the asc30 hook, which receives this version's WriterOptions
        // unchanged.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE
        .write(node, options, status);
    }
    
    public static boolean verifyValue(
    INode node,
    String attribName,
    String value,
    AbstractWriterOptions options,
    OperationStatus status)
    {
        if (!options.isValidationEnabled()) return true;
        return true;
    }

    // #################################################################################################
    // ----------------------------------> GenericReader <------------------------------------------------
    //##################################################################################################

	/** Mapping: Attributname (from XML) to its attribute reader. */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	/**
	 * The map is filled once when the class loads, and both entries map to IGNORE_ELEMENT, so
	 * these XML attributes are consumed and have no effect.
	 */
	static 
	{
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	@Override
	public IXSDAttributeReader startAttribute(
		String attrName, 
		XMLNode xmlNode,
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		// An attribute name not in the map gives null, so the parser gets no reader for it.
		return s_attributes.get(attrName);
	}

	@Override
	public IGenericReader startElement(
		XMLNode xmlNode,
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
        String tag =  xmlNode.getLocalName();
        // Deprecated child elements are skipped
        if (tag.equals("LANGUAGE")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("USED-LANGUAGES")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("DOC-REVISIONS")) return ASParserFactory.IGNORE_ELEMENT;
        if (tag.equals("SDGS")) return ASParserFactory.IGNORE_ELEMENT;
		// A child outside the skipped list gets no reader from this class.
		return null;
	}

	@Override
	public Object endElement(
		IXMLParser parser, 
		XMLNode xmlNode, 
		AbstractReaderOptions options, 
		OperationStatus status) 
	{
		Object ret = null;
		// The object built for the finished element comes from the asc30 hook and is returned as
		// it is.
		ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE
		.endElement(parser, xmlNode, options, status);
		return ret;
	}
}
