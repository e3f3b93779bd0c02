/*
 * Handles the ECUC-COND element of a definition element, which carries no value of its own. On
 * reading, the S and T attributes and the CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA
 * children all get the ignore reader. endElement then hands a null result to the asc402 ECUC_COND
 * hook, which produces the final object. Writing is also left to that hook, and verifyValue
 * accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_definition_element;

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
 * Hooked AUTOSAR Attribute: ECUC_COND.
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {

    public static final ECUC_COND INSTANCE = new ECUC_COND();

    public static final String TAG = "ECUC-COND";

    public static final String ATTR_NAME = "";

    /**
     * Maps attribute names to readers for startAttribute. Any name not listed here returns null.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);
    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Delegates writing to the asc402 ECUC_COND hook.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE
                .write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        // No restriction applies to ECUC-COND, so the result is true whether or not validation is
        // enabled.
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        String tag = xmlNode.getLocalName();
        // Each of the three known children gets the ignore reader, so its content is skipped. Any
        // other child name yields null.
        if (tag.equals("CONDITION-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("ECUC-QUERYS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("INFORMAL-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // ECUC_COND has no value of its own, so the asc402 hook starts from a null result and
        // builds the returned object itself.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }
}
