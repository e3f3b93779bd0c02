/*
 * Handles the ADMIN-DATA element: writing and the end of reading are both passed to the shared
 * ADMIN_DATA hook, while this class only decides which attributes and child elements are skipped.
 * The parser asks startAttribute for a reader per attribute and startElement for a reader per
 * child element; a null answer means this class offers no reader for that name.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.autosar;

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
public class ADMIN_DATA implements IGenericReader, IXSDAttributeContainer
{
    public static final ADMIN_DATA INSTANCE = new ADMIN_DATA();

    public static final String TAG = "ADMIN-DATA";

    public static final String ATTR_NAME = "";

    /**
     * Maps attribute names to their readers; filled once in the static block and only read
     * afterwards by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(
            2);

    static
    {
        // Both "S" and "T" are mapped to ASParserFactory.IGNORE_ELEMENT; any other attribute name
        // finds no entry and startAttribute returns null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Builds no output itself; the returned Content, or null, comes straight from the hook.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        return lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.write(node,
                                                                                                         options,
                                                                                                         status);
    }

    public static boolean verifyValue(final INode node, final String attribName, final String value,
            final AbstractWriterOptions options, final OperationStatus status)
    {
        // Every value passes, with validation on or off, because this element has no RESTRICTION
        // to check against.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // hook for elements with sub-elements
        String tag = xmlNode.getLocalName();
        // Tags are compared case-sensitively by local name; the four listed child elements are
        // each handed to IGNORE_ELEMENT.
        if (tag.equals("LANGUAGE"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("USED-LANGUAGES"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("DOC-REVISIONS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        if (tag.equals("SDGS"))
        {
            return ASParserFactory.IGNORE_ELEMENT;
        }
        // Any other child element gets no reader from this class.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options,
            OperationStatus status)
    {
        // The finished element is turned into a result by the hook, which gets the same parser,
        // node, options and status.
        Object ret = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.ADMIN_DATA.INSTANCE.endElement(parser,
                                                                                                                    xmlNode,
                                                                                                                    options,
                                                                                                                    status);
        return ret;
    }
}
