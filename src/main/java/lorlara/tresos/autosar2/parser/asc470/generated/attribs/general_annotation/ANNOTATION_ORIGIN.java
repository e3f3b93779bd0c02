/*
 * Reads and writes the ANNOTATION-ORIGIN element by handing its content work to the customizing
 * hook class of the same name, while keeping attribute lookup and value checks local. During
 * reading, startAttribute maps the S and T XML attributes to the ignore reader, no child element
 * gets a reader, and endElement lets the hook build the result. Writing goes straight to the hook.
 * verifyValue checks a value against RESTRICTION only when the writer options enable validation.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.general_annotation;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
public class ANNOTATION_ORIGIN
    implements IGenericReader, IXSDAttributeContainer
{
    public static final ANNOTATION_ORIGIN INSTANCE = new ANNOTATION_ORIGIN();
    public static final String TAG = "ANNOTATION-ORIGIN";
    public static final String ATTR_NAME = "";

    public static final Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Lookup table for startAttribute, filled once in the static block and only read afterwards,
     * so a lookup of any name other than S or T yields null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation switched off every value is accepted and no status is recorded.
        if (! options.isValidationEnabled()) {
            return true;
        }

        if (! RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }


    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns null for every child element, so this reader supplies no handler for nested
        // content.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The hook receives a null starting value rather than the parser, and it decides what
        // object is returned for the element.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION_ORIGIN.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
