/*
 * Reads and writes the ADMIN-DATA element. Writing and end-of-element handling both go to the
 * ADMIN_DATA hook singleton in the asc30 customizing hooks package, and endElement forwards the
 * parser itself rather than a prior result. startElement sends the LANGUAGE, USED-LANGUAGES,
 * DOC-REVISIONS and SDGS children to the shared ignore reader and returns null for any other
 * child. startAttribute does the same for the S and T attributes, and verifyValue accepts every
 * value.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;

import java.util.HashMap;
import java.util.Map;

@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared singleton; no instance state is kept, so one object serves all parsing.
     */
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    public static final String TAG = "ADMIN-DATA";

    public static final String ATTR_NAME = "";

    /**
     * Attribute-name-to-reader table with two entries, filled once in the static block and only
     * read afterwards.
     */
    private static final Map< String, IXSDAttributeReader > s_attributes = new HashMap< String, IXSDAttributeReader >(2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Static write entry point; the asc30 hook produces the content, and options and status are
     * passed through unchanged.
     */
    public static lorlara.tresos.lib2.util.xml.Content write(lorlara.tresos.datamodel2.data.node.INode node, WriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }

    /**
     * No restriction is kept for this element, so the result is true whether or not validation is
     * enabled.
     */
    public static boolean verifyValue(final lorlara.tresos.datamodel2.data.node.INode node, String attribName, String value, AbstractWriterOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true; // not validating
        }
        return true;
    }

    public lorlara.tresos.autosar2.parser.IGenericReader startElement(final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        // Matching below is exact and case-sensitive on the local name; for example a child named
        // sdgs would not match SDGS and would get null.
        String tag = xmlNode.getLocalName();
        if(tag.equals("LANGUAGE")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else
        if(tag.equals("USED-LANGUAGES")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else
        if(tag.equals("DOC-REVISIONS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        } else
        if(tag.equals("SDGS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null; // fall through in case of no match
    }

    public Object endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser parser, final lorlara.tresos.datamodel2.parser.impl.xml.XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {

        // Passes the parser through so the hook can work with the element's parsed content; its
        // result is returned unchanged.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);
    }

    public lorlara.tresos.autosar2.parser.IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, lorlara.tresos.lib2.util.OperationStatus status) {
        // S and T map to IGNORE_ELEMENT; any other attribute name gives null.
        return s_attributes.get(attrName);
    }
}
