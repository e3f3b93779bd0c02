/*
 * Maps the MAX element of an integer parameter definition between XML and the data model, passing
 * most of the work to the MAX_ECUC_INTEGER_PARAM_DEF hook. For writing, write calls getValues,
 * which fetches values from the hook under an empty attribute name and keeps those that
 * verifyValue accepts. write then emits at most one MAX element. For reading, attributes are
 * routed through s_attributes and SYSC-STRING-REF and SYSC-REF children go to the not-supported
 * reader. endElement and both parent-parsed callbacks are forwarded to the hook unchanged. One
 * OperationStatus is shared by every step.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.MAX_ECUC_INTEGER_PARAM_DEF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
public class MAX implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
    public static final MAX INSTANCE = new MAX();
    public static final String TAG = "MAX";
    /**
     * Because this is empty, getValues asks the hook with an empty name. This class never creates
     * an attribute from the element text itself.
     */
    public static final String ATTR_NAME = "";

    /**
     * S and T are read and ignored; the other four keys go to the reader for unsupported variation
     * content.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static
    { // fill hash map with attribute names and IXSDAttributeReader
      // implementation
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // A failing getValues also returns null, so the status is tested first to separate an
        // error from having nothing to write.
        if (!status.isOk())
        {
            return null;
        }

        if (attrValues == null)
        {
            // A null result with an ok status means there is no MAX value, so no element is
            // written.
            return null;
        }

        // Only one MAX may be written. A size of 2, for example, records the max-occurrence
        // violation and emits nothing.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // This untagged wrapper keeps the comments next to the MAX element it holds.
        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
        {
            for (String attrValue : values)
            {
                Content attr = new Content(TAG, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // No pattern applies, so the hook receives a null restriction.
        Restriction restriction = null;
        CommentedValues cValues = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
        {
            return null;
        }

        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // TAG, not the empty ATTR_NAME, is passed as the attribute name. verifyValue
                    // returns true in both branches, so every value is kept.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The first failure in the status ends the loop and drops the partial list.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The filtered values replace those in cValues in place. A null values array turns
            // into an empty one.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options,
                                      OperationStatus status)
    {
        if (!options.isValidationEnabled())
            return true;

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
        // Only these two child tags get a reader; every other child gets null.
        final String tag = xmlNode.getLocalName();
        if (tag.equals("SYSC-STRING-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        else if (tag.equals("SYSC-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        else
        {
            return null;
        }
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret = null;

        // contents will be added by the parent element
        ret = MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
        // Whatever the hook returns, including null, goes back to the parser unchanged.
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The parent's result is handed to the hook as is, and the hook's return value is passed
        // straight back.
        return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Same forwarding as parentParsedPre, for the post stage.
        return MAX_ECUC_INTEGER_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
