package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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
* This class is responsible for reading/writing ECUC_IMPLEMENTATION_CONFIGURATION_CLASS attributes.
* Reading and writing are delegated to StatusRemoved.
*/
@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer {

    /**
    * the instance of this class
    */
    public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

    /**
    * the tag of this parser
    */
    public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

    /**
    * the attribute name
    */
    public static final String ATTR_NAME = "";

    //BEGIN AttributeReaderWriter
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static {
        // Only the XML attributes S and T are registered, and both are ignored. Every other
        // attribute name makes startAttribute return null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }
    //END AttributeReaderWriter

    /**
    * writes the value to a Element.
    * @param node  the node from which to write the value.
    * @param options  a writer options object for options
    * @param status  the status used to add errors to
    * @return the built Element
    */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        //BEGIN AttributeWriteOperation2TRUE
        //BEGIN attribs/ecuc_common_attributes/implementation_config_classes/ECUC_IMPLEMENTATION_CONFIGURATION_CLASS:write -> lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved:write
        return StatusRemoved.INSTANCE.write(node, options, status);
        //END attribs/ecuc_common_attributes/implementation_config_classes/ECUC_IMPLEMENTATION_CONFIGURATION_CLASS:write
        //END AttributeWriteOperation2TRUE
    }


    /**
    * returns if the values is valid or not
    * @param value the value to verify
    * @return if the value is valid or not
    */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        //BEGIN AttributeVerifyValue
        if (!options.isValidationEnabled()) {
            // With validation turned off the method returns early. With it on, the result is the
            // same, because this attribute has no restriction to check against.
            return true;
        }

        // Any value is accepted here. This class defines no RESTRICTION, and writing and reading
        // are handed to StatusRemoved, which does its own handling.
        return true;
        //END AttributeVerifyValue
    }

    /**
    * returns the reader for the given XML attribute.
    * @param attrName the name of the XML attribute
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return the attribute reader or null if the attribute is unknown
    */
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return s_attributes.get(attrName);
        //END SuccAxArgument
    }

    /**
    * handles a child element; this element has no child elements.
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return always null
    */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN SuccAxArgument
        return null;
        //END SuccAxArgument
    }

    /**
    * reads the value from the node and returns an attribute or something else.
    * Can be:
    * <ul>
    *   <li>IAttribute</li>
    *   <li>INode for references</li>
    *   <li>InvalidNode or NodeSetDelegator for series of values</li>
    * </ul>
    * 
    * @param parser   the parser to handle time series
    * @param xmlNode  the node from which to read the value
    * @param options  a reader options object for options
    * @param status   the operation status
    * @return the resulting object (attribute or other node)
    */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        //BEGIN options
        Object ret = null;
        //END options
        //BEGIN AttributeReadOperation2TRUE
        //BEGIN attribs/ecuc_common_attributes/implementation_config_classes/ECUC_IMPLEMENTATION_CONFIGURATION_CLASS:endElement -> lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved:endElement
        ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
        //END attribs/ecuc_common_attributes/implementation_config_classes/ECUC_IMPLEMENTATION_CONFIGURATION_CLASS:endElement
        //END AttributeReadOperation2TRUE
        return ret;
    }
}
