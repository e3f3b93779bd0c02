/*
 * Describes the L attribute, whose values must match a fixed restriction of allowed tokens.
 * verifyValue performs that check and reports each mismatch into the shared OperationStatus.
 * INSTANCE is the attribute reader that L_2 registers for attribute L. Reading the attribute
 * yields no value.
 */
package lorlara.tresos.autosar2.parser.asc480.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc480.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class L
  implements IXSDAttributeReader
{
  public static final L INSTANCE = new L();
  public static final String TAG = "L";
  /**
   * Allowed tokens as one bracketed list. verifyValue tests each value against it with isValid and
   * quotes its toString() form in the error it reports.
   */
  public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions wopts, OperationStatus status)
  {
    CommentedValues cValues = null;
    if (cValues != null) {
      List<String> verifiedValues = new ArrayList<>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value : values) {
          if (verifyValue(node, "L", value, wopts, status)) {
            verifiedValues.add(value);
          }
          if (!status.isOk())
          {
            return null;
          }
        }
      }
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  /**
   * When validation is disabled in the writer options, every value passes unchecked. Otherwise a
   * value outside RESTRICTION adds a VIOLATED_RESTRICTION entry to status and returns false. That
   * entry names the node, the attribute, the value and the allowed set, so the caller can drop the
   * value and look at status to decide whether to go on.
   */
  public static boolean verifyValue(INode node, String attrName, String value, AbstractWriterOptions wopts, OperationStatus status) {
    if (!wopts.isValidationEnabled()) {
      return true;
    }
    if (!RESTRICTION.isValid(value))
    {
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attrName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  /**
   * The attribute's text is not turned into a value: the caller always gets null, whatever the
   * attribute name or content.
   */
  public Object endAttribute(String attr, String value, XMLNode node, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
}
