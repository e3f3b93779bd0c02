/*
 * Writes and reads the DEST attribute of a context-element reference inside an any-instance-ref.
 * `getValues` collects candidate values through the asc402 `DEST_ANY_INSTANCE_REF_CONTEXT` hook.
 * It then passes each value through `verifyValue` against `RESTRICTION` and keeps only the values
 * that pass. Any status that turns not ok, whether from the hook or from a violation, discards the
 * whole result. On read, `endAttribute` turns a non-empty DEST value into a data-model attribute.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
public class DEST implements IXSDAttributeReader {

    public static final DEST INSTANCE = new DEST();
    public static final String TAG = "DEST";
    /**
     * `ATTR_NAME` is both the attribute name passed to the hook and the key `endAttribute` matches
     * against.
     */
    public static final String ATTR_NAME = "";
    /**
     * The restriction text enumerates the destination element names accepted on write;
     * `verifyValue` checks every written value against it when validation is on.
     */
    public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-ACCESS-POINT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   REST-STRING-PROPERTY-DEF   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]", ATTR_NAME, -1);    

    public static CommentedValues getValues(
            final INode node, 
            final WriterOptions options, 
            final OperationStatus status) {
        
        Restriction restriction = RESTRICTION;

        // The hook receives the restriction too, so it sees the same allowed set used for
        // filtering below.
        CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
        if(!status.isOk()) {
            return null;
        }

        // A null result from the hook means nothing is written and is returned unchanged.
        if(cValues != null) {
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value: values) {
                    // A failing value is left out and its violation is added to the status;
                    // whether the remaining values survive depends on whether that status is still
                    // ok.
                    if (verifyValue(node, TAG, value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()) {
                        return null;
                    }
                }
            }
            // The original values are replaced by the filtered ones in their original order; if
            // none pass, an empty array is set rather than null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }
    
    public static boolean verifyValue(
            final INode node, 
            final String attribName, 
            final String value, 
            final AbstractWriterOptions options, 
            final OperationStatus status) {

        // With validation disabled, every value is accepted, including null.
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

	@Override
	public Object endAttribute(String name, String value,
			XMLNode v_xml_node, AbstractReaderOptions options,
			OperationStatus v_status) {
		// Only the attribute named `ATTR_NAME` is handled; a null value or one equal to
		// `ATTR_NAME` produces no attribute.
		if (ATTR_NAME.equals(name)) {
			if (value != null && ! (ATTR_NAME.equals(value))){
				try {
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
				} catch (InvalidOperationException ex) {
					// A creation failure is recorded in the status and the method falls through to
					// return null.
					v_status.addStatus(ex.getStatus());
				}
			}
		}
		return null;
	}
	
}
