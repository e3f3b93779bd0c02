package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

/**
 * VARIATION-POINT carries no value of its own, since ATTR_NAME is empty. Writing and the
 * end-of-element result are handled entirely by the asc402 hook.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
 
     /**
     * Singleton instance of the class.
     */
    final public static VARIATION_POINT INSTANCE = new VARIATION_POINT();

    /**
     * Constant XML tag name of the element.
     */
    final public static String TAG = "VARIATION-POINT";

    /**
     * Constant internal attribute name of the element.
     */
    final public static String ATTR_NAME = "";

    /**
     * Map holding all sub-attributes for this element.
     */
    private final static Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
    static {
        // fill map at class loading
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        // S and T are accepted and ignored. Any other attribute gets a null reader.
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Writes the current element out as SGML content.
     * @param node the node which contains the actual element.
     * @param options the writer options to be respected
     * @param status container for errors to be returned
     * @return SGML content representation of data
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // There is no local getValues or validation; the hook builds the content.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }

    /**
     * Verifies if the given value is valid for writing.
     * @param node the node belonging to the element
     * @param attribName the attribute name of the element to be verified
     * @param value the value to verify
     * @param options used WriterOptions to determine if validation needs to be performed or not
     * @param status container for errors to be returned
     * @return true if value is ok, false if an error occurred
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        //ignore if validation not wanted
        if(!options.isValidationEnabled()) return true;

        // With validation enabled or not, every value is accepted, because no restriction is
        // defined.
        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Each listed child is consumed and dropped. Any other child tag returns null, meaning it
        // has no reader.
        String tag = xmlNode.getLocalName();
        
        if(tag.equals("SHORT-LABEL")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("DESC")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("BLUEPRINT-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("SW-SYSCOND")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if(tag.equals("SDG")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    /**
     * The hook receives a null object, because there is no attribute to build from this element's
     * own content.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // no attributes allowed, so use a null object
        Object ret = null;

        // post-parse complete element via hook
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
