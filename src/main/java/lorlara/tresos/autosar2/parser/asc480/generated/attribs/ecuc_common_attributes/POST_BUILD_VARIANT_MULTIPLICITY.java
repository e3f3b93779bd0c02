/*
 * Reads and writes the POST-BUILD-VARIANT-MULTIPLICITY element, which the data model holds as the
 * attribute POSTBUILDVARIANTMULTIPLICITY. Both directions go through the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook. When writing, getValues takes the values from that
 * hook and filters them with verifyValue, and write emits the single allowed value as an element
 * named TAG. When reading, endElement passes the element text through the same hook before
 * creating the attribute. The S and T attributes are routed to an ignoring reader, and every step
 * stops with null once the shared OperationStatus is not ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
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
 * Class POST_BUILD_VARIANT_MULTIPLICITY - start of generated code
 */
@Customized
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{

    // instance
    public static final POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();

    // tag
    public static final String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";

    // attribute name
    public static final String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";

    // restriction
    //   regexp <=>  0|1|true|false
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    // attributes
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(2);
    static {
        // startAttribute returns ASParserFactory.IGNORE_ELEMENT for these two names and null for
        // any other.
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
        // Failures inside getValues show up only in the status, so it is checked before the
        // returned values.
        CommentedValues attrValues = POST_BUILD_VARIANT_MULTIPLICITY.getValues(node, options, status);
        if (!status.isOk()) {
            return null;
        }
        if (attrValues == null) {
            return null;
        }
        //validate multiplicity
        if (attrValues.size() > 1)
        {
            // The report names the XML TAG, not ATTR_NAME. More than one value writes nothing at
            // all.
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                            POST_BUILD_VARIANT_MULTIPLICITY.TAG, 1, node));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        // The comments from the hook travel on the outer Content, even when no value is written.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (String attrValue : values)
            {
                // The output element uses the hyphenated TAG, while the data model keys the
                // attribute by ATTR_NAME.
                Content attr = new Content(POST_BUILD_VARIANT_MULTIPLICITY.TAG,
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
        Restriction restriction = POST_BUILD_VARIANT_MULTIPLICITY.RESTRICTION;
        // The hook gets the data-model name and the restriction and decides which values, if any,
        // the node yields. A null result means nothing is written.
        CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(node, POST_BUILD_VARIANT_MULTIPLICITY.ATTR_NAME, restriction,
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
                    // Violations are reported under ATTR_NAME. If a violation leaves the status
                    // not ok, the whole result becomes null rather than a shortened list.
                    if (POST_BUILD_VARIANT_MULTIPLICITY.verifyValue(node,
                                    POST_BUILD_VARIANT_MULTIPLICITY.ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            // The filtered array always replaces the original. A null array becomes empty, and
            // rejected values disappear when the status stays ok.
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
        // Turning validation off lets every value through without consulting RESTRICTION.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        if (!POST_BUILD_VARIANT_MULTIPLICITY.RESTRICTION.isValid(value))
        {
            // The status records the value and the restriction text, and the caller drops the
            // value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                            POST_BUILD_VARIANT_MULTIPLICITY.RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startAttribute(java.lang.String, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Lookup only, so attribute names outside s_attributes get no reader.
        return POST_BUILD_VARIANT_MULTIPLICITY.s_attributes.get(attrName);
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#startElement(lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // No child elements are expected, so none gets a reader.
        return null;
    }
    /**
     * @see lorlara.tresos.autosar2.parser.IGenericReader#endElement(lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser, lorlara.tresos.datamodel2.parser.impl.xml.XMLNode, lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions, lorlara.tresos.lib2.util.OperationStatus)
     */
    @SuppressWarnings("null")
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        Object ret;
        if (POST_BUILD_VARIANT_MULTIPLICITY.ATTR_NAME.equals(""))
        {
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();
                // The hook may replace the raw text or return null. A null result means no
                // attribute is created.
                value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(xmlNode, value, options, status);
                // A problem the hook reports ends reading of this element.
                if (!status.isOk()) {
                    return null;
                }
                // For example, text "true" that the hook returns unchanged becomes the attribute
                // POSTBUILDVARIANTMULTIPLICITY with the single value "true".
                ret = value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                                POST_BUILD_VARIANT_MULTIPLICITY.ATTR_NAME,
                                new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A failure to create the attribute is recorded and null returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

}
