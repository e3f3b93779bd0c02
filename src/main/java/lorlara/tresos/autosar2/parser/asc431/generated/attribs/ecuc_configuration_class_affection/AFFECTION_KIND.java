/*
 * Handles the AFFECTION-KIND element: writing and the end of reading are delegated to the shared
 * StatusRemoved hook, while this class supplies the attribute routing and a value check.
 * verifyValue tests a value against RESTRICTION when validation is on and reports a
 * VIOLATED_RESTRICTION status for any value it rejects. startAttribute routes the S and T XML
 * attributes to an ignoring reader and startElement accepts no child elements.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer {
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();
    
    public static final String TAG = "AFFECTION-KIND";
    public static final String ATTR_NAME = "";

    /**
     * Built from a bracketed list of five affection kind names; isValid decides which strings pass
     * verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);
    
    /**
     * Lookup for XML attributes on the element; S and T are ignored and any other name yields
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // No content is built here; StatusRemoved receives the node, options and status as given.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }
    
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation off every value passes without a status entry.
        if ( !options.isValidationEnabled() )
            return true;
        
        if (!(RESTRICTION.isValid(value))) {
            // The restriction's text is put into the status so the report names the rule the value
            // broke; the caller then gets false.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName,value,RESTRICTION.toString()));
            return false;
        }

        return true;
    }
    
    
    /**
     * 
     * 
     * @see IXSDAttributeContainer#startAttribute(String, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * 
     * @see IGenericReader#startElement(XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element carries no child elements to read.
        return null;
    }

    /**
     * 
     * @see IGenericReader#endElement(IXMLParser, XMLNode, AbstractReaderOptions, OperationStatus)
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Handling of the element text is left to StatusRemoved, and its return value is passed
        // back unchanged.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }
    
}
