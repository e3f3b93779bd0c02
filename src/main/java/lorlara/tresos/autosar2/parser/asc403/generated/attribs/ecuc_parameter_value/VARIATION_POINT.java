package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_parameter_value;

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
 * Reader/writer class of the node.<br>
 * 
 * Parent node:  {@link ECUC_PARAMETER_VALUE ECUC-PARAMETER-VALUE}<br>
 */
@Customized
public class VARIATION_POINT implements IGenericReader, IXSDAttributeContainer
{
    /**
     * Shared instance used for every VARIATION-POINT element.
     */
    public static final VARIATION_POINT INSTANCE   = new VARIATION_POINT();
    /**
     * Tag of that node.
     */
    public static final String           TAG        = "VARIATION-POINT";
    /**
     * Data model attribute name for the attribute value of the node. (e.g. &lt;node ...>value&lt;/node>)
     * <br>Implementation can ignore this value.
     */
    public static final String           ATTR_NAME  = "";
    /**
     * Only the S and T attributes are recognised, and both are skipped on input.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        s_attributes.put(// Signature
                "S",
                ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(// Target 
                "T",
                ASParserFactory.IGNORE_ELEMENT);
    }
    
    /**
     * Write node to XML content (in ASC file format). 
     * @param node The Node.
     * @param options Writer options of the node.
     * @param status The status. 
     * @return The created XML node or <code>null</code>.
     */
    public static Content write(final INode node, final WriterOptions options,
            final OperationStatus status)
    {
        // Writing is handed entirely to the asc402 VARIATION-POINT hook.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
                .write(node, options, status);
    }

    /**
     * Verify the value of the node. 
     * @param node The Node.
     * @param attribName Name for which the value should get verified.
     * @param value The value.
     * @param options Writer options of the node.
     * @param status The status.
     * @return Is verified <code>true</code> otherwise <code>false</code>.
     */
    @SuppressWarnings("unused")
    public static boolean verifyValue(final INode node,
            final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // No restriction exists, so every value passes whether validation is on or off.
        if (!options.isValidationEnabled()) { return true; }
        return true;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IXSDAttributeReader startAttribute(
            final String attrName,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status)
    {
        return s_attributes.get(attrName);
    }
    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    public IGenericReader startElement(final XMLNode xmlNode,
            final AbstractReaderOptions options, final OperationStatus status)
    {
        // Known child elements are consumed and dropped, so their content is not kept in the data
        // model.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SHORT-LABEL"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("DESC"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("BLUEPRINT-CONDITION"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SW-SYSCOND"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("POST-BUILD-VARIANT-CONDITIONS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SDG"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // Children not in the list above give null, so this reader does not handle them.
        return null;
    }

    /**
     * ***** Reader Interface *****.<br>
     * 
     */
    @SuppressWarnings("unused")
    public Object endElement(
            final IXMLParser parser,
            final XMLNode xmlNode,
            final AbstractReaderOptions options,
            final OperationStatus status)
    {
        Object ret = null;
        // The hook receives null as the result and decides what the variation point turns into.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.VARIATION_POINT.INSTANCE
                .endElement(ret, xmlNode, options, status);
    }

}
