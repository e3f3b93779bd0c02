package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

/**
 * Data model structure for AFFECTION-KIND
 *
 * Customized: reading and writing are delegated to StatusRemoved.
 */
 @Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton
     */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    /**
     * The String identifier for this tag
     */
     public static final String TAG = "AFFECTION-KIND";

    /**
     * The attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * The restriction for this attribute
     */
    public static final Restriction RESTRICTION =
        new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);
    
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
    public static Content write(final INode node, final WriterOptions options,
                                final OperationStatus status) {

        // Writing is handed entirely to StatusRemoved. This class's verifyValue and RESTRICTION
        // are not used along this path.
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

        if (!options.isValidationEnabled()) {
            // we have turned it off - assume everything is valid
            return true;
        }
        
        // verify against restriction
        if (!RESTRICTION.isValid(value)) {
            // The restriction holds a fixed list of AFFECTION-KIND literals, such as NO-AFFECT. A
            // value outside the list adds a violation status and returns false, but only when
            // validation is on.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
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
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        
        // Reading is handed to StatusRemoved, so values are not checked against RESTRICTION while
        // reading.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
