/*
 * Reads and writes the LOWER-MULTIPLICITY element as an ASC attribute of the same name. On
 * reading, endElement turns the element's text into a single-valued attribute, the S and T
 * attributes are skipped, and variation attributes and SYSC children go to the
 * variation-not-supported reader. The asc402 customizing hook then gets the parsed result through
 * parentParsedPre and parentParsedPost. On writing, write calls getValues, which fetches values
 * through the same hook and filters them with verifyValue, then wraps at most one value in a
 * Content with its comments.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_definition_element;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.autosar2.parser.hooks.reader.IParentParsedHook;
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
 * LOWER-MULTIPLICITY element of an ECUC definition element.
 *
 * Variation (SYSC-STRING-REF, SYSC-REF and the variation attributes) is not supported.
 *
 * Based on IGenericReader, IParentParsedHook, IXSDAttributeContainer
 */
@Customized
public class LOWER_MULTIPLICITY implements IGenericReader, IParentParsedHook, IXSDAttributeContainer
{
    /**
     * Shared instance of LOWER_MULTIPLICITY
     */
    public static final LOWER_MULTIPLICITY INSTANCE = new LOWER_MULTIPLICITY();

    /**
     * Tag name
     */
    public static final String TAG = "LOWER-MULTIPLICITY";

    /**
     * ASC attribute name
     */
    public static final String ATTR_NAME = "LOWER-MULTIPLICITY";



    /**
     * Cache of attributes "affixed" to this model element
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;
    static
    {
        // Holds six entries; names outside this map make startAttribute return null.
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        // These four names go to the variation-not-supported reader, unlike S and T, which go to
        // the ignore reader.
        s_attributes.put("BINDING-TIME", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SD", ASParserFactory.VARIATION_NOT_SUPPORTED);
        s_attributes.put("SHORT-LABEL", ASParserFactory.VARIATION_NOT_SUPPORTED);
    }

    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        CommentedValues attrValues = getValues(node, options, status);
        // A failed status from getValues stops writing before the value count is checked.
        if (!status.isOk())
            return null;

        if (null == attrValues)
            return null;

        // The element may occur once; for example, two values such as 0 and 1 add a max-occurrence
        // error with limit 1 and yield no content.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        String values[] = attrValues.getValues();

        // at most a single value is present here
        Content content = new Content();
        // Comments attached to the values are copied to the output even when the value array is
        // null or empty, in which case only the comments are written.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());

        if (values != null)
            for (String attrValue : values)
            {
                // Each value becomes a child named LOWER-MULTIPLICITY; after the size check there
                // is at most one.
                Content attr = new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }

        return content;
    }

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // No restriction is applied, so the hook gets null as its restriction.
        Restriction restriction = null;

        // get the values for the context LOWER-MULTIPLICITY
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.getValues(node,ATTR_NAME, restriction,options,status);
        if (!status.isOk())
            return null;

        if (cValues != null)
        {
            List<String> verifiedValues = new ArrayList<String>();

            // verify, the values
            String values[] = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    // A value that fails verification is dropped but the loop goes on; only a
                    // failed status aborts the whole call with null.
                    if (verifyValue(node,ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk())
                        return null;
                }
            }

            // The filtered list replaces the values in the same object, so the caller sees only
            // accepted values.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // Both branches return true, so every value survives the filter in getValues.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {

        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        String tag = xmlNode.getLocalName();
        // SYSC-STRING-REF and SYSC-REF go to the variation-not-supported reader; any other child
        // tag gives null.
        if (tag.equals("SYSC-STRING-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        if (tag.equals("SYSC-REF"))
        {
            return ASParserFactory.VARIATION_NOT_SUPPORTED;
        }
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

        // simple tag case, create attribute directly from the tag content
        if (ATTR_NAME.equals(""))
        {
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();
                if(value == null)
                {
                    // Missing text becomes an empty string, so an empty LOWER-MULTIPLICITY element
                    // still produces an attribute whose value is the empty string.
                    value = "";
                }
                ret = (null == value) ?     null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value});
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure is recorded in the status, and null is returned in place of an
                // attribute.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }

    @Override
    public Object parentParsedPre(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Both parent-parsed callbacks pass their arguments straight to the asc402 hook and hand
        // back whatever it returns.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPre(result, xmlNode, options, status);
    }

    @Override
    public Object parentParsedPost(Object result, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Same forwarding as parentParsedPre, for the call made after the parent is parsed.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.LOWER_MULTIPLICITY.INSTANCE.parentParsedPost(result, xmlNode, options, status);
    }
}
