/*
 * Holds the check for the nested attribute named by TAG. Its single INSTANCE is the attribute
 * reader that L_2 in the ml_data_model_2 package registers under TAG, and its reading callback
 * endAttribute yields null on every call. On the writing side, verifyValue tests one string
 * against RESTRICTION when the writer options enable validation. When the test fails, it records a
 * VIOLATED_RESTRICTION entry in the shared OperationStatus.
 */
package lorlara.tresos.autosar2.parser.asc30.generated.attribs.l_2;

import lorlara.tresos.autosar2.parser.CommentedValues;
import lorlara.tresos.autosar2.parser.IXSDAttributeReader;
import lorlara.tresos.autosar2.parser.asc30.customizing.WriterOptions;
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
 * The class has no instance fields, only static constants, so the one INSTANCE can be handed out
 * wherever the reader is looked up.
 */
public class L implements IXSDAttributeReader
{
    /**
     * L_2 stores this object in its attribute table, so its startAttribute returns this same
     * instance each time an attribute named by TAG is met.
     */
    public static final L INSTANCE = new L();
    
    /**
     * The key under which L_2 registers INSTANCE, and the attribute name that getValues passes to
     * verifyValue for status reports.
     */
    public static final String TAG = "L";
    /**
     * The allowed-value text is built by joining the entries, each followed by three spaces,
     * inside square brackets. It therefore starts with "[AA   AB   " and ends with "ZU   ]". One
     * entry, FOR-ALL, is longer than the two-letter rest. Restriction decides how isValid matches
     * a value against this text and what the other two constructor arguments mean. This object's
     * toString() text is what a violation report carries.
     */
    public static final Restriction RESTRICTION = new Restriction("[" +
    																				  "AA   "
                                                  +"AB   "
                                                  +"AF   "
                                                  +"AM   "
                                                  +"AR   "
                                                  +"AS   "
                                                  +"AY   "
                                                  +"AZ   "
                                                  +"BA   "
                                                  +"BE   "
                                                  +"BG   "
                                                  +"BH   "
                                                  +"BI   "
                                                  +"BN   "
                                                  +"BO   "
                                                  +"BR   "
                                                  +"CA   "
                                                  +"CO   "
                                                  +"CS   "
                                                  +"CY   "
                                                  +"DA   "
                                                  +"DE   "
                                                  +"DZ   "
                                                  +"EL   "
                                                  +"EN   "
                                                  +"EO   "
                                                  +"ES   "
                                                  +"ET   "
                                                  +"EU   "
                                                  +"FA   "
                                                  +"FI   "
                                                  +"FJ   "
                                                  +"FO   "
                                                  +"FOR-ALL   "
                                                  +"FR   "
                                                  +"FY   "
                                                  +"GA   "
                                                  +"GD   "
                                                  +"GL   "
                                                  +"GN   "
                                                  +"GU   "
                                                  +"HA   "
                                                  +"HI   "
                                                  +"HR   "
                                                  +"HU   "
                                                  +"HY   "
                                                  +"IA   "
                                                  +"IE   "
                                                  +"IK   "
                                                  +"IN   "
                                                  +"IS   "
                                                  +"IT   "
                                                  +"IW   "
                                                  +"JA   "
                                                  +"JI   "
                                                  +"JW   "
                                                  +"KA   "
                                                  +"KK   "
                                                  +"KL   "
                                                  +"KM   "
                                                  +"KN   "
                                                  +"KO   "
                                                  +"KS   "
                                                  +"KU   "
                                                  +"KY   "
                                                  +"LA   "
                                                  +"LN   "
                                                  +"LO   "
                                                  +"LT   "
                                                  +"LV   "
                                                  +"MG   "
                                                  +"MI   "
                                                  +"MK   "
                                                  +"ML   "
                                                  +"MN   "
                                                  +"MO   "
                                                  +"MR   "
                                                  +"MS   "
                                                  +"MT   "
                                                  +"MY   "
                                                  +"NA   "
                                                  +"NE   "
                                                  +"NL   "
                                                  +"NO   "
                                                  +"OC   "
                                                  +"OM   "
                                                  +"OR   "
                                                  +"PA   "
                                                  +"PL   "
                                                  +"PS   "
                                                  +"PT   "
                                                  +"QU   "
                                                  +"RM   "
                                                  +"RN   "
                                                  +"RO   "
                                                  +"RU   "
                                                  +"RW   "
                                                  +"SA   "
                                                  +"SD   "
                                                  +"SG   "
                                                  +"SH   "
                                                  +"SI   "
                                                  +"SK   "
                                                  +"SL   "
                                                  +"SM   "
                                                  +"SN   "
                                                  +"SO   "
                                                  +"SQ   "
                                                  +"SR   "
                                                  +"SS   "
                                                  +"ST   "
                                                  +"SU   "
                                                  +"SV   "
                                                  +"SW   "
                                                  +"TA   "
                                                  +"TE   "
                                                  +"TG   "
                                                  +"TH   "
                                                  +"TI   "
                                                  +"TK   "
                                                  +"TL   "
                                                  +"TN   "
                                                  +"TO   "
                                                  +"TR   "
                                                  +"TS   "
                                                  +"TT   "
                                                  +"TW   "
                                                  +"UK   "
                                                  +"UR   "
                                                  +"UZ   "
                                                  +"VI   "
                                                  +"VO   "
                                                  +"WO   "
                                                  +"XH   "
                                                  +"YO   "
                                                  +"ZH   "
                                                  +"ZU   "
      																+"]",
																				"",
																				-1);
    
