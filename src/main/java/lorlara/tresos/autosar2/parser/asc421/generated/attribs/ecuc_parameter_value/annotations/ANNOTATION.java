/*
 * Reads the ANNOTATION element of an ECUC parameter value and writes it back, mostly by handing
 * each step to the ANNOTATION hook of the asc403 customizing package. While reading, the parser
 * asks startAttribute for a reader for each XML attribute and startElement for a reader for each
 * child element, then calls endElement when the element closes. The S and T attributes and the
 * LABEL and ANNOTATION-TEXT children are skipped here, and every other child goes to the hook.
 * Writing is one delegated call with no local checks.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_parameter_value.annotations;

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
 * Reading the attributes of Element ANNOTATION 
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    public static final ANNOTATION INSTANCE = new ANNOTATION();
    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";

    /**
     * Lookup table shared by every use of INSTANCE; the static block fills it once and it is only
     * read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        // S and T map to the ignoring reader, so their values are consumed without being stored.
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }
	
	/**
	 * No restriction is defined for this element, so any value passes whether or not validation is
	 * enabled.
	 */
	public static boolean verifyValue(INode node, 
                                      String attribName, 
                                      String value, 
                                      AbstractWriterOptions options,
                                      OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
		return true;
	}

    @Override
    public IXSDAttributeReader startAttribute(String attrName, 
                                              XMLNode xmlNode, 
                                              AbstractReaderOptions options,
                                              OperationStatus status) {
        // Attribute names missing from the table yield null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, 
                                       AbstractReaderOptions options,
                                       OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // LABEL and ANNOTATION-TEXT children are dropped before delegation, so the hook never sees
        // them.
        if (tag.equals("LABEL")) {
           return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("ANNOTATION-TEXT")) {
           return ASParserFactory.IGNORE_ELEMENT;
        }

        
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, 
                             XMLNode node, 
                             AbstractReaderOptions options,
                             OperationStatus status) {
        Object ret = null;

        
        // The hook receives null as the prior result and alone decides what the closed element
        // becomes.
        ret = lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, node, options, status);
        return ret;
    }
}
