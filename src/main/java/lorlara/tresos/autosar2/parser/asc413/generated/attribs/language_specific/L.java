package lorlara.tresos.autosar2.parser.asc413.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc413.customizing.WriterOptions;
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
 * Reader for the L attribute. Values are checked only against the fixed set of language codes in
 * RESTRICTION.
 */
public class L implements IXSDAttributeReader {

  public static final L INSTANCE = new L();

  public static final String TAG = "L";
  /**
   * The accepted values are the bracketed, space-separated tokens, including FOR-ALL.
   */
  public static final Restriction RESTRICTION =
      new Restriction(
          "[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]",
          "", -1);

  /**
   * Reads the values of this attribute and keeps only those that pass verification.
   * 
   * @param node the node / attribute to write
   * @param options the global writer options
   * @param status status for returning errors
   * @return the verified values, or null if there are none
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {

    // cValues starts as null and nothing assigns it, so the filtering block below never runs and
    // this method returns null.
    CommentedValues cValues = null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // Checked after each value, so the first status error stops the loop and the whole
          // result becomes null, not just the failing value.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Values that fail verification are dropped, but their pre and post comments stay.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * Verifies that the given value fulfills all restrictions.
   * 
   * @param node the node the value belongs to
   * @param attribName the attribute name
   * @param value a value of this attribute
   * @param options writer options
   * @param status status for returning errors
   * @return true if the value is valid
   */
  public static boolean verifyValue(INode node, String attribName, String value,
      AbstractWriterOptions options, OperationStatus status) {

    if (!options.isValidationEnabled()) {
      return true;
    }
    // On a violation the value is rejected and a VIOLATED_RESTRICTION entry goes into status, so a
    // caller that checks status.isOk() aborts.
    if (!RESTRICTION.isValid(value)) {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
          RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode,
      AbstractReaderOptions options, OperationStatus status) {
    // On reading, the attribute value produces no object.
    return null;
  }

}
