package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_internal_reference_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.hooks.attribs.RequiresSymbolicNameValue;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
 * Parser for the REQUIRES-SYMBOLIC-NAME-VALUE attribute.
 */
@Customized
public class REQUIRES_SYMBOLIC_NAME_VALUE implements IGenericReader, IXSDAttributeContainer {

    /**
     * Singleton.
     */
    public static final REQUIRES_SYMBOLIC_NAME_VALUE INSTANCE=new REQUIRES_SYMBOLIC_NAME_VALUE();

    /**
     * Name of the XML Element tag this parser is called on.
     */
    public static final String TAG="REQUIRES-SYMBOLIC-NAME-VALUE";

    /**
     * Name of the autosar datamodel attribute.
     */
    public static final String ATTR_NAME="REQUIRES-SYMBOLIC-NAME-VALUE";

    /**
     * Allowed values: boolean literals.
     */
    public static final Restriction RESTRICTION=new Restriction("", "0|1|true|false", -1);

    /**
     * Helper map to bring the attribute parsers together.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes=new HashMap<String, IXSDAttributeReader>(2);

    /* The attribute information */
    static
    {
        // S and T attributes are accepted on this element but their values are discarded; any
        // other attribute name gets no reader because the map lookup returns null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }

    /**
     * Builds the XML content for the attribute values of the given node.
     * At most one value is allowed.
     *
     * @param node the node to read the values from.
     * @param options the current writer options.
     * @param status the operation status.
     * @return the content, or null if there is nothing to write or an error occurred.
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        final CommentedValues attrValues=getValues(node, options, status);

        // Stop as soon as the lookup reported a problem, so no partial content is written on top
        // of an error status.
        if (!status.isOk())
        {
            return null;
        }

        // A null result means the node has no value for this attribute, so nothing is written and
        // no error is raised.
        if (attrValues==null)
        {
            return null;
        }

        // The element may occur once; two or more values record a max-occurrence violation and
        // write nothing at all.
        if (attrValues.size()>1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, node));
            return null;
        }

        final String[] values=attrValues.getValues();
        final Content content=new Content();
        // Comments attached to the value are carried over so they survive a read and write round
        // trip.
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // After getValues an empty array is possible when every value failed verification; the
        // content then holds only the comments.
        if (values != null)
        {
            for (final String attrValue : values)
            {
                final Content attr=new Content(ATTR_NAME, attrValue);
                content.add(attr);
            }
        }

        return content;
    }

    /**
     * Reads the attribute values of the given node and keeps only the
     * values that pass verification.
     *
     * @param node the node to read the values from.
     * @param options the current writer options.
     * @param status the operation status.
     * @return the verified values, or null if there are none or an error occurred.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        final Restriction restriction=RESTRICTION;

        // The raw values come from the shared customizing hook, which receives the restriction so
        // it can apply it itself.
        final CommentedValues cValues=RequiresSymbolicNameValue.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if (!status.isOk())
        {
            return null;
        }

        if (cValues!=null)
        {
            final List<String> verifiedValues=new ArrayList<String>();
            final String[] values=cValues.getValues();
            if (values != null)
            {
                for (final String value : values)
                {
                    // Values that fail the restriction are dropped from the result, not written;
                    // when validation is enabled the failure is also recorded in the status.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Checked after every value so that the first error recorded in the status
                    // ends the whole read with null.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // The stored values are replaced by the filtered list, so callers only ever see values
            // that passed the check.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Checks a value against the restriction if validation is enabled.
     *
     * @param node
     *            the node the value belongs to.
     * @param attribName
     *            name of the attribute
     * @param value
     *            attribute value
     * @param options
     *            the current writer options.
     * @param status
     *            the operation status.
     * @return false if the value violates the restriction.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off every value is accepted, including those outside 0, 1, true and
        // false.
        if (!options.isValidationEnabled())
        {
            return true;
        }

        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Returns null for any attribute that is not in the map.
        return s_attributes.get(attrName);
    }

    /**
     * Only attributes can be read from this element.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        Object ret;

            // ATTR_NAME is never empty here, so the attribute is always created.
            if ("".equals(ATTR_NAME))
            {
            	ret=null;
            }
            else
            {
	            try
	            {
	                String value=xmlNode.getContent();
	                // Missing element content becomes an empty string, so the later null check
	                // never yields null and an attribute with one empty value is created.
	                if (value==null)
	                {
	                    value="";
	                }

	                ret=(value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
	            }
	            catch (final InvalidOperationException ex)
	            {
	                // A failure to create the attribute goes into the status and the element
	                // yields null.
	                status.addStatus(ex.getStatus());
	                return null;
	            }
            }

        return ret;
    }

}
