/*
 * Handles the DEST value of a context element reference inside an instance reference, in both
 * directions. For writing, getValues gets candidate values from the DEST_ANY_INSTANCE_REF_CONTEXT
 * hook. It passes each one through verifyValue against RESTRICTION and keeps only those that pass.
 * Whenever status stops being ok, it returns null. For reading, endAttribute turns a non-empty
 * value of the matching attribute into a single-valued data model attribute. The class keeps no
 * state beyond its constants.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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
public class DEST implements IXSDAttributeReader{

	public static final DEST INSTANCE=new DEST();
	
	public static final String	TAG=	"DEST";
	public static final String	ATTR_NAME=	"";
	
	/**
	 * The allowed DEST values: verifyValue checks each candidate against this list and quotes its
	 * toString in the violation status.
	 */
	public static final Restriction RESTRICTION=
					new Restriction("[ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   IDENT-CAPTION   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]",	ATTR_NAME,	-1);
	
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status){
		
		Restriction restriction=RESTRICTION;
		// The restriction is passed to the hook as well; if the hook records an error, the call
		// ends before any filtering.
		CommentedValues cValues=DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		
		if(!status.isOk()){
			return null;
		}
		
		// A null result is returned unchanged, and a result whose values are null ends up with an
		// empty array.
		if(cValues!=null){
			List<String> verifiedValues=new ArrayList<String>();
			final String[] values=cValues.getValues();
			if(values!=null){

				for(final String value:values){
					// Example: with values A and B, where B is outside the restriction, the kept
					// array is [A] if status is still ok after the check. If the recorded
					// violation leaves status not ok, null is returned instead.
					if(verifyValue(node,TAG,value,options,status))
						verifiedValues.add(value);
					if(!status.isOk()){
						return null;
					}
				}
			}
			// The values are replaced in place, so the caller gets back the same CommentedValues
			// object, now filtered.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName,String value,AbstractWriterOptions options, OperationStatus status){
		// With validation off, every value passes and nothing is recorded.
		if(!options.isValidationEnabled()){
			return true;
		}
		if(!RESTRICTION.isValid(value)){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {		
		// Only the attribute named ATTR_NAME is converted; any other name, or a null or empty
		// value, yields null.
		if(ATTR_NAME.equals(name)){
			if(value!=null&&!"".equals(value)){
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name,new String[]{value});
				} catch (InvalidOperationException e) {
					// A factory failure is reported through status, and the method then falls
					// through to return null.
					status.addStatus(e.getStatus());
				}
			}
		}
		return null;
	}
}
