package lorlara.tresos.autosar2.parser.asc402.generated.attribs.ecuc_boolean_param_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF;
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
 * Reader and writer for the DEFAULT-VALUE element of a boolean parameter definition, mapped to the
 * data-model attribute named by ATTR_NAME. A single shared INSTANCE serves all parsing.
 */
@Customized
public class DEFAULT_VALUE implements IGenericReader, IXSDAttributeContainer
{

    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE();

    public static final String TAG = "DEFAULT-VALUE";

    public static final String ATTR_NAME = "DEFAULT";

    private static final Map<String, IXSDAttributeReader> s_attributes = new HashMap<String, IXSDAttributeReader>(8);

    static
    {
        // S and T are accepted and dropped; the other listed attributes and SYSC-REF children are
        // routed to the variation-not-supported reader. Any attribute not in this map yields null
        // from startAttribute.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);

        if (!status.isOk())
        {
            return null;
        }

        // A null value set from the hook means the attribute is absent, so no element is written
        // and the status stays untouched.
        if (attrValues == null)
        {
            return null;
        }

        // At most one default value may be written; two or more values add a max-occurrence
        // violation and nothing is emitted.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        String[] values = attrValues.getValues();

        Content content = new Content();

        // Comments travel with the value set, so they are attached to the wrapper content even if
        // no value elements follow.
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
        // Boolean has no XSD restriction, so the customizing hook receives null here.
        Restriction restriction = null;

        CommentedValues cValues = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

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
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Verification may flag an error even when it accepts a value; the loop stops
                    // at the first non-ok status rather than collecting more errors.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The hook's value set is replaced in place with only the accepted values, so rejected
            // values silently disappear from the result.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {

        // Both branches return true, so every value passes whether validation is on or off.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // simpleType boolean does not have a Restriction

        return true;
    }

    /**
     * Returns the IXSDAttributeReader object for the given attribute name. This object is responsible for reading the attribute value.
     * 
     * @param attrName
     *            name of the attribute.
     * @param xmlNode
     *            XMLNode as passed from the parser to the current <code>IGenericReader</code>.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     * 
     * @return the reader for the given attribute, or <code>null</code> if the attribute is unknown
     */
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    /**
     * Returns the reader for a sub element of this element.
     * 
     * @param xmlNode
     *            node holding all information about the sub element.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();

        if (tag.equals("SYSC-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }

        return null;
    }

    /**
     * returns the parsed Object
     * 
     * @param xmlParser
     *            parser parsing the current XML file. It can be used to parse sub elements inside this element.
     * @param xmlNode
     *            node holding all information about the current element.
     * @param status
     *            Operation status of the parser. Provide information about the current state of the parser and can be used to force the parser to stop.
     * 
     * @return the given parsed object
     */
    @Override
    public Object endElement(IXMLParser xmlParser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // ATTR_NAME is a non-empty constant, so this branch is always taken.
        if (!ATTR_NAME.equals(""))
        {
            try
            {
                String value = xmlNode.getContent();
                // The hook may rewrite or drop the raw text; a null result creates no attribute.
                value = DEFAULT_VALUE_ECUC_BOOLEAN_PARAM_DEF.INSTANCE.getValue(xmlNode, value, options, status);

                // When the hook leaves a non-ok status, null is returned without an exception.
                if (status.isOk())
                {
                    return value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
                }
            } catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return null;
    }
}