    /**
     * This is the reading callback for the attribute. It returns null whatever the name, content,
     * node or options, and it neither reads nor changes status.
     */
    public Object endAttribute(String attributeName, String content,
                               XMLNode xmlNode, AbstractReaderOptions options,
                               OperationStatus status)
    {
        return null;
    }
    
    public static CommentedValues getValues(INode container,
                                            WriterOptions options, OperationStatus status)
    {
        CommentedValues cValues = null;
        if (cValues != null)
        {
            // Collects, in their original order, the values that pass verifyValue. Rejected values
            // are dropped rather than written.
            List<String> verifiedValues = new ArrayList<String>();
            String[] values = cValues.getValues();
            // A null value array skips the loop, so setValues then receives an empty array.
            if (values != null)
            {
                for (String value : values)
                {
                    // verifyValue returns false only after adding a violation entry to status.
                    // Otherwise the value is kept.
                    if (verifyValue(container, TAG, value, options, status))
                    {
                        verifiedValues.add(value);
                    }
                    // Checked after every value, passing or not. The first entry that leaves the
                    // status not ok ends the method with null instead of a partly filtered set,
                    // and entries already added stay in status.
                    if (!status.isOk())
                    {
                        return null;
                    }
                }
            }
            // Replaces the values in place with the survivors. For example, three values where
            // only the second fails, while its recorded violation leaves the status ok, become an
            // array of two: the first and the third.
            cValues.setValues(verifiedValues.toArray(new String[verifiedValues
                    .size()]));
        }
        return cValues;
    }
    
    /**
     * Checks one value before writing. options is read first and so must not be null, while status
     * is touched only when a value fails. Returns true when validation is off or the value passes,
     * and false after recording a violation.
     */
    public static boolean verifyValue(INode container, String attribName,
                                      String value, AbstractWriterOptions options, OperationStatus status)
    {
        // With validation off, nothing is checked and status is left untouched. For example, "XX"
        // is accepted here.
        if (!options.isValidationEnabled())
        {
            return true;
        }
        // container and attribName serve only to build the status entry, so the name reported is
        // whatever the caller passes; getValues passes TAG.
        if (!RESTRICTION.isValid(value))
        {
            // The entry carries the container, the attribute name, the rejected value and the text
            // of RESTRICTION.
            status.addStatus(ParserOperationStatus.
                    VIOLATED_RESTRICTION(container, attribName, value, RESTRICTION.toString()));
            return false;
        }
        return true;
    }
}
