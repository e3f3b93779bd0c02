/*
 * Reads and writes the text of a DEST element inside an instance-reference target, limited to a
 * fixed list of element type names. On reading, endAttribute turns one text value into a
 * data-model attribute. On writing, getValues asks the shared DEST_ANY_INSTANCE_REF_TARGET hook
 * for the node's values. It then passes each value through verifyValue, which checks it against
 * RESTRICTION when validation is on and records any violation in the caller's OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.any_instance_ref.target_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_TARGET;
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
public class DEST implements IXSDAttributeReader
{
	/**
	 * Single shared instance; the class keeps only static constants and no per-object state, so
	 * one object can serve every call.
	 */
	public final static DEST INSTANCE = new DEST();
	public static final String TAG = "DEST";
	public static final String ATTR_NAME = "";

	/**
	 * Allowed values as a bracketed, space-separated list of element names. The same object is
	 * handed to the hook in getValues and checked directly in verifyValue, so editing the list
	 * changes both at once.
	 */
	public final static Restriction RESTRICTION = new Restriction(
		"[" +
			"ABSTRACT-ACCESS-POINT   ABSTRACT-PROVIDED-PORT-PROTOTYPE   ABSTRACT-REQUIRED-PORT-PROTOTYPE   " + 
			"APPLICATION-ARRAY-ELEMENT   APPLICATION-ASSOC-MAP-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   " + 
			"ARGUMENT-DATA-PROTOTYPE   " +
			"ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-POINT   ASYNCHRONOUS-SERVER-CALL-RESULT-POINT   " +
			"ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   " + 
			"AUTOSAR-DATA-PROTOTYPE   " +
			"BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   BSW-SERVICE-DEPENDENCY-IDENT   " +
			"CLIENT-SERVER-OPERATION   " +
			"DATA-PROTOTYPE   DATA-PROTOTYPE-GROUP   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   " +
			"DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   " +
			"EXTERNAL-TRIGGER-OCCURRED-EVENT   EXTERNAL-TRIGGERING-POINT-IDENT   " +
			"FIELD   " +
			"IDENT-CAPTION   IMPLEMENTATION-DATA-TYPE-ELEMENT   INIT-EVENT   INTERNAL-BEHAVIOR   " +
			"INTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-TRIGGERING-POINT   " +
			"MACHINE   MODE-ACCESS-POINT-IDENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   " +
			"MODE-DECLARATION-MAPPING   MODE-SWITCH-POINT   MODE-SWITCHED-ACK-EVENT   MODE-TRANSITION   " +
			"NV-BLOCK-DESCRIPTOR   " +
			"OPERATION-INVOKED-EVENT   " +
			"P-PORT-PROTOTYPE   PARAMETER-ACCESS   PARAMETER-DATA-PROTOTYPE   PASS-THROUGH-SW-CONNECTOR   PER-INSTANCE-MEMORY   PORT-GROUP   " +
			"PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   PR-PORT-PROTOTYPE   " +
			"R-PORT-PROTOTYPE   REST-ABSTRACT-NUMERICAL-PROPERTY-DEF   REST-ABSTRACT-PROPERTY-DEF   " +
			"REST-ARRAY-PROPERTY-DEF   REST-BOOLEAN-PROPERTY-DEF   REST-INTEGER-PROPERTY-DEF   " +
			"REST-NUMBER-PROPERTY-DEF   REST-OBJECT-REF   REST-PRIMITIVE-PROPERTY-DEF   " +
			"REST-STRING-PROPERTY-DEF   ROOT-SW-COMPONENT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   " +
			"RTE-EVENT   RUNNABLE-ENTITY   RUNNABLE-ENTITY-GROUP   " +
			"SERVER-CALL-POINT   SW-COMPONENT-PROTOTYPE   " +
			"SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-MANAGER-ERROR-EVENT   " +
			"SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYNCHRONOUS-SERVER-CALL-POINT   " +
			"SYSTEM   " +
			"TIMING-EVENT   TRANSFORMER-HARD-ERROR-EVENT   TRIGGER   " +
			"VARIABLE-ACCESS   VARIABLE-DATA-PROTOTYPE   " +
		"]", ATTR_NAME, -1);
	
	/**
	 * Builds an attribute only when the reported name equals ATTR_NAME and the value is non-null
	 * and differs from ATTR_NAME. Any other call returns null and leaves status untouched.
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		
		if (ATTR_NAME.equals(name) && (value != null) && !ATTR_NAME.equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			}
			catch (InvalidOperationException ex) {
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}

	/**
	 * Returns null when the hook leaves status not OK, or when status is not OK after any single
	 * value's check. Otherwise returns the hook's CommentedValues with its values replaced by the
	 * ones that passed, kept in their original order.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		
		CommentedValues cValues = DEST_ANY_INSTANCE_REF_TARGET.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);

		if (!status.isOk()) {
			return null;
		}

		if (cValues != null) {
			// Collecting into a new list means rejected values are dropped from what gets written
			// instead of being emitted.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after every value, so the first problem left in status ends the loop
					// and throws away values already accepted.
					if (!status.isOk())
						return null;
				}
			}
			// If the hook returned a null value array, this stores an empty array instead.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		
		// With validation off every value passes without touching status, so getValues keeps all
		// of them.
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value)) {
			// The report carries the node, attribute name, offending value and the restriction
			// text, so the message can show the allowed list next to the bad value.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

}
