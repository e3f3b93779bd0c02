/*
 * Converts the AFFECTED reference values between data-model nodes and AFFECTED-REF XML elements,
 * of which any number may occur. write fetches all values through getValues, where the reference
 * hook supplies them and verifyValue filters each one against the path pattern in RESTRICTION; it
 * then emits one AFFECTED-REF element per value, each carrying XML attributes from
 * getXSDAttributes. Reading runs through INSTANCE: startAttribute picks handlers for known XML
 * attributes, startElement takes no children, and endElement passes the element text through the
 * hook before storing it as a model attribute named AFFECTED. Both directions stop and return null
 * as soon as the shared OperationStatus is not OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_configuration_class_affection.affected_refs;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * IMPORTANT:
 *
 * TYPE  : ATTRIBUTE
 * MAX   : unbounded
 * CUST  : Yes (not generated)
 */
@Customized
public class AFFECTED_REF implements IGenericReader, IXSDAttributeContainer
{
    /************************************************************************************************
     * Constants
     ************************************************************************************************/
    /** Singleton */
    public static final AFFECTED_REF INSTANCE = new AFFECTED_REF();

    /** Tag name */
    public static final String TAG = "AFFECTED-REF";

    /** Attribute name */
    public static final String ATTR_NAME = "AFFECTED";

    /** Attribute restriction */
    public static final Restriction RESTRICTION = new Restriction("", "/?[a-zA-Z][a-zA-Z0-9_]{0,1024}(/[a-zA-Z][a-zA-Z0-9_]{0,1024})*", -1);

    /**
     * Handlers for the element's XML attributes; they are built once in the static block and read
     * by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;


    /************************************************************************************************
     * Init constants
     ************************************************************************************************/
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(8);

        // DEST, S, T and BASE are accepted but ignored.
        s_attributes.put("DEST", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("BASE", ASParserFactory.IGNORE_ELEMENT);
        // INDEX gets the INDEXED_REF_NOT_SUPPORTED reader instead of being ignored like the
        // others; any unlisted name yields null from startAttribute.
        s_attributes.put("INDEX", ASParserFactory.INDEXED_REF_NOT_SUPPORTED);
    }




    /************************************************************************************************
     * Public methods
     ************************************************************************************************/
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // get values
        CommentedValues attrValues = getValues(node, options, status);

        // Stops when getValues recorded an error, so a rejected reference list is never partly
        // written.
        if (!status.isOk())
        {
            return null;
        }

        // no values set for this attribute
        if (attrValues == null)
        {
            // Null means the hook produced no references for this node, so no element is emitted.
            return null;
        }

        // Unlike the single-valued attributes there is no occurrence check here, so every verified
        // value is written; three references, for example, produce three AFFECTED-REF elements in
        // the same order.
        String[] values = attrValues.getValues();

        // create content object
        Content content = new Content();

        // pre comments
        content.addPreComment(attrValues.getPreComment());

        // post comment
        content.addPostComment(attrValues.getPostComment());

        // multiple occurences of the same attribute
        if (values != null)
        {
            for (String attrValue : values)
            {
                // The element is named TAG (AFFECTED-REF), while the model attribute is ATTR_NAME
                // (AFFECTED); its XML attributes are computed per value, so each reference can
                // carry different ones.
                Content attr = new Content(TAG, attrValue, getXSDAttributes(node, attrValue, options, status));

                // getXSDAttributes reports through status, so one failing reference aborts the
                // whole write and the elements already built are discarded.
                if (!status.isOk())
                {
                    return null;
                }

                content.add(attr);    
            }
        }

        // Returned even when values is null, in which case it holds only the comments.
        return content;
    }

    /**
     * Builds the references to write: the hook supplies them with their comments, verifyValue
     * checks each one, rejected entries are removed by replacing the holder's array, and the
     * result is null if the hook or any check leaves status not OK.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // 1. get attribute value using custom hooks
        Restriction restriction = RESTRICTION; // store current restriction!
        // The hook is given ATTR_NAME and the same RESTRICTION pattern that verifyValue applies
        // afterwards.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        // abort when a custom hook has generated an error
        if (!status.isOk()) 
        {
            return null;
        }

        // 2.  verify the values
        if (cValues != null)
        {
            // Accepted references, kept in their original order.
            List<String> verifiedValues = new ArrayList<String>();

            String[] values = cValues.getValues();

            // verify the returned attribute values
            if (values != null)
            {
                for (String value : values)
                {
                    // 2.1 verify value
                    if (verifyValue(node, ATTR_NAME, value, options, status))
                    {
                        verifiedValues.add(value);
                    }

                    // 2.2 abort when the verification has generated an error
                    if (!status.isOk()) 
                    {
                        // One failing reference discards the whole list, including references that
                        // were already accepted.
                        return null;
                    }
                }
            }

            // set verified values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        // Null when the hook returned null; otherwise the holder now contains only the verified
        // references.
        return cValues;
    }

    /**
     * The pattern in RESTRICTION describes slash-separated segments that each start with a letter
     * followed by letters, digits or underscores, with an optional leading slash: "/A/B_1" fits
     * it, while "1A" does not because its segment starts with a digit. With validation disabled
     * every value passes; otherwise a rejected value records VIOLATED_RESTRICTION and returns
     * false.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // skip verification when validation is disabled
        if (!options.isValidationEnabled())
        {
            return true;
        }

        // 1. verify the restriction
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
                node,
                attribName,
                value,
                RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    public static Map<String, String> getXSDAttributes(INode node, String value, WriterOptions options, OperationStatus status)
    {
        // Delegates entirely to the hook, which decides the XML attributes for a single reference
        // value; failures come back through status, which write checks after each call.
        return lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getXSDAttributes(node, value, options, status);
    }




    /************************************************************************************************
     * IGenericReader and/or IXSDAttributeContainer implementation
     ************************************************************************************************/
    @Override
    public IXSDAttributeReader startAttribute(String attrName, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // get the attribute reader    
        return s_attributes.get(attrName);
    }

    /**
     * No child elements are handled; only the element's text content is read.
     */
    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        return null;
    }

    /**
     * Builds the model attribute from the element text: the hook's getValue may replace or reject
     * it, a null result creates nothing, and otherwise a one-value attribute named ATTR_NAME is
     * returned, so each AFFECTED-REF element yields its own attribute object.
     */
    @Override
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        if (!ATTR_NAME.equals(""))
        {
            try
            {
                // 1. read attribute value
                String value = xmlNode.getContent();

                // 2. check attribute value
                value = lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.AFFECTED_REF.INSTANCE.getValue(xmlNode, value, options, status);

                // 3. abort when getValue() has generated an error
                if (!status.isOk()) 
                {
                    // An error from the hook stops creation even if a value came back.
                    return null;
                }

                // 4. create/return new attribute
                return (value == null ? null : ASDataModelFactory.INSTANCE.createAttribute(
                    ATTR_NAME, 
                    new String[] { value }));
            }
            catch (InvalidOperationException ex)
            {
                // An InvalidOperationException from the hook or the factory becomes a status entry
                // instead of propagating.
                status.addStatus(ex.getStatus());

                return null;
            }
        }

        return null;
    }
}
