/*
 * Handles the L attribute, whose values must be one of the language codes listed in RESTRICTION
 * (two-letter codes plus FOR-ALL). On the writing side, verifyValue matches each value against
 * that list and records a VIOLATED_RESTRICTION entry in the status when it does not match, unless
 * the writer options turn validation off. On the reading side, endAttribute turns the attribute
 * into no object. L_2 registers INSTANCE under TAG, so an L attribute met on an L-2 element is
 * routed here.
 */
package lorlara.tresos.autosar2.parser.asc431.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc431.customizing.WriterOptions;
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
 * Attribute reader and writer for the LanguageSpecific type.
 */
public class L implements IXSDAttributeReader {

	/**
	 * Singleton instance.
	 */
	public static final L INSTANCE = new L();

	/**
	 * Attribute name.
	 */
	public static final String TAG = "L"; //$NON-NLS-1$

	/**
	 * Restriction for this attribute.
	 */
	public static final Restriction RESTRICTION = new Restriction(
			"[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH"
			+ "   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL"
			+ "   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY"
			+ "   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE"
			+ "   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM"
			+ "   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI"
			+ "   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO"
			+ "   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU"
			+ "   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ"
			+ "   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK"
			+ "   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO"
			+ "   WO   XH   YO   ZH   ZU   ]", "", -1); //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * @return The verified values for this attribute.
	 */
	public static CommentedValues getValues(final INode node,
			final WriterOptions options,
			final OperationStatus status) {

		CommentedValues cValues = null;
		if (cValues != null) {
			// validate value

			final List<String> verifiedValues = new ArrayList<String>();

			if (cValues.getValues() != null) {
				for (final String value : cValues.getValues()) {
					if (verifyValue(node, TAG, value, options, status)) {
						verifiedValues.add(value);
					}

					if (!status.isOk()) {
						return null;
					}
				}
			}

			cValues.setValues(verifiedValues
					.toArray(new String[verifiedValues.size()]));

		}

		return cValues;

	}

	/**
	 * Verifies the given attribute value.
	 * @param node
	 * @param attribName
	 * @param value
	 * @param options
	 * @param status
	 * @return <code>true</code> if attribute is valid else <code>false</code>.
	 */
	public static boolean verifyValue(final INode node,
			final String attribName,
			final String value,
			final AbstractWriterOptions options,
			final OperationStatus status) {

		// With validation disabled every value passes, even one outside the code list, and nothing
		// is added to the status.
		if (!options.isValidationEnabled()) {

			return true;

		}

		// For example "EN" or "FOR-ALL" stays true, while a value not in the list, such as "XX",
		// makes the method return false.
		boolean valid = true;
		// validate value
		if (!RESTRICTION.isValid(value)) {
			// The status entry carries the node, attribute name, rejected value and the
			// restriction text, so the reported message can name all four.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(
					node, attribName, value, RESTRICTION.toString()));
			valid = false;
		}
		return valid;

	}

	/**
	 * Returns null for any name and value, so an L attribute is accepted during reading but adds
	 * nothing to the data model.
	 */
	public Object endAttribute(final String name,
			final String value,
			final XMLNode xmlNode,
			final AbstractReaderOptions options,
			final OperationStatus status) {

		return null;

	}

}
