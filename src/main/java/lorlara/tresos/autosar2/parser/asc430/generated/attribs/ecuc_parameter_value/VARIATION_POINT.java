/*
 * Handles the VARIATION-POINT element of an ECUC parameter value. Writing and the end-of-element
 * result come from the asc402 customizing hook. Reading here only maps the hidden S and T XSD
 * attributes, and a fixed set of child elements, to the ignoring reader. No attribute is built
 * locally because the attribute name is empty, and the class keeps no per-element state.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_parameter_value;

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

/**
 * Generated class for handling of AUTOSAR attribute VARIATION_POINT.
 * This AUTOSAR Attribute represents an VARIATION-POINT XML 
 * element within the AUTOSAR XSD schema.
 */
@Customized
public class VARIATION_POINT 
    implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Single shared reader; its lookup table is static and filled once when the class loads.
     */
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

    /** The current supported AUTOSAR XML element. */
    public static final String TAG = "VARIATION-POINT";
    /** The current supported AUTOSAR attribute name. */
    public static final String ATTR_NAME = "";
    
    /** hash table of attributes of this element. maps attribute name to *Container */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // --------------------- HIDDEN elements ---------------------
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        
    }
    
    /**
     * The Content written for the node is whatever the asc402 hook produces.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }
    
    /**
     * verification of VARIATION_POINT value; every value is accepted.
     */
    public static boolean verifyValue(INode node, String attribName, String value, 
            AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;
		
        return true;
    }

    /**
     * Returns the ignoring reader for S and T and null for any other XSD attribute name.
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    public IGenericReader startElement(XMLNode xmlNode, 
            AbstractReaderOptions options, OperationStatus status) {
        // Each of the seven listed child tags is matched by exact, case-sensitive comparison of
        // the local name and handed to IGNORE_ELEMENT, for example an SDG child. Any other tag,
        // such as "Desc", gets null.
        String tag = xmlNode.getLocalName();
    	
        if (tag.equals("SHORT-LABEL")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("DESC")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        
        if (tag.equals("BLUEPRINT-CONDITION")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SW-SYSCOND")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
          return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SDG")) {
        	return ASParserFactory.IGNORE_ELEMENT;
      	}
    
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
	
		// ret stays null because nothing is read into the model here; the hook receives null and
		// its result is returned unchanged.
		Object ret = null;
		
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);		
	}

}
