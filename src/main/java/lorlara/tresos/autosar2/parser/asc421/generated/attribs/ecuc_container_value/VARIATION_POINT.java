package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * A reader for the variation point element. Reading and writing are
 * delegated to the customizing hook.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

	/**
	 * Shared stateless instance; all parsing and writing are passed to the asc402 hook.
	 */
	public final static VARIATION_POINT INSTANCE = new VARIATION_POINT();
	
	public static final String TAG = "VARIATION-POINT";
	
	/**
	 * The empty ATTR_NAME reflects that this element holds no direct text value of its own.
	 */
	public static final String ATTR_NAME = "";

	
	    /** The IXSDAttributeReader for the different sub attributes */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    
	
	static {
			 
	    
	    // Only S and T are known attributes, and both are ignored; any other name yields null.
	    s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
	    s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	 	    
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode node,
	                                          AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}

	/* (non-Javadoc)
	 * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public IGenericReader startElement(XMLNode node,
	                                   AbstractReaderOptions options, OperationStatus status) {
		// Child elements are routed by local name, so namespace prefixes do not matter.
		String tag = node.getLocalName();
	    	    
		// These listed children are consumed and dropped; their content never reaches the hook's
		// endElement.
		if(tag.equals("SHORT-LABEL"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("DESC"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("BLUEPRINT-CONDITION"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("FORMAL-BLUEPRINT-CONDITION"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("SW-SYSCOND"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
			return ASParserFactory.IGNORE_ELEMENT;
	    if(tag.equals("SDG"))
			return ASParserFactory.IGNORE_ELEMENT;
	      
		// Children not listed get no reader.
		return null;
		
	}
	
	
	
	
	/* (non-Javadoc)
	 * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
	 */
	public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options,
	                         OperationStatus status) {
		// No value is collected here; the hook builds the whole result from the node.
		Object ret = null;
		
		// The asc402 hook decides the returned object and any status.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement
		    (ret, node, options, status);
	}

	
		
	
	/**
	 * Does only check data semantic, the syntax is assumed to be correct.
	 * 
	 * @param node
	 *            The corresponding node.
	 * @param attribName
	 *            The attribute name.
	 * @param value
	 *            The value.
	 * @param options
	 *            The options.
	 * @param status
	 *            The operation status.
	 * 
	 * @return <code>true</code> if the value has no problem.
	 */
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {		
		
		// Whether validation is on or off, every value is accepted, because no restriction is
		// defined.
		if (!options.isValidationEnabled())
			return true;
		
		
		return true;
	}
	
	
	/**
	 * Generates the content for a node.
	 * 
	 * @param node
	 *            The node containing the values.
	 * @param options
	 *            Customizing options.
	 * @param status
	 *            The status of the operation.
	 * 
	 * @return The generated content or <code>null</code> if there was a
	 *         problem.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) 
	{
	  // Writing is done entirely by the hook; no getValues or XSD attribute step runs here.
	  return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}
	
		
}
