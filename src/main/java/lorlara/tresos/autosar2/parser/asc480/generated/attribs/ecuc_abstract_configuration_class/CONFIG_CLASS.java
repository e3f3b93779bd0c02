/*
 * Reads and writes the CONFIG-CLASS element, whose value must be one of the four listed in
 * RESTRICTION. write calls getValues, which fetches the node's values through the CONFIG_CLASS
 * hook in the asc30 customizing package and keeps only those that verifyValue accepts. write then
 * allows at most one remaining value and emits it as a CONFIG-CLASS child carrying the collected
 * pre- and post-comments. On the read side, only the S and T attributes are mapped, both to
 * IGNORE_ELEMENT; no child elements are handled, and endElement yields no object.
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

/**
 * CONFIG-CLASS - attribute.
 * 
 */
@Customized
@SuppressWarnings("unused")
public class CONFIG_CLASS implements IGenericReader, IXSDAttributeContainer
{

    public static final CONFIG_CLASS INSTANCE = new CONFIG_CLASS();

    public static final String TAG = "CONFIG-CLASS";

    public static final String ATTR_NAME = "";

    /**
     * Accepted values, shared by the hook call in getValues and by verifyValue.
     */
    public static final Restriction RESTRICTION = new Restriction(
        "[LINK   POST-BUILD   PRE-COMPILE   PUBLISHED-INFORMATION   ]", "", -1);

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
        // Errors from collecting or verifying values stop the write with null.
        if (!status.isOk())
        {
            // $JL-EXC$ no special handling
            return null;
        }

        // No values at all means nothing is written, and no status entry is added.
        if (attrValues == null)
        {
            return null;
        }

        // The limit applies after filtering, so two valid values such as PRE-COMPILE and LINK add
        // VIOLATED_MAX_OCCURENCE_ATTRIBUTE with limit 1 and return null.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("CONFIG-CLASS", 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // The comments are attached to the outer Content, and each value below becomes its own
        // CONFIG-CLASS child of it.
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content("CONFIG-CLASS", attrValue);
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

        // Values come from the asc30 hook, which is handed this class's restriction together with
        // the node and options.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.CONFIG_CLASS.INSTANCE.getValues(
            node, attrName, restr, options, status);
        if (!status.isOk())
        {
            // $JL-EXC$ no special handling
            return null;
        }

        if (cValues != null)
        {
            /* verify values */
            List<String> verifiedValues = new ArrayList<String>();
            String values[] = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // A value is kept only when verifyValue returns true; the attribute name
                    // passed is the element tag, used in any status message.
                    if (verifyValue(node, "CONFIG-CLASS", value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // An error from any check discards the whole result rather than returning a
                    // partial list.
                    if (!status.isOk())
                    {
                        // $JL-EXC$
                        return null;
                    }
                }
            }
            // The hook's object is returned with its values replaced by the accepted ones, or by
            // an empty array if it had none.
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
        // With validation off, any string, listed or not, passes without a status entry.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // A value outside the list records VIOLATED_RESTRICTION and returns false, so getValues
        // leaves it out.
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
        // S and T are ignored; any other attribute name yields null.
        return s_attributes.get(attrName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // No child elements are handled; every tag yields null.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Nothing is built when the element ends, so null is the result.
        return null;
    }

}
