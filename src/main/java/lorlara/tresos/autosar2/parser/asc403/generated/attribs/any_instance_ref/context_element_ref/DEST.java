/*
 * Filters and builds the DEST values of a reference. On the writer side, getValues asks the shared
 * DEST_ANY_INSTANCE_REF_CONTEXT hook for a node's values under RESTRICTION. It then passes each
 * value through verifyValue, which reports rejected values into the caller's OperationStatus. On
 * the reader side, endAttribute turns a matching name and value into a data-model attribute
 * through ASDataModelFactory. The class keeps no mutable state of its own.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.any_instance_ref.context_element_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ANY_INSTANCE_REF_CONTEXT;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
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

	public final static DEST INSTANCE = new DEST();
	public final static String TAG = "DEST";
	public final static String ATTR_NAME = "";

	/**
	 * Regular expression for the scalar attribute values (without comment).
	 */
	public final static Restriction RESTRICTION = new Restriction(
			"[APPLICATION-ARRAY-ELEMENT   APPLICATION-COMPOSITE-ELEMENT-DATA-PROTOTYPE   APPLICATION-RECORD-ELEMENT   ARGUMENT-DATA-PROTOTYPE   ASSEMBLY-SW-CONNECTOR   ASYNCHRONOUS-SERVER-CALL-RETURNS-EVENT   ATP-FEATURE   ATP-PROTOTYPE   ATP-STRUCTURE-ELEMENT   AUTOSAR-DATA-PROTOTYPE   BACKGROUND-EVENT   BSW-INTERNAL-BEHAVIOR   BSW-MODULE-DESCRIPTION   CLIENT-SERVER-OPERATION   DATA-PROTOTYPE   DATA-RECEIVE-ERROR-EVENT   DATA-RECEIVED-EVENT   DATA-SEND-COMPLETED-EVENT   DATA-WRITE-COMPLETED-EVENT   DELEGATION-SW-CONNECTOR   EXTERNAL-TRIGGER-OCCURRED-EVENT   INTERNAL-BEHAVIOR   INTERNAL-TRIGGER-OCCURRED-EVENT   MODE-DECLARATION   MODE-DECLARATION-GROUP-PROTOTYPE   MODE-SWITCHED-ACK-EVENT   OPERATION-INVOKED-EVENT   P-PORT-PROTOTYPE   PARAMETER-DATA-PROTOTYPE   PER-INSTANCE-MEMORY   PORT-GROUP   PORT-PROTOTYPE   PORT-PROTOTYPE-BLUEPRINT   R-PORT-PROTOTYPE   ROOT-SW-COMPOSITION-PROTOTYPE   RTE-EVENT   RUNNABLE-ENTITY   SW-COMPONENT-PROTOTYPE   SW-CONNECTOR   SWC-BSW-MAPPING   SWC-INTERNAL-BEHAVIOR   SWC-MODE-SWITCH-EVENT   SWC-SERVICE-DEPENDENCY   SYSTEM   TIMING-EVENT   TRIGGER   VARIABLE-DATA-PROTOTYPE   ]",
			ATTR_NAME, -1);

	/**
	 * Returns the hook's values with rejected ones removed. It returns null when the hook gives
	 * null, or when the status is not OK after the hook or after any single check.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options,
			OperationStatus status) {
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEST_ANY_INSTANCE_REF_CONTEXT.INSTANCE.getValues(node, "", restriction, options, status);
		if (!status.isOk()) return null;
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			// A null values array still ends up as an empty array in cValues, because setValues
			// below runs either way.
			if (values != null)
			{
				for (String value: values)
				{
					// For example, with values A and B, validation on, and B failing RESTRICTION,
					// B is dropped and only A is kept. If recording the violation leaves the
					// status not OK, the method returns null instead.
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// This is checked after every value, so the first check that leaves the status
					// not OK ends the method with null rather than a partly filtered list.
					if (!status.isOk()) return null;
				}
			}
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}
	

	/**
	 * Accepts every value when validation is disabled. Otherwise a value that fails RESTRICTION is
	 * recorded as a violated restriction on attribName and rejected.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
		{
			return true;
		}
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}


	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status) {
		// Only a name equal to ATTR_NAME, with a non-null value that differs from ATTR_NAME,
		// yields an attribute; anything else returns null.
		if ((ATTR_NAME.equals(name) && value != null && !ATTR_NAME.equals(value)))
		{
			try {
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
			} catch (InvalidOperationException ex) {
				// A factory failure is reported through status, and the method then falls through
				// to return null.
				status.addStatus(ex.getStatus());
			}
		}
		return null;

	}
	
}
