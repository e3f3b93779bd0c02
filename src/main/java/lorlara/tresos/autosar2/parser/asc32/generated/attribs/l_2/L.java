/*
 * Checks and reads the XML attribute tagged L. Container readers register the shared INSTANCE
 * under TAG, so a matching attribute name sends parsing to endAttribute, which yields no value. On
 * the write side, verifyValue tests a value against RESTRICTION and records a VIOLATED_RESTRICTION
 * status entry when the test fails.
 */
package lorlara.tresos.autosar2.parser.asc32.generated.attribs.l_2;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc32.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class L implements IXSDAttributeReader
{
	/**
	 * One shared object serves every container that registers it, since the class has no instance
	 * fields.
	 */
	public static final L INSTANCE = new L();

	public static final String TAG = "L";
	
/**
 * Allowed values are given as a bracketed, space-separated list of upper-case two-letter codes
 * plus FOR-ALL. Its toString text is copied into the failure status so the message shows what was
 * allowed.
 */
public static final Restriction RESTRICTION = new Restriction(
		"[" +
		"AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   " +
		"DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   " +
		"FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   " +
		"JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   " +
		"LA   LN   LO   LT   LV   " +
		"MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   " +
		"NA   NE   NL   NO   " +
		"OC   OM   OR   " +
		"PA   PL   PS   PT   " +
		"QU   " +
		"RM   RN   RO   RU   RW   " +
		"SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   " +
		"TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   " +
		"UK   UR   UZ   " +
		"VI   VO   " +
		"WO   " +
		"XH   " +
		"YO   " +
		"ZH   ZU   " +
		"]", "", -1);


	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
	{
		CommentedValues cValues = null;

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

					if (!status.isOk())
						return null;
				}
			}

			cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
		}

		return cValues;
	}

	/**
	 * With validation disabled, every value passes unchecked. Otherwise a value that RESTRICTION
	 * rejects adds one status entry naming the node, attribute and value. False is then returned,
	 * so a caller that filters values drops it.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
	{
		if (!options.isValidationEnabled())
			return true;

		if (!RESTRICTION.isValid(value))
		{
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}

		return true;
	}

	/**
	 * Any attribute value read here yields null and leaves status untouched.
	 */
	@Override
	public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
	{
		return null;
	}
}
