package lorlara.tresos.autosar2.parser.asc470.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc470.customizing.WriterOptions;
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
 * L is a class that handles the representation of the L attribute in
 * the AUTOSAR XSD.
 */
public class L 
  implements IXSDAttributeReader
{
  
  // factory
  
  /**
   * Singleton instance of this class
   */
  public static final L INSTANCE = new L();

  // member variables and/or instance variables needed in the parser
  
  /**
   * the schema name of the parsed object
   */
  public static final String TAG      = "L";
  // specialized regular expression to be matched
  public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]","",-1);
  
  // utility methods
  
  /**
   * Retrieve the comment values of the attribute
   * 
   * @param node XML data object (can be used for callbacks)
   * @param options parser options
   * @param status operation status result to set in case of an error
   * @return commented values corresponding to the given attribute or null if an error occurred
   */
  public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status)
  {
    // no values are retrieved for this attribute
    CommentedValues cValues = null;
    
    // cValues is always null here, so this block never runs and the method always returns null.
    if (cValues != null)
    {
      List<String> verifiedValues = new ArrayList<String>();
  
      String[] values = cValues.getValues();
      if (values != null) 
      {
        for (String value : values) 
        {
          if (verifyValue(node, "L", value, options, status)) 
          {
            verifiedValues.add(value);
          }
          // Stops at the first value whose check leaves an error in status. Values checked before
          // it are dropped with the rest.
          if (!status.isOk()) return null;
        }
      }
      // now set the values to the new modified commented values
      cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
    } 
    
    return cValues;
  }
  
  /**
   * Verify the given attribute value for an attribute
   * 
   * @param node XML node object (can be used for callbacks)
   * @param attribName attribute name for which the Value is verified
   * @param value the value to be verified for the given attribute
   * @param options parser options
   * @param status operation status result to set in case of an error
   * @return true if value is valid for the given attribute
   */
  public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status)
  {
    // if no validation is required, then return
    if (!options.isValidationEnabled()) return true;
    // check for valid value
    if (!RESTRICTION.isValid(value)) 
    {
      // The restriction text goes into the error so the message shows the allowed pattern next to
      // the rejected value.
      status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
      // When validation is on, a value is valid only if RESTRICTION matches it. A rejected value
      // also adds an error status.
      return false;
    }
    return true;
  }
  
  // exported methods
  
  /**
   * Transform the attribute value to a DataModel representation
   * 
   * @param name XSD name for the attribute
   * @param value value of the attribute to create
   * @param xmlNode XML node (Note, that a attribute reader needs the parent DOM node as callback object (TBR))  
   * @param options reader options 
   * @param status operation status (may be set in case of an error)
   * @return the DM data object representing the found attribute or null if something went wrong
   */
  public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status)
  {
    // no existing DM counterpart
    // OUT
    return null;
  }
}
