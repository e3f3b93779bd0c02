/*
 * Converts the integer default value of a parameter definition between the data model and XML. On
 * write, getValues fetches the DEFAULT attribute of a node through the asc20 hook, verifyValue
 * filters each value, and write wraps the result in at most one DEFAULT-VALUE element together
 * with its comments. On read, endElement turns the text of a DEFAULT-VALUE element into a DEFAULT
 * attribute. Each write step reports problems through the shared OperationStatus and returns null
 * once it is no longer OK.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
// custom attributes
public class DEFAULT_VALUE implements IGenericReader
{
    
    /**
     * Shared instance that is handed out as the reader for this element; the class holds no state
     * of its own.
     */
    public static final DEFAULT_VALUE INSTANCE      = new DEFAULT_VALUE();
    
    public static final String        TAG           = "DEFAULT-VALUE";
    /**
     * Name of the data-model attribute that holds the default; it is looked up on write and
     * created on read.
     */
    public static final String        ATTR_NAME     = "DEFAULT";

    
    public DEFAULT_VALUE()
    {
    }
    
    public static Content write(INode parentElementNode, WriterOptions wOptions, OperationStatus status)
    {
        CommentedValues attrValues = getValues(parentElementNode, wOptions, status);
        // A failed lookup or a rejected value ends the write with no content, because the cause is
        // already recorded in status.
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        
        // At most one default may be written, so two values such as "1" and "2" give a
        // max-occurrence error for DEFAULT-VALUE with limit 1.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentElementNode));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        // After filtering, the array may be empty, and then the content carries only the comments;
        // with ["5"] it gets one DEFAULT-VALUE child with the text 5.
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
    
    public static CommentedValues getValues(INode parentElementNode, WriterOptions wOptions, OperationStatus status)
    {
        Restriction restriction = null;
        
        // The hook receives a null Restriction.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(parentElementNode, ATTR_NAME, restriction, wOptions, status);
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
                    // Values that fail verification are dropped from the result rather than
                    // written.
                    if (verifyValue(parentElementNode, ATTR_NAME, value, wOptions, status))
                    {
                        verifiedValues.add(value);
                    }
                    // The status is checked after every value, so the loop returns null at the
                    // first value that leaves it not OK.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Replaces the values on the object returned by the hook, so callers see only the
            // verified ones.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode parentElementNode, String attribName, String value, AbstractWriterOptions wOptions, OperationStatus status)
    {
        // With validation off, every value passes unchecked.
        if (!wOptions.isValidationEnabled())
        {
            return true;
        }
        
        if (!Helper.isValidinteger(value))
        {
            // The error is recorded against the parent node, not against the value itself.
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(parentElementNode));
            return false;
        }
        
        return true;
    }
    
    public IGenericReader startElement(XMLNode parentNode, AbstractReaderOptions rOptions, OperationStatus status)
    {
        // Returns null because this element has no child elements to read.
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions rOptions, OperationStatus status)
    {
        Object ret = null;
        if (ATTR_NAME.equals(""))
        {
            // no attribute name, so no attribute is created
            ret = null;
        }
        else
        {
            try
            {
                String value = xmlNode.getContent();
                if (value == null)
                {
                    // A DEFAULT-VALUE element with no content still yields an attribute that holds
                    // one empty string.
                    value = ""; // write ""
                }
                ret = (value == null) ? null : ASDataModelFactory.INSTANCE.createAttribute(ATTR_NAME, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // A failure while creating the attribute is passed on through status, and no
                // attribute is returned.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
