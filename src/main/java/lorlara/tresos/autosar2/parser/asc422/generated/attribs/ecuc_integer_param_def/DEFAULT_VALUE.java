/*
 * Maps the DEFAULT-VALUE element of an integer parameter definition to a data-model attribute
 * named DEFAULT, in both directions. For writing, write calls getValues, which takes values from
 * the DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF hook and filters them through verifyValue. write then
 * emits one DEFAULT-VALUE element per value. For reading, attributes are routed through
 * s_attributes and SYSC-STRING-REF and SYSC-REF children go to the not-supported reader.
 * endElement passes the element text through the same hook before wrapping it as an attribute. One
 * OperationStatus runs through every step, and each step returns null once the status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_integer_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();
    public static final String TAG = "DEFAULT-VALUE";
    /**
     * The model name differs from the XML tag: the hook is queried with ATTR_NAME, while the
     * output elements carry TAG.
     */
    public static final String ATTR_NAME = "DEFAULT";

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
        // A failing getValues also returns null, so the status is checked first to tell an error
        // apart from having nothing to write.
        CommentedValues attrValues = getValues(node, options, status);
        if (!status.isOk())
        {
            return null;
        }

        // A null result with an ok status means the node has no default, so no element is
        // produced.
        if (attrValues == null)
        {
            return null;
        }

        // At most one value may be written. A size of 2, for example, records the max-occurrence
        // violation for TAG and emits nothing.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        // This wrapper has no tag of its own; it carries the pre- and post-comments around the
        // value elements.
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
        // No pattern applies to this attribute, so the hook gets a null restriction.
        Restriction restriction = null;
        CommentedValues cValues = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options,
                                                                                          status);

        if (!status.isOk())
        {
            return null;
        }

        if (cValues != null)
        {
            // Accepted values are collected in their original order. verifyValue returns true in
            // both of its branches, so every value is kept.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The first failure in the status stops the loop and discards the partly
                    // filtered list.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // cValues is changed in place. A null values array leaves it holding an empty array.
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
        Object ret;

        // "DEFAULT" differs from "DEFAULT-VALUE", so this test fails and the text becomes an
        // attribute below.
        if (ATTR_NAME.equals(TAG))
        {
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();

                // The hook may rewrite the raw text or return null. A null value yields no
                // attribute.
                value = DEFAULT_VALUE_ECUC_INTEGER_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);

                if (!status.isOk())
                {
                    // something bad happened in the customization hooks
                    // propagate
                    return null;
                }
                else
                {
                    ret = (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[]
                    { value }));
                }
            }
            catch (InvalidOperationException ex)
            {
                // A failure from createAttribute is merged into the shared status, and the parent
                // receives null.
                status.addStatus(ex.getStatus());

                ret = null;
            }
        }
        return ret;
    }
}
