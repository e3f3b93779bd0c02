/*
 * Reader and write-side checker for the L attribute. On read, endAttribute contributes nothing; on
 * write, getValues filters attribute values through verifyValue, which tests each value against
 * RESTRICTION when validation is enabled and records a status entry for each rejected value.
 */
package lorlara.tresos.autosar2.parser.asc430.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc430.customizing.WriterOptions;
import lorlara.tresos.autosar2.parser.generated.operationstatus.ParserOperationStatus;
import lorlara.tresos.autosar2.parser.hooks.AbstractReaderOptions;
import lorlara.tresos.autosar2.parser.hooks.AbstractWriterOptions;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodel2.parser.impl.xml.XMLNode;
import lorlara.tresos.lib2.util.OperationStatus;
import lorlara.tresos.lib2.util.Restriction;

import java.util.ArrayList;
import java.util.List;

public class L implements IXSDAttributeReader {
  public static final L INSTANCE = new L();
  public static final String TAG = "L";
  /**
   * Allowed values for L; verifyValue rejects any value this restriction does not accept and puts
   * its toString text into the reported status.
   */
  public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]", "", -1);
  
  /**
   * As the modifiable area stands, cValues stays null, so the method returns null; any values
   * placed there are filtered in place.
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
    //begin of modifiable area (8, get values)
    CommentedValues cValues = null;
    //end of modifiable area (8, get values)
    if (cValues != null) {
      // verify values
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if (values != null) {
        for (String value:values) {
          // A rejected value is dropped rather than failing the whole list, e.g. values [x, y]
          // where only y fails become [x].
          if (verifyValue(node, L.TAG, value, options, status)) {
            verifiedValues.add(value);
          }
          // Stops as soon as the status is no longer OK, returning null instead of a partly
          // filtered list.
          if (!status.isOk()) {
            return null;
          }
        }
      }
      // Writes back the surviving values in their original order; if every value was rejected the
      // array is empty, not null.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }
  
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
    if (!options.isValidationEnabled()) {
      return true;
    }
    //begin of modifiable area (20, value verification)
    if (!RESTRICTION.isValid(value)) {
      // Records the node, attribute name, offending value and restriction text, so the report
      // shows which value broke which rule.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    //end of modifiable area (20, value verification)
    return true;
  }
  
  @Override
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
    // The modifiable area is empty, so the L attribute yields no value for the data model and only
    // serves validation on write.
    //begin of modifiable area (49, attribute reading)
    //end of modifiable area (49, attribute reading)
    return null;
  }
}
