/*
 * Converts the POSTBUILDCHANGEABLE boolean attribute of a data-model node to and from a
 * POST-BUILD-CHANGEABLE XML element. Unlike the hook-based attributes, getValues reads the
 * attribute straight from the node: a missing or default attribute produces nothing, a calculated
 * attribute either becomes a commented placeholder with a warning or is evaluated, and an ordinary
 * one is read with the node as context; the results are then filtered by verifyValue. write turns
 * at most one such value into a Content element named TAG. On input, INSTANCE reads the element
 * text, passes it through BOOLEAN_VALUE_ATTRIBUTE's getValue and creates a one-value model
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_container_def;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.BOOLEAN_VALUE_ATTRIBUTE;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.attribute.IAutomaticAttribute;
import lorlara.tresos.datamodel2.data.node.IDataNode;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.data.node.PathPointer;
import lorlara.tresos.datamodel2.generated.operationstatus.ASPathOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.datamodel2.utility.InvalidNode;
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
public class POST_BUILD_CHANGEABLE implements IGenericReader, IXSDAttributeContainer
{
    /************************************************************************************************
     * Constants
     ************************************************************************************************/
    /** Singleton */
    public static final POST_BUILD_CHANGEABLE INSTANCE = new POST_BUILD_CHANGEABLE();

    /** Tag name */
    public static final String TAG = "POST-BUILD-CHANGEABLE";

    /** Attribute name */
    public static final String ATTR_NAME = "POSTBUILDCHANGEABLE";

    /** Attribute restriction */
    public static final Restriction RESTRICTION = new Restriction("", "0|1|true|false", -1);

    /**
     * Handlers for XML attributes on the element; only "S" and "T" are registered, both as
     * IGNORE_ELEMENT, and startAttribute returns null for any other name.
     */
    private static final Map<String, IXSDAttributeReader> s_attributes;


    /************************************************************************************************
     * Init constants
     ************************************************************************************************/
    static
    {
        s_attributes = new HashMap<String, IXSDAttributeReader>(2);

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

        // Stops when getValues recorded an error, for example a calculated attribute that failed
        // to evaluate.
        if (!status.isOk())
        {
            return null;
        }

        // no values set for this attribute
        if (attrValues == null)
        {
            // Null covers a missing attribute, a default one, and every error path in getValues.
            return null;
        }

        // multiple values not allowed for this attribute
        if (attrValues.size() > 1)
        {
            // report error, cause more than 1 value exists
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                TAG, 
                1, 
                node));

            // The max-occurrence error names TAG here; with two values, for example, nothing is
            // emitted.
            return null;
        }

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
                // The element is named TAG, so the output uses POST-BUILD-CHANGEABLE while the
                // model attribute is called POSTBUILDCHANGEABLE.
                Content attr = new Content(TAG, attrValue);

                content.add(attr);    
            }
        }

        // Returned even when values is null, as for the calculated placeholder, which carries only
        // its pre-comment.
        return content;
    }

    /**
     * Reads the attribute from node and returns its verified values, a comment-only holder for a
     * calculated attribute that is not written, or null when there is nothing to write or an error
     * was recorded.
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        // 1. get attribute from the node
        IAttribute attr = node.getAttribute(ATTR_NAME);

        // attribute does not exist
        if (attr == null)
        {
            // A node without this attribute writes no element.
            return null;
        }

        if (attr.isDefault())
        {
            // Values still at their default are not written, so an element appears only for
            // explicitly set values.
            return null;
        }

        // Each branch below either returns early or assigns this before verification.
        CommentedValues cValues = null;

        // handle calculated attributes: only warning that attribute is calculated
        if (attr instanceof IAutomaticAttribute)
        {
            // Catches any exception in this branch that the inner try does not handle, including
            // ones raised while evaluating the values, and reports it as
            // CALCULATED_ATTRIBUTE_ERROR.
            try
            {
                // The calculated value is replaced by a comment only when XPath output is off and
                // the node is not an IDataNode; otherwise the computed values are written like
                // ordinary ones.
                if ((!options.isWriteXPath()) && (!(node instanceof IDataNode)))
                {
                    try
                    {
                        // The node's ASPath, passed through PathPointer.getWithoutType, identifies
                        // the attribute inside the comment text.
                        String path = PathPointer.getWithoutType(node.getPathOfNode("ASPath"));

                        CommentedValues comment = new CommentedValues();

                        // The text has the form " @Calculated <path>: <attribute>", built from the
                        // path and attr.toString().
                        comment.setPreComment(" @Calculated " + path + ": " + attr.toString());

                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(
                            ATTR_NAME, 
                            node));
                        // Returned before verification, with no values set on it here; the warning
                        // records that the attribute is calculated.
                        return comment;
                    }
                    catch (InvalidOperationException ioex)
                    {
                        // A failed path lookup records its own status and writes nothing.
                        status.addStatus(ioex.getStatus());

                        return null;
                    }
                }
                else
                {
                    // Calculated values are evaluated with InvalidNode.get() as context rather
                    // than with node.
                    cValues = new CommentedValues(attr.getValues(InvalidNode.get()));
                }
            }
            catch (Exception ex)
            {
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(
                    ATTR_NAME, 
                    node));

                return null;
            }
        }
        else
        {
            // get values
            try
            {
                // Ordinary attributes are resolved with the node itself as context.
                cValues = new CommentedValues(attr.getValues(node));
            }
            catch (InvalidOperationException ex)
            {
                // A failure while reading the values records its status and writes nothing.
                status.addStatus(ex.getStatus());

                return null;
            }
        }

        // 2.  verify the values
        if (cValues != null)
        {
            // Accepted values, kept in their original order.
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
                        // One rejected value with an error status discards the whole result.
                        return null;
                    }
                }
            }

            // set verified values
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        // Null only through the early exits above; otherwise the holder contains the verified
        // values.
        return cValues;
    }

    /**
     * RESTRICTION's pattern lists 0, 1, true and false, so a value such as "yes" does not fit it.
     * With validation disabled every value passes; otherwise a rejected value records
     * VIOLATED_RESTRICTION and returns false.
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
     * The text is checked by the shared BOOLEAN_VALUE_ATTRIBUTE hook rather than by a hook
     * specific to this attribute; a null result creates nothing, and otherwise a one-value
     * attribute named ATTR_NAME is returned.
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
                value = BOOLEAN_VALUE_ATTRIBUTE.INSTANCE.getValue(xmlNode, value, options, status);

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
