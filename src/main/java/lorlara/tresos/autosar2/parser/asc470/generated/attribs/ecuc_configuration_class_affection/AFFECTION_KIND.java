package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

/**
 * <code>ECUC-CONFIGURATION-CLASS-AFFECTION</code> has an attribute <code>AFFECTION-KIND</code>.
 * Reading and writing are delegated to {@link StatusRemoved}.
 *  <p><h2>Code Generator Info</h2></p>
 *  <table border="1">
 *      <tr>
 *          <td>Type of this element</td>
 *          <td><code>XSD_ATTRIBUTE</code></td>
 *      </tr>
 *  </table>
 * 
 *  <p><h2>Accepted values</h2></p>
 *  <table border="1">
 *   <tr>
 *     <td>LT-AFFECTS-PB</td>
 *   </tr>
 *   <tr>
 *     <td>NO-AFFECT</td>
 *   </tr>
 *   <tr>
 *     <td>PC-AFFECTS-LT</td>
 *   </tr>
 *   <tr>
 *     <td>PC-AFFECTS-LT-AND-PB</td>
 *   </tr>
 *   <tr>
 *     <td>PC-AFFECTS-PB</td>
 *   </tr>
 * </table>
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer
{

    /**
     * Static instance of this class.
     */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    /**
     * Tag of this class.
     */
    public static final String TAG = "AFFECTION-KIND";

    /**
     * Attribute name
     */
    public static final String ATTR_NAME = "";

    /**
     * Container for acceptable range of values of this attribute.
     */
    public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);

    /**
     * Xsd Attribute contaiers.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    /**
     * static initializer to populate xsd attribute
     */
    static
    {
        // S and T attributes are ignored; other attribute names get no reader.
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
        // Output comes only from StatusRemoved; the restriction below is not applied on this write
        // path.
        return lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * perform validation of a value against xsd.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;
        // The restriction lists five values: LT-AFFECTS-PB, NO-AFFECT, PC-AFFECTS-LT,
        // PC-AFFECTS-LT-AND-PB and PC-AFFECTS-PB. A value outside it is reported and false is
        // returned.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION
                    .toString()));
            return false;
        }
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
        // Reading is delegated in full, so no restriction check happens during parsing here.
        return lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved.INSTANCE.endElement(
                parser, xmlNode, options, status);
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
