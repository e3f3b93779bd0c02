/*
 * Handles the DEST attribute when writing and reading. When writing, getValues obtains the DEST
 * strings through the shared asc402 DEST_ANY_INSTANCE_REF_CONTEXT hook, passing ATTR_NAME and
 * RESTRICTION. It then re-checks each string with verifyValue and keeps only the strings that are
 * accepted. When reading, endAttribute turns a non-empty value of the matching attribute into a
 * data model attribute through ASDataModelFactory. Problems are collected in the supplied
 * OperationStatus, and getValues returns null as soon as the status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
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

	public static final String ATTR_NAME = "";

	/**
	 * Element type names a DEST value must match when validation is enabled; the same object is
	 * passed to the hook, used by verifyValue and printed in the violation message.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[ABSTRACT-ACCESS-POINT "
					+ "  ABSTRACT-PROVIDED-PORT-PROTOTYPE "
					+ "  ABSTRACT-REQUIRED-PORT-PROTOTYPE "
					+ "  APPLICATION-ARRAY-ELEMENT "
					+ "  APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE "
					+ "  APPLICATION-RECORD-ELEMENT "
					+ "  ARGUMENT-DATA-PROTOTYPE "
					+ "  ASSEMBLY-SW-CONNECTOR "
					+ "  ASYNCHRONOUS-SERVER-CALL-POINT "
					+ "  ASYNCHRONOUS-SERVER-CALL-RESULT-POINT "
					+ "  ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT "
					+ "  ATP-FEATURE "
					+ "  ATP-PROTOTYPE "
					+ "  ATP-STRUCTURE-ELEMENT "
					+ "  AUTOSAR-DATA-PROTOTYPE "
					+ "  BACKGROUND-EVENT "
					+ "  BSW-INTERNAL-BEHAVIOR "
					+ "  BSW-MODULE-DESCRIPTION "
					+ "  BSW-SERVICE-DEPENDENCY-IDENT "
					+ "  CLIENT-SERVER-OPERATION "
					+ "  DATA-PROTOTYPE "
					+ "  DATA-PROTOTYPE-GROUP "
					+ "  DATA-RECEIVE-ERROR-EVENT "
					+ "  DATA-RECEIVED-EVENT "
					+ "  DATA-SEND-COMPLETED-EVENT "
					+ "  DATA-WRITE-COMPLETED-EVENT "
					+ "  DELEGATION-SW-CONNECTOR "
					+ "  EXTERNAL-TRIGGER-OCCURRED-EVENT "
					+ "  EXTERNAL-TRIGGERING-POINT-IDENT "
					+ "  IDENT-CAPTION "
					+ "  IMPLEMENTATION-DATA-TYPE-ELEMENT "
					+ "  INIT-EVENT "
					+ "  INTERNAL-BEHAVIOR "
					+ "  INTERNAL-TRIGGER-OCCURRED-EVENT "
					+ "  INTERNAL-TRIGGERING-POINT "
					+ "  MODE-ACCESS-POINT-IDENT "
					+ "  MODE-DECLARATION "
					+ "  MODE-DECLARATION-GROUP-PROTOTYPE "
					+ "  MODE-DECLARATION-MAPPING "
					+ "  MODE-SWITCH-POINT "
					+ "  MODE-SWITCHED-ACK-EVENT "
					+ "  MODE-TRANSITION "
					+ "  NV-BLOCK-DESCRIPTOR "
					+ "  OPERATION-INVOKED-EVENT "
					+ "  P-PORT-PROTOTYPE "
					+ "  PARAMETER-ACCESS "
					+ "  PARAMETER-DATA-PROTOTYPE "
					+ "  PASS-THROUGH-SW-CONNECTOR "
					+ "  PER-INSTANCE-MEMORY "
					+ "  PORT-GROUP "
					+ "  PORT-PROTOTYPE "
					+ "  PORT-PROTOTYPE-BLUEPRINT "
					+ "  PR-PORT-PROTOTYPE "
					+ "  R-PORT-PROTOTYPE "
					+ "  ROOT-SW-COMPOSITION-PROTOTYPE "
					+ "  RTE-EVENT "
					+ "  RUNNABLE-ENTITY "
					+ "  RUNNABLE-ENTITY-GROUP "
					+ "  SERVER-CALL-POINT "
					+ "  SW-COMPONENT-PROTOTYPE "
					+ "  SW-CONNECTOR "
					+ "  SWC-BSW-MAPPING "
					+ "  SWC-INTERNAL-BEHAVIOR "
					+ "  SWC-MODE-MANAGER-ERROR-EVENT "
					+ "  SWC-MODE-SWITCH-EVENT "
					+ "  SWC-SERVICE-DEPENDENCY "
					+ "  SYNCHRONOUS-SERVER-CALL-POINT "
					+ "  SYSTEM "
					+ "  TIMING-EVENT "
					+ "  TRANSFORMER-HARD-ERROR-EVENT "
					+ "  TRIGGER "
					+ "  VARIABLE-ACCESS "
					+ "  VARIABLE-DATA-PROTOTYPE "
					+ "  ]", "", -1);

	/**
	 * The returned CommentedValues is the hook's own object, with its values replaced in place by
	 * the verified subset; a null result from the hook is passed through unchanged.
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options, final OperationStatus status) {
		final CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE
				.getValues(node, ATTR_NAME, RESTRICTION, options, status);
		if (!status.isOk()) {
			return null;
		}
		if (cValues != null) {
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();
			// A null value array ends up as an empty array after setValues.
			if (values != null) {
				for (final String value : values) {
					// If recording a violation leaves the status not ok, the method returns null
					// at once; otherwise the rejected value is only omitted, so three values with
					// the second rejected leave two.
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}
					if (!status.isOk()) {
						return null;
					}
				}
			}
			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Returns true without checking when validation is off, so every value is kept then; returns
	 * false only when RESTRICTION rejects the value, after recording the violation.
	 */
	public static boolean verifyValue(final INode node, final String attribName,
			final String value, final AbstractWriterOptions options,
			final OperationStatus status) {
		// validation enabled?
		if (!options.isValidationEnabled()) {
			return true;
		}
		// check restriction
		if (!RESTRICTION.isValid(value)) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode,
			AbstractReaderOptions options, OperationStatus status) {
		// Only an attribute whose name equals ATTR_NAME and whose value is non-null and non-empty
		// is converted; anything else yields null.
		if (ATTR_NAME.equals(name) && value != null && !"".equals(value)) {
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name,
						new String[] { value });
			} catch (InvalidOperationException ex) {
				// A failed creation reports the exception's own status and yields no attribute.
				status.addStatus(ex.getStatus());
				return null;
			}
		}
		return null;
	}
}
