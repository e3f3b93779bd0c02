/*
 * Handles the DEST XML attribute of DESTINATION-REF for symbolic-name reference definitions, and
 * is registered under TAG in DESTINATION_REF's attribute table. getValues fetches candidates from
 * the DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook and keeps only those that verifyValue accepts.
 * DESTINATION_REF.getXSDAttributes then writes the one remaining value. endAttribute is the
 * read-side counterpart, called by the parser. Failures flow through the shared OperationStatus,
 * and getValues returns null once that status is not ok.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.ecuc_symbolic_name_reference_def.destination_ref;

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

    public static final DEST INSTANCE = new DEST();

    public static final String TAG = "DEST";
	
	public static final String ATTR_NAME = "";
	
    /**
     * Lists only ECUC-PARAM-CONF-CONTAINER-DEF. This is a narrower set than the three kinds
     * allowed by the ecuc_reference_def DEST, so with validation on fewer DEST values get through.
     */
    public static final Restriction RESTRICTION =
            new Restriction("ECUC-PARAM-CONF-CONTAINER-DEF",
			                "",
			                -1);

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    	Restriction restriction = RESTRICTION;

    	CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
    	if(!status.isOk()) {
            return null;
        }
		
		// A null result passes straight through. Otherwise the array is replaced by the accepted
		// values only, so [X, Y] with Y rejected becomes [X].
		if(cValues != null) {
		    // verify values
		    List<String> verifiedValues = new ArrayList<String>();
	        String[] values = cValues.getValues();
		    if(values != null) {
		        for (String value : values) {
		            if (verifyValue(node, TAG, value, options, status)) {
		                verifiedValues.add(value);
		            }
		            // If a violation leaves status not ok, the partly filtered list is discarded
		            // and getValues returns null.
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
     * Validation off accepts everything. Otherwise a failing value is rejected and reported with
     * the node, the given name (TAG from getValues), the value and the restriction text.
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
        // Only a matching name with a non-empty value produces an attribute. Factory errors are
        // copied into status, and null is returned in every other case.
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
