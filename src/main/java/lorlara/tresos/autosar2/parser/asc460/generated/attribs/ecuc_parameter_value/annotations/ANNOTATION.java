/*
 * Reads an ANNOTATION element found under an ECUC parameter value and passes writing to the asc403
 * ANNOTATION hook. startAttribute looks up each attribute name in the shared static map,
 * startElement picks a reader for each child tag, and endElement hands the closing element to the
 * hook. Only LABEL, ANNOTATION-TEXT, S and T are handled locally, and all of them are skipped.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
* Generated from schema element with name: ANNOTATION
*/
@Customized()
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
	/**
	 * Singleton instance of parsing complex data type: ANNOTATION
	 */
	public static final ANNOTATION INSTANCE = new ANNOTATION();
	
    /**
     * Tag name of: ANNOTATION
     */	
	public static final String TAG = "ANNOTATION";
	/**
	 * Attribute name
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Collection of subnodes (prohibs) and attributes of parent node "ANNOTATION".
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		// S and T are read with the ignore reader, so they yield no data; any other attribute name
		// gets null from the map lookup.
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}

	/**
	 * No local logic: the asc403 hook builds the whole Content, and validation here is not
	 * applied.
	 */
	public static Content write(INode node, WriterOptions options, OperationStatus status) {		
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .write(node, options, status);
	}

	/**
	 * Verifies the value of the ANNOTATION element.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
			OperationStatus status) {
		// verify value if enabled to do so
		if (!options.isValidationEnabled()) {
			return true;				
		}
	
		// No restriction is checked, so every value passes whether validation is on or off.
		return true;
	}
	
	/**
	 * Method startAttribute.
	 * {@see IXSDAttributeContainer}
	 */
	public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, 
                  AbstractReaderOptions options, OperationStatus status) {
		return s_attributes.get(attrName);
	}
	
	/**
	 * Method startElement.
	 * {@see IXSDDataReader}
	 */
	@Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // The local name drops any namespace prefix, so the comparisons below match prefixed and
        // unprefixed tags alike.
        String tag = xmlNode.getLocalName(); // tag without namespace
        if (tag.equals("LABEL")) {
            // ignore this element
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("ANNOTATION-TEXT")) {
            // ignore this element
            return ASParserFactory.IGNORE_ELEMENT;
        }

        // Any child tag other than the two above goes to the hook, which picks its reader.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .startElement(xmlNode, options, status);
    }	
	
	@Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
                OperationStatus status) {
	    // No value is built here; the hook receives null as the starting result and returns the
	    // final one.
	    Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .endElement(ret, xmlNode, options, status);	    
	}
}
