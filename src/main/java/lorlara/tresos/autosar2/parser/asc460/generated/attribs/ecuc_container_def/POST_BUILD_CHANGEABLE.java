/*
 * Handles the POST-BUILD-CHANGEABLE element, but hands both writing and reading of its content to
 * StatusRemoved.INSTANCE. This class itself only supplies the S/T attribute map and a validator.
 * ATTR_NAME is empty, so no node attribute name is used in the shown code.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
public class POST_BUILD_CHANGEABLE
         implements  IGenericReader,
                     IXSDAttributeContainer {

    public static final POST_BUILD_CHANGEABLE INSTANCE  = new POST_BUILD_CHANGEABLE();

    public static final String   TAG           = "POST-BUILD-CHANGEABLE";
    public static final String   ATTR_NAME     = "";
    /**
     * Valid values are exactly 0, 1, true or false; anything else fails verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Only S and T are known attributes, both ignored; any other name maps to null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node , WriterOptions options, OperationStatus status) {
        // The element's output comes entirely from StatusRemoved. No values are read from the node
        // here, and verifyValue is not applied on this path.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * Returns true unchecked when validation is off. Otherwise a value outside the four allowed
     * literals records VIOLATED_RESTRICTION and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    //---------------------------------------------------------------------------
    // CONTENT PARSING
    //---------------------------------------------------------------------------

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements are read, so no nested reader is returned.
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Whatever StatusRemoved returns becomes the parse result for this element.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
