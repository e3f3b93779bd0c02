package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_float_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.hooks.attribs.MIN_ECUC_FLOAT_PARAM_DEF;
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

/**
 *  simple reader/writer for XSD attribute MIN of DC element ECUC-FLOAT-PARAM-DEF
 */
@Customized
public class MIN implements IGenericReader, IParentParsedHook, IXSDAttributeContainer {

    /**
     * Shared singleton; reading, writing and the parent hooks are all passed on to the MIN
     * customizing hook.
     */
    public static final MIN INSTANCE = new MIN();

    public static final String TAG = "MIN";
    /**
     * Empty attribute name: the MIN customizing hook is called with "" and decides itself where
     * the value is stored.
     */
    public static final String ATTR_NAME = "";


    /**
     * Maps XML attribute names of the MIN element to their readers; unlisted names give null from
     * startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(16);

    static {
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put(
            "BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put(
            "SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
        // INTERVAL-TYPE is ignored on read; on write any XSD attributes come from getXSDAttributes
        // instead.
        s_attributes.put(
            "INTERVAL-TYPE", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Builds the MIN XML content, or null when the status is not ok, there is no value, or more
     * than one value exists.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) {

        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;

        // MIN may occur at most once; several values are reported and nothing is written.
        if (attrValues.size() > 1) {
            status.addStatus(
                ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                    TAG, 1, node));
            return null; // no content
        }

        String[] values = attrValues.getValues();

        Content content = new Content();

        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null) {
            for (String attrValue : values) {
                // XSD attributes such as the interval type are requested per value; a status error
                // from that call stops writing at once.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                    return null;
                content.add(attr);
            }
        }

        return content;
    }


    /**
     * Reads values through the MIN hook and keeps only those that pass verifyValue; returns null
     * as soon as the status is not ok.
     */
    public static CommentedValues getValues(
        INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null;

        // special characteristics are treaded in customizable autosar.attribs.
        CommentedValues cValues = MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getValues(
                node, ATTR_NAME, restriction, options, status);

        if (!status.isOk())
            return null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    // verifiy the value and store all verified values for result
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }
            // With no values the result is an empty array rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Currently accepts every value whether validation is enabled or not.
     */
    public static boolean verifyValue(
            INode node,
            String attribName,
            String value,
            AbstractWriterOptions options,
            OperationStatus status)
    {
        if (!options.isValidationEnabled()) {
            return true;
        }
        return true;
    }

    /**
     * customized method for writer of attributes.
     * @param node the parent node.
     * @param attrValue value of the attribute for that xsd-attributes are requested.
     * @param options options for customizing.
     * @param status the operation status object.
     * @return the map with xsd-attribute names as keys and their values, or null if no xsd-attributes shall be set.
     */
    public static Map<String, String> getXSDAttributes(
            INode node, String attrValue, WriterOptions options, OperationStatus status)
    {
        // A null map means the element is written without XSD attributes.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.getXSDAttributes(node, attrValue, options, status);
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        return s_attributes.get(attrName);
    }


    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();

        // Variant references inside MIN are sent to VARIATION_NOT_SUPPORTED; other children get no
        // reader.
        if (tag.equals("SYSC-STRING-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else if (tag.equals("SYSC-REF")) {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        } else {
            return null;
        }
    }

    @Override
    public Object endElement(
        IXMLParser parser,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // Building the parsed object is left entirely to the MIN customizing hook.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.endElement(parser, xmlNode, options, status);
    }

    /**
     * Customized hook method for parent node that is called before attribute is parsed to the database.
     * Possible implementation of this method is e.g. to create a new data module in the database that
     * is used as parent for the parsed attribute.
     * @param result current set parsed data object for that the hook was invoked (e.g. a data module).
     * @param xmlNode current xml node with the value that will be parsed.
     * @param options options of the parser.
     * @param status the operation status object.
     * @return the set result data.
     */
    @Override
    public Object parentParsedPre(
        Object result,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        // The pre and post parent hooks both delegate to the same MIN hook instance, so that
        // instance sees both sides of the parse.
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    /**
     * Customized hook method for parent node that is called after attribute is parsed to the database.
     * @param result current set parsed data object for that the hook was invoked (e.g. a data module).
     * @param xmlNode current xml node with the value that will be parsed.
     * @param options options of the parser.
     * @param status the operation status object.
     * @return the set result data.
     */
    @Override
    public Object parentParsedPost(
        Object result,
        XMLNode xmlNode,
        AbstractReaderOptions options,
        OperationStatus status)
    {
        return MIN_ECUC_FLOAT_PARAM_DEF.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
