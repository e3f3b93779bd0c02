/*
 * Gathers the DEST values of a node for writing, checks each against a fixed restriction, and on
 * reading turns an XML attribute into a data-model attribute. On the write side, getValues gets
 * the raw values from the DEST_MODULE_DEF hook and runs each one through verifyValue. With
 * validation on, verifyValue records a VIOLATED_RESTRICTION status for any value that fails
 * RESTRICTION. The shared OperationStatus is checked after the hook and after each value, and once
 * it is not OK the call returns null. On the read side, endAttribute wraps one value in an
 * attribute and reports factory failures through the same status.
 */
package lorlara.tresos.autosar2.parser.asc21.generated.attribs.module_def.refined_module_def_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc21.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.asc21.customizing.hooks.attribs.dest.DEST_MODULE_DEF;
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
	 * The class keeps no instance fields, so this single instance can be shared.
	 */
	public final static DEST INSTANCE = new DEST();
	public final static String TAG = "DEST";
	public final static String ATTR_NAME = "";
	public final static Restriction RESTRICTION = new Restriction("MODULE-DEF", "", -1);
	
	public static CommentedValues getValues(INode node, WriterOptions options,OperationStatus status)
	{
		CommentedValues cValues = DEST_MODULE_DEF.INSTANCE.getValues(node, ATTR_NAME, RESTRICTION, options, status);
		
		if (!status.isOk()) return null;
		
		if (cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// A value is kept only if verifyValue accepts it, and the check that follows
					// makes the method return null as soon as the status reports a problem.
					if (verifyValue(node, TAG, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			// Only the values array is replaced, so comments held by cValues remain. For example,
			// values p and q, where p fails while the status stays OK, leave just q.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		
		return cValues;
	}
	
	public static boolean verifyValue(INode node, String attribName,String value,AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off, every value passes and no status is added.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		
		if (!RESTRICTION.isValid(value))
		{
			// The message records the node, the attribute name, the value and the restriction
			// text.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node,attribName, value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	@Override
	public Object endAttribute(String name, String value,XMLNode xmlNode, AbstractReaderOptions options,
			OperationStatus status)
	{
		// A different name, or a null or empty value, produces no attribute and the method returns
		// null.
		if (ATTR_NAME.equals(name) && value != null && !"".equals(value))
		{
			try
			{
				return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]{value});
			}
			catch (InvalidOperationException ex)
			{
				// A factory failure becomes a status entry, and the method then returns null.
				status.addStatus(ex.getStatus());
			}
		}
		return null;
	}
}
