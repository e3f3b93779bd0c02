package lorlara.tresos.autosar2.parser.asc422.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc422.customizing.WriterOptions;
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
 * Codegenerator for type "L".
 */
public class L implements IXSDAttributeReader {

    /** The singelton instance of this class. */
    public static final L INSTANCE = new L();

    /** The compile name of the type "L". */
    public static final String TAG = "L";

    /** The restriction. */
    public static final Restriction RESTRICTION = new Restriction(
    "[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   " +
            "CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   " +
            "FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   " +
            "IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   " +
            "LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   " +
            "OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   " +
            "SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   " +
            "TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   " +
            "ZU   ]", "", -1);

    /**
     * Get the attribute values reading from an value object.
     *
     * @param node
     *                the parent node of the attribute
     * @param options
     *                options that affect the writing process
     * @param status
     *                optional status object
     * @return the values as commented values
     */
    public static CommentedValues getValues(INode node, WriterOptions options,
            OperationStatus status) {
        CommentedValues cValues = null;

        if (cValues != null) {
            // Values that fail verifyValue are dropped from the result rather than stopping the
            // write.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();

            if (values != null) {
                for (String value : values) {
                    if (L.verifyValue(node, "L", value, options, status)) {
                        verifiedValues.add(value);
                    }
                    // This is checked after every value. Once the status is no longer ok, the
                    // whole result is discarded and null returned, even if earlier values passed.
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }

            // A null value array becomes an empty one here, so callers see no values rather than
            // null.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * Check if a value fulfills the specification.
     *
     * @param node
     *                the parent node of the attribute
     * @param attribName
     *                the name of the attribute
     * @param value
     *                the value of the attribute
     * @param options
     *                options that affect the writing process
     * @param status
     *                optional status object
     * @return <code>true</code>, if ok
     */
    public static boolean verifyValue(INode node, String attribName, String value,
            AbstractWriterOptions options, OperationStatus status) {
        // With validation disabled, every value is accepted, including one outside the
        // restriction.
        if (!options.isValidationEnabled()) {
            return true;
        }

        boolean ret = true;

        // The value must match RESTRICTION. A mismatch is recorded in the status together with the
        // restriction text, so the report shows what was allowed.
        if (!L.RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value,
                    L.RESTRICTION.toString()));
            // A false result makes getValues drop this value.
            ret = false;
        }

        return ret;
    }

    /**
     * Reading keeps nothing from this attribute: the value is accepted and null returned.
     */
    public Object endAttribute(String name, String value, XMLNode xmlNode,
            AbstractReaderOptions options, OperationStatus status) {
        return null;
    }
}
