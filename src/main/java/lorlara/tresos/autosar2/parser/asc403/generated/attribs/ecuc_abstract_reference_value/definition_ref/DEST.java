/*
 * Reads and writes the DEST value of a reference definition-ref element. On writing, getValues
 * asks a customizing hook for the node's values, then keeps only those that verifyValue accepts
 * against RESTRICTION. It returns null as soon as the shared status is no longer ok. verifyValue
 * records each rejected value in that same status object, which getValues checks after every
 * value. On reading, endAttribute turns a non-empty attribute string into a one-element data-model
 * attribute.
 */
package lorlara.tresos.autosar2.parser.asc403.generated.attribs.ecuc_abstract_reference_value.definition_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF;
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

/**
 * This class was generated from the XSD schema.
 * <p/>
 * This is class for a single attribute.
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";

	public static final String ATTR_NAME = "";

	/**
	 * Built from the list of reference-definition tag names that a DEST value may take; the same
	 * object is handed to the hook and checked in verifyValue.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[ECUC-ABSTRACT-REFERENCE-DEF   ECUC-CHOICE-REFERENCE-DEF   ECUC-FOREIGN-REFERENCE-DEF   ECUC-INSTANCE-REFERENCE-DEF   ECUC-REFERENCE-DEF   ECUC-SYMBOLIC-NAME-REFERENCE-DEF   ]",
			"", -1);

	/**
	 * Returns attribute contents of a given node, specified by given attribute
	 * name.
	 */
	public static CommentedValues getValues(final INode node,
		final WriterOptions options, final OperationStatus status)
	{

		final Restriction restriction = RESTRICTION;

		final CommentedValues cValues = DEST_ECUC_REFERENCE_VALUE_DEFINITION_REF.INSTANCE
				.getValues(node, ATTR_NAME, restriction, options, status);

		// A failure reported by the hook ends the call before any filtering happens.
		if (!status.isOk())
			return null;

		if (cValues != null)
		{
			// check each collected value by verify value restriction: filter
			// invalid values!
			final List<String> verifiedValues = new ArrayList<String>();
			final String[] values = cValues.getValues();

			if (values != null)
			{
				for (final String value : values)
				{
					if (DEST.verifyValue(node, TAG, value, options, status))
					{
						// valid!
						verifiedValues.add(value);
					}
					// Checked after every value, so an error status ends the call with null
					// instead of returning a partly filtered list.
					if (!status.isOk())
						return null;
				}
			}
			// Rejected values are dropped by replacing the array held in cValues; for example,
			// three values with one rejected leave two.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues
					.size()]));
		}

		return cValues;
	}

	/**
	 * Verifies the value for this attribute.
	 */
	public static boolean verifyValue(final INode node,
		final String attribName, final String value,
		final AbstractWriterOptions options, final OperationStatus status)
	{
		// With validation off, every value passes and nothing is added to status.
		if (!options.isValidationEnabled())
		{
			return true;
		}

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,
					attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Returns the value object of this attribute.
	 */
	public Object endAttribute(final String name, final String value,
		final XMLNode xmlNode, final AbstractReaderOptions options,
		final OperationStatus status)
	{
		if (!ATTR_NAME.equals(name))
			return null;

		// Null and empty strings produce no attribute, so the method returns null for them.
		if ((value != null) && !"".equals(value))
		{
			try
			{
				return ASDataModelFactory.INSTANCE.createAttribute(name,
						new String[] { value });
			}
			catch (final InvalidOperationException ex)
			{
				// A failed creation is recorded in status, and the method then falls through to
				// return null.
				status.addStatus(ex.getStatus());
			}
		}

		return null;
	}
}
