/*
 * Handles the VARIATION-POINT element of a parameter value. Writing is handed entirely to the
 * asc402 hook of the same name. On reading, S and T attributes and seven known child elements are
 * mapped to the ignore reader, and any other child gets no reader. endElement builds no attribute
 * itself and hands a null result to the hook, which decides what is returned.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_parameter_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * XML Parser class for VARIATION_POINT.
 */
@Customized
public class VARIATION_POINT
implements IGenericReader, IXSDAttributeContainer
{

	public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
    public static final String TAG = "VARIATION-POINT";
	/**
	 * The name of the node attribute this class is responsible for or the empty String <b>("")</b>
	 * if this can not be determined because the value is more complex.
	 */
	public static final String ATTR_NAME = "";

    /**
	 * The attributes of the originating element of this value.
	 */
    
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    /**
     * Only S and T are known and both are ignored; startAttribute returns null for any other name.
     */
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes this attribute
     */
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// All output, including any comments, comes from the hook.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}
    
    /**
     * Returns true in both branches, so no value is rejected and status is never changed.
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
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) 
	{
		return s_attributes.get(attrName);
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Ignore the known child elements
		String tag = xmlNode.getLocalName();
		
		// Tags are compared with equals, so matching is exact and case-sensitive; each known child
		// is skipped through IGNORE_ELEMENT instead of being read here.
		if(tag.equals("SHORT-LABEL"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("DESC"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("BLUEPRINT-CONDITION"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("FORMAL-BLUEPRINT-CONDITION"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("SW-SYSCOND"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		if(tag.equals("SDG"))
		{
			return ASParserFactory.IGNORE_ELEMENT;
		}
		
        // A child tag outside the seven listed gets null, meaning no reader is supplied for it.
        return null;
	}

    /**
     * {@inheritDoc}
     */
    @Override
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
		// No attribute is built from this element; the hook receives null and produces the object
		// returned to the parser.
		Object ret = null;
		
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
