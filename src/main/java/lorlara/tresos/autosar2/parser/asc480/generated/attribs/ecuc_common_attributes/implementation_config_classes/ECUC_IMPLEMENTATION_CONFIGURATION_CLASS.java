package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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
 * Data model structure for ECUC-IMPLEMENTATION-CONFIGURATION-CLASS
 *
 * Customized: reading and writing are delegated to StatusRemoved.
 */
 @Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton
     */
    public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

    /**
     * The String identifier for this tag
     */
     public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

    /**
     * The attribute name
     */
    public static final String ATTR_NAME = "";
    
    /**
     * The IXSDAttributeReader for this object.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Only S and T are read, and both are ignored. Other attribute names get null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Helper method for XML Writing.
     *
     * @param node The parameterized INode.
     * @param options The writer options
     * @param status The operation status
     * @return The parameterized Content
     */
    @SuppressWarnings("unchecked")
    public static Content write(final INode node, final WriterOptions options,
                                final OperationStatus status) {

        // Writing is handed entirely to StatusRemoved. ATTR_NAME is empty, so this class has no
        // attribute name of its own to write.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * Verify against restriction.
     *
     * @param node The parameterized node
     * @param attribName The parameterized attribute name
     * @param value The parameterized value of the attribute
     * @param options The options
     * @param status The operation status
     * @return true if success otherwise false
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status) {

        // This class has no restriction to check. The result is true whether validation is on or
        // off.
        if (!options.isValidationEnabled()) {
            // we have turned it off - assume everything is valid
            return true;
        }
        
        // no restriction to verify
        
        return true;
    }


    /**
     * {@inheritDoc}
     */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        // Returns IGNORE_ELEMENT for S and T and null for every other name.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // we never appear as start element
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // Reading is handed to StatusRemoved as well. Whatever it returns, null included, goes
        // back to the parser unchanged.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
