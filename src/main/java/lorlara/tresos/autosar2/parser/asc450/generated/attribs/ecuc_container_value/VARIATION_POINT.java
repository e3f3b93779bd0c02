/*
 * Handles the VARIATION-POINT element, but write and endElement both delegate the work to the
 * asc402 VARIATION_POINT hook. On read, the S and T attributes and a fixed set of child elements
 * are all routed to the ignore reader. Since no value of its own is built, the hook's endElement
 * receives null and decides the result. verifyValue accepts everything.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * This class is responsible for reading/writing of the element VARIATION-POINT.
 * It knows which elements and attributes to write and delegates these to their 
 * corresponding handler classes.
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer{

    /**
     * Singleton instance
     */
    public final static VARIATION_POINT INSTANCE = new VARIATION_POINT(); 

    /**
     * Tag this element is representing
     */
    public final static String TAG = "VARIATION-POINT"; 

    /**
     * Attribute name this element is holding
     */
    public final static String ATTR_NAME = ""; 

    /**
     * Known XSD Attributes
     */
    private final static Map<String,IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static{
		// S and T are the only known attributes, and both are ignored. Any other attribute name
		// looks up to null.
		s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
		s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    }
	
	/**{@inheritDoc}*/
	public static Content write(INode node, WriterOptions options, OperationStatus status) {
		// everything handled by special writer
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
	}

	/**{@inheritDoc}*/
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		// Both paths return true, so every value is accepted whether or not validation is enabled.
		if(!options.isValidationEnabled()) return true;
		return true;
		
	}

	/**{@inheritDoc}*/
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// Attribute lookup is a plain map read, giving null for names other than S and T.
		return s_attributes.get(attrName);
	}

	/**{@inheritDoc}*/
	public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// The local name is compared, so namespace prefixes do not affect the match.
		String tag = xmlNode.getLocalName();
		// Each listed child tag (SHORT-LABEL, DESC, the blueprint conditions and generator,
		// SW-SYSCOND, POST-BUILD-VARIANT-CONDITIONS and SDG) gets the ignore reader, so its
		// content is skipped. Any other tag returns null.
		if(tag.equals("SHORT-LABEL")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("DESC")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("FORMAL-BLUEPRINT-CONDITION")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("FORMAL-BLUEPRINT-GENERATOR")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("SW-SYSCOND")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("POST-BUILD-VARIANT-CONDITIONS")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		if(tag.equals("SDG")) return ASParserFactory.IGNORE_ELEMENT; //$NON-NLS-1$
		return null;
	}

	/**{@inheritDoc}*/
	public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		// No attribute is built from the element itself. The hook's endElement is handed null, and
		// its result is returned unchanged.
		Object ret = null;
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
	}
}
