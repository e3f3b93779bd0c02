/*
 * Reads and writes MULTIPLE-CONFIGURATION-CONTAINER elements, handing both the output of a node
 * and the result of a finished element to StatusRemoved. The class itself handles only the XML
 * attribute layer: startAttribute sends the S and T attributes to the ignore reader, and
 * startElement refuses child elements. verifyValue checks single values against RESTRICTION, whose
 * pattern is 0|1|true|false, and reports violations into the shared OperationStatus; write and
 * endElement do not call it.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_param_conf_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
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
 * This class was generated automatically.
 */
@Customized
public class MULTIPLE_CONFIGURATION_CONTAINER implements IGenericReader, IXSDAttributeContainer {

    // =========================================================================
    // member
    // =========================================================================

    /** static instance of this class. */
    public static final MULTIPLE_CONFIGURATION_CONTAINER INSTANCE = new MULTIPLE_CONFIGURATION_CONTAINER();

    /** the name of the tag for this AS version */
    public static final String TAG = "MULTIPLE-CONFIGURATION-CONTAINER";

    /** the name of the attribute for this tag or "" */
    public static final String ATTR_NAME = "";

    /** the preverified restriction for this tag. */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /** attribute readers used by startAttribute */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /** initialize hashmap */
    static {
        // S and T are ignored when read; every other attribute name is unregistered and gives
        // null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    // =========================================================================
    // constructor
    // =========================================================================

    /**
     * Constructor for the class.
     */
    public MULTIPLE_CONFIGURATION_CONTAINER() {
        // empty
    }

    // =========================================================================
    // methods
    // =========================================================================

    /**
     * Writing is delegated to StatusRemoved.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // The whole output for this tag comes from StatusRemoved, so TAG, ATTR_NAME and
        // RESTRICTION play no part in writing here.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * Verify the value againts the regular exression restriction for this attribute.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation turned off, any value is accepted without consulting RESTRICTION.
        if (!options.isValidationEnabled()) {
            return true;
        }
        // verify value against restriction
        if (!RESTRICTION.isValid(value)) {
            // A value outside the pattern, such as 2 or yes, adds a violation that carries the
            // restriction text and makes the method return false.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        
        return true;
     }

    // =========================================================================
    // interface IXSDAttributeContainer
    // =========================================================================

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // This returns the ignore reader for S and T and null for any other name.
        return s_attributes.get(attrName);
    }

    /**
     * No child elements are read here, so just return null.
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element has no children, so no nested reader is ever handed back.
        return null;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IXSDAttributeContainer#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus))
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Whatever StatusRemoved builds from the finished element is the result; this class adds
        // no conversion or check of its own.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
