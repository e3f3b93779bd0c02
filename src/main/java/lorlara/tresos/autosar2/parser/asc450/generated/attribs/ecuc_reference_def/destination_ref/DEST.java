/*
 * Reads and writes the DEST XML attribute of a destination reference. On the write side, getValues
 * takes candidate values from the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook. It drops every
 * value that verifyValue rejects and stores the survivors back into the same CommentedValues. On
 * the read side, the parser calls endAttribute to turn the attribute text into a data-model
 * attribute. Problems are reported through the caller's OperationStatus, and getValues returns
 * null as soon as that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_reference_def.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader{

    /**
     * A single shared instance; the class keeps no instance state, so this one object can serve
     * every caller.
     */
    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";
	
	public static final String ATTR_NAME = "";
	
    /**
     * Lists the three container-definition kinds accepted for DEST, with an empty pattern.
     * verifyValue checks each value against it and puts its text into any violation it reports.
     */
    public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]",
																  "",
																  -1);
	
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    	Restriction restriction = RESTRICTION;

    	CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
    	if(!status.isOk()) {
            return null;
        }
		
		// A null result from the hook is returned unchanged. Otherwise rejected values are removed
		// in place, so [A, B] with B rejected becomes [A], and the object's pre and post comments
		// stay with it.
		if(cValues != null) {
		    // verify values
		    List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
		    if(values != null) {
		        for (String value : values) {
		            if (verifyValue(node, TAG, value, options, status)) {
		                verifiedValues.add(value);
		            }
		            // Status is checked after every value because verifyValue may have recorded
		            // into it. If it is no longer ok, the whole result is thrown away rather than
		            // a partial list being returned.
		            if(!status.isOk()) {
		                return null;
		            }
                }
		    }
		    cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
    }

    /**
     * With validation disabled, every value passes and status is untouched. Otherwise a value that
     * fails RESTRICTION adds VIOLATED_RESTRICTION, naming the node, the given attribute name
     * (getValues passes TAG), the value and the restriction text, and is rejected.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if(!options.isValidationEnabled()) {
            return true;
        }
		if(!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

    @Override
    public Object endAttribute(String name, String value,XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        // The attribute is created only for a matching name and a non-null, non-empty value. A
        // factory failure is recorded in status and, like every other case, yields null.
        if((ATTR_NAME.equals(name))&&(value != null)&&(!"".equals(value))) {
            try {
                return ASDataModelFactory.INSTANCE.createAttribute(name,
                        new String[] { value });
            } catch (InvalidOperationException ex) {
                status.addStatus(ex.getStatus());
                return null;
            }                
        }
        return null;
    }

}
