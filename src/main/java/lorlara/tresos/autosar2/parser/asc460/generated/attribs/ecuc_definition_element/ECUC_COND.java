/*
 * Handles the ECUC-COND element when reading and writing the model. While reading, the S and T
 * attributes and the CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA children are all handed
 * to the ignore reader, so nothing from the element's body is read here. endElement then lets the
 * asc402 customizing hook build the result from the XML node alone. Writing is passed whole to the
 * same hook, and verifyValue accepts every value.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * ECUC-COND element of an ECUC definition element.
 *
 * The child elements CONDITION-FORMULA, ECUC-QUERYS and INFORMAL-FORMULA are ignored;
 * writing and the result of parsing are delegated to the customizing hook.
 *
 * Based on IGenericReader, IXSDAttributeContainer
 */
@Customized
public class ECUC_COND implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance of ECUC_COND
     */
    public static final ECUC_COND INSTANCE = new ECUC_COND();

    /**
     * Tag name
     */
    public static final String TAG = "ECUC-COND";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "";



    /**
     * Cache of attributes "affixed" to this model element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        // Sized for the two attribute names put in below; any other name makes startAttribute
        // return null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The customizing hook builds the whole output content; nothing is checked or added here.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off or on the result is true, so no value is rejected by this method.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {

        // Only S and T map to a reader; any other attribute name gives null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        // Each of the three known children is skipped by the ignore reader; any other tag gives
        // null.
        if (tag.equals("CONDITION-FORMULA"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("ECUC-QUERYS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("INFORMAL-FORMULA"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;
        // The result passed in is always null, so what this element yields comes wholly from the
        // hook's endElement.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.ECUC_COND.INSTANCE.endElement(ret, xmlNode, options, status);
    }
}
