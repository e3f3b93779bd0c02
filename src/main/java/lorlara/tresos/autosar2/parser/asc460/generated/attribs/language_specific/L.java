/*
 * Describes the L attribute, whose values are checked against a fixed list of allowed codes.
 * verifyValue does the check. It passes every value when the writer options turn validation off.
 * Otherwise it records a restriction violation on the status and returns false for any value the
 * Restriction rejects. getValues filters a set of commented values through that check, and
 * endAttribute is the read side, which returns null for every value.
 */
package lorlara.tresos.autosar2.parser.asc460.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc460.customizing.WriterOptions;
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
  public static final L INSTANCE = new L();

  public static final String TAG = "L";

  /**
   * Allowed values, given as a bracketed list of codes such as EN, DE and FOR-ALL.
   */
  public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]", "", -1);

  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    CommentedValues cValues = null;
    if(cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
      String[] values = cValues.getValues();
      if(values != null)
      {
        for(String value : values)
        {
          // A rejected value is dropped and the loop goes on, but once the status is no longer ok
          // the whole result is discarded and null is returned.
          if(verifyValue(node, TAG, value, options, status))
            verifiedValues.add(value);
          if(!status.isOk())
            return null;
        }
      }
      // The filtered values replace the originals in the same CommentedValues object, so its
      // comments are kept.
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    }
    return cValues;
  }

  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    if(!options.isValidationEnabled())
      return true;
    if(!RESTRICTION.isValid(value))
    {
      // The reported status carries the node, the attribute name, the offending value and the
      // restriction text, so the message shows both what was found and what was allowed.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      return false;
    }
    return true;
  }

  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    return null;
  }
}
