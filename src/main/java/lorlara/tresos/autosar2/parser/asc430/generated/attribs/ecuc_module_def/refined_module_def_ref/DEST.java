/*
 * Checks the values stored for a DEST attribute on the ECUC-MODULE-DEF path when writing, and
 * turns a read XML attribute into a data-model attribute. On write, getValues fetches commented
 * values from the shared DEST_ECUC_MODULE_DEF hook, then drops each value that verifyValue
 * rejects. On read, endAttribute wraps a non-empty value in a single-element attribute. Both paths
 * report problems through the caller's OperationStatus and give null once it is not OK.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.ecuc_module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_MODULE_DEF;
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
public class DEST implements IXSDAttributeReader
{
	public static final DEST INSTANCE = new DEST();

	public static final String TAG = "DEST";

	public static final String ATTR_NAME = "";

	public static final Restriction RESTRICTION = new Restriction("ECUC-MODULE-DEF", "", -1);

	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		Restriction restriction = RESTRICTION;
		CommentedValues cValues = DEST_ECUC_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, restriction, options, status);
		// A failed lookup ends the write here, so no partial values are returned.
		if (status.isOk() == false)
			return null;
	
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(node, TAG, value, options, status))
						verifiedValues.add(value);
					// This is checked after every value. If reporting a violation leaves the
					// status not OK, the whole result is null rather than a shortened array.
					if (status.isOk() == false)
						return null;
				}
			}
			
			// Replaces the hook's array in place with only the kept values. With validation off
			// all values survive, and an empty array stays empty.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off every value passes and nothing is added to the status.
		if (options.isValidationEnabled() == false)
			return true;

		boolean ret = true;
		if (RESTRICTION.isValid(value) == false)
		{
			ret = false;
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
		}

		return ret;
	}

	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		Object ret = null;
		if (ATTR_NAME.equals(name))
		{
			if ((value != null) && (!"".equals(value)))
			{
				try
				{
					ret = ASDataModelFactory.INSTANCE.createAttribute(name, new String []{value});
				}
				catch (InvalidOperationException ex)
				{
					status.addStatus(ex.getStatus());
				}
			}
		}

		return ret;
	}
}
