/*
 * Checks attribute values against a fixed Restriction when writing, and serves as the reader that
 * L_2 and L_4 register for the "L" attribute. verifyValue is the only check. It reports a failing
 * value on the shared OperationStatus and returns false, so the caller can drop that value instead
 * of writing it. When reading, endAttribute gives back no value, so this attribute adds nothing to
 * the data model.
 */
package lorlara.tresos.autosar2.parser.asc402.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc402.customizing.WriterOptions;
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
      /**
       * The class has no instance fields, so this one shared instance is all that containers need
       * to register.
       */
      public static final L INSTANCE = new L();

      public static final String TAG = "L";

      /**
       * Built once when the class loads. verifyValue tests each value against it, and its toString
       * text goes into the violation report so the allowed set appears in the message.
       */
      public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]","", -1);

      public static CommentedValues getValues(INode node, WriterOptions writerOptions, OperationStatus status){
         CommentedValues cValues = null;

         if(cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String value;
            String[] values = cValues.getValues();
            if(values != null){
               for(int i = 0; i< values.length; i++){               
                  value = values[i];
                  if(verifyValue( node, TAG, value,  writerOptions, status )){
                    verifiedValues.add(value);
                  }
                  if(!status.isOk()) return null;
               } 
            }      
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
         }
         return cValues;
      }

      /**
       * When validation is switched off in the writer options, this returns true without looking
       * at the value. Otherwise a value that RESTRICTION rejects adds a VIOLATED_RESTRICTION entry
       * to status, naming the node, attribute name, value and allowed set, and returns false.
       * Callers skip a false value and then check status.isOk() to decide whether to stop.
       */
      public static boolean verifyValue(INode node, String attribName, String value,  AbstractWriterOptions writerOptions, OperationStatus status){
         if(!writerOptions.isValidationEnabled()) return true;

         if(!(RESTRICTION.isValid(value))){
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
         }
         return true;
      }

   /**
    * Always returns null when the attribute is read, so no attribute object is made from its
    * value.
    */
   public Object endAttribute(String name, String value, XMLNode node, AbstractReaderOptions readerOptions, OperationStatus status) {
      return null;
   }
}
