package lorlara.tresos.autosar2.parser.asc460.generated.attribs.ecuc_choice_reference_def.destination_refs.destination_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.hooks.attribs.dest.DEST_ECUC_PARAM_CONF_CONTAINER_DEF;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
 * AUTOMATIC IMPLEMENTATION.
 * <pre>
 * </pre>
 * <b>Tag name:</b> "DEST"<br>
 * <b>Restriction:</b> [ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]<br>
 * 
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	/** The Singleton instance. */
	public final static DEST INSTANCE = new DEST();
	
	/** The tag name of this attribute. */
	public static final String TAG = "DEST";
	
	/** The name of the attribute. */
	public static final String ATTR_NAME = "";
	
	/** The restriction on the attribute value. */
	public static final Restriction RESTRICTION = new Restriction(
		"[ECUC-CHOICE-CONTAINER-DEF   ECUC-CONTAINER-DEF   ECUC-PARAM-CONF-CONTAINER-DEF   ]", "",
		-1);
	
	// get the generated XSD Attribute value
	
	//sonarjdbn:off IJU_ARRAY_FIELD
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		// AUTOSAR attribute
		Restriction restriction = DEST.RESTRICTION;
		
		// use default Attribute Reader
		CommentedValues cValues = DEST_ECUC_PARAM_CONF_CONTAINER_DEF.INSTANCE.getValues(node, DEST.ATTR_NAME,
			restriction, options, status);
		// A failed status from the hook aborts the whole attribute, so no partly read values reach
		// the writer.
		if (!status.isOk()) return null;
		
		// verify values
		if (cValues != null)
		{
			// The verified list replaces the original array, so an empty array results when every
			// value fails, rather than null.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					// Invalid values are dropped one by one, and the status records each
					// violation; processing only stops once the status is no longer ok.
					if (verifyValue(node, DEST.TAG, value, options, status)) verifiedValues.add(value);
					if (!status.isOk()) return null;
				}
			}
			
			// set back verified values!
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	// check that the value is valid
	
	/**
	 *Call verifyValue()..
	 * @param node the node.
	 * @param attribName the name
	 * @param value the value
	 * @param options The AR Paket Writer options
	 * @param status The operation status.
	 * @return true if valid.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		// With validation off every value passes unchecked, including ones outside the three
		// allowed container kinds.
		if (!options.isValidationEnabled()) return true;
		if (!DEST.RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
				DEST.RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	
	// read in the XSD attribute as DataModel attribute
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode,
		AbstractReaderOptions options, OperationStatus status)
	{
			
		// Only the unnamed attribute is handled; any other name yields null and so is not stored.
		if ("".equals(name))
		{
			// Null and empty contents are both skipped, so no attribute is created for a blank
			// value.
			if (value != null && !"".equals(value))
			{
				try
				{
					return ASDataModelFactory.INSTANCE.createAttribute(name, new String[]
					{ value });
				} catch (InvalidOperationException ex)
				{
					// A creation failure is recorded in the status and the method falls through to
					// return null.
					status.addStatus(ex.getStatus());
				}
			}
		} 
		return null; 
	}	
}
