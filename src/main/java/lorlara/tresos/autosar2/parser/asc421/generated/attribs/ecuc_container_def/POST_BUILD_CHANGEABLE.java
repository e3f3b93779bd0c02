/*
 * Handles the POST-BUILD-CHANGEABLE element, whose attribute name is empty, by handing both
 * writing and end-of-element reading to the StatusRemoved hook instance. Only attribute lookup,
 * the empty child reader and value verification are done locally.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_container_def;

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

@Customized
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer {
    public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();
    public static final String TAG = "POST-BUILD-CHANGEABLE";
    public static final String ATTR_NAME = "";
    /**
     * Accepts exactly "0", "1", "true" or "false"; values such as "TRUE" or "yes" fail.
     */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);
    /**
     * S and T are the only known attributes, and both are ignored; startAttribute returns null for
     * any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * There is no local getValues or validation step here; the output is whatever StatusRemoved
     * produces for the node.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * Returns true without checking when validation is off. Otherwise a failing value records
     * VIOLATED_RESTRICTION with the pattern text and returns false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        } else if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        } else {
            return true;
        }
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * The element has no child elements to read.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return null;
    }

    /**
     * Delegates entirely, so reading yields whatever object StatusRemoved builds for the element.
     */
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
