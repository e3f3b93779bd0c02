package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Both reading and writing are delegated to StatusRemoved; this class only supplies the tag, the
 * ignored children and the boolean restriction.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer {
    /**
     * stateless instance
     */
    public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

    /**
     * tag this class will handle
     */
    public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

    /**
     * attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * allowed restriction for attribute value
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * map of supported element - IXSDAttributeReader interface must be handled
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        // The S and T children are ignored; any other child tag has no reader.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * write element
     * @param node       associated node object
     * @param options    customizing options
     * @param status     operation status (if error occurred, detailed information about
     *                   this error is included)
     * @return Content
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        // All writing goes through StatusRemoved, so getValues and RESTRICTION play no part here.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * 
     * @param node   currently written node
     * @param attribName   attribute name
     * @param value    attribute value
     * @param options associated ASC writer options
     * @param status status of operation
     * @return true if attribute value is valid or false otherwise
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {

        if (!options.isValidationEnabled())
            return true;

        // Only 0, 1, true or false pass, and only when validation is enabled.
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNodeElement, AbstractReaderOptions options, OperationStatus status) {
        // No child elements need their own reader.
        return null;
    }

    // *************************************************************************
    @Override
    public IXSDAttributeReader startAttribute(String tag, XMLNode xmlNodeEndElement, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(tag);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNodeEndElement, AbstractReaderOptions options, OperationStatus status) {

        // The result of StatusRemoved is returned as is, including null.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNodeEndElement, options, status);

    }

}
