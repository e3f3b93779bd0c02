/*
 * Handles the ADMIN-DATA element for reading and writing. Writing and building the element's
 * result are passed to the ADMIN_DATA customizing hook, and the reader side only routes what it
 * meets. The S and T attributes and the LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children
 * are all sent to the ignore reader, so their content is skipped rather than parsed here. No value
 * restriction applies, so verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

@Customized
public class ADMIN_DATA
    implements IGenericReader, IXSDAttributeContainer
{
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();
    public static final String TAG = "ADMIN-DATA";
    public static final String ATTR_NAME = "";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }

    /**
     * Both paths return true and no status is ever added, whether validation is on or off.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (! options.isValidationEnabled()) {
            return true;
        }

        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Children are matched by local name. For example, an SDGS child gets the ignore reader,
        // while any unlisted name falls through to null.
        String tag = xmlNode.getLocalName();
        if (tag.equals("LANGUAGE")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else
        if (tag.equals("USED-LANGUAGES")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else
        if (tag.equals("DOC-REVISIONS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else
        if (tag.equals("SDGS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unlike the annotation readers, this one passes the parser itself on to the hook together
        // with the node.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
    }

}
