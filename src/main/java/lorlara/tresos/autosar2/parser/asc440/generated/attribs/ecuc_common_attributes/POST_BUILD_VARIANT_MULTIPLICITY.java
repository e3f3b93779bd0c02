/*
 * Writes and reads the POST-BUILD-VARIANT-MULTIPLICITY element, stored in the data model as
 * attribute POSTBUILDVARIANTMULTIPLICITY. When writing, getValues lets the
 * WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY hook pick the values and keeps those that pass
 * RESTRICTION, and write emits at most one element carrying the hook's comments. When reading,
 * endElement lets the same hook adjust the element text before it becomes an attribute. The S and
 * T XML attributes are ignored, and no child elements are read.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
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
public class POST_BUILD_VARIANT_MULTIPLICITY implements IGenericReader, IXSDAttributeContainer
{
    public final static POST_BUILD_VARIANT_MULTIPLICITY INSTANCE = new POST_BUILD_VARIANT_MULTIPLICITY();
    public final static String TAG = "POST-BUILD-VARIANT-MULTIPLICITY";
    /**
     * The data model name drops the hyphens of the XML tag; getValues, verifyValue messages and
     * endElement use this name, while write and its occurrence error use TAG.
     */
    public final static String ATTR_NAME = "POSTBUILDVARIANTMULTIPLICITY";
    /**
     * The second argument lists 0, 1, true and false as the accepted alternatives, so verifyValue
     * rejects a value such as 2 when validation is on.
     */
    public final static Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    private final static Map<String, IXSDAttributeReader> s_attributes;
    
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    public static Content write(INode element, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(element, options, status);
        if (!status.isOk())
            return null;

        if (attrValues == null)
            return null;

        // At most one multiplicity value is allowed; more are reported and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, element));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            Content attr;
            for (String v : values)
            {
                attr = new Content(TAG, v);
                content.add(attr);
            }
        }
        return content;
    }

    public static CommentedValues getValues(INode element, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The hook receives the data model attribute name and the restriction and decides what, if
        // anything, is written; a failure in status ends the call with null.
        CommentedValues cValues = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValues(element, "POSTBUILDVARIANTMULTIPLICITY", restriction, options, status);
        if (!status.isOk())
            return null;

        
        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // TODO: assumes that the values unchanged when writing the schema (esp. for enumerations)
                    if (verifyValue(element, ATTR_NAME, value, options, status))
                        verifiedValues.add(value);

                    // Values are checked in order, and the first failure recorded in status aborts
                    // the whole result.
                    if (!status.isOk())
                        return null;
                }
            }
            // Only accepted values survive; with validation disabled, verifyValue passes
            // everything through unchanged.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    public static boolean verifyValue(INode element, String tagName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Validation can be switched off in the writer options, and then no restriction is
        // applied.
        if (!options.isValidationEnabled())
            return true;

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(element, tagName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        if ("".equals(ATTR_NAME))
            return null;

        Object ret;
        try
        {
            String value = node.getContent();
            
            // The hook may replace the raw text before it is stored, and a null from it means no
            // attribute is created.
            value = WRITE_DEFAULT_ATTRIBUTE_ON_MULTIPLICITY.INSTANCE.getValue(node, value, options, status);
            // Checked before the hook's result is used, so a reported failure yields no attribute.
            if (!status.isOk())
                return null;

            ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
        }
        catch (InvalidOperationException ex)
        {
            status.addStatus(ex.getStatus());
            return null;
        }

        return ret;
    }
}
