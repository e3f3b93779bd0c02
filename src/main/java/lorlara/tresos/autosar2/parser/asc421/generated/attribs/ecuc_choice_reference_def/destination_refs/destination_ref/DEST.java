/*
 * Handles the DEST attribute of a destination reference in both directions. For writing, getValues
 * asks the shared DEST_ECUC_PARAM_CONF_CONTAINER_DEF hook for the node's values and keeps only
 * those that verifyValue accepts against RESTRICTION. For reading, endAttribute turns a matching
 * XML attribute into a one-value data-model attribute. Problems are added to the caller's
 * OperationStatus rather than thrown, and getValues returns null as soon as that status is no
 * longer ok.
 */
package lorlara.tresos.autosar2.parser.asc421.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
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

/**
 * <p>
 * Tag: DEST
 * </p>
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	/**
	 * Shared instance with no per-instance state; everything a call needs arrives as arguments.
	 */
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";

	public static final String ATTR_NAME = "";

	/**
	 * Lists the container definition kinds accepted for DEST; any value RESTRICTION.isValid
	 * refuses is filtered out during writing.
	 */
	public static final Restriction RESTRICTION = new Restriction("[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "", -1);

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// The hook supplies the raw values together with their comments; a null result skips
		// verification and is returned unchanged.
		CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options,
				status);
		if (!status.isOk())
			return null;

		if (cValues != null)
		{
			// verify the values:
			List<String> verifiedValues = new ArrayList<String>();

			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// A rejected value is dropped, and its restriction entry is added to the
					// status; the loop only aborts if that entry leaves the status not ok.
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					if (!status.isOk())
						return null;
				}
			}

			// use the verified list of values only:
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation switched off in the writer options, every value is accepted and no
		// status entry is added.
		if (options.isValidationEnabled() == false)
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

	// **** Deserialization of AUTOSAR ARXML files
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		// Remains null when the attribute is skipped, so the caller gets null without any status
		// entry.
		Object ret = null;

		// create the attribute only for an empty name and a non-empty value:
		if (!ATTR_NAME.equals(name) || value == null || ATTR_NAME.equals(value))
		{
			return ret;
		}

		try
		{
			// Wraps the single value in a one-element array; a factory failure is recorded in the
			// status and null is returned.
			ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String[] { value });
		}
		catch (InvalidOperationException ex)
		{
			status.addStatus(ex.getStatus());
		}

		return ret;
	}
}
