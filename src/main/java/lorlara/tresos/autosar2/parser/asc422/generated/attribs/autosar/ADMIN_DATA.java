package lorlara.tresos.autosar2.parser.asc422.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Reader for ADMIN-DATA. Its S and T attributes and the known child elements are skipped, and
 * building the result and writing are left to the shared asc30 ADMIN_DATA hook.
 */
@Customized
public class ADMIN_DATA
implements IGenericReader, IXSDAttributeContainer {
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    public static final String TAG = "ADMIN-DATA";
    public static final String ATTR_NAME = "";

    //Attributes
    private static final Map<String, IXSDAttributeReader> s_attributes =
        new HashMap<String, IXSDAttributeReader>(2);

    static {
        // S and T map to IGNORE_ELEMENT. Any other attribute name returns null from
        // startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * @param node The node to write.
     * @param options WriterOptions to use.
     * @param status Will hold information if anything goes wrong.
     * @return The content of the node written.
     */
    public static Content write(
                                INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }
    /**
     * Accepts every value, as no restriction applies to this element.
     *
     * @param node The target node for possible error messages.
     * @param attribName The name of the attribute used in error messages.
     * @param value The value to verify.
     * @param options The AbstractWriterOptions to use.
     * @param status The OperationStatus to add errors to.
     * @return always true.
     */
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status) {
        // Both branches return true, because no restriction applies to this element.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // These children are ignored while reading. Any other child tag returns null. A tag added
        // here with IGNORE_ELEMENT is dropped silently.
        if (tag.equals("LANGUAGE")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("USED-LANGUAGES")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("DOC-REVISIONS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("SDGS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The result comes entirely from the shared hook. This class only decides which children
        // and attributes are skipped.
        
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
    }
}
