package lorlara.tresos.autosar2.parser.asc431.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Reader and writer for the ANNOTATION-ORIGIN element; writing and end-of-element handling are
 * passed to the shared asc403 hook.
 */
@Customized
public class ANNOTATION_ORIGIN implements IGenericReader, IXSDAttributeContainer {
    
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
    public static final String TAG = "ANNOTATION-ORIGIN";
    public static final String ATTR_NAME = "";

	
    /**
     * Verification checks values against this restriction whenever validation is enabled.
     */
    public static final Restriction RESTRICTION = 
    	new Restriction("", "", -1);

    /**
     * Only the global attributes S and T are known; any other attribute name gets no reader from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        //Initialize MAP for the Global Attributes
    static {
		// S and T are accepted but skipped, so their values never reach the data model.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}
    
    
    /**
     * <p>Write {@link ANNOTATION_ORIGIN} by delegating to the shared hook</p>
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        // The result of the asc403 hook is returned unchanged, including null.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }
	
	
    /**
     * <p>Verifies the {@link ANNOTATION_ORIGIN} of a {@link INode}</p>
     * @param node The {@link INode} the attribute is written for
     * @param attribName The name of the attribute
     * @param value The value to verify
     * @param options The {@link AbstractWriterOptions} to use
     * @param status The {@link OperationStatus}
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status){
        //if validation is disabled, verifying is finished
        if(!options.isValidationEnabled()) return true;
        
        //verify the value
        if(!RESTRICTION.isValid(value)) {
            // The restriction text goes into the status so the report shows the rule that was
            // broken; the value is then rejected.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        //no violations found
        return true;
    }
    
    
/*
 * Inherited Methods
 *
 */
    
	/** Parsing implementation */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // An unknown attribute name yields null, because the map holds only S and T.
        return s_attributes.get(attrName);
    }

    /** Unused implementation, as no elements exist. */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	// Always null, so no child element of ANNOTATION-ORIGIN gets a reader.
    	return null;
    }

	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
       
        // The value passed in is always null here, since ret has not been assigned yet; the hook's
        // return is the element result.
        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
        
        return ret;
	}
}
