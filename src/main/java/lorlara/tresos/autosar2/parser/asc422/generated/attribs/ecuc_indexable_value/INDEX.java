/*
 * Reads an XML INDEX element into a data-model attribute named INDEX that holds one value, and
 * writes it back out. On reading, startAttribute sends the S and T attributes to an ignoring
 * reader, startElement takes no child elements, and endElement turns the element text into the
 * attribute. Writing is handed entirely to the asc403 INDEX hook. verifyValue checks a single
 * value against RESTRICTION and records any mismatch in the shared status.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_indexable_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.HashMap;
import java.util.Map;

@Customized
public class INDEX implements IGenericReader, IXSDAttributeContainer
{
    public static final INDEX INSTANCE = new INDEX();
    public static final String TAG = "INDEX";
    public static final String ATTR_NAME = "INDEX";
    /**
     * The alternatives allow decimal with no leading zero, lowercase hex after 0x, octal after a
     * leading 0 (this also covers a plain "0"), and binary after 0b. A value such as "08" matches
     * none of them as a whole.
     */
    public static final Restriction RESTRICTION = new Restriction("", "[1-9][0-9]*|0x[0-9a-f]+|0[0-7]*|0b[0-1]+", -1);

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);

    static
    { // fill hash map with attribute names and IXSDAttributeReader
      // implementation
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // Nothing is validated or shaped here; the asc403 hook builds the content and reports into
        // status.
        return lorlara.tresos.autosar2.parser.asc403.customizing.hooks.attribs.INDEX.INSTANCE.write(node, options, status);
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                      OperationStatus status)
    {
        // With validation off, every value passes, even one the pattern rejects.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value))
        {
            // The entry names the node, the attribute, the rejected value and the pattern text.
            // Returning false tells the caller the value failed.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options,
                                              OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // INDEX reads no child elements, so every child gets null.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

        // contents will be added by the parent element
        if ("".equals(ATTR_NAME))
        {
            // ATTR_NAME is "INDEX", so this branch is skipped and the else branch runs.
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();
                // Missing text, as in an empty INDEX element, becomes an empty string, so the
                // attribute still gets one value.
                if (value == null)
                    value = "";

                ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]
                { value }));

            }
            catch (InvalidOperationException ex)
            {
                // The exception's status joins the shared one, and the parent receives no
                // attribute.
                status.addStatus(ex.getStatus());

                ret = null;
            }
        }
        return ret;
    }
}
