/*
 * Converts the MAX limit of an integer parameter definition between the data model and XML.
 * getValues asks the asc20 MAX hook for the values using an empty attribute name and keeps the
 * ones that verifyValue accepts. write then emits them as at most one MAX element with their
 * comments. Reading is handed entirely to the asc20 MAX hook, and the status passed in carries
 * every error.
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
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.generated.operationstatus.NodeOperationStatus;
import lorlara.tresos.datamodel2.parser.impl.xml.IXMLParser;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;
import lorlara.tresos.lib2.util.xml.Content;

import java.util.ArrayList;
import java.util.List;

@Customized
// custom attributes
public class MAX implements IGenericReader
{
    
    public static final MAX    INSTANCE      = new MAX();

    public static final String TAG           = "MAX";
    /**
     * This empty name is passed on to the asc20 hook in getValues, which decides how it is
     * resolved.
     */
    public static final String ATTR_NAME     = "";

    
    public MAX()
    {
    }
    
    public static Content write(INode parentElementNode, WriterOptions wOptions, OperationStatus status)
    {
        CommentedValues attrValues = getValues(parentElementNode, wOptions, status);
        // Stops with no content when the lookup or verification has already left status not OK.
        if (!status.isOk())
        {
            return null;
        }
        if (attrValues == null)
        {
            return null;
        }
        
        // Only one MAX may be written; a second value gives a max-occurrence error with limit 1.
        if (attrValues.size() > 1)
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(TAG, 1, parentElementNode));
            return null;
        }
        String[] values = attrValues.getValues();
        Content content = new Content();
        content.addPreComment(attrValues.getPreComment());
        content.addPostComment(attrValues.getPostComment());
        if (values != null)
        {
            // Each remaining value becomes a MAX child; for example, ["100"] gives one MAX element
            // with the text 100.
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
        
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.getValues(parentElementNode, ATTR_NAME, restriction, wOptions, status);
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
                    // Values that fail verification are left out of the result.
                    if (verifyValue(parentElementNode, TAG, value, wOptions, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Checked after each value, so the first value that leaves status not OK ends
                    // the loop with null.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Overwrites the values of the object from the hook with only the verified ones.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode parentElementNode, String attribName, String value, AbstractWriterOptions wOptions, OperationStatus status)
    {
        // When validation is disabled, any value is let through.
        if (!wOptions.isValidationEnabled())
        {
            return true;
        }
        
        // Helper.isValidinteger decides; a rejected value records CANNOT_WRITE_INVALID_VALUE on
        // the parent node and returns false.
        if (!Helper.isValidinteger(value))
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(parentElementNode));
            return false;
        }
        
        return true;
    }
    
    public IGenericReader startElement(XMLNode parentNode, AbstractReaderOptions rOptions, OperationStatus status)
    {
        // Returns no child reader, since the element is read in one step by endElement.
        return null;
    }
    
    public Object endElement(IXMLParser parser, XMLNode xmlNode, AbstractReaderOptions rOptions, OperationStatus status)
    {
        // Reading is delegated unchanged to the asc20 MAX hook, and its result is returned as is.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.endElement(parser, xmlNode, rOptions, status);
    }
}
