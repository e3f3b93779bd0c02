/*
 * Reads and writes the VARIATION-POINT element of a reference value. Writing and the final read
 * step are handed to the VARIATION_POINT hook instance in the asc402 customizing package. While
 * reading, startAttribute maps the S and T XML attributes to the ignore reader, and startElement
 * sends listed child tags to the ignore reader. endElement then passes a null object and the tag
 * to that hook, whose return value becomes the result.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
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

@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

    // TAG
    public static final String TAG = "VARIATION-POINT";
    // ATTRIBUTE NAME
    public static final String ATTR_NAME = "";

    // ATTRIBUTES
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // S and T are accepted but discarded; for any other attribute name the map lookup in
        // startAttribute yields null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * The hook does the whole write; no local value lookup or restriction check happens here.
     */
    public static Content write(final INode node, WriterOptions writeOptions, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, writeOptions, status);
    }

    /**
     * Returns true whether validation is enabled or not, because this element has no restriction
     * to test values against.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value,
        final AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    ///////////////////////////////////////////////////////////////
    ///// IGenericReader implementationReader /////////////////////
    ///////////////////////////////////////////////////////////////

    // ### attributes

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, final AbstractReaderOptions readoptions,
        OperationStatus status) {
        return s_attributes.get(attrName);
    }

    // ### elements

    @Override
    public IGenericReader startElement(XMLNode tag, final AbstractReaderOptions options, OperationStatus oStatus)
    {
        // Tags are matched with case-sensitive String.equals, so for example "sdg" would not match
        // "SDG" and would fall through to null.
        String cTag = tag.getLocalName();
        if (cTag.equals("SHORT-LABEL")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("DESC")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("BLUEPRINT-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("FORMAL-BLUEPRINT-CONDITION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("SW-SYSCOND")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("POST-BUILD-VARIANT-CONDITIONS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (cTag.equals("SDG")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        // A child tag not listed above gets no reader here and null goes back to the parser.
        return null;
    }

    @Override
    public Object endElement(final IXMLParser aParser, final XMLNode aTag, final AbstractReaderOptions aOptions,
        OperationStatus aStatus) {
        // No attribute object is built from the tag content because ATTR_NAME is empty; the hook
        // receives null and decides what to return.
        Object obj = null;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(obj, aTag, aOptions, aStatus);
    }

}
