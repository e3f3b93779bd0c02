package lorlara.tresos.autosar2.parser.asc403.generated.attribs.identifiable;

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

/*
 * DO NOT MODIFY !!!
 * This class was automatically generated. If you want to customize
 * scroll down this file.
 */
@Customized
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer {

    /**
     * Single shared reader instance; nothing here depends on per-element state.
     */
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    public static final String TAG = "ADMIN-DATA";
    public static final String ATTR_NAME = "";

    /**
     * Only "S" and "T" are recognized as attributes. Both are ignored, and any other name yields
     * null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<>(2);
    static {
        // Ignored attributes are still listed so that startAttribute returns a handler for them
        // instead of null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

    };

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        //customized part

        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options, status);
    }

    /**
     * There is no pattern restriction for this element, so every value
     * is accepted.
     */
    public static boolean verifyValue(final INode node,
                                      final String attribName,
                                      final String value,
                                      final AbstractWriterOptions options,
                                      final OperationStatus status)
    {
        // This method returns true on both paths, so validation mode never changes the result for
        // this element.
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        //customized part

        return s_attributes.get(attrName);
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Child elements are matched by local name, so a namespace prefix does not affect
        // dispatch. The comparisons are case sensitive.
        final String tag = xmlNode.getLocalName();

        //customized part
        if (tag.equals("LANGUAGE")) { return ASParserFactory.IGNORE_ELEMENT; } 
        // Each listed child is skipped as a whole through IGNORE_ELEMENT. An unlisted child
        // returns null.
        if (tag.equals("USED-LANGUAGES")) { return ASParserFactory.IGNORE_ELEMENT; } 
        if (tag.equals("DOC-REVISIONS")) { return ASParserFactory.IGNORE_ELEMENT; } 
        if (tag.equals("SDGS")) { return ASParserFactory.IGNORE_ELEMENT; }

        // Null means this reader supplies no reader for the child.
        return null;
    }

    /*
     * DO NOT MODIFY !!!
     * This method was automatically generated.
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        // Unlike the other readers, this one passes the parser itself, not the previous result, to
        // the hook.
        Object ret = null;

        //customized part
        ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser, xmlNode, options, status);

        // The hook's value is returned unchanged and becomes this element's parse result.
        return ret;
    }

}
