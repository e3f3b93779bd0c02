package lorlara.tresos.autosar2.parser.asc403.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc403.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

/**
 * Reader and validator for the attribute 'L'.
 */
public class L implements IXSDAttributeReader
{
	public static final L INSTANCE = new L();

	public static final String TAG = "L";
	/**
	 * Value must be one of the listed codes; toString of this restriction is also what the
	 * violation message reports.
	 */
	public static final Restriction RESTRICTION =
			new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]", "", -1);

	/**
	 * This method is used to get, verify and cleanup the list of attribute values.
	 * No values are fetched for this attribute, so the result is always 'null'.
	 * @param node the model node
	 * @param options the writer options
	 * @param status a valid operation status to log errors.
	 * @returns the commented List of values with all values that have not passed through 'verifyValue()'
	 *          removed when 'options.isValidationEnabled()' returned 'true'.
	 */
	public static CommentedValues getValues(
		@SuppressWarnings("unused") INode node,
		@SuppressWarnings("unused") WriterOptions options,
		@SuppressWarnings("unused") OperationStatus status)
	{
		// Always null, so the verification loop below never runs and getValues always returns
		// null.
		CommentedValues cValues = null;
		if(cValues != null)
		{
			List<String> verifiedValues = new ArrayList<String>();
			String[] values = cValues.getValues();
			if (values!=null)
			{
				for (String value : values)
				{
					if (verifyValue(node, TAG, value, options, status))
					{
						verifiedValues.add(value);
					}
					// Stops at the first value that set a failing status, discarding values
					// already verified.
					if (!status.isOk())
					{
						return null;
					}
				}
			}
			// Replaces the original values with only those that passed verifyValue.
			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}
		return cValues;
	}

	/**
	 * Used to validate values by the write method.
	 * @param node the node to be checked for validity
	 * @param attribName the attribute name (for logging)
	 * @param value the value to be checked
	 * @param options the writer options
	 * @param status a valid operation status
	 * @return true if the values are valid
	 *         false otherwise, see status
	 */
	public static boolean verifyValue(@SuppressWarnings("unused") INode node,
	                                  @SuppressWarnings("unused") String attribName,
	                                  String value,
	                                  @SuppressWarnings("unused") AbstractWriterOptions options,
	                                  OperationStatus status)
	{
		// With validation off, every value passes, including ones outside the restriction.
		if (!options.isValidationEnabled())
		{
			return true;
		}
		if (!RESTRICTION.isValid(value))
		{
			// Records the violation before returning false, so callers should check status as well
			// as the result.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName , value, RESTRICTION.toString()));
			return false;
		}
		return true;
	}

	public Object endAttribute(String name, String value, XMLNode xmlNode,
							   AbstractReaderOptions options, OperationStatus status)
	{
		// The attribute is read but produces no model object.
		return null;
	}

}
