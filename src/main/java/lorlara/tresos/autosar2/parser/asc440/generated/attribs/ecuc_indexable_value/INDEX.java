/*
 * Reads and writes the INDEX attribute of an indexable value element. On reading, the parser asks
 * startAttribute for XML attribute readers, startElement gives no reader for any child, and
 * endElement turns the element's text into a data-model attribute. On writing, write hands the
 * node to a hook from another parser package, and verifyValue checks a string against RESTRICTION
 * when validation is on. All state is static and set once when the class loads.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INDEX implements IGenericReader,
                              IXSDAttributeContainer
{
	/**
	 * Single shared reader; the class keeps no per-instance state, so every caller can use this
	 * one object.
	 */
	public static final INDEX INSTANCE = new INDEX();
	public static final String TAG = "INDEX";
    public static final String ATTR_NAME = TAG;
    /**
     * The pattern admits decimal without a leading zero, 0x hex, 0b binary, or a 0-prefixed octal
     * form, so 42, 0x1F, 0b101 and 017 all fit it.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0[xX][0-9a-fA-F]+|0[bB][0-1]+|0[0-7]*", -1);

	/**
	 * Maps XML attribute names to their readers; it is filled only in the static block below and
	 * afterwards only read, so a lookup for any other name returns null.
	 */
	private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

	static {
		s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
		s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
	}


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // delegates to the customized writer hook of the 4.0.3 parser
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
    }
     
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    	// With validation off, every value passes and no status is recorded.
    	if(!options.isValidationEnabled()) {
    		return true;
    	}
    	
        // verify restriction(s)
        if(! (RESTRICTION.isValid(value))) {
            // A failed match records the node, attribute name, value and pattern text in status
            // and rejects the value; the caller decides what to do with the false result.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }
    

    // --- IReader ---

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    	return s_attributes.get(attrName);
    }
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child element gets a reader here, whatever its tag.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if ("".equals(ATTR_NAME)) {
            ret = null;
        } else {
            try {
            	String value = xmlNode.getContent();
            	// Missing text becomes an empty string, so an empty INDEX element still yields an
            	// attribute holding one empty value rather than no attribute.
            	if(value == null) {
            		value = "";
            	}
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]{ value });
            
            } catch(InvalidOperationException ex) {
                // A creation failure is reported through status instead of being thrown, and the
                // caller gets null as the parse result.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

    	return ret;
    }    
}
