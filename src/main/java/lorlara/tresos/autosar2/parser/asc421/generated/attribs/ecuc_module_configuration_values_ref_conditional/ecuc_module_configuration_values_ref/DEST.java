/*
 * Produces the values written for a DEST reference inside a conditional module-configuration
 * reference, and rebuilds that attribute on reading. getValues gets the raw values from the
 * DEST_ECUC_MODULE_CONFIGURATION_VALUES hook together with RESTRICTION, then keeps only those that
 * verifyValue accepts. Problems are collected in the shared OperationStatus, and getValues returns
 * null as soon as that status stops being ok. endAttribute creates a one-value attribute from a
 * non-empty value read from the file.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_module_configuration_values_ref_conditional.ecuc_module_configuration_values_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_CONFIGURATION_VALUES;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

@Customized
public class DEST implements IXSDAttributeReader
{
    /**
     * Single shared instance; all data of the class is static, so no further instances are needed.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";
    
    public static final String ATTR_NAME = ""; //$NON-NLS-1$
    
    /**
     * Handed to the hook in getValues and checked again in verifyValue, so both rely on the same
     * rule.
     */
    public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-CONFIGURATION-VALUES", "", -1);

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        
        CommentedValues cValues = DEST_ECUC_MODULE_CONFIGURATION_VALUES.INSTANCE.getValues(node, "", restriction, options, status); //$NON-NLS-1$
        // A failure inside the hook ends the call here, so nothing half-built is written.
        if (!status.isOk())
        {
            return null;
        }
        if (cValues != null)
        {
            // The kept values are gathered in the order the hook returned them, e.g. {"P", "Q"}
            // with "P" rejected and status still ok leaves {"Q"}.
            List<String> verifiedValues = new ArrayList<String>();
            
            String[] values = cValues.getValues();

            if (values != null)
            {
                for (String value : values)
                {
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Tested after every value, so a status that turns not ok during verification
                    // discards all values gathered so far and returns null.
                    if (!status.isOk()){
                        return null;
                    }
                }
            }
            
            // Writes the accepted values back into the hook's object and leaves its comments as
            // they were. A null array from the hook becomes an empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    public static boolean verifyValue(INode node, String attribName, String value,
                                      AbstractWriterOptions options, OperationStatus status)
    {
        // When validation is switched off, all values are accepted and no status is added.
        if (!options.isValidationEnabled())
            return true;
        if (!RESTRICTION.isValid(value))
        {
            // The report holds the node, the given attribute name, the value and the restriction
            // text, and the false result makes getValues leave the value out.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        else
            return true;
    }

    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        // Requires the empty attribute name that ATTR_NAME also uses, plus a value that is present
        // and not empty. Otherwise null is returned.
        if ("".equals(name) && value != null && !"".equals(value))
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
            }
            catch (InvalidOperationException ex)
            {
                // The exception's status is kept, and null is returned in place of an attribute.
                status.addStatus(ex.getStatus());
            }
        return null;
    }
}
