package lorlara.tresos.autosar2.parser.asc480.generated.attribs.ecuc_module_configuration_values.module_description_ref;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.hooks.attribs.DEST_BSW_IMPLEMENTATION;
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
 * Attribute DEST of element MODULE-DESCRIPTION-REF
 */
@Customized
public class DEST implements IXSDAttributeReader
{
	/**
	 * The instance of this class.
	 */
	public static final DEST INSTANCE = new DEST();
	
	/**
	 * {@link Content} tag of an instance of a {@link DEST} attribute.
	 */
	public static final String TAG = "DEST";
	
	/**
	 * Content Attribute name (also filled if Attribute is stored as subelement,
	 * or if an Attribute Group is used)
	 */
	public static final String ATTR_NAME = "";
	
	/**
	 * Type restriction for all instances of this type of attribute.
	 */
	public static final Restriction RESTRICTION = new Restriction("BSW-IMPLEMENTATION", "", -1);
	
	/**
	 * Returns attribute value(s).
	 *
	 *@param a_node node whose attribute should be read
	 *@param a_writerOptions structure containing settings for the writing process
	 *@param a_status status object that gets filled with warnings/errors that
	 * occurred during the writing operation
	 *@return {@link CommentedValues} containing the attribute value(s) or
	 * <code>null</code> if attribute was not set.
	 */
	public static CommentedValues getValues(
			INode              a_node,
			WriterOptions      a_writerOptions,
			OperationStatus    a_status)
	{
		// The hook reads the DEST value(s) of the node. RESTRICTION is passed in so the hook
		// applies the same type restriction that verifyValue checks afterwards.
		CommentedValues cValues = 
			DEST_BSW_IMPLEMENTATION.INSTANCE.getValues(a_node, ATTR_NAME, RESTRICTION, a_writerOptions, a_status);
		// Any problem the hook recorded aborts the write. The status is checked before cValues so
		// a result is never returned alongside a failed status.
		if (!a_status.isOk())
		{
			return null;
		}
		if (cValues != null)
		{
			// Values failing verification are left out rather than written. With validation
			// enabled, two values of which one fails leave one.
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values != null)
			{
				for (String value : values)
				{
					if (verifyValue(a_node, TAG, value, a_writerOptions, a_status))
					{
						verifiedValues.add(value);
					}
					// Checked after every value. Once the status is no longer OK, the loop stops
					// and the whole result is discarded, including values already accepted.
					if (a_status.isOk() == false) { return null; }
				}
			}
			// An empty array, not null, is stored when all values were dropped, so the caller
			// still receives a non-null cValues.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}
	
	/**
	 * Verifies whether the given value satisfies the type restriction and all
	 * checks.
	 * It is only valid if the flags in the WriterOptions class allow it.
	 *
	 *@param a_node node to which the attribute belongs
	 *@param a_attribName name of attribute that gets verified
	 *@param a_value the value that should be verified
	 *@param a_writerOptions structure containing settings for the writing
	 * process
	 *@param a_status status object that gets filled with warnings/errors that
	 * occurred during the writing operation
	 *@return <code>true</code>, if the value satisfies the {@link #RESTRICTION}
	 * or if the validation is not enabled via the given {@link WriterOptions},
	 * and <code>false</code> otherwise.
	 */
	public static boolean verifyValue(
			INode                  a_node,
			String                 a_attribName,
			String                 a_value,
			AbstractWriterOptions  a_writerOptions,
			OperationStatus        a_status)
	{
		// With validation disabled, every value is accepted and the status stays untouched.
		if (!a_writerOptions.isValidationEnabled()) { return true; }
		
		// check type restriction
		if (!RESTRICTION.isValid(a_value))
		{
			a_status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(a_node, a_attribName, a_value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}
	
	/**
	 * {@link IXSDAttributeReader#endAttribute(String, String, XMLNode,
	 * AbstractReaderOptions, OperationStatus)
	 */
	public Object endAttribute(
			String               a_elementName,
			String               a_content,
			XMLNode              a_node,
			AbstractReaderOptions a_readerOptions,
			OperationStatus      a_status)
	{
		// Only content of the element named ATTR_NAME is turned into an attribute. Null or empty
		// content is ignored without any status entry.
		if (ATTR_NAME.equals(a_elementName) &&
			 a_content != null && !"".equals(a_content))
		{
			try
			{
				return ASDataModelFactory.INSTANCE.createAttribute(a_elementName, new String[] { a_content });
			}
			catch (InvalidOperationException ex)
			{
				// A factory failure goes to the status, and the element yields no attribute.
				a_status.addStatus(ex.getStatus());
				return null;
			}
		}
		
		return null;
	}
}
