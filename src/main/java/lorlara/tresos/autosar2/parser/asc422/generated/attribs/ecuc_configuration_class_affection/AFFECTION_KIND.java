package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_configuration_class_affection;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.StatusRemoved;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 *  Object implementation of AFFECTION_KIND.
 *
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer
{

    /** The instance. */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();
    /** This is the XML tag to be used. */
    public static final String TAG = "AFFECTION-KIND";
    /** This is the attribute name to be used. */
    public static final String ATTR_NAME = "";
    /** This constant holds the restrictions. */
    public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);

    /**
     * Only the "S" and "T" attributes are recognised and ignored; other names yield null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes the element of the node as XML content.
     */
    public static Content write(final INode node, final WriterOptions options, final OperationStatus status) {
       // Implemented by StatusRemoved
       return StatusRemoved.INSTANCE.write(node, options, status);
    }

    /**
     * Checks the value against the restriction if validation is enabled.
     * @param node the node
     * @param attribName the attribute name
     * @param value the value to check
     * @param options the writer options
     * @param status the status
     */
    public static boolean verifyValue(final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status)
    {
       // With validation disabled any value passes, even one outside the enumerated literals.
       if (!options.isValidationEnabled()) {
          return true;
       }

       // RESTRICTION lists the allowed literals LT-AFFECTS-PB, NO-AFFECT, PC-AFFECTS-LT,
       // PC-AFFECTS-LT-AND-PB and PC-AFFECTS-PB; any other value is reported and rejected.
       if (!RESTRICTION.isValid(value)) {
          status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString())); 
          return false;
       }
       
       return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(final String attrName, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
       return s_attributes.get(attrName);
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status)
    {
       // Returning null means no child elements are handled beneath this element.
       return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(final IXMLParser parser, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status) {
       // Implemented by StatusRemoved
       Object ret = null;
       // Reading is delegated to StatusRemoved, so the returned object and status entries come
       // from there rather than from this class.
       ret = StatusRemoved.INSTANCE.endElement(parser, xmlNode, options, status);

       return ret;
    }
}
