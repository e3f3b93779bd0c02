package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_abstract_reference_value.definition_ref.DEST;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes DEFINITION-REF, stored in the data model under the attribute name DEF. It uses
 * the 4.0.2 hook for value access and for finishing the element.
 */
@Customized
public class DEFINITION_REF implements IGenericReader, IXSDAttributeContainer {

    public static final DEFINITION_REF INSTANCE = new DEFINITION_REF();

    /**
     * Name of the XML Element tag this parser is called on.
     */
    public static final String TAG = "DEFINITION-REF";

    /**
     * Name of the autosar datamodel attribute.
     */
    public static final String ATTR_NAME = "DEF";

    /**
     * Allowed values: a path of identifiers separated by '/', optionally
     * starting with '/'.
     */
    public static final Restriction RESTRICTION=new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Helper map to bring the attribute parsers together.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes=new HashMap<String, IXSDAttributeReader>(8);

    static
    {
        // DEST is the only attribute that is really read. INDEX gets a reader that reports indexed
        // references as unsupported, and the other listed attributes are ignored.
        s_attributes.put("DEST", DEST.INSTANCE);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BLUEPRINT-VALUE", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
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

        if (!status.isOk())
        {
            return null;
        }

        if (attrValues==null)
        {
            return null;
        }

        // The TAG name is reported here, unlike the DEST check below, which reports DEST itself.
        if (attrValues.size()>1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, node));
            return null;
        }

        final String[] values=attrValues.getValues();
        final Content content=new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            for (final String attrValue : values)
            {
                // The DEST attribute is worked out for each value; if that records an error,
                // writing stops and returns null.
                final Content attr=new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));
                if (!status.isOk())
                {
                    return null;
                }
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

        // The 4.0.2 hook supplies the raw DEF values and is given the restriction. For example,
        // /A/B_1 fits the pattern and /1A does not.
        final CommentedValues cValues=lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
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
                    // A value that fails the path pattern is left out, and it is also reported
                    // when validation is enabled.
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The first error recorded in the status ends the read with null, not with a
                    // partial list.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // After filtering the array can be empty, and the write step then emits only the
            // comments.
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

    /**
     * Collects the XML attributes (DEST) to write for the element.
     *
     * @param node
     *            the node to read the values from.
     * @param xsdAttrValue
     *            The attribute value of the element for which we want to get
     *            the XSD information
     * @param options
     *            the current writer options.
     * @param status
     *            the operation status.
     */
    public static Map<String, String> getXSDAttributes(INode node, String xsdAttrValue, WriterOptions options, OperationStatus status)
    {
        // The map keeps insertion order so attributes are written in a fixed order.
        final Map<String, String> attributes=new LinkedHashMap<String, String>();

        CommentedValues values=null;
        values=DEST.getValues(node, options, status);
        if (!status.isOk())
        {
            // On error the map may be empty and the caller must check the status; an empty map
            // alone does not mean an error.
            return attributes;
        }
        if (values != null && values.size() > 0)
        {
            // More than one DEST value is a violation, and DEST is then left out.
            if (values.size() > 1)
            {
                status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE("DEST", 1, node));
                return attributes;
            }
            // Exactly one DEST value is present at this point, so index 0 is always valid.
            attributes.put("DEST", values.getValues()[0]);
        }

        return attributes;
    }

    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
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
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status){
        Object ret;

        if (!"".equals(ATTR_NAME)){
            /* read the value and create the attribute */
            try {
                String value = xmlNode.getContent();

                // The hook can change or reject the raw content; a null result creates no
                // attribute but still goes on to the end step.
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.getValue(xmlNode, value, options, status);
                if (!status.isOk()){
                    return null;
                }

                ret=(value==null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            } catch (InvalidOperationException ex){
                status.addStatus(ex.getStatus());
                return null;
            }
        }else {
            ret=null;
        }

        // The hook always gets the last word, even when ret is null.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.DEFINITION_REF.INSTANCE.endElement(ret, xmlNode, options, status);
    }

}
