/*
 * Reads the ORIGIN element of an enumeration literal definition without producing any data-model
 * value, and delegates writing to the asc402 ORIGIN hook. The S and T attributes map to
 * IGNORE_ELEMENT. Child elements get no reader, and endElement returns null. verifyValue checks a
 * string against RESTRICTION when validation is on and records a VIOLATED_RESTRICTION status if
 * the check fails.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_enumeration_literal_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
public class ORIGIN implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared instance of this reader.
     */
    public static final ORIGIN INSTANCE = new ORIGIN();

    public static final String TAG = "ORIGIN";
    /**
     * Empty, because reading never creates a data-model attribute for this element.
     */
    public static final String ATTR_NAME = "";
    public static final Restriction RESTRICTION = new Restriction("", "", -1);
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        // The hook class is fully qualified because its simple name ORIGIN is the same as this
        // class's name, so it cannot be imported.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ORIGIN.INSTANCE.write(node, options, status);
    }


    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation switched off, every value is accepted and RESTRICTION is never
        // consulted.
        if (!options.isValidationEnabled()) {
            return true;
        }
        
        // restrictions        
        if (!RESTRICTION.isValid(value)) { 
            // The status names the node, the attribute, the rejected value and the restriction's
            // text. Returning false leaves it to the caller to act on the rejection.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, 
                        attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns IGNORE_ELEMENT for S and T, and null for every other attribute name.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        
        // ORIGIN registers no child readers, so every child tag gets null.
        return null;
    }

    
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // This element yields no attribute value.

        return null;
    }
}
