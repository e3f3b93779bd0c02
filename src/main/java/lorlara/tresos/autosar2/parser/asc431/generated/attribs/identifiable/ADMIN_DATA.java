package lorlara.tresos.autosar2.parser.asc431.generated.attribs.identifiable;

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
 * Reader and writer for ADMIN-DATA; writing and end-of-element handling are passed to the shared
 * asc30 hook.
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {
    
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    public static final String TAG = "ADMIN-DATA";
    public static final String ATTR_NAME = "";
		/**
		 * Same global attribute table as the other element readers: S and T are mapped to the
		 * ignore reader.
		 */
		private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        //Initialize MAP for the Global Attributes
        static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

    
    /**
     * <p>Write {@link ADMIN_DATA} by delegating to the shared hook</p>
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        // Nothing is written here; the result comes from the asc30 hook.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }
	
	
    /**
     * <p>Verifies the {@link ADMIN_DATA} of a {@link INode}</p>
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
    
	/** Read attribute data of {@link ADMIN_DATA} */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Only the four child tags below are recognised, and each is skipped with the ignore reader.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
      // Matching uses the local name, so a namespace prefix on the tag does not matter.
      String tag = xmlNode.getLocalName();
      
      if (tag.equals("LANGUAGE")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("USED-LANGUAGES")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("DOC-REVISIONS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		} else if (tag.equals("SDGS")) {
			return ASParserFactory.IGNORE_ELEMENT;
		}		      
      // Any other child tag gets no reader.
      return null;
    }
    
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret = null;
       
    	// Unlike the asc403 hooks in this package, this hook receives the parser itself.
    	ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
        
        
        return ret;
	}
}
