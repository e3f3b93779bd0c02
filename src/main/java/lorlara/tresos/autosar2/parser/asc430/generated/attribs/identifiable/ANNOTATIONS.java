/*
 * Handles the ANNOTATIONS element by handing writing, child-element dispatch and end-of-element
 * handling to the shared instance of the asc403 customizing hook, so all reading and writing
 * behaviour comes from that hook. It does not implement IXSDAttributeContainer and keeps no
 * attribute map. verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

@Customized
public class ANNOTATIONS implements IGenericReader{

    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    
    public static final String TAG = "ANNOTATIONS";
    
    public static final String ATTR_NAME = "";
    
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
    	return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }
            
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,OperationStatus status) {
    	if(!options.isValidationEnabled()) return true; 
    	return true;
    }
                
    
    @SuppressWarnings("unused")
    public  IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	// The hook alone decides which reader handles each child element; this method adds no tag
    	// checks of its own.
    	return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status);
    }
    
    public Object endElement(IXMLParser xmlparser, XMLNode xmlNode, AbstractReaderOptions options,OperationStatus status) {
    	Object ret = null;
		// ret is still null when it is passed, so the hook gets null as its first argument, and
		// its result is returned unchanged.
		ret=lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret,xmlNode, options, status);	
		return ret;
    }
        
}
