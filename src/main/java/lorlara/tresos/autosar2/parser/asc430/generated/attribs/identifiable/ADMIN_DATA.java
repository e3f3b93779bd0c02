/*
 * Maps the ADMIN-DATA element between the data model and XML. Writing and end-of-element handling
 * go to the shared instance of the asc30 customizing hook, which also receives the XML parser. The
 * reading side here only decides what to skip. Four known child elements and the S and T
 * attributes are all sent to the factory's ignore reader, so their content becomes no data in this
 * class. verifyValue accepts every value, whether or not validation is enabled.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class ADMIN_DATA implements IGenericReader,IXSDAttributeContainer {

    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    
    public static final String TAG = "ADMIN-DATA";
    
    public static final String ATTR_NAME = "";
    
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }
        
    /**
     * Lookup from attribute name to reader. It is filled by the second static block, which works
     * only because that block sits after the one that creates the map.
     */
    private static final  Map<String,IXSDAttributeReader> s_attributes;
    static {
      s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    }      
      
    static {
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);         
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);         
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status) {
    	if(!options.isValidationEnabled()) return true; 
    	return true;
    }
    
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	return s_attributes.get(attrName);
    }
    
    @SuppressWarnings("unused")
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
	   
	   // The child's local name is compared with four fixed tags, LANGUAGE, USED-LANGUAGES,
	   // DOC-REVISIONS and SDGS. Each of these is skipped through the ignore reader.
	   String tag = xmlNode.getLocalName();
	   
				if(tag.equals("LANGUAGE"))
				{				
					return ASParserFactory.IGNORE_ELEMENT;
				}       
									
				if(tag.equals("USED-LANGUAGES"))
				{				
					return ASParserFactory.IGNORE_ELEMENT;
				}       
									
				if(tag.equals("DOC-REVISIONS"))
				{				
					return ASParserFactory.IGNORE_ELEMENT;
				}       
									
				if(tag.equals("SDGS"))
				{				
					return ASParserFactory.IGNORE_ELEMENT;
				}       
						          
        // Any other child tag gets null, so this reader supplies no handler for it.
        return null;
    }
    
    public Object endElement(IXMLParser xmlparser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
		// Unlike the sibling classes that use the asc403 hook, this call passes the XML parser
		// itself as the first argument, not a null value.
		return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(xmlparser,xmlNode, options, status);
    }
        
}
