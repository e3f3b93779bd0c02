/*
 * Handles the L attribute, whose values are checked against one fixed restriction. verifyValue
 * tests a single value against RESTRICTION when validation is enabled and records a
 * VIOLATED_RESTRICTION status when the test fails. endAttribute yields null, so reading this
 * attribute adds no object to the parse result. The multi-language paragraph reader registers
 * L.INSTANCE as the reader for its L attribute.
 */
package lorlara.tresos.autosar2.parser.asc450.generated.attribs.language_specific;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc450.customizing.WriterOptions;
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
     * Holds the allowed values as given to the Restriction constructor. When a value fails
     * isValid, verifyValue puts this object's toString into the status so the message shows what
     * was allowed.
     */
    public static final Restriction RESTRICTION = new Restriction(
            "[AA   AB   AF   AM   AR   AS   AY   AZ   BA   BE   BG   BH   BI   BN   BO   BR   CA   CO   CS   CY   DA   DE   DZ   EL   EN   EO   ES   ET   EU   FA   FI   FJ   FO   FOR-ALL   FR   FY   GA   GD   GL   GN   GU   HA   HI   HR   HU   HY   IA   IE   IK   IN   IS   IT   IW   JA   JI   JW   KA   KK   KL   KM   KN   KO   KS   KU   KY   LA   LN   LO   LT   LV   MG   MI   MK   ML   MN   MO   MR   MS   MT   MY   NA   NE   NL   NO   OC   OM   OR   PA   PL   PS   PT   QU   RM   RN   RO   RU   RW   SA   SD   SG   SH   SI   SK   SL   SM   SN   SO   SQ   SR   SS   ST   SU   SV   SW   TA   TE   TG   TH   TI   TK   TL   TN   TO   TR   TS   TT   TW   UK   UR   UZ   VI   VO   WO   XH   YO   ZH   ZU   ]",
            "", -1);

    public static CommentedValues getValues(INode node, WriterOptions options, OperationStatus status) {
        // @Ignored

        // <L>*</L>
        CommentedValues cValues = null;

        if (cValues != null) {
            List<String> verifiedValues = new ArrayList<>();
            String[] values = cValues.getValues();
            if (values != null) {
                for (String value : values) {
                    if (verifyValue(node, "L", value, options, status)) {
                        verifiedValues.add(value);
                    }
                    if (!status.isOk()) {
                        return null;
                    }
                }
            }
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues.size()]));
        }

        return cValues;
    }

    /**
     * With validation off it returns true without checking anything. With validation on, a value
     * that RESTRICTION rejects is recorded on status and the method returns false, and the caller
     * drops that value. Because a status entry is added as well, a caller that checks status after
     * each value stops at the first rejected value.
     */
    public static boolean verifyValue(INode node, String attribName, String value, AbstractWriterOptions options, OperationStatus status) {
        if (!options.isValidationEnabled()) {
            return true;
        }

        if (!RESTRICTION.isValid(value)) {
            status.addStatus(ParserOperationStatus.VIOLATED_RESTRICTION(node, attribName, value, RESTRICTION.toString()));
            return false;
        }

        return true;
    }

    @Override
    public Object endAttribute(String name, String value, XMLNode xmlNode, AbstractReaderOptions options, OperationStatus status) {
        // Always returns null, so the L attribute is consumed while reading and leaves nothing in
        // the result.
        return null;
    }

}
