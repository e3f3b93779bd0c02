/*
 * Reads and writes the CONFIG-VARIANT element, whose value must be one of the seven variant names
 * in RESTRICTION. write gets the node's values from getValues, which reads them through the
 * CONFIG_VARIANT hook in the asc30 customizing package and filters them with verifyValue. write
 * then rejects more than one remaining value and turns a single value into a CONFIG-VARIANT child
 * carrying the collected comments. When reading, the S and T attributes are skipped through
 * IGNORE_ELEMENT, child elements get no reader, and endElement returns null.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_abstract_configuration_class;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
@SuppressWarnings("unused")
public class CONFIG_VARIANT implements IGenericReader, IXSDAttributeContainer
{

    public static final CONFIG_VARIANT INSTANCE = new CONFIG_VARIANT();

    public static final String TAG = "CONFIG-VARIANT";

    public static final String ATTR_NAME = "";

    /**
     * Variant names that pass verifyValue; the same object is also given to the hook in getValues.
     */
    public static final Restriction RESTRICTION = new Restriction(
        "[PRECONFIGURED-CONFIGURATION   RECOMMENDED-CONFIGURATION   VARIANT-LINK-TIME   VARIANT-POST-BUILD   VARIANT-POST-BUILD-LOADABLE   VARIANT-POST-BUILD-SELECTABLE   VARIANT-PRE-COMPILE   ]",
        "", -1);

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
        CommentedValues attrValues = getValues(node, options, status);
        // A status left not OK by collection or verification ends the write with null.
        if (!status.isOk())
        {
            // $JL-EXC$ no special handling
            return null;
        }

        // No values means nothing is written and no status entry is added.
        if (attrValues == null)
        {
            return null;
        }

        // Counted after filtering: two valid values such as VARIANT-PRE-COMPILE and
        // VARIANT-LINK-TIME add VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1, and the write
        // returns null.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIG-VARIANT", 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // Pre- and post-comments go on the outer Content, and every value becomes a separate
        // CONFIG-VARIANT child of it.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content("CONFIG-VARIANT", attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * Returns the verified values of the attribute.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        String attrName = "";
        Restriction restr = RESTRICTION;

        // The asc30 hook supplies the raw values and receives this class's restriction along with
        // the node, options and status.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_VARIANT.INSTANCE.getValues(
            node, attrName, restr, options, status);
        if (!status.isOk())
        {
            // $JL-EXC$ no special handling
            return null;
        }

        if (cValues != null)
        {
            /* verify values */
            final List<String> verifiedValues = new ArrayList<>();
            final String[] values = cValues.getValues();
            if (values != null)
            {
                for (final String value : values)
                {
                    // Only values for which verifyValue returns true are kept, in their original
                    // order.
                    if (verifyValue(node, "CONFIG-VARIANT", value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Any error stops the loop and drops the values already accepted, so a partial
                    // list is never returned.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The hook's object is returned with its array replaced by the accepted values, or by
            // an empty array when it held none.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * checks the given attribute value.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
        OperationStatus status)
    {
        // With validation disabled, every value passes, including names not in the list, and
        // status is not touched.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // An unlisted value records VIOLATED_RESTRICTION with the restriction text and returns
        // false, so getValues drops it.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                RESTRICTION.toString()));
            return false;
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
        // Only S and T map to IGNORE_ELEMENT; any other name yields null.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No child element of CONFIG-VARIANT gets a reader.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The finished element produces no object.
        return null;
    }

}
