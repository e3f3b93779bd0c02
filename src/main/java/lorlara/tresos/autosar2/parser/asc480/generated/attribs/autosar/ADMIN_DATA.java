/*
 * Handles the ADMIN-DATA element for reading and writing. Writing, and building the result when an
 * element ends, are both passed to the ADMIN_DATA hook in the asc30 customizing package. This
 * class only decides which XML attributes and child elements are skipped: the S and T attributes
 * and the LANGUAGE, USED-LANGUAGES, DOC-REVISIONS and SDGS children all map to
 * ASParserFactory.IGNORE_ELEMENT.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.autosar;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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
@SuppressWarnings("unused")
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{

    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    public static final String TAG = "ADMIN-DATA";

    public static final String ATTR_NAME = "";

    /**
     * Lookup table for startAttribute, filled once in the static block and only read afterwards.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static
    {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);

        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Writes all special values of the attribute.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // All writing is delegated; this class adds no checks of its own before or after the call.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node, options,
            status);
    }

    /**
     * checks the given attribute value.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
        OperationStatus status)
    {
        // Both branches return true, so every value is accepted whether or not validation is on,
        // and status is never touched.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
        OperationStatus status)
    {
        // Returns IGNORE_ELEMENT for S or T, and null for any other attribute name, because
        // HashMap.get gives null for absent keys.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Child tags are matched exactly and case-sensitively against the four skipped names.
        String tag = xmlNode.getLocalName();
        if (tag.equals("LANGUAGE"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("USED-LANGUAGES"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("DOC-REVISIONS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        else if (tag.equals("SDGS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // Any other child tag yields null, so no reader is supplied for it here.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The result object for the finished element comes entirely from the asc30 hook.
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(
            parser, xmlNode, options, status);
    }
}
