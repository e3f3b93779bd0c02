/*
 * Reads an ECUC-COND element during XML parsing and writes it back through the asc402 customizing
 * hook for ECUC-COND. While reading, the attributes S and T and the child elements
 * CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA all go to the parser's ignore reader, so
 * their content is not kept; any other name yields null. The result object is built entirely in
 * the hook, which endElement calls with a null starting value.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * This class handles all elements of the element <b>ECUC-COND</b>.
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {

    // constants for the XML parsing/writing

    public final static ECUC_COND INSTANCE = new ECUC_COND();
    public static final String TAG = "ECUC-COND";
    public static final String ATTR_NAME = ""; // just for internal abstraction,
    // not part of the XML
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static {
        // Lookup table for startAttribute. Any name not in it, meaning any attribute other than S
        // or T, maps to null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    // end of automatically maintained code section

    public static Content write(INode target, WriterOptions options, OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(target, options, status);
    }

    /**
     * Accepts every value whether validation is enabled or not, so callers never see a status
     * added here.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;

        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Matches on the local name only, and the comparison is case-sensitive through String.equals.
     */
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        String tag = node.getLocalName();

        // CONDITION-FORMULA
        if (tag.equals("CONDITION-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // ECUC-QUERYS
        if (tag.equals("ECUC-QUERYS")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // INFORMAL-FORMULA
        if (tag.equals("INFORMAL-FORMULA")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status) {
        // Nothing is collected from this element itself. The hook receives null as the starting
        // result and decides what to return.
        Object ret = null;
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, node, options, status);
    }
}
