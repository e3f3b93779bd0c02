/*
 * Converts the MAX element of an integer parameter definition between a data-model node and XML.
 * For writing, write asks getValues for the node's values; getValues fetches them through the
 * asc20 MAX hook and filters them with verifyValue's integer check. write then accepts at most one
 * remaining value and emits it as a MAX element with the stored comments. Reading is handed
 * entirely to the asc20 MAX hook through endElement, and startElement supplies no child reader.
 * Failures are recorded in the shared OperationStatus, and a status that is not ok ends the
 * current step with null.
 */
package lorlara.tresos.autosar2.parser.asc31.generated.attribs.integer_param_def;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.Helper;
import lorlara.tresos.autosar2.parser.IGenericReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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

/*
 * ATTRIBUTE MAX
 * in [integer_param_def]
 */

@Customized
public class MAX implements IGenericReader
{
    public static final MAX INSTANCE = new MAX(); 

    public static final String TAG = "MAX"; 

    /**
     * Empty name; getValues passes the same empty string to the asc20 hook as the attribute name.
     */
    public static final String ATTR_NAME = ""; 

    /**
     * Returns MAX attribute writer
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) 
    {
        CommentedValues attrValues = getValues(node, options, status); 
        // Stops on any error from fetching or checking; null values mean there is nothing to
        // write.
        if (!status.isOk()) return null; 
        if (attrValues == null) return null; 

        // Checked after filtering: values rejected by verifyValue no longer count, but two valid
        // values produce a max-occurrence status and no output.
        if (attrValues.size() > 1) 
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "MAX", 1, node)); 
            return null;                 
        }

        String[] values = attrValues.getValues(); 
        Content content = new Content(); 
        content.addPreComment(attrValues.getPreComment()); 
        content.addPostComment(attrValues.getPostComment()); 

        // The comments stay attached even if no value is left, so the Content may hold comments
        // only.
        if (values != null) 
        {
            for (String attrValue :  values) 
            {
                Content attr = new Content("MAX", attrValue); 
                content.add(attr); 
            }
        }

        return content; 
    }

    /**
     * Returns node MAX values
     */
    public static CommentedValues getValues(INode node, 
                            WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null; 
        // The asc20 hook does the lookup; this class adds only the integer check.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.getValues(node, "", restriction, options, status); 
        if (!status.isOk()) return null;         

        if (cValues == null) return null; 

        List<String> verifiedValues = new ArrayList<String>(); 
        String values[] = cValues.getValues(); 
        if (values != null) 
        {
            for (String value : values) 
            {
                // With validation on, a value that fails the integer check is left out; if its
                // status entry makes the status not ok, the whole result is null.
                if (verifyValue(node, "MAX", value, options, status)) verifiedValues.add(value); 
                if (!status.isOk()) return null; 
            }
        }
        // Replaces the values in place with the kept ones, in their original order.
        cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));

        return cValues; 
    }    

    /** 
     * Writes warning if the value is invalid 
     * @param node 
     * @param attribName
     * @param value
     * @param options
     * @param status
     * @return true if the value is valid or validation is disabled
     */
    public static boolean verifyValue(INode node, String attribName, String value, 
                            AbstractWriterOptions options, OperationStatus status)
    {
        // Validation switched off means every value passes and no status is added.
        if (options.isValidationEnabled() == false) return true; 

        boolean result = true; 

        // type: integer 
        if (Helper.isValidinteger(value) == false) 
        {
            status.addStatus(NodeOperationStatus.CANNOT_WRITE_INVALID_VALUE(node)); 
            result = false; 
        }            
        return result; 
    }

    @Override
    public IGenericReader startElement(XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) 
    {
        // Returns no child reader, so nested elements are not handled here.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) 
    {
        // Reading matches the asc20 MAX hook exactly, so the returned object and any status
        // entries come from it.
        return lorlara.tresos.autosar2.parser.asc20.customizing.hooks.attribs.MAX.INSTANCE.endElement(parser, node, options, status);
    }    
}
