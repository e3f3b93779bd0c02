/*
 * Handles the DEST attribute of DESTINATION-URI-REF, whose restriction names
 * ECUC-DESTINATION-URI-DEF. getValues pulls raw values for a node through the
 * DEST_DESTINATION_URI_REF hook, keeps those that verifyValue accepts, and returns them in the
 * same CommentedValues object. DESTINATION_URI_REF uses that result as the DEST attribute of the
 * element it writes. For reading, endAttribute turns the attribute text into a data-model
 * attribute, and every error goes into the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_uri_reference_def.destination_uri_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.hooks.attribs.DEST_DESTINATION_URI_REF;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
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

/***********************************************************************************************************************
 * Parser class for data: Attribute "DEST"
 ***********************************************************************************************************************/
@Customized
public class DEST implements IXSDAttributeReader
{
	/**
	 * singleton INSTANCE of this class
	 */
	public static final DEST INSTANCE = new DEST();

	/**
	 * XML tag of this attribute
	 */
	public static final String TAG = "DEST"; //$NON-NLS-1$

	/**
	 * if possible this attribute only contains the value
	 */
	public static final String ATTR_NAME = ""; //$NON-NLS-1$

	/**
	 * Restriction to be matched
	 */
	public static final Restriction RESTRICTION = new Restriction("ECUC-DESTINATION-URI-DEF", "", -1);

	/*******************************************************************************************************************
	 * get values of attribute DEST for given node and keeps only values passing verification
	 *******************************************************************************************************************/
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The restriction goes to the hook as well as being checked by verifyValue below.
		Restriction restriction = RESTRICTION;

		//store attribute and check for existence
		final CommentedValues cValues
			= DEST_DESTINATION_URI_REF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		// If the hook fails, processing ends with null rather than a partial result.
		if (!status.isOk())
			return null;

		if (cValues != null)
		{
			final List<String> verifiedValues = new ArrayList<>();
			final String[] values = cValues.getValues();

			if (values != null)
			{
				for (String value : values)
				{
					// TAG is named in violation reports because ATTR_NAME is empty here.
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);

					// Processing stops at the first value whose check leaves status not ok, and
					// values already verified are discarded with it.
					if (!status.isOk())
						return null;
				}
			}

			// The values are replaced in place, so rejected values are gone from the returned
			// object.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/*******************************************************************************************************************
	 * Verifies attribute value against restriction if validation is enabled
	 *******************************************************************************************************************/
	public static boolean verifyValue(INode node, String attribName, String value,
			AbstractWriterOptions options, OperationStatus status) {

		// validate value only if validation is enabled
		if (!options.isValidationEnabled())
			return true;

		// With validation enabled, a value that fails RESTRICTION is reported together with the
		// restriction text and rejected.
		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	@Override
	public Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions options,
		OperationStatus status)
	{
		try
		{
			// An attribute is created only when name equals ATTR_NAME and value is non-null and
			// non-empty; every other case yields null.
			return (ATTR_NAME.equals(name) && value != null && !"".equals(value)) ?
				ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value }) : null;
		}
		catch (InvalidOperationException ex)
		{
			// A creation failure is recorded in status, and the caller gets null.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
