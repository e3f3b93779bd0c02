/*
 * Reads and writes the destination-type attribute of a context element reference inside an
 * any-instance reference. When writing, getValues asks a shared hook for candidate values under
 * RESTRICTION, re-checks each one with verifyValue and keeps only those that pass. When reading,
 * endAttribute turns a non-empty value of the matching attribute into a data-model attribute
 * through ASDataModelFactory. Violations and factory failures are recorded in the shared
 * OperationStatus, which the writer path checks after each step.
 */
package lorlara.tresos.autosar2.parser.asc470.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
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

@Customized
public class DEST implements IXSDAttributeReader {

	/**
	 * Singleton instance of {@link DEST}
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * Tag of current class
	 */
	public static final String TAG = "DEST";

	/**
	 * Name of this attribute
	 */
	public static final String ATTR_NAME = "";

	/**
	 * Restriction of this element/attribute
	 */
	public static final Restriction RESTRICTION = new Restriction("[ABSTRACT-ACCESS-POINT   ABSTRACT-IMPLEMENTATION-DATA-TYPE-ELEMENT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   BULK-NV-DATA-DESCRIPTOR   CLIENT-SERVER-OPERATION   CPP-IMPLEMENTATION-DATA-TYPE-ELEMENT   DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   FIELD   IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   MACHINE   MACHINE-DESIGN   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   NV-BLOCK-DESCRIPTOR   OPERATION-INVOKED-EVENT   OS-TASK-EXECUTION-EVENT   P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PERSISTENCY-DATA-ELEMENT   PHM-CHECKPOINT   PHM-HEALTH-CHANNEL-STATUS   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   R-PORT-PROTOTYPE   ROOT-SW-CLUSTER-DESIGN-COMPONENT-PROTOTYPE   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   SYSTEM   TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   ]","", -1);

	/**
	 * Returns the values of the attribute
	 *
	 * @param node node to get the value
	 * @param options
	 * @param status current operation status
	 *
	 * @return {@link CommentedValues} of attribute
	 */
	public static CommentedValues getValues(final INode node, final WriterOptions options, final OperationStatus status){
		
		final Restriction restriction = RESTRICTION;
		// The restriction is passed to the hook as well, but the hook's results are still filtered
		// below, so only values that pass verifyValue reach the output.
		final CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		if (!status.isOk()) {
			return null;
		}

		// keep only the values that satisfy the restriction
		if (cValues != null) {
			// Collects the values that pass in their original order; rejected values are dropped
			// rather than written.
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			if (values != null) {
				for (final String value : values) {
					// A rejected value adds a VIOLATED_RESTRICTION entry to the status. Whether
					// writing continues then depends on the check just below.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// If the recorded violation leaves the status not OK, the whole result is
					// discarded and null is returned, not a partly filtered list.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The hook's array is replaced with the filtered one. If the hook returned no array,
			// this becomes a zero-length array, not null, so callers see an empty list of values.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * Verifies the value of an attribute (null value is allowed if restriction
	 * allows)
	 * 
	 * @param node
	 *          node to get the value
	 * @param attribName
	 *          name of the attribute
	 * @param value
	 *          string representation of the value
	 * @param options
	 *          {@link AbstractWriterOptions}
	 * @param status
	 *          current operation status
	 * 
	 * @return true, if value is valid; false, otherwise
	 */
	public static boolean verifyValue( final INode node, final String attribName, final String value, final AbstractWriterOptions options, final OperationStatus status){

		// With validation off, every value is accepted, including null, and nothing is added to
		// the status.
		if(!options.isValidationEnabled()){
			return true;
		}
		
		// On failure, the attribute name, the rejected value and the restriction text are recorded
		// together, so the report shows what was expected.
		if( !RESTRICTION.isValid(value) ){
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	@Override
  public Object endAttribute(final String name, final String value, final XMLNode xmlNode, final AbstractReaderOptions options, final OperationStatus status){
		// Only the matching attribute with real text is converted. A null or empty value yields no
		// attribute at all.
		if (ATTR_NAME.equals(name) && (value != null) && !"".equals(value)) {
			try {
	  		// The single value is wrapped in a one-element array, because the factory expects a
	  		// list of values.
	  		return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
      } catch (final InvalidOperationException e) {
      	// The exception's own status is passed on to the caller's status, and null signals that no
      	// attribute was created.
      	status.addStatus(e.getStatus());
      	return null;
      }
		}

	  // Any other attribute name, or a missing value, produces nothing for the parser to attach.
	  return null;
  }
}
