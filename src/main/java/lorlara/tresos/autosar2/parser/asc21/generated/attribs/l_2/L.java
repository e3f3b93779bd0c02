/*
 * Checks values of the L attribute against a fixed restriction when writing, and serves as the
 * shared reader that L_2 hands out for an XML attribute named "L". verifyValue is the single
 * check, and getValues runs each candidate value through it, keeping only those that pass. When
 * reading, endAttribute yields no value.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.l_2;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class L implements IXSDAttributeReader
{
    // ******************************************
    // >>>>>>>>>>>>>> DATA <<<<<<<<<<<<<<<<<<<<<<
    // ******************************************

    public final static L INSTANCE = new L();
    
    
    /** attribute tag  */
    public final static String TAG = "L";

    
    /** attribute restrictions */
    public final static Restriction RESTRICTION = new Restriction("[DE   EN   FOR-ALL   FR   IT   ]", "", -1);


    
    
    
    // ******************************************
    // >>>>>>>>>>>>>>> METHODS <<<<<<<<<<<<<<<<<<
    // ******************************************

    public static CommentedValues getValues(INode ref, WriterOptions options, OperationStatus status)
    {
        CommentedValues cValues = null;
        
        if(cValues != null)
        {
            List<String> verifiedValues = new ArrayList<>();
            
            String[] values = cValues.getValues();

            if(values != null)
            {
                for(String value: values)
                {
                    if(verifyValue(ref, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }   
                    
                    // A failing value is left out, but if the check also turned the status non-OK,
                    // the method returns null instead of a partial list.
                    if(!status.isOk()) return null;
                }
            }
            
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        
        return cValues;
    }

    
    public static boolean verifyValue(INode ref, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, every value passes and no status is added.
        if(!options.isValidationEnabled()) return true;

        if(!RESTRICTION.isValid(value))
        {
            // The message names the node, the attribute, the rejected value and the restriction,
            // and returning false makes getValues drop the value.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(ref, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    // implementations of IXSDAttributeReader interface
    
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // The attribute contributes no value; the enclosing element reader builds its result from
        // element text.
        return null;
    }
}
