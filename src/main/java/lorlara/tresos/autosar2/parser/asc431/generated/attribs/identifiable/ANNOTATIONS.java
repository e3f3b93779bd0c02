package lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

/**
 * ANNOTATIONS has no attribute table; reading child elements, ending the element and writing all
 * go to the asc403 hook.
 */
@Customized
public class ANNOTATIONS implements IGenericReader {
    
    public static final ANNOTATIONS INSTANCE = new ANNOTATIONS();
    
    public static final String TAG = "ANNOTATIONS";
    public static final String ATTR_NAME = "";

    
    /**
     * <p>Write {@link ANNOTATIONS} by delegating to the shared hook</p>
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.write(node, options, status);
    }
	
	
    /**
     * <p>Verifies the {@link ANNOTATIONS} of a {@link INode}</p>
     * @param node The {@link INode} the attribute is written for
     * @param attribName The name of the attribute
     * @param value The value to verify
     * @param options The {@link AbstractWriterOptions} to use
     * @param status The {@link OperationStatus}
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
        //if validation is disabled, verifying is finished
        if(!options.isValidationEnabled()) return true;
        
        //no violations found
        return true;
    }
    
    
/*
 * Inherited Methods
 *
 */
    
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
    	//Parse the Element further
        IGenericReader ret = null;

        // The child reader comes only from the hook; null from it means the child is not parsed.
        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.startElement(xmlNode, options, status); 
        
    	return ret;
    }
    
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
       
        // The value passed in is always null at this point; the hook's return becomes the element
        // result.
        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATIONS.INSTANCE.endElement(ret, xmlNode, options, status);
        
        return ret;
	}
}
