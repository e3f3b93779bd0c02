/*
 * Handles the VARIATION-POINT element of a container value without producing any data of its own.
 * Writing is delegated entirely to the asc402 VARIATION_POINT hook. When reading, the S and T
 * attributes and a fixed set of child tags map to the ignore reader, so their contents are
 * skipped. endElement then hands the hook a null result, and the hook decides what the element
 * yields.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
 * XSD attribute of element 'VARIATION-POINT'
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();
    public static final String TAG      =
        "VARIATION-POINT";
    /**
     * Empty, because this element names no data-model attribute.
     */
    public static final String ATTR_NAME= "";
    private static final Map<String, IXSDAttributeReader> s_attributes 
        = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Only S and T are recognised, and both are skipped. Any other attribute name gets null
        // from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // No restriction or occurrence check happens here; the hook alone builds the Content.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, 
            OperationStatus status) {
        // Both branches return true, so every value is accepted whether or not validation is
        // enabled.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, 
            OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Each listed child tag gets the shared ignore reader, so its whole subtree is skipped.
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
        
        if (tag.equals("FORMAL-BLUEPRINT-GENERATOR")) {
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
        
        // A child tag not listed above gets null.
        return null;
    }
    
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // ret is always null here, since nothing was collected while reading; the hook's
        // endElement supplies the final result.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
