/*
 * Reads and writes an ANNOTATION element of a parameter value, handing most of the work to the
 * asc403 customizing hook of the same name. While reading, startAttribute and startElement choose
 * a reader for each XML attribute or child. The S and T attributes and the LABEL and
 * ANNOTATION-TEXT children are ignored, and every other child goes to the hook. endElement and
 * write pass the element to that hook, so the hook decides what the annotation becomes.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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
 * A general annotation/footnote that can be added to any object within the
 * AUTOSAR template. The annotation can either be filled with plain text in the
 * attribute text or with an annotation that is specified by an AUTOSAR object.
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    public static final ANNOTATION INSTANCE = new ANNOTATION();

    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";

    /**
     * Maps XML attribute names to their readers; startAttribute returns null for any name other
     * than S or T.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        s_attributes = new HashMap<>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * All output for the node comes from the hook; no content is built here.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // Accepts every value: whether validation is on or off, the result is true and status is
        // left untouched.
        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    /**
     * IXSDAttributeContainer implementation.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * IGenericReader implementation.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // Only these two children are skipped here; any other tag, including an unknown one, is
        // passed to the hook, and the hook's result becomes the reader for that child.
        if (tag.equals("LABEL")) {
            // AUTOSAR Element: !LABEL! --> IGNORE_ELEMENT
            return ASParserFactory.IGNORE_ELEMENT;
        } else if (tag.equals("ANNOTATION-TEXT")) {
            // AUTOSAR Element: !ANNOTATION-TEXT! --> IGNORE_ELEMENT
            return ASParserFactory.IGNORE_ELEMENT;
        } else {
            return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
        }
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No value is built from the element itself; null is handed to the hook as the starting
        // result, and whatever the hook returns is what the parser receives.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
