package lorlara.tresos.autosar2.parser.asc21.generated.attribs.parameter_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_CONFIG_PARAMETER;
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
 Implementation of the Attribute : DEST
 */
@Customized
@SuppressWarnings("all")
public class DEST implements IXSDAttributeReader {

    /** The instance. */
    public static final DEST INSTANCE = new DEST();

    public final static String TAG = "DEST";
    /**
     * The empty name matches the empty string endAttribute compares against, and it is the key
     * passed to DEST_CONFIG_PARAMETER.
     */
    public final static String ATTR_NAME = "";
    /** The Restriction. */
    public final static Restriction RESTRICTION = new Restriction("[BOOLEAN-PARAM-DEF   DERIVED-BOOLEAN-PARAM-DEF   DERIVED-ENUMERATION-PARAM-DEF   DERIVED-FLOAT-PARAM-DEF   DERIVED-INTEGER-PARAM-DEF   DERIVED-STRING-PARAM-DEF   ENUMERATION-PARAM-DEF   FLOAT-PARAM-DEF   FUNCTION-NAME-DEF   INTEGER-PARAM-DEF   LINKER-SYMBOL-DEF   STRING-PARAM-DEF   ]", "", -1);
    

    /**
     * Gets the values.
     * @param node the node
     * @param overallStatus the overall status
     * @return the values
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus overallStatus) {
        Restriction restriction = RESTRICTION;
        // Values come from DEST_CONFIG_PARAMETER and are then filtered by the restriction.
        CommentedValues cValues = DEST_CONFIG_PARAMETER.INSTANCE.getValues(node, ATTR_NAME, restriction, options, overallStatus);
        if (!overallStatus.isOk()) {
            return null;
        }
        if (cValues != null){
        	List<String> verifiedValues = new ArrayList<String>();
        	String[] values = cValues.getValues();
			if (values != null){
				for (String value : values) {
					// Errors are reported under TAG because ATTR_NAME is empty.
					if (verifyValue(node,TAG,value,options,overallStatus)){
						verifiedValues.add(value);
					}
	                if (!overallStatus.isOk()){
	                    return null;
	                }
				}
			}
			// Filtered values overwrite the originals in place, so invalid DEST names never reach
			// the writer.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }
    
    /**
     * Verify value.
     * @param node {@link INode} The node of which the value is to verify.
     * @param attribName {@link String} the attributes name.
     * @param value {@link String} The value  which is to verify.
     * @param options {@link AbstractWriterOptions} The used writer options.
     * @param overallStatus {@link OperationStatus} The Status of the operation .
     * @return true if the value is valid or validation is disabled.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus overallStatus){
    	if (!options.isValidationEnabled()){
    		return true;
    	}
    	if (!RESTRICTION.isValid(value)){
    		overallStatus.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
    		return false;
    	}
    	return true;
    }


    // ##################################### generic part ####################################

    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus overallStatus) {
        // The attribute is created only when the name passed in equals the empty ATTR_NAME.
        if (ATTR_NAME.equals(name)){
        	// Null and empty values create no attribute and return null without adding an error.
        	if (value != null && !"".equals(value)){
	            try {
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
				} catch (InvalidOperationException ex) {
					// The failure is recorded in overallStatus and the method returns null.
					overallStatus.addStatus(ex.getStatus());
				}
	            
        	}
        }
        return null;
    }

}
