package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_parameter_value.annotations;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
 * Represents XML-tag &lt;ANNOTATION&gt;.
 *
 */
@Customized
public class ANNOTATION implements IGenericReader, IXSDAttributeContainer
{
    /** Default instance of ANNOTATION */
    public static final ANNOTATION INSTANCE = new ANNOTATION();

    /** The constant TAG */
    public static final String TAG = "ANNOTATION";
    /** The constant ATTR_NAME */
    public static final String ATTR_NAME = "";


    /**
     * Maps each XML attribute name this tag accepts to its reader; a name that is not a key gets
     * null back from startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;

    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);
        // The S and T attributes are accepted but ignored, so reading them stores nothing.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * This method writes an item to a Content Object.
     * The method writes the value of all attributes and adds the XSD-Attributes
     * if necessary.
     *
     * @param node The node to write.
     * @param options The options for writing.
     * @param status The status object.
     * @return Returns a Content object which represents the XML output of the
     * data.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Writing is handed entirely to the asc403 customizing hook, so this class adds no
        // attributes or checks of its own on output.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.write(node, options, status);

    }

    /**
     * Checks if a given value is allowed according to the restrictions of this attribute.
     * The value parameter <b>always</b> refers to the <b>SPECIFIC</b> value
     *
     * @param node The context object to which this value belongs. This is
     * essentially the object owning this attribute.
     * @param attribName The name of the attribute (XML name)
     * @param value The string value to be verified.
     * @param options The options for writing.
     * @param status The status object.
     *
     * @return Returns true, if the value is in the given restrictions of this field.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, every value is accepted; with it on, the result is still true, so
        // no ANNOTATION value is ever rejected.
        if (!options.isValidationEnabled()) return true;

        {

            return true;
        }
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        // LABEL and ANNOTATION-TEXT children are skipped; any other child tag goes to the asc403
        // hook.
        if (tag.equals("LABEL"))
        {
            // No need to handle
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("ANNOTATION-TEXT"))
        {
            // No need to handle
            return ASParserFactory.IGNORE_ELEMENT;
        }

        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.startElement(xmlNode, options, status);
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // This class builds no value of its own, so the hook always receives null as the result
        // collected so far.
        Object ret = null;


        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.ANNOTATION.INSTANCE.endElement(ret, xmlNode, options, status);

    }

}
