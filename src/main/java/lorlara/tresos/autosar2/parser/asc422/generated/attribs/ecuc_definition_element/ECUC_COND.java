/*
 * Handles the ECUC-COND element when reading and writing AUTOSAR 4.2.2 data, and delegates the
 * actual conversion to the ECUC_COND hook in the asc402 customizing package. During reading, the
 * parser asks startAttribute and startElement for a reader for each attribute or child, then calls
 * endElement, which hands a null result and the XML node to the hook. write passes the node
 * straight to the same hook.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_definition_element;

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
 *            ECUC-COND
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer {
    public static final ECUC_COND INSTANCE = new ECUC_COND();
    public static final String TAG = "ECUC-COND";
    public static final String ATTR_NAME = "";

    /**
     * Lookup table for startAttribute. The attributes S and T are both routed to
     * ASParserFactory.IGNORE_ELEMENT, and names not in the map yield null.
     */
    private final static Map < String, IXSDAttributeReader > s_attributes = new HashMap < String, IXSDAttributeReader > (2);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, options, status);
    }

    /**
     * No restriction is checked here: the value is accepted whether validation is enabled or not.
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options,
            final OperationStatus status) {

        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options,
            final OperationStatus status) {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {

        String tag = xmlNode.getLocalName();
        // The three known children CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA are handed
        // to IGNORE_ELEMENT, and any other tag gets null.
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
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
        Object ret = null;
        // The parser argument is not passed on; the hook receives only the null result, the node,
        // the options and the status.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
