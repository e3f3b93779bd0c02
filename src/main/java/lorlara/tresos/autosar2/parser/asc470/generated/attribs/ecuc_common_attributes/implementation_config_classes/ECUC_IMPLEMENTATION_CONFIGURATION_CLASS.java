package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_common_attributes.implementation_config_classes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * <code>IMPLEMENTATION-CONFIG-CLASSES</code> has an attribute <code>ECUC-IMPLEMENTATION-CONFIGURATION-CLASS</code>.
 * Reading and writing are delegated to {@link StatusRemoved}.
 *  <p><h2>Code Generator Info</h2></p>
 *  <table border="1">
 *      <tr>
 *          <td>Type of this element</td>
 *          <td><code>XSD_ATTRIBUTE</code></td>
 *      </tr>
 *  </table>
 */
@Customized
public class ECUC_IMPLEMENTATION_CONFIGURATION_CLASS implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Static instance of this class.
     */
    public static final ECUC_IMPLEMENTATION_CONFIGURATION_CLASS INSTANCE = new ECUC_IMPLEMENTATION_CONFIGURATION_CLASS();

    /**
     * Tag of this class.
     */
    public static final String TAG = "ECUC-IMPLEMENTATION-CONFIGURATION-CLASS";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * Xsd Attribute contaiers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * static initializer to populate xsd attribute
     */
    static
    {
        // As in the other attribute classes, S and T are ignored and any other attribute name
        // yields null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the attribute of the given node as XML content.
     * @param node the node holding the attribute
     * @return the content written by {@link StatusRemoved}
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Writing depends entirely on StatusRemoved; ATTR_NAME is empty here and is not used for
        // output.
        return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * perform validation of a value against xsd.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status)
    {
        // This element has no restriction, so every value is accepted whether or not validation is
        // enabled.
        if (!options.isValidationEnabled())
            return true;

        return true;
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Reading is handed to StatusRemoved, so the object it returns, null included, is what the
        // parser receives.
        return StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);
    }

    /*
     * (non-Javadoc)
     * @see
     * lorlara.tresos.autosar2.parser.IXSDAttributeContainer#startAttribute
     * (java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode,
     * lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions,
     * lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

}
