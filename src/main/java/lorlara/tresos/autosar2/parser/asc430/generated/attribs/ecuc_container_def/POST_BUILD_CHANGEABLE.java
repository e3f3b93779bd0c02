/*
 * Handles the POST-BUILD-CHANGEABLE element by passing writing and end-of-element reading straight
 * to StatusRemoved.INSTANCE. Attribute lookup and value verification stay local. The write and
 * endElement paths here do not run getValues or verifyValue, so any checking on those paths
 * happens inside StatusRemoved.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
 * Not found in the schema; reading and writing are delegated to StatusRemoved.
 */
@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer
{

	/**
	 * Singleton
	 */
	public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

	public static final String TAG = "POST-BUILD-CHANGEABLE";
	/**
	 * Empty data-model name; this class builds no attribute from it, because reading and writing
	 * go to StatusRemoved.
	 */
	public static final String ATTR_NAME = "";
	
	/**
	 * The pattern lists exactly the four strings 0, 1, true and false, and verifyValue tests
	 * candidate values against it.
	 */
	public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Maps XML attribute names on this element to the readers that handle them; only the two
     * entries added below are present.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);


    static
    {
		// Both S and T are mapped to IGNORE_ELEMENT, so startAttribute hands that reader back for
		// them.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
	
    
    // =========================================
    // writers
    // =========================================
    
	public static Content write(INode node, WriterOptions options, OperationStatus status)
	{
		// The whole write, including getting values and any status entries, is done by
		// StatusRemoved; RESTRICTION is not applied by this class on this path.
		return StatusRemoved.INSTANCE.write(node, options, status);
	}
	
	
    /**
     * Verifies a value against the corresponding XSD type.
     * @param value the value to be verified. 
     * @param options options used for writing values
     * @param status the operation status for collecting errors or warnings.
     * @return false, if value is invalid, true otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
		// With validation switched off, every value is accepted and status is left untouched.
		if (!options.isValidationEnabled()) return true;
		
		// check overall restriction 
		if (!RESTRICTION.isValid(value)) 
		{
			// The status entry carries the node, attribute name, rejected value and the
			// restriction's text, so the message shows what was expected.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
				
		return true;
    }
	
	
    // ===================================
	// readers
    // ===================================


    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns IGNORE_ELEMENT for "S" or "T"; any other name gives null, because HashMap.get
        // returns null for a missing key.
        return s_attributes.get(attrName);
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // empty XML element, nothing to be done
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {

        // The returned object and any status entries come entirely from StatusRemoved; this class
        // adds nothing.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
