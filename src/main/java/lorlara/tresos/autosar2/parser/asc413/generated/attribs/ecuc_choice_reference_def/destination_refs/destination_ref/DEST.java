package lorlara.tresos.autosar2.parser.asc413.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.autosar2.parser.hooks.Customized;
import lorlara.tresos.datamodel2.asc.data.ASDataModelFactory;
import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.InvalidOperationException;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * GENERATED - DO NOT MODIFY!!!
 ***/
@Customized
public class DEST
implements IXSDAttributeReader
{
	/**
	 * Shared stateless reader; the parser registers this instance rather than creating new ones.
	 */
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";
	/**
	 * Empty name: endAttribute only accepts an XML attribute whose name is the empty string, so
	 * any named attribute yields null.
	 */
	public static final String ATTR_NAME = "";
	/** The following regular expression describes the value restriction for the attribute TAG. */
	public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1); 


	/** 
	 * This method reads the strings for the attribute TAG from the datamodel. 
	 * It verifies all values against the type declarations and the restrictions and 
	 * only values that are valid are returned. If there are any errors they are added to the status parameter.
	 * The datamodel tree is left unchanged.
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) 
	{
		// The class restriction is passed to the hook so it reads values under the same rule that
		// verifyValue checks afterwards.
		Restriction           restriction = RESTRICTION;
		
		// get values for the attribute DEST
		CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, "", restriction, options, status);
		// Any error already in the status, including ones recorded before this call, aborts with
		// null instead of returning partial values.
		if (!status.isOk()) {
			return null;
		}

		// verify the values for the attribute DEST
		if (cValues != null)	{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value : values) {
					// Invalid values are dropped rather than failing the call, unless verifyValue
					// also made the status not ok.
					if (verifyValue(node, "DEST", value, options, status)) {
						verifiedValues.add(value);
					}
					// Checked after each value so the first status-breaking error stops the loop
					// at once.
					if (!status.isOk()) {
						return null;
					}
				}
			}
			// The verified array replaces the original values in place, so callers see only values
			// that passed; it may end up empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * This method verifies if the given value for the attribute TAG adheres to the restriction. 
	 * If it is not valid it returns false and the error message will be added to the status parameter. 
	 * The datamodel tree is not changed.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off, every value is accepted, null included, and no status is added.
		if (!options.isValidationEnabled()) return true;
		if(RESTRICTION.isValid(value) == false) {
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {

		// only a non-empty value for the attribute is accepted
		if (ATTR_NAME.equals(name) == false || value == null || "".equals(value)) {
			return null;
		}
		// create the attribute
		IAttribute attrib = null;
		try {
			// Creation errors are reported through the status instead of being thrown to the
			// parser.
			attrib = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		} catch (InvalidOperationException ex) {
			status.addStatus(ex.getStatus());
			return null;
		}
		return attrib;
	}
}
