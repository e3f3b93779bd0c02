/*
 * Reads an ANNOTATION element while parsing and writes it back out, passing most of the work to
 * the asc403 hook class of the same name. The parser uses the singleton INSTANCE: startAttribute
 * maps the S and T attributes to the shared ignore reader, and startElement skips LABEL and
 * ANNOTATION-TEXT children and delegates any other child tag to the hook. endElement and write
 * also go straight to that hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.identifiable.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {
    /**
     * Shared instance used by the parser; the class has no instance fields, so one object serves
     * every ANNOTATION element.
     */
    public static final ANNOTATION INSTANCE = new ANNOTATION();
    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";

    /**
     * Maps attribute names to readers and is filled once by the static block; a name not in the
     * table makes startAttribute return null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        // @Customized
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);
    }

    /**
     * Returns true in both branches, so no value is rejected here whether validation is on or off.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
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
        String tag = xmlNode.getLocalName();

        // LABEL and ANNOTATION-TEXT children go to the ignore reader, so they never reach the hook
        // below.
        if (tag.equals("LABEL")) {
            // @Ignored
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("ANNOTATION-TEXT")) {
            // @Ignored
            return ASParserFactory.IGNORE_ELEMENT;
        }

        // @Customized
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The hook receives null as the result built so far, because this class collects nothing
        // of its own from the element.
        Object ret = null;

        // @Customized
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
