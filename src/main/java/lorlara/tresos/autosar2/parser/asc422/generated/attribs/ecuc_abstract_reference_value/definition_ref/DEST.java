/*
 * Serves the DEST attribute of a definition reference when era 422 data is written and read. On
 * writing, getValues takes candidate values from the DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF hook
 * and keeps those that pass verifyValue, which reports each rejected value as
 * VIOLATED_RESTRICTION. On reading, endAttribute turns a non-empty value into a data-model
 * attribute, and any factory failure goes into the given OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc422.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Parser class for XSD element DEST in era 422.
 */
@Customized
public class DEST implements IXSDAttributeReader 
{

    
    /**
     * instance field
     */
    public static final DEST INSTANCE = new DEST();
    
    /**
     * Xml tag name
     */
    public static final String TAG = "DEST"; //$NON-NLS-1$
    
    /**
     * Attribute name
     */
    public static final String ATTR_NAME = ""; //$NON-NLS-1$

    /**
     * Restriction for era 422
     */
    public static final Restriction RESTRICTION 
    = new Restriction(
        "[ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ECUC-URI-REFERENCE-DEF   ]",
        "", -1    );
    
    
    /**
     * Tries to read the values of an Attribute for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */    
    @SuppressWarnings("unused")
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
    {
        Restriction restriction = RESTRICTION;
        // The hook gets the same RESTRICTION that verifyValue applies later, and an empty
        // attribute name. A null result from the hook is passed straight back to the caller.
        CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE.getValues(node, "", restriction, options, status);
                // If the status is no longer ok after the hook call, null is returned instead of
                // values fetched alongside that failure.
                if (!status.isOk()) return null;
        if (cValues != null) 
        {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null)
            {
                for (String value : values)
                {
                    // Each value is checked under the tag name DEST, which is the name a violation
                    // report shows. A rejected value is left out of the list.
                    if (verifyValue(node, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // If the check left the status not ok, the whole result is dropped rather than
                    // returned as a partial list.
                    if (!status.isOk()) return null;
                }
            }
            // The kept values replace the originals in the same CommentedValues object, so its
            // comments survive. If every value was rejected, the object holds an empty array
            // rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
            

        }

        return  cValues;
    }
    
    
    
    /**
     * Verifies the value of an Attribute for an given INode in
     * era 422. See customization for further information. 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
    {
        if (!options.isValidationEnabled()) return true;

        // RESTRICTION was built from a bracketed list of seven reference-definition kinds. A
        // failing value is reported with that restriction's text.
        if (!RESTRICTION.isValid(value))
        {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));;
            return false;
        }
        
        return true;
    }


    /**
     * Creates an {@link IGenericNode} for given
     * attribute values. For further information see
     * customization. 
     * 
     * {@inheritDoc}
     */
    @SuppressWarnings("unused")
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
    {
        
        // Because ATTR_NAME is empty, only the unnamed attribute with a non-null, non-empty value
        // becomes a data-model attribute. Any other name, or an empty value, gives null.
        if (ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value))
        {
            
        

            
            try
            {
                return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] {value});
            }
            catch (InvalidOperationException ex)
            {
                // A factory failure is recorded in the status, and null is returned instead of the
                // exception being thrown.
                status.addStatus(ex.getStatus());
                return null;
            }
            
            
        }
        return null;
    }
    
    
}
