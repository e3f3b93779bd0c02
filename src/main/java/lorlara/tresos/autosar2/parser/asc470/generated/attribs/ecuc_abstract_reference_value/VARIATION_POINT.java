package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/***
* Implements AUTOSAR 4.x attribute of type ecuc-abstract-reference-value. 
***/
@Customized
public class VARIATION_POINT implements IGenericReader,IXSDAttributeContainer
{
    /**
     * Generates an instance of this class.
     */
    public static final VARIATION_POINT INSTANCE=new VARIATION_POINT();
    /**
     * Nill constructor.
     */
    public VARIATION_POINT(){}
        
    /**
     * Writing method.
     * @param node a data node
     * @param options writing options
     * @param status status of the operation
     * @return metadata or null in the case of an error
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Writing is fully delegated to the asc402 hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node,options,status);
    }    
    
    
    /**
     * Returns the verification status.
     * @param node the node
     * @param attribName the name of this attribute
     * @param value the value to be verified
     * @param options the writer options
     * @param status the operation status
     * @return if the value is verifiable
     */
    public static boolean verifyValue(INode node,String attribName,String value,AbstractWriterOptions options,OperationStatus status)
    {
        // This always returns true. Variation-point content has no local restriction.
        if(!options.isValidationEnabled())
        	return true;
        return true;
    }
    /**
     * The tag name of the complex element
     */
    public static final String TAG="VARIATION-POINT";
        
    /**
     * The corresponding attribute name in the data model
     */
    public static final String ATTR_NAME="";

    /**
     * Attribute readers by XSD attribute name.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes= new HashMap<String,IXSDAttributeReader>(2);
    
    static
    {
        // <S> 
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        // <T>
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
    }
    
    public IXSDAttributeReader startAttribute(String attrName,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    
    /**
     * The listed children are consumed and discarded. Any other child gets null, so its handling
     * is up to the caller.
     */
    public IGenericReader startElement(XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
        String tag=xmlNode.getLocalName(); 
        if(tag.equals("SHORT-LABEL"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("DESC"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("BLUEPRINT-CONDITION"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("FORMAL-BLUEPRINT-CONDITION"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("FORMAL-BLUEPRINT-GENERATOR"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("SW-SYSCOND"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
            return ASParserFactory.IGNORE_ELEMENT;
        if(tag.equals("SDG"))
            return ASParserFactory.IGNORE_ELEMENT;
        return null;
    }

    public Object endElement(IXMLParser parser,XMLNode xmlNode,AbstractReaderOptions options,OperationStatus status)
    {
         // No attribute is built locally. The asc402 hook creates the result from the XML node.
         Object attr= null;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(attr,xmlNode,options,status);
    }
}
