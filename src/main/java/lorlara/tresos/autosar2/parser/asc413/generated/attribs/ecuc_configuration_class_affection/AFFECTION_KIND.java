/*
 * Converts the AFFECTION-KIND attribute between a data-model node and XML, in both directions. On
 * output, write asks getValues for the node's values, which the AFFECTION_KIND customizing hook
 * supplies and verifyValue filters against RESTRICTION; write then wraps the single allowed value
 * in a Content object together with the hook's pre and post comments. On input, the singleton
 * INSTANCE is the reader: startAttribute looks up handlers for XML attributes in s_attributes,
 * startElement accepts no children, and endElement turns the element text, after the hook's
 * getValue, into a one-value model attribute. Each step reports problems through the shared
 * OperationStatus and returns null once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_configuration_class_affection;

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
 * MAX   : 1
 * CUST  : Yes (not generated)
 */
@Customized
public class AFFECTION_KIND implements IGenericReader, IXSDAttributeContainer
{
    /************************************************************************************************
     * Constants
     ************************************************************************************************/
    /** Singleton */
    public static final AFFECTION_KIND INSTANCE = new AFFECTION_KIND();

    /** Tag name */
    public static final String TAG = "AFFECTION-KIND";

    /** Attribute name */
    public static final String ATTR_NAME = "AFFECTION-KIND";

    /** Attribute restriction */
    public static final Restriction RESTRICTION = new Restriction("[LT-AFFECTS-PB   NO-AFFECT   PC-AFFECTS-LT   PC-AFFECTS-LT-AND-PB   PC-AFFECTS-PB   ]", "", -1);

    /**
     * Maps the names of XML attributes found on the element to the readers that handle them; it is
     * filled once in the static block and afterwards only read by startAttribute.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;


    /************************************************************************************************
     * Init constants
     ************************************************************************************************/
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

        // Only "S" and "T" are mapped, both to IGNORE_ELEMENT; for any other name the lookup in
        // startAttribute returns null.
        s_attributes.put("S", ASParserFactory.IGNORE_ELEMENT);
        s_attributes.put("T", ASParserFactory.IGNORE_ELEMENT);
    }




    /************************************************************************************************
     * Public methods
     ************************************************************************************************/
    public static Content write(INode node, WriterOptions options, OperationStatus status)
    {
        // get values
        CommentedValues attrValues = getValues(node, options, status);

        // getValues may already have recorded a hook error or a restriction error, and returning
        // here keeps that failed result out of the output.
        if (!status.isOk())
        {
            return null;
        }

        // no values set for this attribute
        if (attrValues == null)
        {
            // Null means the hook produced nothing for this node, so no element is written at all.
            return null;
        }

        // multiple values not allowed for this attribute
        if (attrValues.size() > 1)
        {
            // report error, cause more than 1 value exists
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                ATTR_NAME, 
                1, 
                node));

            // With two values, for example, the max-occurrence error is recorded and nothing is
            // emitted; the first value is not written on its own.
            return null;
        }

        // These are only the values that passed verifyValue inside getValues.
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
            // Each value becomes its own child Content named ATTR_NAME; a null array leaves a
            // container that holds only the comments.
            for (String attrValue : values)
            {
                Content attr = new Content(ATTR_NAME, attrValue);

                content.add(attr);    
            }
        }

        return content;
    }

    /**
     * Builds the values to write for node: the version-specific hook supplies them with their
     * comments, and each one is then checked by verifyValue. Rejected values are dropped by
     * replacing the holder's array in place through setValues; if a check leaves status not OK,
     * the whole result becomes null instead.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // 1. get attribute value using custom hooks
        Restriction restriction = RESTRICTION; // store current restriction!
        // The hook is given ATTR_NAME and the same RESTRICTION that verifyValue applies
        // afterwards.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

        // abort when a custom hook has generated an error
        if (!status.isOk()) 
        {
            return null;
        }

        // 2.  verify the values
        if (cValues != null)
        {
            // Collects the accepted values in their original order.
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
                        // An error on one value discards the whole result, including values that
                        // were already accepted.
                        return null;
                    }
                }
            }

            // set verified values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        // Null when the hook returned null; otherwise the holder's array has been replaced, and if
        // a value was rejected while status stayed OK that array can even be empty.
        return cValues;
    }

    /**
     * Returns whether value may be written. With validation disabled every value passes; otherwise
     * a value that RESTRICTION.isValid rejects records a VIOLATED_RESTRICTION status naming the
     * node, the attribute and the restriction text, and the method returns false.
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
     * the raw text, a null result creates nothing, and otherwise an attribute named ATTR_NAME is
     * returned holding a one-entry array.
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
                value = lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.AFFECTION_KIND.INSTANCE.getValue(xmlNode, value, options, status);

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
                // An InvalidOperationException from the hook or the factory is turned into a
                // status entry instead of propagating to the parser.
                status.addStatus(ex.getStatus());

                return null;
            }
        }

        return null;
    }
}
