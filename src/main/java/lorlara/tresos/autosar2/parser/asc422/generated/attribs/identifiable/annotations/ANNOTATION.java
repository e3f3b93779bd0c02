package lorlara.tresos.autosar2.parser.asc422.generated.attribs.identifiable.annotations;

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
 * Codegenerator for type "ANNOTATION".
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    /** The singelton instance of this class. */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    /** The compile name of the type "ANNOTATION". */
    public static final String TAG = "ANNOTATION";

    /** The fixed name of the Attribute "ANNOTATION". */
    public static final String ATTR_NAME = "";

    /**
     * Attribute readers by XML attribute name. Only S and T are known, and both are read and
     * discarded.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writing is handed entirely to the asc403 hook for ANNOTATION; this class adds nothing of its
     * own.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .write(node, options, status);
    }

    /**
     * Check if a value fulfills the specification.
     *
     * @param node
     *                the parent node of the attribute
     * @param attribName
     *                the name of the attribute
     * @param value
     *                the value of the attribute
     * @param options
     *                options that affect the writing process
     * @param status
     *                optional status object
     * @return <code>true</code>, if ok
     */
    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation off, no checks run. With it on, no rule applies either, so every value
        // passes.
        if (!options.isValidationEnabled()) {
            return true;
        }


        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // Any attribute name other than S or T yields null from the map lookup.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        String tag = xmlNode.getLocalName();

        // LABEL and ANNOTATION-TEXT children are skipped here, before the hook sees them. Every
        // other child is left to the asc403 hook.
        if (tag.equals("LABEL")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("ANNOTATION-TEXT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .startElement(xmlNode, options, status);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status) {
        Object ret = null;

        // No value is built here, so the hook always receives null as the initial result.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }

}
