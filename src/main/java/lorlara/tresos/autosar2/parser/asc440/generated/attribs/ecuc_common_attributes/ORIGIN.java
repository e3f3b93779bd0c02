/*
 * Writes a node's ORIGIN attribute as ORIGIN elements and reads it back. write calls getValues,
 * which fetches the attribute, either evaluates calculated values or turns them into a comment,
 * and filters each value through verifyValue; write then wraps the result and its comments in
 * Content. On reading, startAttribute ignores the S and T XML attributes, no child elements are
 * read, and endElement turns the element text into an attribute named ORIGIN. Each method reports
 * problems by adding to the caller's OperationStatus and returning null.
 */
package lorlara.tresos.autosar2.parser.asc440.generated.attribs.ecuc_common_attributes;

import lorlara.tresos.autosar2.parser.ASParserFactory;
import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.IXSDAttributeContainer;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc440.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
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

public class ORIGIN implements IGenericReader, IXSDAttributeContainer
{
    public final static ORIGIN INSTANCE = new ORIGIN();
    public final static String TAG = "ORIGIN";
    public final static String ATTR_NAME = "ORIGIN";
    public final static Restriction RESTRICTION = new Restriction("", "", -1);

    /**
     * Maps XML attribute names on the element to their readers; it is filled once in the static
     * block and only read afterwards.
     */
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

        // ORIGIN may occur once, so a size above 1 is reported and nothing is written.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(ATTR_NAME, 1, element));
            return null;
        }

        String[] values = attrValues.getValues();
        Content content = new Content();
        // Comments are attached even when values is null, which is how a calculated value written
        // only as a comment reaches the output.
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
        IAttribute ia = element.getAttribute(ATTR_NAME);
        // No attribute, or one still at its default, produces no output.
        if (ia == null || ia.isDefault())
            return null;
        CommentedValues cValues = null;
        if (ia instanceof IAutomaticAttribute)
        {
            try
            {
                // Calculated values are evaluated only when XPath output is requested or the node
                // is a data node, and InvalidNode.get() is passed to getValues instead of the
                // element.
                if (options.isWriteXPath() || element instanceof IDataNode)
                {
                    cValues = new CommentedValues(ia.getValues(InvalidNode.get()));
                }
                else
                {
                    // calculated values are only written as a comment
                    try
                    {
                        String path = PathPointer.getWithoutType(element.getPathOfNode("ASPath"));
                        cValues = new CommentedValues();
                        // The comment holds the element's path without type and the attribute's
                        // toString; no values are set, so write emits only this comment.
                        String preComment = " @Calculated " + path + ": " + ia.toString();
                        cValues.setPreComment(preComment);
                        status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_WARNING(ATTR_NAME, element));
                        // Returning here skips verification, since there are no values to check.
                        return cValues;
                    }
                    catch (InvalidOperationException ioex)
                    {
                        status.addStatus(ioex.getStatus());
                        return null;
                    }
                }
            }
            catch (Exception ex)
            {
                // Any other failure while evaluating a calculated value becomes a generic
                // calculated-attribute error.
                status.addStatus(ASPathOperationStatus.CALCULATED_ATTRIBUTE_ERROR(ATTR_NAME, element));
                return null;
            }
        }
        else
        {
            try
            {
                cValues = new CommentedValues(ia.getValues(element));
            }
            catch (InvalidOperationException ex)
            {
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        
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

                    // Stops as soon as status is no longer ok, discarding values already verified.
                    if (!status.isOk())
                        return null;
                }
            }
            // Rejected values are dropped: with two values where only the second fails the
            // restriction, one value remains (provided status stays ok), and write still accepts
            // it.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    public static boolean verifyValue(INode element, String tagName, String value, AbstractWriterOptions options, OperationStatus status)
    {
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
        // Only S and T are known, and both map to IGNORE_ELEMENT; any other name gives null.
        return s_attributes.get(attrName);
    }

    @Override
    public IGenericReader startElement(XMLNode node, AbstractReaderOptions options, OperationStatus status)
    {
        // No reader is returned for nested elements, so ORIGIN content is taken only as text.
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
            // Missing text is read as an empty string, so an empty ORIGIN element still yields an
            // attribute holding one empty value.
            if (value == null)
                value = "";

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
