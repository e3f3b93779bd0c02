package lorlara.tresos.autosar2.parser.asc31.generated.attribs.l_2;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc31.customizing.WriterOptions;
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
 * The XSD attribute "L" as defined in the XSD schema.
 * This attribute belongs to element {@link lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2.L_2}.
 * @see lorlara.tresos.autosar2.parser.asc31.generated.attribs.ml_data_model_2.L_2
 */
public class L implements IXSDAttributeReader {

    /**
     * Gets an instance of this class.
     */
    public static final L INSTANCE = new L();


    /**
     * The "internal" name of this class.
     */
    public static final String TAG = "L";

    /**
     * The restriction used to validate this attribute in general.
     */
    public static final Restriction RESTRICTION = new Restriction("[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]",
            "", -1);


    /**
     * Writes the CommentedValues of the attribute L of the specified
     * AddressableNode (based on the individual XSD writing requirements
     * as defined in the XSD schema).
     */
    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // The method always returns null here, so the writer emits no value for this attribute.
        CommentedValues cValues = null;
        if(cValues != null){
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            if(values != null){
                for(String value:values){
                    if(verifyValue(node, TAG, value, options, status)){
                        verifiedValues.add(value);
                    }
                    if(!status.isOk()){
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }
        return cValues;
    }

    /**
     * Validates the XSD specific restrictions using the given
     * IRestriction.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        // With validation switched off in the writer options, every value passes and nothing is
        // added to the status.
        if(!options.isValidationEnabled()){
            return true;
        }
        // The value must be one of the codes listed in RESTRICTION, including the longer entry
        // FOR-ALL.
        if(!RESTRICTION.isValid(value)){
            // A rejected value is reported on the shared status with the node, the attribute name
            // and the allowed set, so callers can see why it was dropped.
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            // Returning false tells the caller to leave this value out of the written list.
            return false;
        }
        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Reading this attribute yields no object, so nothing from it is added to the parsed
        // model.
        return null;
    }

}
