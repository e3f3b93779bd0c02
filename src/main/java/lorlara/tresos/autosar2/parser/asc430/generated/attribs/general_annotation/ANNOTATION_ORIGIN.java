/*
 * Reads and writes the ANNOTATION-ORIGIN element mostly by handing the work to the shared instance
 * of the asc403 customizing hook. write and endElement pass their arguments straight on, so the
 * output and the parsed result come from that hook. During reading the element accepts no child
 * elements. Its S and T XML attributes are sent to the factory's ignore reader through a static
 * lookup map. verifyValue checks one string against RESTRICTION, but only when the writer options
 * enable validation.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

@Customized
public class ANNOTATION_ORIGIN implements IGenericReader,IXSDAttributeContainer {

    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
    
    public static final String TAG = "ANNOTATION-ORIGIN";
    
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction("","",-1); 
    
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }
            
    /**
     * Maps each XML attribute name to the reader that handles it. One static block creates the map
     * and the next one fills it. Java runs static initializers in textual order, so the filling
     * block must stay below the creating one, or it would hit a null map.
     */
    private static final  Map<String,IXSDAttributeReader> s_attributes;
    static {
      s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    }      
    
    static {
            s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);         
            s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);         
    }
    
    /**
     * With validation off, every value passes unchecked. Otherwise a value that RESTRICTION
     * rejects is added to status as VIOLATED_RESTRICTION, and the method returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status) {
    	if(!options.isValidationEnabled()) return true; 
    	if(!RESTRICTION.isValid(value)) {
    		status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
    		return false;
    	}
    	return true;
    }
    
    @SuppressWarnings("unused")
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	// Returns the ignore reader for S or T and null for any other name, since HashMap.get
    	// gives null for a key it does not hold.
    	return s_attributes.get(attrName);
    }
    
    @SuppressWarnings("unused")
    public lorlara.tresos.autosar2.parser.IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	return null;
    }
    
    public Object endElement(IXMLParser xmlparser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	Object ret = null;
		// ret is still null at this point, so the hook receives null as its first argument.
		// Whatever the hook returns becomes the result.
		ret=lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret,xmlNode, options, status);	
		return ret;
    }
        
}
