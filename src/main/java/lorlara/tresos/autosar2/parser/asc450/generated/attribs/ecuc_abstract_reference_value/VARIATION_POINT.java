/*
 * Handles the VARIATION-POINT element of a reference value. While reading, it drops the S and T
 * XML attributes, returns the shared ignore reader for a fixed set of known child elements, and
 * leaves the end of the element to the VARIATION_POINT hook of the asc402 customizing package.
 * Writing goes through the same hook. The class builds no datamodel attribute itself, because its
 * attribute name is empty, so every value that is read or written comes from the hook.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value;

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
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer {

    /**
     * Shared reader instance; the static map below holds all the lookup state.
     */
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

    /**
     * Name of the XML Element tag this parser is called on.
     */
    public static final String TAG = "VARIATION-POINT";

    /**
     * Name of the autosar datamodel attribute.
     */
    public static final String ATTR_NAME = "";

    
    /**
     * Helper map to bring the attribute parsers together.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes=new HashMap<String, IXSDAttributeReader>(2);

    /**
     * Filled once at class load; both entries point to the shared ignore reader.
     */
    static
    {
        // S and T are the only registered attributes, so any other name, such as DEST or INDEX,
        // finds no reader.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }


    /**
     * The output is exactly what the hook returns; no occurrence or restriction check runs here.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status){
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(node, options, status);
    }

    /**
     * Every value is accepted: the branch for disabled validation and the final line both return
     * true.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // A plain map lookup returns null for any name other than S or T.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        //Skip the known child elements; others are not handled

    	String tag = xmlNode.getLocalName();
        // Matching uses the local name with a case-sensitive equals. For example, an SDG child
        // gets the ignore reader, while an unlisted child such as ADMIN-DATA falls through to the
        // final branch.
        if (tag.equals("SHORT-LABEL"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("DESC"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("BLUEPRINT-CONDITION"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("FORMAL-BLUEPRINT-CONDITION"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("FORMAL-BLUEPRINT-GENERATOR"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("SW-SYSCOND"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
            return ASParserFactory.IGNORE_ELEMENT;
        else if (tag.equals("SDG"))
            return ASParserFactory.IGNORE_ELEMENT;
        else return null;
    }


    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
        Object ret = null;
        // Null is passed as the built value because this reader reads no content of its own;
        // whatever the hook returns is the element's result.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
