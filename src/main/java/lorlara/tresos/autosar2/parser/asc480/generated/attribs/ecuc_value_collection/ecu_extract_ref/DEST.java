/*
 * Handles a DEST attribute whose restriction names SYSTEM, reading the values through the
 * DEST_SYSTEM hook. getValues fetches the raw values for a node, drops any that verifyValue
 * rejects, and writes the surviving values back into the same CommentedValues. endAttribute builds
 * a data-model attribute from the text of an XML attribute when it is read. Errors are reported
 * through the OperationStatus passed in, and processing stops once that status is no longer ok.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_value_collection.ecu_extract_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_SYSTEM;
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

/**
 * The class holds no instance state; INSTANCE serves as the IXSDAttributeReader, and endAttribute
 * is its only instance method.
 */
@Customized
public class DEST implements IXSDAttributeReader {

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
	public static final Restriction RESTRICTION = new Restriction( "SYSTEM", "", -1);

	/*******************************************************************************************************************
	 * get values of attribute DEST for given node and keeps only values passing verification
	 *******************************************************************************************************************/
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The same restriction goes to the hook and is checked again by verifyValue below.
		Restriction restriction = RESTRICTION;

		//store attribute and check for existence
		final CommentedValues cValues
			= DEST_SYSTEM.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);

		// If the hook fails, the method returns null instead of a partly filled result.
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
					// Reports name TAG because ATTR_NAME is empty for this attribute.
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);

					// A value that fails only drops out; processing aborts only when its check
					// leaves the status not ok.
					if (!status.isOk())
						return null;
				}
			}

			// Overwrites the values in place with the verified subset; for example, two values
			// with one rejected leave a single value.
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

		// This check runs only when validation is enabled; otherwise every value is kept.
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
			// Only a non-empty value whose name equals ATTR_NAME becomes an attribute; everything
			// else gives null.
			return (ATTR_NAME.equals(name) && value != null && !"".equals(value)) ?
				ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value }) : null;
		}
		catch (InvalidOperationException ex)
		{
			// An InvalidOperationException from createAttribute is recorded in status, and null is
			// returned.
			status.addStatus(ex.getStatus());
			return null;
		}
	}
}
