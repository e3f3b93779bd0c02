package lorlara.tresos.autosar2.parser.asc470.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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

/**
 * Reads and validates the DEST attribute of an ECUC reference definition, which may name any of
 * three container definition kinds; it is registered as a singleton through INSTANCE.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
    /** instance */
    public static final DEST INSTANCE = new DEST();
    
    
    /** the name of the element itself (according to kernel) */
    public static final String TAG = "DEST";
    /** the name of refered parameter definition (according to kernel) */
    public static final String ATTR_NAME = "";


    /** restriction */
    public static final Restriction RESTRICTION = 
        new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);


    /**
     * read attribute DEST
     * @param node the node to read from
     * @param options writer options
     * @param status the status of this operation
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {        
        // Passed on to the shared hook so that it and verifyValue check against one rule set;
        // changing RESTRICTION alters both paths.
        Restriction restriction = RESTRICTION;
        
        // maximum occurrence is to be verified by calling method
        CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        // A failure reported by the hook ends the read here, before any value is checked.
        if (!status.isOk())
        {
            return null;
        }
        // validate values
        if (cValues != null)
        {
            // Only values that pass verifyValue are written back, so a rejected value drops out of
            // the result instead of staying in it.
            List<String> verifiedValues = new ArrayList<String>(); 
            String [] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // The element name TAG, not the empty ATTR_NAME, is passed so that a violation
                    // report names DEST.
                    boolean ok = verifyValue(node, TAG, value, options, status);
                    if (ok)
                    {
                        verifiedValues.add(value);
                    }
                    // Checked after every value, so the first error already in status stops the
                    // loop and the whole result becomes null.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // With no values, or with all of them rejected, cValues stays non-null but carries an
            // empty array.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * verifies the values of the DEST attribute
     * @param attribName name of attribute
     * @param value the value to verify
     * @param options AR parser options   
     * @param status for that operation
     * @return true, if the values are valid 
     */
    public static boolean verifyValue(INode node, 
                                      String attribName, 
                                      String value, 
                                      AbstractWriterOptions options, 
                                      OperationStatus status)
    {
        // With validation turned off, every value is accepted and status is left untouched.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        // The first argument lists the three allowed container definition kinds, separated by
        // spaces inside brackets.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
    
    // impl of IXSDAttributeReader: 
    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {        
        Object ret = null;
        // ATTR_NAME is empty, so this branch runs only for an empty name, and the value check then
        // also requires a non-empty value.
        if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
        {
            try
            {
                ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            }
            catch (InvalidOperationException ex)
            {
                // The failure goes into status and null is returned, so a caller cannot tell it
                // apart from an ignored attribute unless it checks status.
                status.addStatus(ex.getStatus());
                return null;
            }
        }
        return ret;
    }
}
