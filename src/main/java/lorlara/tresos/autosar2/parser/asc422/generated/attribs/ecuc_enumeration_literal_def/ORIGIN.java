/*
 * Handles the ORIGIN element under an ECUC enumeration literal definition. Reading ignores its S
 * and T attributes, offers no reader for child elements, and ends with null, so nothing from the
 * element reaches the data model. Writing delegates to the asc402 ORIGIN hook. verifyValue checks
 * a value against RESTRICTION only when validation is enabled and records any failure in the
 * status.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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

@Customized
public class ORIGIN implements IGenericReader, IXSDAttributeContainer  {

	
    public static final ORIGIN INSTANCE = new ORIGIN();

    public static final String TAG = "ORIGIN";

    public static final String ATTR_NAME = "";
    
    public static final Restriction RESTRICTION = new Restriction("", "", -1); 

    /**
     * Lookup table for startAttribute; names other than S and T return null.
     */
    private static final Map<String,IXSDAttributeReader> s_attributes = new HashMap<String,IXSDAttributeReader>(2);
    
    static {
        
        // Both registered attributes use the ignore reader, so their values are consumed and
        // discarded.
        s_attributes.put("S",ASParserFactory.IGNORE_ELEMENT);
        
        s_attributes.put("T",ASParserFactory.IGNORE_ELEMENT);
        
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
		// The hook class is fully qualified because its simple name ORIGIN is also this class's
		// name.
		return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
    }
    
    /**
     * With validation off every value passes; otherwise a value that RESTRICTION rejects adds a
     * VIOLATED_RESTRICTION entry naming the node, attribute, value and restriction text, and false
     * is returned.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }
    
    /**
     * Returns null for every child element, so no nested reader is offered.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
    
    /**
     * Returns null, so reading this element contributes no object to its parent.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        return null;
    }
    
}
