/*
 * Maps an ANNOTATION element inside a reference value between XML and the data model, and it
 * leaves nearly all of the work to the asc403 ANNOTATION hook. On write, the static write passes
 * the node straight to that hook. On read, the parser calls three methods in turn: startAttribute
 * for each attribute reader, startElement for a reader per child element, and endElement once the
 * element closes. The LABEL and ANNOTATION-TEXT children and the S and T attributes get the shared
 * IGNORE_ELEMENT reader, while every other child and the final result come from the hook. The
 * class keeps no per-instance state, so the single INSTANCE can be shared.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_abstract_reference_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * THIS CLASS IS GENERATED.
 * <p>
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer {

    /*--------------------------------------------------------------------------
     Static section
    --------------------------------------------------------------------------*/

    public static final ANNOTATION INSTANCE = new ANNOTATION();
    public static final String TAG = "ANNOTATION";
    public static final String ATTR_NAME = "";

    // the writer of this node is defined as customizing class.

    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        // Writing belongs wholly to the asc403 hook, and the Content and status it produces are
        // returned unchanged.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .write(node, options, status);
    }

    /**
     * Returns true whether or not validation is enabled, so no value of this element is ever
     * rejected here.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {

        // attribute is customized

        if (!options.isValidationEnabled()) {
            return true;
        }

        return true;
    }

    /*--------------------------------------------------------------------------
     Start
    --------------------------------------------------------------------------*/

    /**
     * Attributes.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    static {

        // ignorable attributes

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // Any attribute name other than S or T yields null from the map.
        return s_attributes.get(attrName);
    }

    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        String tag = xmlNode.getLocalName();

        // These two children are matched before delegation, so they are skipped and never reach
        // the hook.
        if (tag.equals("LABEL")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        if (tag.equals("ANNOTATION-TEXT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .startElement(xmlNode, options, status);
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        // The hook receives a null starting result because this element builds nothing itself.
        Object ret = null;

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }
}
