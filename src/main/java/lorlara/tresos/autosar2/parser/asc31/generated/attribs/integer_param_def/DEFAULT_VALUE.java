/*
 * Converts the DEFAULT-VALUE element of an integer parameter definition between a data-model node
 * and XML. For writing, write calls getValues, which fetches the node's "DEFAULT" values through
 * the asc30 hook and drops any value that verifyValue rejects; write then accepts at most one
 * value and wraps it, with its stored comments, in a DEFAULT-VALUE element. For reading,
 * startElement supplies no child reader and endElement turns the element's text into a "DEFAULT"
 * attribute. Each step reports problems by adding to the shared OperationStatus, and returns null
 * once that status is not ok.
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

/*
 * ATTRIBUTE DEFAULT_VALUE
 * in [integer_param_def]
 */

@Customized
public class DEFAULT_VALUE implements IGenericReader
{
    /**
     * Single shared reader; the writer methods are static and need no instance.
     */
    public static final DEFAULT_VALUE INSTANCE = new DEFAULT_VALUE(); 

    public static final String TAG = "DEFAULT-VALUE"; 

    /**
     * Attribute name under which values are fetched in getValues and created in endElement.
     */
    public static final String ATTR_NAME = "DEFAULT"; 

    /**
     * Returns DEFAULT-VALUE attribute writer
     */
    public static Content write(INode node, WriterOptions options, OperationStatus status) 
    {
        CommentedValues attrValues = getValues(node, options, status); 
        // An error from fetching or validating ends writing here; a null result means the node has
        // nothing to write.
        if (!status.isOk()) return null; 
        if (attrValues == null) return null; 

        // The count is taken after invalid values were dropped, so an invalid value does not count
        // here, but a node with two valid values gets a max-occurrence status and nothing is
        // written.
        if (attrValues.size() > 1) 
        {
            status.addStatus(ParserOperationStatus.VIOLATED_MAX_OCCURENCE_ATTRIBUTE(
                "DEFAULT-VALUE", 1, node)); 
            return null;                 
        }

        String[] values = attrValues.getValues(); 
        Content content = new Content(); 
        content.addPreComment(attrValues.getPreComment()); 
        content.addPostComment(attrValues.getPostComment()); 

        // Comments were already attached above, so when there are no values the returned Content
        // may carry only comments.
        if (values != null) 
        {
            for (String attrValue :  values) 
            {
                Content attr = new Content("DEFAULT-VALUE", attrValue); 
                content.add(attr); 
            }
        }

        return content; 
    }

    /**
     * Returns node DEFAULT-VALUE values
     */
    public static CommentedValues getValues(INode node, 
                            WriterOptions options, OperationStatus status)
    {
        Restriction restriction = null; 
        // Fetching is shared with the asc30 hook; this class adds only the integer check below.
        CommentedValues cValues = lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEFAULT_VALUE.INSTANCE.getValues(node, "DEFAULT", restriction, options, status); 
        if (!status.isOk()) return null;         

        if (cValues == null) return null; 

        List<String> verifiedValues = new ArrayList<String>(); 
        String values[] = cValues.getValues(); 
        if (values != null) 
        {
            for (String value : values) 
            {
                // A rejected value is left out and the loop goes on, unless its status entry makes
                // the status not ok, in which case nothing is returned at all.
                if (verifyValue(node, "DEFAULT", value, options, status)) verifiedValues.add(value); 
                if (!status.isOk()) return null; 
            }
        }
        // The fetched object is changed in place to hold only the kept values, in their original
        // order.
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
        // With validation disabled every value is accepted and no status is added.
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
        // No child reader is returned, so nested elements get no handler from this class.
        return null;
    }

    @Override
    public Object endElement(IXMLParser parser, XMLNode node,
            AbstractReaderOptions options, OperationStatus status) 
    {
        Object ret; 
        // The two literals differ, so the else branch is the one that runs.
        if ("".equals("DEFAULT")) 
        {
            ret = null;                 
        }
        else 
        {
            try
            {
                String value;
                value = node.getContent();                                                  
                // Missing text becomes an empty string, so an empty element still yields a
                // one-value attribute whose value is empty.
                if (value == null) value = "";  
                ret = (value == null) ? 
                    null : ASDataModelFactory.INSTANCE.createAttribute("DEFAULT", new String[] {value}); 
            }
            catch (InvalidOperationException ex)
            {
                // A failure while creating the attribute becomes a status entry, and no attribute
                // is returned.
                status.addStatus(ex.getStatus()); 
                return null; 
            }
        }                                 

        return ret;
    }    
}
