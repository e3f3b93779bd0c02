/*
 * Handles a VARIATION-POINT element mostly by deferring to the asc402 VARIATION_POINT hook. write
 * returns whatever the hook writes, and endElement returns whatever the hook's endElement makes of
 * a null result. startElement and startAttribute hand known children and the S and T attributes to
 * the ignoring reader.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_container_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
    public static final VARIATION_POINT INSTANCE = new VARIATION_POINT();

    public static final String TAG =
            "VARIATION-POINT"; //$NON-NLS-1$

    public static final String ATTR_NAME =
            ""; //$NON-NLS-1$

    /**
     * Only S and T are registered, both mapped to the ignoring reader, so startAttribute returns
     * null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes =
            new HashMap<String, IXSDAttributeReader>(2);

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT); //$NON-NLS-1$
    }

    /**
     * Writing is left entirely to the hook, which gets the same node, options and status.
     */
    public static Content write(INode node, WriterOptions options,
            OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.write(
                node, options, status);
    }

    /**
     * Returns true whether or not validation is enabled; no restriction is checked for this
     * element.
     */
    public static boolean verifyValue(INode node, String attribName,
            String value, AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName,
            XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {

        return s_attributes.get(attrName);
    }

    /**
     * Seven known child tags, matched case-sensitively by local name, are consumed by the ignoring
     * reader, so nothing from them reaches the model; any other child gets null.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        if (tag.equals("SHORT-LABEL")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("DESC")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("BLUEPRINT-CONDITION")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("FORMAL-BLUEPRINT-CONDITION")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SW-SYSCOND")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("POST-BUILD-VARIANT-CONDITIONS")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SDG")) //$NON-NLS-1$
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return null;
    }

    /**
     * No value is read from the element itself, so the hook receives null and its return value is
     * the result.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE.endElement(
                ret, xmlNode, options, status);
    }
}
