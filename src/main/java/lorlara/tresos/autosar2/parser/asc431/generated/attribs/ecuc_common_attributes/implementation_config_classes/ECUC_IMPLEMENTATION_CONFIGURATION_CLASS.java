/*
 * Serves as reader and writer entry point for the ECUC-IMPLEMENTATION-CONFIGURATION-CLASS element
 * and hands both writing and the end of reading to the shared StatusRemoved hook, so the element's
 * content is handled there rather than in this class. startAttribute routes the S and T XML
 * attributes to an ignoring reader, startElement accepts no child elements, and verifyValue
 * accepts every value it is given.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();
    
    public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";
    public static final String ATTR_NAME = "";
    
    /**
     * Only S and T are registered; any other name gets null from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // Delegates entirely to StatusRemoved; node, options and status are passed through
        // unchanged.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Both branches return true, so a value is never rejected and no status is added.
        if ( !options.isValidationEnabled() )
            return true;
        
        return true;
    }
    
    
    /**
     * 
     * 
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * 
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements are read inside this element.
        return null;
    }

    /**
     * 
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The read result is whatever StatusRemoved produces for this XML node, passed back
        // unchanged.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }
    
}
