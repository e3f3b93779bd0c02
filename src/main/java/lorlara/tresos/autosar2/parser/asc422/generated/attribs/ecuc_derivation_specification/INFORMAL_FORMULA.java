/*
 * Reads and writes the INFORMAL-FORMULA element of an ECUC derivation specification, handing both
 * directions to the shared ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook singleton. While
 * reading, the listed XML attributes and the six known child elements are routed to the ignore
 * reader, so their markup is consumed without being stored. When the element closes, the hook
 * supplies the text, which is wrapped in a CALCULATION-FORMULA attribute and passed back to the
 * hook to finish. Writing is done entirely by that same hook.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * Stateless: the single INSTANCE serves every parse, and the attribute lookup table is static and
 * filled once at class load.
 */
@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {

    public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();

    public static final String TAG = "INFORMAL-FORMULA";

    /**
     * Data-model attribute name under which endElement stores the formula text.
     */
    public static final String ATTR_NAME = "CALCULATION-FORMULA";

    /**
     * Maps XML attribute names to their readers; startAttribute returns null for any name not put
     * here.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {

        // Each of the six registered attribute names maps to the ignore reader, so these
        // attributes are read but never kept.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);

    }

    /**
     * No restriction or occurrence checks happen here; the hook builds the whole Content.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {
        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(node,options,status);
    }

    /**
     * Returns true whether validation is enabled or not, so no formula value is rejected by this
     * check.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled())
            return true;
        return true;
    }

    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }

    /**
     * Matches the element's local name exactly and case-sensitively; the six known child tags get
     * the ignore reader and any other tag gets null.
     */
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        String tag = xmlNode.getLocalName();

        if (tag.equals("FORMULA-CAPTION"))
            return ASParserFactory.IGNORE_ELEMENT;

        if (tag.equals("L-GRAPHIC"))
            return ASParserFactory.IGNORE_ELEMENT;

        if (tag.equals("VERBATIM"))
            return ASParserFactory.IGNORE_ELEMENT;

        if (tag.equals("TEX-MATH"))
            return ASParserFactory.IGNORE_ELEMENT;

        if (tag.equals("GENERIC-MATH"))
            return ASParserFactory.IGNORE_ELEMENT;

        if (tag.equals("VARIATION-POINT"))
            return ASParserFactory.IGNORE_ELEMENT;

        return null;
    }

    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

        Object ret;
        if (!"".equals(ATTR_NAME)) {
            try {
                String value = null;
                // The hook extracts the text, receiving the current value, which is still null
                // here.
                value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
                // A problem reported by the hook stops the read before any attribute is created.
                if (!status.isOk()) return null;
                // A null value gives no attribute; otherwise the text becomes a one-element array,
                // so "x+1" yields CALCULATION-FORMULA with values ["x+1"].
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex) {
                // A creation failure is copied into status and the element yields null, and the
                // hook's endElement is not called.
                status.addStatus(ex.getStatus());
                return null;
            }
        } else {
            ret = null;

        }

        // The hook gets the final say on the returned object and receives either the new attribute
        // or null.
        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
