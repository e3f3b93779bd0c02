/*
 * Reads the INFORMAL-FORMULA XML element and writes it back, mapping its text to the data-model
 * attribute named CALCULATION-FORMULA. While reading, the parser asks startAttribute about XML
 * attributes and startElement about child elements, then calls endElement when the element closes.
 * The reader ignores the listed attributes and formula child elements. endElement asks the
 * ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA hook for the value and also gives that hook the
 * final result. Writing is left entirely to the same hook. The only state is the attribute map,
 * which is filled once when the class loads, so the shared INSTANCE holds no per-document data.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_derivation_specification;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.nodes.ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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

@Customized
public class INFORMAL_FORMULA implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared instance of this reader.
     */
    public static final INFORMAL_FORMULA INSTANCE = new INFORMAL_FORMULA();

    public static final String TAG = "INFORMAL-FORMULA";
    public static final String ATTR_NAME = "CALCULATION-FORMULA";
    /**
     * Maps XML attribute names to their readers. It is filled only in the static block below and
     * only read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("SI", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("VIEW", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BREAK", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("KEEP-WITH-PREVIOUS", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * No checks run here; the node, options and status go unchanged to the hook, which builds the
     * content.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status) {
        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.write(
                node, options, status);
    }


    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }
        
       return true;
    }
    
    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Returns IGNORE_ELEMENT for the six names registered above, and null for any other name,
        // since HashMap.get returns null for missing keys.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        
        // Formula content elements are skipped.
        String tag = xmlNode.getLocalName();
        // Compares the local name, so any namespace prefix on the child tag does not affect the
        // match. Each listed formula child goes to IGNORE_ELEMENT, and any other tag gets null.
        if (tag.equals("FORMULA-CAPTION")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("L-GRAPHIC")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("VERBATIM")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("TEX-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("GENERIC-MATH")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("VARIATION-POINT")) {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    
    
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {

        Object ret = null;
        // ATTR_NAME is the non-empty constant "CALCULATION-FORMULA", so this block runs on every
        // call.
        if (!ATTR_NAME.equals("")) {
            try {

            String value = null;

            // The value starts as null and is passed in as the second argument; whatever the hook
            // returns becomes the value.
            value = ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.getValue(xmlNode, value, options, status);
            // If extraction failed, the method returns null before an attribute is built and
            // without calling the hook's endElement.
            if (!status.isOk()) {
                return null;
            }
            // A null value gives a null result, which still goes to the hook's endElement below.
            // Otherwise the result is a one-element CALCULATION-FORMULA attribute.
            ret = (value == null) ? null
                    : ASDataModelFactory.INSTANCE.createAttribute(
                            ATTR_NAME, new String[] {value});

            } catch (InvalidOperationException ex) {
                // Both getValue and createAttribute can raise this exception. Its status is merged
                // into the caller's status, and the hook's endElement is skipped.
                status.addStatus(ex.getStatus());
                return null;
            }
        }

        return ECUC_DERIVATION_SPECIFICATION_INFORMAL_FORMULA.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
