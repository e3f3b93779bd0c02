package lorlara.tresos.autosar2.parser.asc421.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc421.customizing.WriterOptions;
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
 * Reader and writer for the language specific L attribute.
 */
public class L implements IXSDAttributeReader {
	
	
	/**
	 * Shared instance that L_2 registers as the reader for the L attribute.
	 */
	public static final  L INSTANCE = new L();
	
	/** Element tag or name of the attribute */
	public static final String TAG = "L";
	
	/** Mapped attribute restriction */
	public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   " +
			"BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   " +
			"ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   " +
			"HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   " +
			"KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   " +
			"NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   " +
			"SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   " +
			"TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]", 
			"", -1);
	
	
	/**
	 * Gets the L attribute as Array of String values. Multi-values of the attribute
	 * will be returned in multiple Strings. 
	 * @param node data model node
	 * @param options writer options
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return array of values
	 */
	public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
		// cValues starts as null and nothing assigns it, so the block below never runs and this
		// method always returns null.
		CommentedValues cValues = null;
		if (cValues != null) {
			List verifiedValues = new ArrayList();
			String[] values = cValues.getValues();
			if (values != null) {
				for (String value: values) {
					if (verifyValue(node, TAG, value, options, status)) {	// verify each single value
						verifiedValues.add(value);						// add only valid values
					}
					// Stops at the first value that put the status into an error state, rather
					// than gathering further errors.
					if (!status.isOk()) return null;
				}
			}
			cValues.setValues((String[]) verifiedValues.toArray(new String[verifiedValues.size()]));	// set list of valid values
		}
		return cValues;
	}
	
	/**
	 * With validation disabled every value passes, including values outside RESTRICTION.
	 */
	public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
		if (!options.isValidationEnabled()) return true;
		if (!RESTRICTION.isValid(value)) {
			// Records the restriction violation in the status, together with the node, attribute
			// name, value and permitted codes, so the caller can report it.
			status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * The returned value will be set for this attribute.
	 * @param name XML name of the attribute
	 * @param value parsed value of the element
	 * @param xmlNode parsed XML element.
	 * @param options reader options . The options can be used to check whether
	 *        an attribute exists in the implemented xsd version.
	 * @param status status of the operation. will be set to ERROR in case of error.
	 * @return Object
	 */
	public Object endAttribute (String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
		return null;
	}
}
