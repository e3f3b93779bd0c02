/*
 * Reads and writes the POST-BUILD-VARIANT-VALUE element, which the data model holds as the
 * attribute POSTBUILDVARIANTVALUE. The WRITE_DEFAULT_ATTRIBUTE hook sits on both paths. getValues
 * asks it for the node's values and keeps those that verifyValue accepts, and write turns the
 * single permitted value into an element named TAG. endElement lets the same hook adjust the
 * element text before creating the attribute. The S and T attributes go to an ignoring reader, and
 * one OperationStatus is shared throughout, with null returned once it is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

/**
 * Class POST_BUILD_VARIANT_VALUE - start of generated code
 */
@Customized
public class POST_BUILD_VARIANT_VALUE implements IGenericReader, IXSDAttributeContainer
{

    // instance
    public static final POST_BUILD_VARIANT_VALUE INSTANCE = new POST_BUILD_VARIANT_VALUE();

    // tag
    public static final String TAG = "POST-BUILD-VARIANT-VALUE";

    // attribute name
    public static final String ATTR_NAME = "POSTBUILDVARIANTVALUE";

    // restriction
    //   regexp <=>  0|1|true|false
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    // attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // Only these two attribute names get a reader, both ASParserFactory.IGNORE_ELEMENT.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // insert new attributes here
    }

    /**
     * write-method
     * @param node The node to write
     * @param options The writer options
     * @param status A non null OperationStatus
     */
    @SuppressWarnings("boxing")
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // The status, not the return value, signals failure, so it is checked first.
        CommentedValues attrValues = POST_BUILD_VARIANT_VALUE.getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        //validate multiplicity
        if (attrValues.size() > 1)
        {
            // Only one occurrence is allowed. With two or more values this status is recorded
            // under TAG and no Content is produced.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            POST_BUILD_VARIANT_VALUE.TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The pre- and post-comments from getValues are kept on the outer Content.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                // Each value becomes a child Content named by TAG, the XML element name.
                Content attr = new Content(POST_BUILD_VARIANT_VALUE.TAG,
                                attrValue);
                content.add(attr);
            }
        }
        return content;
    }

    /**
     * get-method
     * @param node The node to read from
     * @param options The writer options
     * @param status A non null OperationStatus
     */
    @SuppressWarnings("null")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = POST_BUILD_VARIANT_VALUE.RESTRICTION;
        // The hook receives ATTR_NAME and the restriction and decides which values the node
        // yields. A null result passes through untouched and writes nothing.
        CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValues(node, POST_BUILD_VARIANT_VALUE.ATTR_NAME, restriction,
                        options, status);
        if (!status.isOk()) {
            return null;
        }
        //verify
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // A rejected value is skipped. If its status entry makes the status not ok,
                    // the method returns null instead of the remaining values.
                    if (POST_BUILD_VARIANT_VALUE.verifyValue(node,
                                    POST_BUILD_VARIANT_VALUE.ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array replaces the original, so a null array becomes empty.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * verifyValue
     * @param node A non null AutosarObjectNode
     * @param value The value
     * @param status A non null OperationStatus
     * @return true if value is ok
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, values are accepted without checking RESTRICTION.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!POST_BUILD_VARIANT_VALUE.RESTRICTION.isValid(value))
        {
            // The status records the node, name, value and restriction text for the rejected
            // value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                            POST_BUILD_VARIANT_VALUE.RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Unknown attribute names give null.
        return POST_BUILD_VARIANT_VALUE.s_attributes.get(attrName);
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // The element has no child elements to read, so none gets a reader.
        return null;
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @SuppressWarnings("null")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (POST_BUILD_VARIANT_VALUE.ATTR_NAME.equals(""))
        {
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();
                // The raw text goes through the hook first. A null result from it leaves the
                // element without an attribute.
                value = WRITE_DEFAULT_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);
                // A problem reported by the hook ends reading here.
                if (!status.isOk()) {
                    return null;
                }
                // Text "false" that the hook leaves as is becomes the attribute
                // POSTBUILDVARIANTVALUE with values ["false"].
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                                POST_BUILD_VARIANT_VALUE.ATTR_NAME,
                                new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A creation failure is moved into the status and the element yields null.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
